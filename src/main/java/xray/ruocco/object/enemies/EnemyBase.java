/*
 * Shared base for physics-backed enemies. The constructor resets all flags, has the subclass build
 * body through createPhysicsBody, then tags it "enemy" with this instance and parks it inactive.
 * Each frame, onManagedUpdate starts the enemy once it is near the camera centre, or near the
 * player when startDelayed. While alive it bounces off walls, holds its horizontal speed at vel
 * and deactivates far from the player; once dead it flips and speeds up its fall. Deaths go
 * through decreaseLife plus FinishCollided's delayed fade, through
 * FinishCollidedFromDestroyableBlock's tumble, or through deactivate's instant hide.
 */
package xray.ruocco.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.extras.UserDataCustom;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.scene.GameScene;

public abstract class EnemyBase extends AnimatedSprite{
	
	public Body body;
	public int life;
	/**
	 * Horizontal speed held by the update loop and used for bounces; 0 disables the bounce.
	 */
	public float vel;
	private boolean startedMovement;
	private boolean dead;
	/**
	 * While true and alive, the per-frame movement logic is skipped, though Collided still runs.
	 */
	private boolean suspended;
	private BoundCamera camera;
	private BodyType bodyType;
	
	/**
	 * 0 indica che il nemico non è stato ucciso da un proiettile, altrimenti
	 * indica la direzione da cui è stato colpito
	 */
	public int isKilledByBullet;
	
	public boolean canSlide;
	private Random rand = new Random();
	/**
	 * Read from ResourcesManager when this object is built; decreaseLife counts kills on it.
	 */
	GameScene act = ResourcesManager.getIstance().gameScene;
	public boolean isSliding;
	public int slideDirection;
	private float lastXPos;
	private float lastYPos;
	/**
	 * Last non-zero x velocity; its sign gives the bounce direction after the body stops.
	 */
	private float lastVel;
	public static float velocitySlide;
	private boolean rotateAfterDie;
	float angle;
	public boolean isJumpingEnemy;
	
	public boolean isProtected;
	
	private boolean started;
	
	/**
	 * Il movimento parte solamente quando il player è vicino al nemico
	 */
	public boolean startDelayed;
	
	/**
	 * Indica la distanza massima da cui il nemico può essere visto e quindi inizia a muoversi
	 */
	public float distanceStart;
	
	/**
	 * When false, FinishCollidedFromDestroyableBlock falls back to ManageCollision and the base
	 * hit sound is muted.
	 */
	public boolean isKillable;

	public void setVelocity(float velocity){
		
		vel = velocity;
	}
	
	public void setBodyType(BodyType bType)
	{
		bodyType = bType;
	}
	
	public boolean isStarted(){
		
		return startedMovement;
	}
	
	public void resetStarted(){
		
		startedMovement = false;
	}
	
	public boolean playSound = true;
	
	public EnemyBase(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			int life, PhysicsWorld physicsWorld, BodyType bodyType, FixtureDef fixture,BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.life = life;
		
		this.camera = camera;
		
		this.bodyType = bodyType;
		
		startedMovement = false;
		
		dead = false;
		
		suspended = false;
		
		
		
		isKilledByBullet = 0;
		canSlide = false;
		isSliding = false;
		
		slideDirection = 0;
		velocitySlide = -19;
		rotateAfterDie = false;
		
		angle = MathUtils.degToRad(180);
		
		isJumpingEnemy = false;
		
		isProtected = false;
		
		started = false;
		
		startDelayed = false;
		
		distanceStart = 704;
		
		isKillable = true;
		
		playSound = true;
		
		
		
		// The subclass override runs here, before the subclass's own field initializers and
		// constructor body, so it may rely only on the sprite and its arguments; later methods
		// need body set.
		createPhysicsBody(physicsWorld, fixture);
		
		
		
		
		this.setCullingEnabled(true);
		
		if(body != null)
		{
	        body.setUserData(new UserDataCustom("enemy", this));
	        
	        // Kept inactive so it neither collides nor falls until a start check activates it.
	        body.setActive(false);
	        
	        
	        
	        body.setFixedRotation(true);
	        
	        
		}
        
        lastYPos = getY();
		
		
	}
	
	public abstract void createPhysicsBody(PhysicsWorld physicsWorld,FixtureDef fixture);
    public abstract void startMovement();
    public abstract void Collided();
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
	        super.onManagedUpdate(pSecondsElapsed);
	        
	        
	        
