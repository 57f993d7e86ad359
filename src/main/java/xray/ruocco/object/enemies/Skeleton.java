/*
 * Runs a skeleton boss enemy. The constructor scales the sprite and builds a box hitbox that
 * depends on type, as an inactive static Box2D body. startMovement wakes the body and swaps the
 * scene music for the boss track, and startAttack, 0.8 s later, installs the behaviour of type 1
 * to 8: a walk animation with a set velocity, timed jumps toward the player, a looping arc path,
 * or timed bone throws. ManageCollision removes one life per unprotected hit and can start a short
 * blink of invulnerability; at zero life skeltonDie stops sounds, modifiers and handlers and plays
 * a one-shot death animation that ends in the subclass's onDie. The callbacks share type, the walk
 * durations in dur, the jump direction dir and the isPaused flag.
 */
package xray.ruocco.object.enemies;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.extras.UserDataCustom;
import xray.ruocco.object.Player;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.scene.GameScene;

public abstract class Skeleton extends EnemyBase {
	/**
	 * Frame durations of the one-shot death animation, chosen per type in skeltonDie.
	 */
	private long[] dieDurations;
	Random rand;
    /**
     * dur holds the frame durations of the walk animation that startAttack picks for each type;
     * the landing handlers of types 3 and 4 replay it whenever the skeleton touches down.
     */
    long[] dur,dur2;
    /**
     * Set during the wind-up and jump of types 3 and 4, so the per-frame landing check does not
     * restart the walk animation while a jump is being prepared.
     */
    boolean isPaused=false;
    private GameScene gameScene;
    /**
     * Selects scale, hitbox shape, life, sounds and attack pattern; startAttack handles values 1
     * to 8 and does nothing for any other.
     */
    private int type;
    private Player player;
    /**
     * When true, each non-lethal hit starts a one-second blink during which further hits remove no
     * life.
     */
    private boolean protect;
	