	        // The window is relative to the camera centre: with distanceStart 704 and centre x
	        // 1000, it starts for x strictly between 400 and 1704. The type is set and the body
	        // woken before startMovement, since subclasses create placeholder static bodies.
	        if(!startDelayed && !startedMovement && getX() - camera.getCenterX()  < distanceStart && getX() - camera.getCenterX() > -600)
	        {
		        
		        
		        	startedMovement = true;
		        	
		        	body.setType(bodyType);
		        	
		        	body.setActive(true);
		        	
		        	startMovement();
	        	
	        	
		}
	    else if(!isDead() && startDelayed && !startedMovement && Math.abs(this.getX() - ResourcesManager.getIstance().gameScene.player.getX()) < 128)
	    {
	    	
	    	startedMovement = true;
	    	
	    	body.setType(bodyType);
	    	
	    	body.setActive(true);
	    	
	    	startMovement();
	    }
	    else if(startedMovement)
	    {
	        if(!isSuspended() && !isDead())
	        {
	        	
	        	
	        	// Sliding enemies are dropped 1300 px away on either side, others only when their
	        	// x is over 1300 below the player's.
	        	if(Math.abs(this.getX() - ResourcesManager.getIstance().gameScene.player.getX()) > 1300 && isSliding)
	        	{
	        		deactivate();
	        	}
	        	else if(!isSliding && this.getX() - ResourcesManager.getIstance().gameScene.player.getX() < - 1300)
	        	{
	        		deactivate();
	        	}
	        	else
	        	{
	        		//In questo caso effettua il bounce.
	        		if(vel != 0 && body.getLinearVelocity().x == 0 && lastVel != 0)
	        		{
	        			if(isSliding && !isCulled(camera))
	        	         {
	        	        	 if(ResourcesManager.getIstance().sliding_bounce_sound != null)
	        	        	 ResourcesManager.getIstance().sliding_bounce_sound.play();
	        	         }
	        			
	        			body.setLinearVelocity(-vel * lastVel / Math.abs(lastVel) , body.getLinearVelocity().y);
	        			
	        		}
	        		
	        		//controlla se il player e' salito sopra l'enemy
	        		if(body.getType() != BodyType.KinematicBody && body.getType() != BodyType.StaticBody && getY() > lastYPos + 2 && body.getLinearVelocity().y <= 0 && !isJumpingEnemy)
		    		{
		    			
		    			FinishCollidedFromDestroyableBlock(-1);
		    			 
		    		}
	        		
	        		if(body.getLinearVelocity().x > 0)
	        		{
	        			setFlippedHorizontal(true);
	        		}
	        		else
	        			setFlippedHorizontal(false);
		        		
		        		
		        		// Raises speed to at least vel in the faced direction without capping
		        		// faster motion: unflipped with x -1 becomes -vel, but -5 stays when vel
		        		// is 3.5. A stopped body restarts toward negative x, and after a bounce to
		        		// +vel it is flipped and left as it is.
		        		if(//squadra e posizione player -> nemico
		        			(!isFlippedHorizontal() && body.getLinearVelocity().x > -vel)
		        			|| 
		        			//squadra e posizione nemico -> player
		        			(isFlippedHorizontal() && body.getLinearVelocity().x < vel))
		        		{
		        			
		        			{
		        				if(!isFlippedHorizontal())
		        					body.setLinearVelocity(-vel, body.getLinearVelocity().y);
		        				else
		        					body.setLinearVelocity(vel, body.getLinearVelocity().y);
		        				
		        			}
		        		}
	        		
	        		// Each frame with negative vertical velocity grows it by 10%, so -2 becomes
	        		// -2.2 and then -2.42; the effect depends on the frame rate.
	        		if(isSliding && body.getLinearVelocity().y < 0)
		        	{
		        		body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y * 1.1f);
		        	}
	        		
	        		
	        	}
		        	
	        		
	        }
	        else if(isDead())
	        {
	        	//dopo la collisione il corpo del nemico si capovolge
	        	if(rotateAfterDie)
		        {
	        		// Rotates by angle (180 degrees) about the current position; clearing the flag
	        		// keeps this to once.
	        		body.setTransform(body.getPosition(), angle);
	        		
	        		rotateAfterDie = false;
		        }
	        	
	        	if(body.getLinearVelocity().y < 0)
	        	{
	        		body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y * 1.1f);
	        	}
	        }
	        
	        Collided();
	    }
	 
	        
	        // Updated after the movement logic and only with non-zero values, so the next frame's
	        // bounce test still sees the direction before the stop.
	        if(body != null && body.getLinearVelocity().x != 0)
	        {
	        	lastVel = body.getLinearVelocity().x;
	        }
	        
	        CollidedBullet();
	        
	    lastYPos = this.getY();
        lastXPos = getX();
	}
	
	/**
	 * Fa partire il nemico manualmente
	 */
	public void setStarted(){
		
		// Sets only the flag: the body keeps its type and inactive state, and startMovement is not
		// called.
		startedMovement = true;
	}
	
	public void setDead(){
		
		dead = true;
	}
	
	public void FinishCollided(){
		
		body.setLinearVelocity(0, 0);
		stopAnimation();
		
		setCurrentTileIndex(this.getTileCount()-1);
	    
		// Filter data of the first fixture gets the dead-enemy bits and is then written to every
		// fixture.
		Filter filter = body.getFixtureList().get(0).getFilterData();
        
		// bit di collisione del nemico morto
		filter.maskBits = 139;
        filter.categoryBits  = 512;
        
        for(int i = 0; i < body.getFixtureList().size(); i++)
        	body.getFixtureList().get(i).setFilterData(filter);
        
        
        // After 2 s a 1 s fade runs, then the body is deactivated, the sprite hidden and updates
        // stopped. The timer lives in this entity's update handlers, so clearUpdateHandlers
        // cancels it. This method does not set dead; callers use decreaseLife.
        registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
        {                       
                public void onTimePassed(final TimerHandler pTimerHandler)
                {
                	
                	registerEntityModifier(new AlphaModifier(1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							
							body.setActive(false);
							setVisible(false);
							setIgnoreUpdate(true);
						}
					}));
                	
                	
                }
        }));
	}
	
	/**
	 * Disattiva velocemente il nemico, senza fare un fade
	 */
	public void deactivate()
	{
		setDead();
		
		body.setLinearVelocity(0, 0);
	    stopAnimation();
	    
	    setVisible(false);
		
		setIgnoreUpdate(true);
		
		body.setActive(false);
		
	}
	
	public void FinishCollidedFromDestroyableBlock(int isKilledByB){
		
		if(isKillable)
		{
			if(!isCulled(camera) && ResourcesManager.getIstance().killed_by_bullet_sound != null)
			{
				ResourcesManager.getIstance().killed_by_bullet_sound.play();
			}
			
			rotateAfterDie = true;
			
			life = 0;
		    dead = true;
		    
		    // Activated and made dynamic because it may still be inactive or static when hit.
		    body.setActive(true);
		    
		    //distruggo il cubo quindi cade
	        body.setType(BodyType.DynamicBody);
	        
	        body.setLinearVelocity(0,0);
	        
	        clearEntityModifiers();
			
			clearUpdateHandlers();
	        
	        stopAnimation();
	        
	        if(canSlide)
	        	setCurrentTileIndex(this.getTileCount()-1);
	        else
	        	setCurrentTileIndex(0);
	        
	        // Sensor fixtures produce no collision response, so the tumbling body drops through
	        // the level.
	        for(int i = 0; i < body.getFixtureList().size(); i++)
	        	body.getFixtureList().get(i).setSensor(true);
	        
	        // A direction of 0 or below pushes with (4, 10), a positive one with (-4, 10).
	        if(isKilledByB <= 0)
	        	body.applyLinearImpulse(new Vector2(4, 10), body.getWorldCenter());
	        else if(isKilledByB > 0)
	        	body.applyLinearImpulse(new Vector2(-4, 10), body.getWorldCenter());
	        
	        ResourcesManager.getIstance().gameScene.addToScore(100);
		}
		else
		{
			// Unkillable enemies use their own collision handling instead; Egg, for example, loses
			// a life and fades.
			this.ManageCollision();
		}
		
	}
	
	public void setKilledByBullet(int isKilledByB)
	{
		isKilledByBullet = isKilledByB;
	}
	
	public void setRunningFast(){
		
		
		
	}
	
	public void ManageCollision(){
		
		// The hit sound plays only for non-bullet hits on killable enemies with playSound on;
		// subclasses call this first and then apply damage.
		if(isKilledByBullet == 0)
		{
			if(playSound && isKillable)
			{
				if(ResourcesManager.getIstance().hit_sound != null)
					ResourcesManager.getIstance().hit_sound.play();
			}
		}
	}
	
	public boolean isDead(){
		
		return dead;
	}
	
	public boolean isSuspended(){
		
		return suspended;
	}
	
	public void setSuspended(boolean ss){
		
		suspended = ss;
	}
	public void CollidedBullet(){
		
	}
	
	public void decreaseLife(int d){
		
		// The life > 0 guard keeps repeat calls on a dead enemy from counting twice: life 2 with d
		// 1 gives 1, and the next call gives 0, adds one kill and marks it dead.
		if(life > 0)
		{
			life -= d;
			
			if(life <= 0)
			{
				act.enemiesKilled++;
				dead = true;
			}
		}
	}
	
}