	/**
	 * The life argument goes to the base class, but startAttack overwrites life with a fixed value
	 * per type once the fight starts.
	 */
	public Skeleton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,int life,PhysicsWorld physicsWorld,BodyType bodyType,FixtureDef fixtureDef,BoundCamera camera, int type,Player player,GameScene gameScene,boolean protect) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager,life,physicsWorld,bodyType,fixtureDef,camera);
        rand=new Random();
        this.gameScene=gameScene;
        this.player=player;
        this.type=type;
        this.protect=protect;
        // Scaling is anchored at local y 0, so the enlarged or shrunk sprite keeps that edge in
        // place instead of growing around its centre.
        this.setScaleCenterY(0);
        if(type==2 || type==4){
        	this.setScale(1.2f);
        }
        else if(type==7 || type==8){
        	this.setScale(0.8f);
        }
        // The hitbox must be built after type is stored, because its shape is chosen by type.
        createPhysicsBody2(physicsWorld,fixtureDef);
        body.setUserData(new UserDataCustom("enemy",this));
        // The body stays inactive, so it takes no part in the simulation until startMovement
        // activates it.
        body.setActive(false);
        body.setFixedRotation(true);
    }
	
	/**
	 * Left empty so that the body comes only from createPhysicsBody2, which the constructor calls
	 * once the type-dependent fields are set.
	 */
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
	}
	
	/**
	 * Builds a rectangle around the sprite centre in Box2D meters and stores it in body.
	 */
	private void createPhysicsBody2(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        Vector2[] vertices;
        // Half-width and half-height converted from pixels to meters at 32 pixels per meter. For a
        // 64 by 64 sprite wo and ho are 1, so yTop is 0.6, yBit is -0.88 and xLeft and xRight are
        // -0.6 and 0.6.
        float wo=this.getWidth()*0.5f/32f;
        float ho=this.getHeight()*0.5f/32f;

        float yTop =3 * ho /5;
        float yBit = -ho*4.4f /5;
        float xLeft = -3*wo/5;
        float xRight = 3* wo /5;
        Log.e("aa",""+type);
        // Types 1 and 2 widen the box by 6/5. With the 64-pixel example the box spans x from -0.72
        // to 0.72 and y from -0.88 to 0.42 (0.7 times yTop).
        if(type==1 || type==2){
            // All four shapes list their corners in the same order, right-bottom, right-top,
            // left-top, left-bottom, so each polygon keeps the same winding.
            vertices=new Vector2[]{
                    new Vector2( xRight*6/5, yBit),
                    new Vector2( xRight*6/5, 0.7f*yTop),
                    new Vector2( xLeft*6/5, 0.7f*yTop),
                    new Vector2( xLeft*6/5, yBit)
            };
        }
        else if(type==3||type==4){
            vertices=new Vector2[]{
                    new Vector2( xRight, yBit),
                    new Vector2( xRight, 0.7f*yTop),
                    new Vector2( xLeft, 0.7f*yTop),
                    new Vector2( xLeft, yBit)
            };
        }
        else if(type==5){
            // Type 5 reaches twice as far on the yBit side (-1.76 ho), extending past that half of
            // the sprite, and goes up to the full yTop.
            vertices=new Vector2[]{
                    new Vector2( xRight, 2*yBit),
                    new Vector2( xRight, yTop),
                    new Vector2( xLeft, yTop),
                    new Vector2( xLeft, 2*yBit)
            };
        }
        else if(type==6){
            // Type 6 uses 0.9 of both vertical bounds at the base width.
            vertices=new Vector2[]{
                    new Vector2( xRight, 0.9f*yBit),
                    new Vector2( xRight, 0.9f*yTop),
                    new Vector2( xLeft, 0.9f*yTop),
                    new Vector2( xLeft, 0.9f*yBit)
            };
        }
        else{
        	// Types 7, 8 and any other value use a narrower box at 4/5 width, from 1.05 times yBit
        	// up to 0.7 times yTop.
        	vertices=new Vector2[]{
                    new Vector2( xRight*4/5, 1.05f*yBit),
                    new Vector2( xRight*4/5, 0.7f*yTop),
                    new Vector2( xLeft*4/5, 0.7f*yTop),
                    new Vector2( xLeft*4/5, 1.05f*yBit)
            };
        }
        // The body is always created static, whatever body type reached the constructor.
        body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyType.StaticBody, fixtureDef);
        // The connector copies the body's position to the sprite but not its rotation, which fits
        // the fixed rotation set in the constructor.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
	}
	
	
	@Override
    public void startMovement(){
		// Type 6 is moved by setting the body's transform every frame, so it becomes kinematic,
		// which follows set positions and velocities but is not pushed by collisions.
		if(type==6){
			body.setType(BodyType.KinematicBody);
		}
        body.setActive(true);
        // The scene's current music is paused and replaced by the boss track, rewound to the
        // start; the timer below starts it 0.6 s later, guarded against a null track.
        ResourcesManager.getIstance().isBossFight=true;
        ResourcesManager.getIstance().gameScene.music.pause();
        ResourcesManager.getIstance().gameScene.music=ResourcesManager.getIstance().boss_music;
        ResourcesManager.getIstance().boss_music.seekTo(0);
        registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
        	 public void onTimePassed(final TimerHandler pTimerHandler) { 
             	if(ResourcesManager.getIstance().gameScene.music!=null)
                     ResourcesManager.getIstance().gameScene.music.play();
             }
        }));
        startAttack();
    }

    /**
     * Horizontal sign of the next jump for types 3 and 4: -1 when the player is to the left, 1
     * otherwise.
     */
    int dir=1;

    /**
     * Sets the scene's pauseTime flag, then, after 0.8 s, sets life, animation, sound and movement
     * for the current type in one switch.
     */
    private void startAttack() {
        this.gameScene.pauseTime=true;
        registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                switch (type){
                    case 1: // boss1
                        // Types 1 and 2 differ only in life (7 against 10) and horizontal speed
                        // (-9 against -13); both loop the same walk sound, which is also recorded
                        // as bossFightSound so that skeltonDie can pause it.
                        life=7;
                        dur=new long[]{100L,100L,100L,100L,100L};
                        animate(dur);
                        body.setLinearVelocity(new Vector2(-9,0));
                        ResourcesManager.getIstance().bossFightSound=ResourcesManager.getIstance().boss1_walk_music;
                        if(ResourcesManager.getIstance().boss1_walk_music!=null) {
                        	ResourcesManager.getIstance().boss1_walk_music.setLooping(true);
                        	ResourcesManager.getIstance().boss1_walk_music.play();
                        }
                        break;
                    case 2:
                        life=10;
                        dur=new long[]{100L,100L,100L,100L,100L};
                        animate(dur);
                        body.setLinearVelocity(new Vector2(-13,0));
                        ResourcesManager.getIstance().bossFightSound=ResourcesManager.getIstance().boss1_walk_music;
                        if(ResourcesManager.getIstance().boss1_walk_music!=null){ 
                        	ResourcesManager.getIstance().boss1_walk_music.setLooping(true);
                        	ResourcesManager.getIstance().boss1_walk_music.play();
                        }
                        break;
                    case 3:
                        life=8;
                        dur=new long[]{80L,80L,80L,80L};
                        animate(dur);
                        body.setLinearVelocity(new Vector2(-8,0));
                        ResourcesManager.getIstance().bossFightSound=ResourcesManager.getIstance().boss2_walk_music;

                        if(ResourcesManager.getIstance().boss2_walk_music!=null){
                            ResourcesManager.getIstance().boss2_walk_music.play();
                        }
                        // Runs every frame. While the vertical velocity is non-zero the skeleton
                        // counts as airborne and holds frame 4; once it is zero again and no
                        // wind-up is pending, the walk animation and sounds restart.
                        registerUpdateHandler(new IUpdateHandler() {

                            @Override
                            public void reset() {

                            }

                            @Override
                            public void onUpdate(float pSecondsElapsed) {
                                if(body.getLinearVelocity().y!=0){
                                    if(isAnimationRunning()){
                                        stopAnimation();
                                        setCurrentTileIndex(4);
                                    }
                                }
                                else{
                                    if(!isAnimationRunning()&& !isPaused){
                                        // The flip is only set to true here, for a jump to the
                                        // right.
                                        if(dir==1){
                                            setFlippedHorizontal(true);
                                        }
                                        if(!player.dead){
                                            if(ResourcesManager.getIstance().boss2_plant_music!=null)
                                                ResourcesManager.getIstance().boss2_plant_music.play();
                                            if(ResourcesManager.getIstance().boss2_walk_music!=null)
                                                ResourcesManager.getIstance().boss2_walk_music.play();
                                        }
                                        animate(dur);


                                    }
                                }
                            }
                        });

                        // A repeating timer that first fires after 1.5 s and then resets its own
                        // period to 4.5 s, giving jumps at 1.5, 6, 10.5 s and so on while the
                        // player lives.
                        registerUpdateHandler(new TimerHandler(1.5f,true ,new ITimerCallback() {
                        	
                        	boolean flip=false;

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                
                            	if(!player.dead) {
                            		pTimerHandler.setTimerSeconds(4.5f);
                            		if(player.getX()<getX()){
                            			dir=-1;
                            		}
                            		else{
                            			dir=1;
                            			setFlippedHorizontal(true);
                            		}
                            	
	                                // Wind-up: the animation stops on frame 4, isPaused keeps the
	                                // landing check from resuming it, and the body gets a tiny
	                                // horizontal speed whose sign follows dir instead of zero.
	                                stopAnimation();
	                                isPaused=true;
	                                setCurrentTileIndex(4);
	                                if(ResourcesManager.getIstance().boss2_walk_music!=null)
	                                    ResourcesManager.getIstance().boss2_walk_music.stop();
	                                if(ResourcesManager.getIstance().boss2_start_attack_music!=null)
	                                    ResourcesManager.getIstance().boss2_start_attack_music.play();

	                                body.setLinearVelocity(dir*0.001f,0);

	                                // jump toward the player after a short wind-up
	                                registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
	                                    public void onTimePassed(final TimerHandler pTimerHandler) {
	                                    	if(ResourcesManager.getIstance().boss2_jump_music!=null)
	                                        	ResourcesManager.getIstance().boss2_jump_music.play();
	                                    	// The jump velocity is 8 sideways in direction dir and
	                                    	// 20 vertically. Clearing isPaused here lets the
	                                    	// landing check restart the walk once the vertical
	                                    	// velocity returns to zero.
	                                    	body.setLinearVelocity(new Vector2(dir*8,20));
	                                    	isPaused=false;
	                                    }
	                               }));
                            	}

                            }

                        }));

                        break;

                    // Same scheme as type 3, but with 12 life, a 3.5 s period after the first 1.5
                    // s, and a stronger vertical launch of 26.
                    case 4:
                        life=12;
                        dur=new long[]{80L,80L,80L,80L};
                        animate(dur);
                        ResourcesManager.getIstance().bossFightSound=ResourcesManager.getIstance().boss2_walk_music;

                        if(ResourcesManager.getIstance().boss2_walk_music!=null){
                            ResourcesManager.getIstance().boss2_walk_music.play();
                        }
                        body.setLinearVelocity(new Vector2(-8,0));
                        registerUpdateHandler(new IUpdateHandler() {

                            @Override
                            public void reset() {

                            }

                            @Override
                            public void onUpdate(float pSecondsElapsed) {
                                if(body.getLinearVelocity().y!=0){
                                    if(isAnimationRunning()){
                                        stopAnimation();
                                        setCurrentTileIndex(4);
                                    }
                                }
                                else{
                                    if(!isAnimationRunning() && !isPaused){
                                        if(dir==1){
                                            setFlippedHorizontal(true);
                                        }
                                        if(!player.dead){
                                            if(ResourcesManager.getIstance().boss2_plant_music!=null)
                                                ResourcesManager.getIstance().boss2_plant_music.play();
                                            if(ResourcesManager.getIstance().boss2_walk_music!=null)
                                                ResourcesManager.getIstance().boss2_walk_music.play();
                                        }
                                        animate(dur);


                                    }
                                }
                            }
                        });

                        registerUpdateHandler(new TimerHandler(1.5f,true ,new ITimerCallback() {
                        	
                        	boolean flip=false;

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                
                            	if(!player.dead) {
                            		pTimerHandler.setTimerSeconds(3.5f);
                            		if(player.getX()<getX()){
                            			dir=-1;
                            		}
                            		else{
                            			dir=1;
                            			
                            			setFlippedHorizontal(true);
                            		}
                            	

	                                stopAnimation();
	                                isPaused=true;
	                                setCurrentTileIndex(4);
	                                if(ResourcesManager.getIstance().boss2_walk_music!=null)
	                                    ResourcesManager.getIstance().boss2_walk_music.stop();
	                                if(ResourcesManager.getIstance().boss2_start_attack_music!=null)
	                                    ResourcesManager.getIstance().boss2_start_attack_music.play();
	                                // As in type 3, the skeleton holds frame 4 with a near-zero
	                                // velocity for 0.5 s before it jumps.
	                                body.setLinearVelocity(dir*0.001f,0);

	                                registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
	                                    public void onTimePassed(final TimerHandler pTimerHandler) {
	                                    	if(ResourcesManager.getIstance().boss2_jump_music!=null)
	                                        	ResourcesManager.getIstance().boss2_jump_music.play();
	                                    	body.setLinearVelocity(new Vector2(dir*8,26));
	                                    	isPaused=false;
	                                    }	
	                               }));
                            	}

                            }

                        }));

                        break;

                    // Type 5 only sets a speed of -8 sideways, keeping its current vertical
                    // velocity, plus a looping sound and a faster five-frame walk. It installs no
                    // timers.
                    case 5:
                        life=8;
                        ResourcesManager.getIstance().bossFightSound=ResourcesManager.getIstance().boss5_sound_music;
                        if(ResourcesManager.getIstance().boss5_sound_music!=null){
                        	ResourcesManager.getIstance().boss5_sound_music.setLooping(true);
                        	ResourcesManager.getIstance().boss5_sound_music.play();
                        }                        
                        dur=new long[]{60L,60L,60L,60L,60L};
                        body.setLinearVelocity(new Vector2(-8,body.getLinearVelocity().y));
                        animate(dur);
                        break;

                    case 6:
                        life=8;
                        dur=new long[]{80L,80L,80L,80L};
                        ResourcesManager.getIstance().bossFightSound=ResourcesManager.getIstance().boss6_sound_music;
                        
                        // arc to the left, then the same arc back
                        float xx=getX();
                        float yy=getY();
                        Path path1=new Path(9).to(xx,yy).to(xx-50,yy-100).to(xx-100,yy-200).to(xx-200,yy-300).to(xx-350,yy-350).to(xx-500,yy-300).to(xx-600,yy-200).to(xx-650,yy-100).to(xx-700,yy);
                        Path path2=new Path(path1.getSize());
                        // Walks path1 from its last index down to 0, so path2 has the same size
                        // and ends where path1 began.
                        for(int kk=path1.getSize()-1;kk>=0;kk--){
                            path2.to(path1.getCoordinatesX()[kk], path1.getCoordinatesY()[kk]);
                        }
                       
                        // An endless 8 s cycle of two 4 s delays; the end of each delay starts a
                        // separate 2 s path modifier. So path1 runs from t=4 to 6, path2 from t=8
                        // to 10, path1 again from t=12, always from the current cycle's fixed
                        // coordinates.
                        registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                                new DelayModifier(4, new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        if(!player.dead){
                                            registerEntityModifier(new PathModifier(2,path1, new IEntityModifierListener() {

                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    if(ResourcesManager.getIstance().boss6_sound_music!=null)
                                                        ResourcesManager.getIstance().boss6_sound_music.play();
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    // After the arc the body gets a tiny velocity whose
                                                    // sign matches the direction just travelled.
                                                    body.setLinearVelocity(0.001f,0);
                                                }

                                            }));
                                        }

                                    }
                                })
                                ,
                                new DelayModifier(4, new IEntityModifier.IEntityModifierListener() {

                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        if(!player.dead){
                                            registerEntityModifier(new PathModifier(2,path2, new IEntityModifierListener() {

                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    if(ResourcesManager.getIstance().boss6_sound_music!=null)
                                                        ResourcesManager.getIstance().boss6_sound_music.play();
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    body.setLinearVelocity(-0.001f,0);
                                                }
                                            }));
                                        }

                                    }
                                })
                        )));


                        // keep the physics body on the sprite moved by the path
                        registerUpdateHandler(new IUpdateHandler() {

                            @Override
                            public void reset() {

                            }

                            @Override
                            public void onUpdate(float pSecondsElapsed) {

                                // Moves the body to the sprite's pixel position divided by 32, so
                                // the hitbox follows the sprite that the path modifiers move; this
                                // stops once the skeleton is dead.
                                if(!isDead()){
                                    body.setTransform(getX()/32,getY()/32,0);
                                }

                            }
                        });
                        animate(dur);
                        break;

                    // Type 7 keeps a two-frame animation and calls throwBone once at 1.5 s and
                    // then every 4 s while the player lives.
                    case 7:
                        dur=new long[]{160L,160L};
                        animate(dur);
                        life=8;
                        registerUpdateHandler(new TimerHandler(1.5f,true ,new ITimerCallback() {

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                            	if(!player.dead) {
                            		pTimerHandler.setTimerSeconds(4f);
                            		throwBone();
                            	}

                            }

                        }));
                        break;
                    case 8:
                        dur=new long[]{160L,160L};
                        animate(dur);
                        life=10;
                        // Type 8 fires at 1.5 s and then every 4.8 s. Each firing starts a
                        // three-pass loop of a 0.8 s delay whose start throws a bone, so a burst
                        // of three bones 0.8 s apart.
                        registerUpdateHandler(new TimerHandler(1.5f,true ,new ITimerCallback() {

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                            	if(!player.dead) {
                            		pTimerHandler.setTimerSeconds(4.8f);
                            		registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.8f, new IEntityModifierListener() {

                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                            throwBone();
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        }
                                    }),3));
                            	}

                            }

                        }));
                        break;
                    default:
                        break;

                }
            }
        }));
    }

	@Override
	public void ManageCollision() {
		// Each collision costs one life unless the blink is active. For example, with type 1 (7
		// life) and protect set, a hit leaves 6 life and starts a 1 s blink.
		super.ManageCollision();
		if(!isProtected)
			decreaseLife(1);
		// The check uses at most zero, so any path that drives life below zero still leads to
		// death.
		if(life<=0){
			skeltonDie();
		}
		else if(protect && !isProtected){
			// blink while briefly invulnerable; a hit during the blink starts no other blink, whose
			// end would clear the protection of a later hit early
			isProtected = true;
			// Five passes of a 0.1 s fade out and a 0.1 s fade in give 1 s of blinking, after
			// which the listener clears the protection.
			registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.1f,1f,0),new AlphaModifier(0.1f,0,1)),5,new IEntityModifierListener() {
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
                	isProtected = false;
                }
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
                }
            }));
		}
	}
		
	/**
	 * Called once, when the one-shot death animation finishes.
	 */
	public abstract void onDie();
	/**
	 * Called by the bone timers of types 7 and 8.
	 */
	public abstract void throwBone();
	/**
	 * Pauses the fight sound, picks death frames by type, freezes all behaviour and plays the
	 * death animation, whose end calls onDie.
	 */
	private void skeltonDie(){
		if(ResourcesManager.getIstance().bossFightSound!=null) {
			ResourcesManager.getIstance().bossFightSound.pause();
		}
		// zero durations skip the leading frames of the sheet
		if(type==1 || type ==2){    
			// Type 1 and 2 sheets: five skipped frames, then four at 150 ms and a last one held
			// 2000 ms, so 600 + 2000 = 2.6 s before onDie.
			if(ResourcesManager.getIstance().boss1_walk_music!=null)
				ResourcesManager.getIstance().boss1_walk_music.stop();
			dieDurations=new long[]{0L,0L,0L,0L,0L,150L,150L,150L,150L,2000L};
		}
        else if(type==3 || type ==4){
        	// Any exception from stopping the sound, such as a NullPointerException when it is not
        	// loaded, is caught so that the death sequence continues.
        	try{
        		ResourcesManager.getIstance().boss2_walk_music.stop();
        		}
        	catch(Exception e)
        	{};
			// Types 3 to 6 show two frames at 150 ms and a final 2000 ms frame after five skipped
			// ones, so 2.3 s in all.
			dieDurations=new long[]{0L,0L,0L,0L,0L,150L,150L,2000L};
		}
        else if(type==5 || type ==6){
        	// Types 5 and 6 become dynamic, so from now on the physics world moves the body,
        	// including type 6 whose transform sync is removed below.
        	body.setType(BodyType.DynamicBody);
			dieDurations=new long[]{0L,0L,0L,0L,0L,150L,150L,2000L};
		}
        else if(type==7 || type==8){
        	// Types 7 and 8 skip eight frames, then 4 × 150 + 2000 ms, again 2.6 s.
        	dieDurations=new long[]{0L,0L,0L,0L,0L,0L,0L,0L,150L,150L,150L,150L,2000L};
		}
		setDead();
        // Only the horizontal speed is zeroed; the vertical component is kept.
        body.setLinearVelocity(0, body.getLinearVelocity().y);
        // Clearing modifiers and handlers stops every path, blink, bone burst, jump timer and
        // per-frame handler installed by startAttack and ManageCollision. Alpha is then forced
        // back to 1, since a cleared alpha modifier leaves the sprite at whatever alpha it had
        // reached.
        clearEntityModifiers();
        clearUpdateHandlers();
        setAlpha(1);
        gameScene.pauseTime=true;
        // The current animation is stopped before the non-looping death animation starts, and that
        // animation's finish is the only place onDie is called from here.
        stopAnimation();
        animate(dieDurations, false, new IAnimationListener() {

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                onDie();
            }
        });
	}

}
