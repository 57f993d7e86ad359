/*
 * Drives a player sprite that follows a Box2D body through a PhysicsConnector whose onUpdate runs
 * every physics step: it pushes the body sideways while running, adds extra pull while falling,
 * scrolls the camera's left bound with a wall body, and calls the subclass's onDie when the sprite
 * drops below the screen. Size changes (playerState 0, 1, 2) rebuild the hull fixture and play
 * blink animations that freeze walking through moveSpeed 0 and, in mid-air, freeze the body. Pipe,
 * balloon, cloud and level-end sequences make the body kinematic, chain entity modifiers and
 * timers around the scene's makeTransition, and swap gameScene.music. The enter and balloon
 * sequences save the previous track in gameMusicBack, and the matching exit restores it, so they
 * must run in that order. jump starts a jump only from the ground, after which repeated addJump
 * calls stretch it; increaseFootContacts re-arms it on landing.
 */
package xray.ruocco.object;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.scene.GameScene;

/**
 * Subclasses supply only onDie. lifes gates running, animation, jumping and bouncing throughout,
 * so a player with zero lifes stays still.
 */
public abstract class Player extends AnimatedSprite {

	//variables
	
	public boolean bonusExit=false;
	
	/**
	 * While true, the connector overwrites the body's x velocity every step. cancelRun clears it
	 * only while lifes is above zero.
	 */
	private boolean canRun = false;
	/**
	 * true moves right with an unflipped sprite; false moves left with the sprite flipped.
	 */
	private boolean direction = true;
	/**
	 * Adds 4 to whichever speed the connector applies, for example 11 becomes 15 on land and 8
	 * becomes 12 in water off the floor.
	 */
	private boolean fastRun = false;
	private boolean highJump=false;
	/**
	 * Counts pending 15 s timers, so a second pickup extends the effect instead of being cut short
	 * by the first timer.
	 */
	private int fastRunTimers=0;
	private int highJumpTimers=0;
	
	
	/**
	 * Set by startStateUpAnimation until its blink ends. It blocks startAnimation and addJump, and
	 * the connector leaves the damping unchanged meanwhile.
	 */
	public boolean resizing=false;
	/**
	 * Inside this class it is only ever set to 0 or 1, never counted. 1 lets startAnimation,
	 * setSquatTileIndex and jump treat the player as standing.
	 */
	public int footContacts = 0;
	/**
	 * Jumps and bounces since the last ground contact. jump starts a new jump only at 0, and
	 * increaseFootContacts resets it.
	 */
	private long jumpedCount=0;
	
	/**
	 * The constructor sets 2 and setLifeStart replaces it. Only setDead and increseLife change it
	 * afterwards.
	 */
	private int lifes=0;
	/**
	 * One flag shared by the hit blink, the star and setProtectedInfinite, so whichever of them
	 * clears it last decides the outcome.
	 */
	private  boolean isProtected = false;
	private boolean isProtectedStar=false;
	public boolean jumped=false;
	public boolean onGround=false;
	public boolean dead=false;
	
	
	/**
	 * Body velocities in meters per second, at 32 px per meter. swimmoveSpeed applies with the
	 * floor touched in water, swimmoveSpeed2 when floating, moveSpeed on land.
	 */
	private int swimmoveSpeed=5;
	private int swimmoveSpeed2=8;
	/**
	 * 11 is normal and 18 fast; the blink sets it to 0. getMoveSpeed and startAnimation test it
	 * against 11.
	 */
	private int moveSpeed=11;
	
	/**
	 * 0 uses the small scale and body. 1 and 2 use the big scale and taller body, and 2 alone uses
	 * the tile set offset by 11 (idle 11, jump 20, shot 21).
	 */
	public int playerState=0;
	public boolean wasBodyInactive=false;
	/**
	 * The small scales differ per axis, so the small sprite is squashed vertically; big scales
	 * both axes equally.
	 */
	private float smallXScale=0.75f;
	private float smallYScale=0.55f;
	private float bigScale=0.9f;

	
	public boolean isSwimming=false;
	/**
	 * isInPipe2 marks a running pipe, balloon or cloud sequence. It suppresses the fall-death
	 * check and makes the pipe methods ignore repeat calls.
	 */
	private boolean isInPipe=false;
	public boolean isInPipe2=false;
	
	/**
	 * Set when the player shrinks while floating in water, so the next startAnimation restarts the
	 * swim frames even though an animation is running.
	 */
	private boolean lowered=false;
	
	float velTest=1f;
	
	/**
	 * Frame durations indexed by tile. The zero entries give those frames no time, so dur1 cycles
	 * frames 1–8 and dur2 cycles 12–19 at 60 ms each; bDur is the faster run pace and cDur the
	 * swimming pace.
	 */
	long aDur=60;
	long dur1[]={0,aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
	long dur2[]={0,0,0,0,0,0,0,0,0,0,0,0,aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};

	long bDur=30;
	long dur3[]={0,bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
	long dur4[]={0,0,0,0,0,0,0,0,0,0,0,0,bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};

	
	
	long cDur=100;
	long dur5[]={0,cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
	long dur6[]={0,0,0,0,0,0,0,0,0,0,0,0,cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};

	/**
	 * Makes startAnimation use the normal-pace run frames during the walk-off in
	 * animateLevelFinish.
	 */
	boolean levelFinished=false;
	
	/**
	 * Upward velocity for jump, addJump and enemyBounce, in meters per second; enemyBounce raises
	 * it to distance2 while highJump is set. distanceSwimm is the fixed upward velocity of each
	 * swim stroke.
	 */
	int distance=20;
	int distanceSwimm=17;
	
	int distance2=40;
	
	/**
	 * Sprite y when the ground jump began; addJump stops boosting 163 px above it.
	 */
	float jumpStart=0;
	/**
	 * Set only by a ground jump and cleared by enemyBounce or an airborne jump call, so a bounce
	 * cannot be stretched with addJump.
	 */
	boolean canJumpHigh=false;
	
	public boolean jumpReleased=false;
	

	
	/**
	 * Filled by stopBody; resumeBody restores only its y component.
	 */
	private Vector2 velocityOnStop=new Vector2();

	
	/**
	 * Dynamic body carrying the hull fixture and the foot sensor.
	 */
	private Body body;
	/**
	 * Transparent child rectangle, half the sprite's width and 70% of its height, centred 10 px
	 * below the sprite centre; it moves with the sprite.
	 */
	public Rectangle playerRect;
	private Body body2;
	/**
	 * Vertical wall kept at the camera's left bound, so the player cannot walk back past the
	 * scrolled edge.
	 */
	private Body lineBody;
	private BoundCamera camera;
	private Body bodySmall;
	

	
	/**
	 * Registered at the end of createPhysics; unregisterPhysicsConnector removes it, which stops
	 * both the sprite sync and all the per-step logic.
	 */
	@SuppressWarnings("rawtypes")
	PhysicsConnector connector;
	
	/**
	 * The hull fixture, kept so ResizePlayerBody can destroy it while leaving the foot sensor in
	 * place.
	 */
	Fixture bodyFixture;
	

	
	private PhysicsWorld physicsWorld;
	
	
	/**
	 * Kept because ResizePlayerBody builds its fixture from scratch and must reproduce the
	 * collision filter of the original.
	 */
	private short MASKBITS;
	private short CATEGORYBIT;
	

	

	/**
	 * The scale is set before the child rectangle and the body are built, and createPhysics stores
	 * the camera that the connector and the sequences use later.
	 */
	public Player(float pX, float pY, VertexBufferObjectManager vbo, BoundCamera camera,
			PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF,FixtureDef FIXTURE_DEF2,FixtureDef FIXTURE_DEF3, short maskBits,
			short categoryBit, int playerState) {
		super(pX, pY, ResourcesManager.getIstance().player_region, vbo);
		
		this.physicsWorld = physicsWorld;
		this.MASKBITS=maskBits;
		this.CATEGORYBIT=categoryBit;
		this.playerState=playerState;
		
		// Local y 0 is the sprite's bottom edge, so scaling grows and shrinks the player from the
		// feet.
		setScaleCenterY(0);
		if (playerState>0)
			setScale(bigScale);
		else
		{
			setScaleX(smallXScale);
			setScaleY(smallYScale);
		}
		
		playerRect = new Rectangle(getWidth()/2, getHeight()/2-10  , getWidth()*0.5f, getHeight()*0.7f, vbo);
		playerRect.setAlpha(0);
		attachChild(playerRect);
		
		
		
		
		createPhysics(camera, physicsWorld,FIXTURE_DEF,FIXTURE_DEF2,FIXTURE_DEF3);
		camera.setChaseEntity(this);
		
		// Default count; setLifeStart may replace it after construction.
		lifes=2;

	}

	public void setLifeStart(int lifes)
	{
		this.lifes=lifes;
	}
	
	
	/**
	 * Builds the hull body, then a foot sensor on the same body, then the wall line, and finally
	 * registers the connector that reads all of them.
	 */
	private void createPhysics(final BoundCamera camera,
			PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF,FixtureDef FIXTURE_DEF2, FixtureDef FIXTURE_DEF3) {
		this.camera = camera;
		
		boolean small=true;
		if(playerState>0)
			small=false;

		body = createPhysicsBody(physicsWorld,FIXTURE_DEF,small);

		// String user data tags the body and its fixtures: "playerBody" for the hull, "foot" for
		// the sensor, "line" for the wall.
		body.setUserData("player");
		body.setFixedRotation(true);

		body.getFixtureList().get(0).setUserData("playerBody");
		
		// Bullet mode turns on continuous collision for this body, so fast falls do not tunnel
		// through thin platforms.
		body.setBullet(true);
		
		
		// foot sensor below the body
		PolygonShape cs = new PolygonShape();
		// Half extents 0.606 × 0.3125 m, about 39 × 20 px in all, centred 1.36 m (about 43.5 px)
		// below the body origin.
		cs.setAsBox(0.6060f, 0.3125f, new Vector2(0,-1.36f), 0);
		FIXTURE_DEF3.shape = cs;

		body.createFixture(FIXTURE_DEF3).setUserData("foot");   

		// The fixture keeps its own copy of the shape, so the native shape can be freed right
		// after createFixture.
		cs.dispose();
		 
		  
		// A 2000 px tall line at x 0; the connector and updateLineBody later move it sideways
		// only, keeping its y.
		lineBody = PhysicsFactory.createLineBody(physicsWorld, 0, 0, 0, 2000, FIXTURE_DEF2);
		
		lineBody.setUserData("line");
		
		// true, false: the sprite follows the body's position but not its rotation, which is fixed
		// anyway.
		connector = new PhysicsConnector(this, body,
				true, false) {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs first, so every getX and getY below reads the position just copied from the
				// body.
				super.onUpdate(pSecondsElapsed);

				camera.onUpdate(0.1f);
				
				// falling below the screen kills the player
				if (!isInPipe2 && !dead)
				if (getY()<=0-getHeight()/2 )
				{
					onDie();	
				}
				
				
				
				
// The velocity test skips the inactive body of the level end and the kinematic body of the
// sequences. Each falling step subtracts 1.5 m/s, so -3 becomes -4.5 on the next step.
if (body.getLinearVelocity().y<0 && body.isActive() && body.getType() ==BodyDef.BodyType.DynamicBody){
					

					body.setLinearDamping( 0.0f );
					
					// extra downward pull while falling
					if (!isSwimming)
					body.setLinearVelocity(body.getLinearVelocity()
							.x, body.getLinearVelocity().y-1.5f);
				}
				
				else if (!resizing){
					
					body.setLinearDamping( 3.0f );
					
				}
				
				
				
				// Speeds are reapplied every step, so changing moveSpeed or fastRun takes effect
				// on the next step without any other call.
				if (canRun && lifes>0){
					int increase = 0;
					
					if (fastRun)
						increase = 4;

					if (body.isActive()
							&& body.getType() == BodyDef.BodyType.DynamicBody) {
						if (!direction) {
							if (isSwimming) {
								// In water the floor contact picks the slower stroke speed: 5
								// standing, 8 floating, plus 4 when fastRun is set.
								if (footContacts > 0)
									body.setLinearVelocity(new Vector2(
											-(swimmoveSpeed + increase), body
													.getLinearVelocity().y));
								else
									body.setLinearVelocity(new Vector2(
											-(swimmoveSpeed2 + increase), body
													.getLinearVelocity().y));
							} else
								body.setLinearVelocity(new Vector2(
										-(moveSpeed + increase), body
												.getLinearVelocity().y));
							setFlippedHorizontal(true);

						} else {
							if (isSwimming) {
								if (footContacts > 0)
									body.setLinearVelocity(new Vector2(
											(swimmoveSpeed + increase), body
													.getLinearVelocity().y));
								else
									body.setLinearVelocity(new Vector2(
											(swimmoveSpeed2 + increase), body
													.getLinearVelocity().y));
							} else
								body.setLinearVelocity(new Vector2(
										(moveSpeed + increase), body
												.getLinearVelocity().y));

							// the camera only scrolls forward; the left wall follows it
							if (getX() > 600
									&& camera.getBoundsXMin() < getX() - 600
									&& getX() < camera.getBoundsXMax() - 600 ) {
								camera.setBounds(getX() - 600, 0,
										camera.getBoundsXMax(),
										camera.getBoundsYMax());
								lineBody.setTransform(
										new Vector2(camera.getBoundsXMin()
												/ 32f,
												lineBody.getWorldCenter().y), 0);
							}
							
							

							setFlippedHorizontal(false);
						}
					}
				}
			}
		};
		physicsWorld.registerPhysicsConnector(connector);
	}

	/**
	 * Needed after any direct setBounds call, since the connector moves the wall only while the
	 * player runs right.
	 */
	public void updateLineBody()
	{
		lineBody.setTransform(
				new Vector2(camera.getBoundsXMin()
						/ 32f,
						lineBody.getWorldCenter().y), 0);
	}
	
	/**
	 * Box in meters around the body centre, listed counter-clockwise as Box2D polygons need. Half
	 * width is 0.204×width px and the bottom sits 0.441×height px below centre; the top sits at
	 * the centre when small, or 0.252×height px above it when big.
	 */
	private Body createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef ff, boolean small) {

		float radiusY=0.56f;
		float radiusX=0;
		float radiusM=0;
		if (small)
		{
			radiusY=radiusX=radiusM=0;
		}
		// sizes in meters, 32 pixels per meter
		float widthSENS=getWidth()*0.6f/32f;
		float heightSENS=getHeight()*0.45f	/32f;

		 Vector2[] vertices = { new Vector2((widthSENS*1.7f)/5,-heightSENS*4.9f/5 ),
			        new Vector2(widthSENS*1.7f/5, radiusX+radiusY*heightSENS ),
			        
			        new Vector2(-widthSENS*1.7f/5, radiusM+radiusY*heightSENS ),
			        new Vector2(-widthSENS*1.7f/5, -heightSENS*4.9f/5) };
			      
	
		
		final Body PLAYER_BODY = PhysicsFactory.createPolygonBody(physicsWorld, this,vertices,
				BodyDef.BodyType.DynamicBody, ff);
		// The hull is the body's first fixture here; the foot sensor is added after this returns.
		bodyFixture=PLAYER_BODY.getFixtureList().get(0);

		return PLAYER_BODY;
	}

	/**
	 * The zero check keeps a pickup during a resize blink from unfreezing the player; the blink's
	 * finish restores its own saved speed. Restarting a running animation switches to the faster
	 * frame table.
	 */
	public void setRunFast() {
		if (moveSpeed!=0)
		moveSpeed = 18;

		if (isAnimationRunning())
			startAnimation();

	}

	/**
	 * 1 only for the normal speed 11; 18, and 0 during a blink, both give 2.
	 */
	public int getMoveSpeed()
	{
		return moveSpeed==11 ? 1 : 2;
	}
	
	public void setRunSlow() {
		if (moveSpeed!=0)
		moveSpeed = 11;
		if (isAnimationRunning())
			startAnimation();
	}

	/**
	 * The sound plays before the size check, so it also plays for any other howMuch, which changes
	 * nothing else.
	 */
	public void increasePlayerState(int howMuch) {

		if ( ResourcesManager.getIstance().mushroom_catch_sound !=null)
			ResourcesManager.getIstance().mushroom_catch_sound.play();
		// 1 rebuilds the taller body and blinks the scale. 2 keeps the body and blinks between
		// tile sets, and playerState is set after the blink is built, so its repeat count sees the
		// old state.
		if (howMuch == 1) {
			ResizePlayerBody(false);
			playerState = 1;

		}

		else if (howMuch == 2) {
			startStateUpAnimation(2);
			playerState = 2;
		}

	}

	/**
	 * Only fromWhat 1 acts: it drops straight to state 0 from either 1 or 2 and rebuilds the short
	 * body.
	 */
	public void decreasePlayerState(int fromWhat) {
		if (fromWhat==1)
		{
			if( ResourcesManager.getIstance().player_decrease_size !=null)
				ResourcesManager.getIstance().player_decrease_size.play();
			playerState=0;
			ResizePlayerBody(true);
		}
	}

	/**
	 * Ignored while a sequence runs. The body is kinematic so gravity stays off while the sprite
	 * sinks 150 px over 1.5 s, and protection stays on until the player reappears.
	 */
	public void animateEnterPipe(final float pipeEnterX, final float maxXBounds, final GameScene scene, final float maxXBounds2) {
		
		
		if (!isInPipe2) {
			
			// Ends the star so its music and flags do not carry into the bonus area.
			finishProtectByStarNow();
			
			if (  ResourcesManager.getIstance().pipe_enter_sound !=null)
				ResourcesManager.getIstance().pipe_enter_sound.play();
			
			
			body.setType(BodyDef.BodyType.KinematicBody);
			 this.setProtectedInfinite(true);
		
			isInPipe2 = true;
			isInPipe = true;

			registerEntityModifier(new MoveYModifier(1.5f, getY(), getY() - 150,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

							setSquatTileIndex();
						

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {

							// Syncs the body to the sprite's lowered position before the screen
							// transition starts.
							body.setTransform(getX() / 32f, getY()
									/ 32f, 0);
							
							ResourcesManager.getIstance().gameScene.makeTransition();

							registerUpdateHandler(new TimerHandler(0.3f,
									new ITimerCallback() {

										@Override
										public void onTimePassed(
												TimerHandler pTimerHandler) {
											ResourcesManager.getIstance().gameScene.bonusBackEntity.setVisible(true);
											
											// Saved so animateExitPipe or animateExitClouds can
											// restore the level track later.
											gameMusicBack = ResourcesManager.getIstance().gameScene.music;
											
											if (ResourcesManager.getIstance().gameScene.music!=null)
												ResourcesManager.getIstance().gameScene.music.pause();
											
											// bonusType 0 selects the underground track and 2 the
											// water track; any other value keeps the current
											// track, which is then restarted from the start.
											if (scene.bonusType==0)
												ResourcesManager.getIstance().gameScene.music =  ResourcesManager.getIstance().underground_music;
											else if (scene.bonusType==2)
												ResourcesManager.getIstance().gameScene.music =  ResourcesManager.getIstance().water_music;
											
											if (ResourcesManager.getIstance().gameScene.music!=null)
											ResourcesManager.getIstance().gameScene.music.seekTo(0);
											
											if (!dead && ResourcesManager.getIstance().gameScene.music!=null)
												ResourcesManager.getIstance().gameScene.music.play();
											
											body.setType(BodyDef.BodyType.DynamicBody);

											Log.e("", maxXBounds + " "+ maxXBounds2);
											// The bonus area's camera range starts 64 px past
											// maxXBounds and ends at maxXBounds2.
											camera.setBounds(maxXBounds + 64, 0,
													maxXBounds2,
													camera.getBoundsYMax());
											
											Log.e("aa",pipeEnterX+"");
											
											// Drops the player into the bonus area at pipeEnterX,
											// 750 px up.
											body.setTransform(pipeEnterX / 32f, 750f
													/ 32f, 0);
											
											scene.sortLayersBack();
											
											isInPipe2 = false;
											
											// On land footContacts is forced to 1 so the player
											// counts as standing. setJumpTileIndex then shows the
											// jump frame, or starts the swim frames in water.
											if (isSwimming)
												setJumpTileIndex();
											else
											{
												footContacts = 1;
												setJumpTileIndex();
											}
											setProtectedInfinite(false);
										}
									}));
						}
					}));

		}
	}

	/**
	 * Ignored while a sequence runs. The run is cancelled and the body made kinematic before the
	 * 1.5 s, 150 px sink, so the player cannot move during it.
	 */
	public void animateExitPipe(float XEnd, float y2, final float camX2, final GameScene scene) {
		
		if (!isInPipe2) {
			
			
			if (  ResourcesManager.getIstance().pipe_enter_sound !=null)
				ResourcesManager.getIstance().pipe_enter_sound.play();
			

			
			body.setType(BodyDef.BodyType.KinematicBody);
			cancelRun();
			setSquatTileIndex();
			isInPipe2 = true;
			setProtectedInfinite(true);
			final float X2=XEnd;
			final float Y2=y2;
			
			Log.e("aa", "exiting");
			scene.sortLayers();

			registerEntityModifier(new MoveYModifier(1.5f, getY(), getY() - 150,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

							setSquatTileIndex();

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							
							
							// Swaps back the track saved on entry and restarts it, unless the
							// player is dead.
							if (ResourcesManager.getIstance().gameScene.music!=null)
								ResourcesManager.getIstance().gameScene.music.pause();
							ResourcesManager.getIstance().gameScene.music =gameMusicBack;
														
							if (ResourcesManager.getIstance().gameScene.music!=null)
							ResourcesManager.getIstance().gameScene.music.seekTo(0);
							
							if (!dead && ResourcesManager.getIstance().gameScene.music!=null)
								ResourcesManager.getIstance().gameScene.music.play();
							
							body.setTransform(getX() / 32f, getY()
									/ 32f, 0);
							
							ResourcesManager.getIstance().gameScene.makeTransition();

							registerUpdateHandler(new TimerHandler(0.3f,
									new ITimerCallback() {

										@Override
										public void onTimePassed(
												TimerHandler pTimerHandler) {

											// Teleports to the exit point, sets the camera range
											// to start 600 px left of it, and moves the wall to
											// match.
											body.setTransform(X2 / 32f, Y2
													/ 32f, 0);
											
											camera.setBounds(X2-600, 0,
												camX2,
													camera.getBoundsYMax());
											
											updateLineBody();
											
											 // Rises 192 px whatever Y2 is, for example Y2 100
											 // gives 472 to 664, with the body still kinematic.
											 registerEntityModifier(new MoveYModifier(1.5f, 572-Y2, 704-Y2+60  ,  new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														
														setIdleTileIndex();
														
													}

													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														
														ResourcesManager.getIstance().gameScene.bonusBackEntity
														.setVisible(false);
														// The body takes the sprite's final height before
														// turning dynamic again, so the player does not jump
														// back to Y2.
														body.setTransform(X2 / 32f,
																getY()
																		/ 32f, 0);
														body.setType(BodyDef.BodyType.DynamicBody);
														scene.sortLayersBack();
														setProtectedInfinite(false);
														isInPipe=false;
														isInPipe2 = false;
														footContacts = 1;
														setIdleTileIndex();
														
														
														setProtectedInfinite(false);
														
														ResourcesManager.getIstance().gameScene.player.bonusExit=true;
														
													}
												  }));

										}
									}));
						}
					}));

		}

	}
	/**
	 * Has no reentry guard. The body stays dynamic the whole time, so its velocity is zeroed on
	 * arrival to drop any momentum brought from the clouds.
	 */
	public void animateExitClouds(final float XEnd, final float y2, final float camX2) {
		
		isInPipe2 = true;
		body.setTransform(getX() / 32f, getY()
				/ 32f, 0);
		
		ResourcesManager.getIstance().gameScene.makeTransition();

		registerUpdateHandler(new TimerHandler(0.3f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(
							TimerHandler pTimerHandler) {
										ResourcesManager.getIstance().gameScene.bonusBackEntity
					.setVisible(false);

					body.setTransform(XEnd / 32f, y2
							/ 32f, 0);
					
					cancelRun();
					
					body.setLinearVelocity(0, 0);
					
					
					if (ResourcesManager.getIstance().gameScene.music!=null)
						ResourcesManager.getIstance().gameScene.music.pause();
					// Restores the track saved by animateBaloon.
					ResourcesManager.getIstance().gameScene.music =gameMusicBack;
												
					if (ResourcesManager.getIstance().gameScene.music!=null)
					ResourcesManager.getIstance().gameScene.music.seekTo(0);
					
					if (!dead && ResourcesManager.getIstance().gameScene.music!=null)
						ResourcesManager.getIstance().gameScene.music.play();
					
					
					camera.setBounds(XEnd-600, 0,
						camX2,
							camera.getBoundsYMax());
					
					updateLineBody();
					
				isInPipe2 = false;
				footContacts = 1;

					}
				}));
	}
	
	/**
	 * After this the sprite no longer follows the body, and running, extra fall pull and the death
	 * check stop.
	 */
	public void unregisterPhysicsConnector() {
		physicsWorld.unregisterPhysicsConnector(connector);
	}

	/**
	 * Called by the connector when the sprite falls below the screen, provided no sequence is
	 * running and dead is still false.
	 */
	public abstract void onDie();

	/**
	 * The HUD is removed and the body deactivated, so the connector's fall and run branches, which
	 * need an active body, stay idle while modifiers move the sprite.
	 */
	public void animateLevelFinish(final float maxY, final GameScene scene) {
		
		finishProtectByStarNow();
		camera.setHUD(null);

		levelFinished = true;

		cancelRun();
		body.setActive(false);

		float fallVelocity = 300;
		// Slides down at 300 px/s, for example from y 700 to maxY 160 in 1.8 s.
		float tdur = (getY() - maxY) / fallVelocity;
		
		Log.e("aa",maxY+" "+getY());
		
		registerEntityModifier(new MoveYModifier(tdur, getY(), maxY,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// startAnimation needs a foot contact, lifes above zero and no resize in
						// progress to play the walk.
						footContacts = 1;
						startAnimation();

						// Walks 431 px right in 1 s, or 423 px when small, then fades for 1.5 s,
						// and after that the scene is told the level is finished.
						float moveXX = 431;

						if (playerState < 1)
							moveXX = 423;

						
						if ( ResourcesManager.getIstance().levelcomplete_sound !=null)
							ResourcesManager.getIstance().levelcomplete_sound.play();
						
						registerEntityModifier(new MoveXModifier(
								1.0f,
								getX(),
								getX() + moveXX,
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

										registerEntityModifier(new AlphaModifier(1.5f,1,0));
										stopAnimation();
										
										setIdleTileIndex();

										registerUpdateHandler(new TimerHandler(
												1.5f, new ITimerCallback() {

													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
														scene.levelFinishPlayer();
													}
												}));

									}
								}));

					}
				}));

	}

	/**
	 * Attaches the player under the balloon, lifts it with a kinematic move for the given
	 * duration, then moves it to the cloud area after the transition.
	 */
	public void animateBaloon(final Sprite baloon, float duration,
			final float newX, final float newY, final float maxXBounds, final float maxXBounds2) {

		
		finishProtectByStarNow();
		
		setProtectedInfinite(true);

		if (  ResourcesManager.getIstance().baloon_sound !=null)
			ResourcesManager.getIstance().baloon_sound.play();
		
		isInPipe = true;
		isInPipe2 = true;
		body.setType(BodyDef.BodyType.KinematicBody);

		cancelRun();
		
		float playerX;
		float playerY;
		
		// The offsets differ because the small and big sprites are scaled differently relative to
		// the balloon.
		if (playerState<1)
		{
			playerX=baloon.getX()-29;
			playerY=baloon.getY()-getHeight()/2+37;
			
		}
		else
		{
			playerX=baloon.getX()-31;
			playerY=baloon.getY()-getHeight()/2+16;
		}

		body.setTransform(playerX / 32f, playerY
				/ 32f, 0);
		
		
		// The sprite is placed directly as well, so it matches the teleported body before the rise
		// starts.
		setY(playerY);
		setX(playerX);

			setFlippedHorizontal(false);
		// minY2 keeps the player's gap to the balloon, ending where the balloon would sit at y
		// 900; the balloon sprite itself is not moved here.
		float minY2 = 700 + 200 - (baloon.getY() - getY());

		registerEntityModifier(new MoveYModifier(duration, getY(), minY2,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						setJumpTileIndex();

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						body.setTransform(getX() / 32f,
								getY() / 32f, 0);
						
						ResourcesManager.getIstance().gameScene.makeTransition();

						
						registerUpdateHandler(new TimerHandler(0.3f,
								new ITimerCallback() {

									@Override
									public void onTimePassed(
											TimerHandler pTimerHandler) {
										
										// Saved for animateExitClouds to restore.
										gameMusicBack = ResourcesManager.getIstance().gameScene.music;
										
										if (ResourcesManager.getIstance().gameScene.music!=null)
											ResourcesManager.getIstance().gameScene.music.pause();
										ResourcesManager.getIstance().gameScene.music =  ResourcesManager.getIstance().clouds_music;
										
										if (ResourcesManager.getIstance().gameScene.music!=null)
										ResourcesManager.getIstance().gameScene.music.seekTo(0);
										
										if (!dead && ResourcesManager.getIstance().gameScene.music!=null)
											ResourcesManager.getIstance().gameScene.music.play();
										
										ResourcesManager.getIstance().gameScene.bonusBackEntity
												.setVisible(true);

										body.setTransform(newX
												/ 32f,
												newY
														/ 32f,
												0);

										body.setType(BodyDef.BodyType.DynamicBody);
										
										
										Log.e("a",maxXBounds+"  "+maxXBounds2);
										
										
										// The cloud area's camera range starts 64 px past
										// maxXBounds and ends at maxXBounds2.
										camera.setBounds(maxXBounds + 64, 0,
											maxXBounds2,
												camera.getBoundsYMax());

										isInPipe = false;

										isInPipe2 = false;
										setProtectedInfinite(false);
									}
								}));
					}
				}));

	}

	/**
	 * Replaces only the hull fixture; the foot sensor on the same body stays. The shape comes from
	 * the same formula as createPhysicsBody, so small and big bodies differ only in their top
	 * edge.
	 */
	public void ResizePlayerBody(boolean small) {

		body.destroyFixture(bodyFixture);

		float radiusY=0.56f;
		float radiusX=0;
		float radiusM=0;
		if (small)
		{
			radiusY=radiusX=radiusM=0;
			// Shrinking plays the blink that ends small; growing plays the one that ends big.
			startStateUpAnimation(1);
		}
		else
		{

			startStateUpAnimation(0);
		}
		float widthSENS=getWidth()*0.6f/32f;
		float heightSENS=getHeight()*0.45f	/32f;

		 Vector2[] vertices = { new Vector2(widthSENS*1.7f/5,-heightSENS*4.9f/5),
			        new Vector2(widthSENS*1.7f/5, radiusX+radiusY*heightSENS ),
			        
			        new Vector2(-widthSENS*1.7f/5, radiusM+radiusY*heightSENS),
			        new Vector2(-widthSENS*1.7f/5, -heightSENS*4.9f/5) };
			      
		 
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.set(vertices);	

		FixtureDef ff = new FixtureDef();

		ff.shape = polygonShape;
		// The original FixtureDef is not kept, so the filter comes from the stored bits, with
		// friction 1 and no bounce.
		ff.filter.categoryBits = CATEGORYBIT;
		ff.filter.maskBits = MASKBITS;
		ff.isSensor = false;
		ff.friction=1;
		ff.restitution=0;
		

		bodyFixture= body.createFixture(ff);

		bodyFixture.setUserData("playerBody");
		polygonShape.dispose();

	}

	/**
	 * True between stopBody and resumeBody; addJump stays off meanwhile.
	 */
	private boolean pausedBody=false;
	
	/**
	 * Only used when the jump frame is showing, so it freezes an airborne player in place; as a
	 * kinematic body with zero velocity it ignores gravity.
	 */
	private void stopBody()
	{
		pausedBody=true;
		velocityOnStop=new Vector2(body.getLinearVelocity());
		body.setType(BodyDef.BodyType.KinematicBody);
		body.setLinearVelocity(0, 0);
	}
	
	/**
	 * Horizontal speed is dropped, for example a saved (11, -6) resumes as (0, -6); the connector
	 * reapplies the run speed on the next step if canRun is set.
	 */
	private void resumeBody()
	{
		body.setLinearVelocity(0, velocityOnStop.y);
		body.setType(BodyDef.BodyType.DynamicBody);
		pausedBody=false;
	}
	
	/**
	 * 0 blinks the scale big to small and back three times (0.36 s, ending big), 1 blinks small to
	 * big to small (ending small), and 2 toggles tile sets. Each listener saves moveSpeed when
	 * built and zeroes it on start.
	 */
	public void startStateUpAnimation(int increase)
	{
		resizing=true;
		 setProtectedInfinite(true);
		 
		if (increase==0){
			
			IEntityModifier sq2=new SequenceEntityModifier(new ScaleModifier(0.06f, bigScale, smallXScale,bigScale,smallYScale),new ScaleModifier(0.06f,smallXScale,bigScale,smallYScale,bigScale));
			
			IEntityModifier lm=new LoopEntityModifier(sq2, 3, new IEntityModifier.IEntityModifierListener() {
				
				// Captured when the listener is built, before onModifierStarted zeroes moveSpeed,
				// so the finish can restore the speed held before the resize; built during another
				// resize's blink it holds zero, and that resize's finish restores the speed instead.
				int lastMove=moveSpeed;

	

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
					moveSpeed=0;
					
			Log.e("",body.getLinearVelocity().y+"");
				
			// Frames 9 and 20 are the jump frames, so an airborne player has its body frozen;
			// otherwise the animation halts on its current frame.
			if (getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20)
				stopAnimation(getCurrentTileIndex());
			else
				stopBody();
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					
					if (pausedBody)
						resumeBody();
					
				
					
					if (lastMove!=0)
					moveSpeed=lastMove;
					resizing=false;
					

						// Restarts the walk only if the player is still running and not showing a
						// jump frame.
						if (getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && canRun)
							startAnimation();
				}
			});
			
			registerEntityModifier(lm);
		}else if (increase==1)
		{
			// Floating in water skips the blink: the small scale is applied at once and resizing
			// cleared right away.
			if (isSwimming && footContacts<=0)
			{
				setScaleX(smallXScale);
				setScaleY(smallYScale);
				lowered=true;
				startAnimation();
				resizing=false;
			}
			else{
			IEntityModifier sq2=new SequenceEntityModifier(new ScaleModifier(0.06f,smallXScale, bigScale,smallYScale,bigScale),new ScaleModifier(0.06f,bigScale,smallXScale,bigScale,smallYScale));
			
			
			IEntityModifier lm=new LoopEntityModifier(sq2, 3,new IEntityModifier.IEntityModifierListener() {
				
				int lastMove=moveSpeed;						

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					moveSpeed=0;
					// Maps a state-2 frame onto the small set, for example 20 becomes 9 and 14
					// becomes 3.
					int lastIndexRemainder=getCurrentTileIndex()%11;
					

					setCurrentTileIndex(lastIndexRemainder);
					Log.e("",body.getLinearVelocity().y+"");
					
				if (getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20)
					stopAnimation(getCurrentTileIndex());
				else
					stopBody();
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
					if (pausedBody)
						resumeBody();
					
					if (lastMove!=0)
					moveSpeed=lastMove;
					resizing=false;
					

						if (getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && canRun)
							startAnimation();
				}
			}
			
			);
			
			registerEntityModifier(lm);
		}
		}else if (increase==2)
		{
			// Each 0.1 s loop adds 11 modulo 22, so 9 goes to 20 and back. Five toggles, used when
			// coming from state 1, end in the other tile set; four toggles, used when already in
			// state 2, end where they began.
			int repeatCount=5;
			
			if (playerState==2)
				repeatCount=4;
			
			// blink between the small and big tile sets
			IEntityModifier lm=new LoopEntityModifier(new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
					setCurrentTileIndex((getCurrentTileIndex()+11)%22);

				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
					
					
				}
				}), repeatCount, new IEntityModifier.IEntityModifierListener() {
					
					int lastMove=moveSpeed;

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
						moveSpeed=0;
						Log.e("",body.getLinearVelocity().y+"");
					
						if (getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20) 
							stopAnimation(getCurrentTileIndex());
						else
							stopBody();
						}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										
						if (pausedBody)
							resumeBody();
						
						if (lastMove!=0)
						moveSpeed=lastMove;
						resizing=false;
												
						if (getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && canRun)
								startAnimation();
					}
				});
			
			
		
		
			registerEntityModifier(lm);
			
		}
		
		
		
		
		// Clears isProtected after 1 s, longer than any of the blinks, whatever else had set the
		// flag.
		registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
			
				setProtectedInfinite(false);
			}
		}));

	}
	
	/**
	 * Plays only while the body is still moving down at the moment of contact.
	 */
	public void playLandSound() {

		if (body.getLinearVelocity().y<0 && ResourcesManager.getIstance().hit_sound !=null){
		ResourcesManager.getIstance().hit_sound.play();}

	}
	
	public void setRun(boolean direction) {
		this.direction = direction;
		canRun = true;
	}
	
	public boolean runEnabled()
	{
		return canRun;
	}

	/**
	 * Does nothing when lifes is 0. It keeps the vertical velocity, and resets the frame to idle
	 * only when onGround is set.
	 */
	public void cancelRun() {


		if (lifes>0){
		canRun = false;

		if (onGround) {
			if (playerState == 2)
				stopAnimation(11);
			else
				stopAnimation(0);
		}
		body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
	}}
	
	public void setRunning() {

		canRun = true;
	}

	/**
	 * Shows the shot frame (10, or 21 in state 2) for 0.16 s, but only on land or when standing in
	 * water.
	 */
	public void startShotAnimation() {

		if (!isSwimming || footContacts==1)
		{
		final int tileIndex=getCurrentTileIndex();

			stopAnimation();
		
		if (playerState==2)
		setCurrentTileIndex(21);
		else
		setCurrentTileIndex(10);

		registerUpdateHandler(new TimerHandler(0.16f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				// Moving sideways: the walk resumes on flat ground, otherwise the jump frame
				// shows. Standing still: the idle frame on flat ground, otherwise the earlier
				// frame, unless that was itself a shot frame, which falls back to idle.
				if (body.getLinearVelocity().x != 0) {

					if (body.getLinearVelocity().y==0)
					startAnimation();
					else
						setJumpTileIndex();
					
				} else {
					if (tileIndex != 21 && tileIndex != 10) {
					if (body.getLinearVelocity().y==0)
						if (playerState==2)
						setCurrentTileIndex(11);
						else
						setCurrentTileIndex(0);
					else
						setCurrentTileIndex(tileIndex);
					}else
					{
						if (playerState==2)
						setCurrentTileIndex(11);
						else
						setCurrentTileIndex(0);
					}

				}

			}
		}));
	}}

	/**
	 * Standing with lifes above zero and no resize, the frame table is picked by state, then
	 * swimming, then speed, for example a state-1 fast run uses dur3. Floating in water plays the
	 * four swim frames once, and restarts them only when they have finished or lowered is set.
	 */
	public void startAnimation() {

		

		if (footContacts >= 1 && lifes>0  && ! resizing) {
			if (playerState == 2) {
				
				
				if (isSwimming){
					
					animate(dur6);
					
				}
				
				else if (moveSpeed==11 || levelFinished){
					
					animate(dur2);
					}else{

				animate(dur4);
					
					}
				
				}
			

			else {
				
				if (isSwimming){
					
					animate(dur5);
					
				}
				else if (moveSpeed==11 || levelFinished){
					
					animate(dur1);
					
					}else
				animate(dur3);
			}

		} else if (isSwimming) {
			
			
			 if (playerState==2)
			 {
				 long dur[]={120,120,120,120};
				 
				
					
					 if(!isAnimationRunning() || lowered){
						 
						 lowered=false;
					
				 animate(dur, 28,31,false);
					 }
			 }
			 
			
			 else
			 {
				 long dur[]={120,120,120,120};
				 
				 if (!isAnimationRunning() || lowered){
					 
					 lowered=false;

					animate(dur, 24,27,false);
					
				 }
			 }
			
		}

	}

	/**
	 * Swim frames here loop, unlike the single pass in startAnimation. On land the jump frame
	 * shows only for a dynamic body, so it is skipped during sequences.
	 */
	public void animateJump() {
		if (isSwimming) {

			if (playerState == 2) {

				long dur[] = { 120, 120, 120, 120 };

				if (!isAnimationRunning())
				animate(dur, 28, 31, true);
			}
			else {
				long dur[] = { 120, 120, 120, 120 };
				if (!isAnimationRunning())
					animate(dur, 24, 27, true);
			}
		} else if (body.getType() == BodyDef.BodyType.DynamicBody) {
			if (playerState == 2) {
				setCurrentTileIndex(20);
			} else
				setCurrentTileIndex(9);
		}
	}

	// returns true when a jump was already in progress
	public boolean jump(final int SOUND) {
			boolean result=false;
		
		if (isSwimming) {

			// The bubble starts a third of the sprite's width ahead of the way it faces and rises
			// 600 px over 2 s.
			float XX=getX()+getWidth()/3;
			
			if (isFlippedHorizontal())
				XX=getX()-getWidth()/3;
			
			final Sprite bubble = new Sprite(XX,
					getY() + getHeight(),
					ResourcesManager.getIstance().swim_bubble_region,
					ResourcesManager.getIstance().vbom);

			bubble.setCullingEnabled(true);
			
			bubble.registerEntityModifier(new MoveYModifier(2, getY(), getY()
					+ 600, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {

					// Detaching is deferred to the update thread rather than done inside the
					// modifier callback.
					ResourcesManager.getIstance().engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							bubble.detachSelf();
						}
					});
				}
			}));

			bubble.setScale(0.9f);
			
			ResourcesManager.getIstance().gameScene.attachChild(bubble);
			
			// Each stroke sets the vertical speed to 17 whatever the contacts are, so a swimmer
			// can keep stroking upward; this branch always returns false.
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
					distanceSwimm));

			animateJump();
			if ( ResourcesManager.getIstance().jump_water_sound !=null)
				ResourcesManager.getIstance().jump_water_sound.play();
		} else {
			// In the air after a jump or bounce: no new jump, and addJump is switched off.
			if (footContacts<1 && jumpedCount>0)
			{
				canJumpHigh=false;
				return result;
			}
			
			if (jumpedCount>0)
				result=true;
			
			// Starts a jump only on the ground with no jump since landing. A player who walked off
			// a ledge (count 0, no contact) gets no jump and false.
			if (jumpedCount==0 && footContacts>0 && lifes>0)
			{
			jumpStart = getY();

			jumped = true;
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
					distance));
			jumpedCount++;
			
			canJumpHigh=true;
			
			if ( SOUND ==1)
			{
				if (ResourcesManager.getIstance().jump_sound !=null)
				ResourcesManager.getIstance().jump_sound.play();
				
				}
			}

			}

		return result;
		
	}

	
	/**
	 * Keeps resetting the upward speed to distance while the player still rises faster than 3 m/s
	 * and stays within 163 px of jumpStart; for example a start at 200 is boosted up to y 362.
	 */
	public void addJump()
	{

		if (!isSwimming && resizing == false && !pausedBody && canJumpHigh &&
				getY()-jumpStart<163 && body.getLinearVelocity().y>3){
			
		body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
				distance));
		}
	}
	
	
	/**
	 * Skipped during the star and once lifes is 0. Raising jumpedCount stops jump from starting a
	 * new jump until the next landing.
	 */
	public void enemyBounce() {

		if (lifes>0 && !isProtectedStar)
		{
			
		jumpedCount++;

		canJumpHigh=false;
		
		// While highJump is set, distance becomes 40 until the 15 s timer ends and resets it to 20.
		if (highJump)
			distance=distance2;
		
		body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,
				distance));

		// stopAnimation with an index halts on the jump frame of the current tile set.
		if (playerState == 2)
			stopAnimation(20);
		else
			stopAnimation(9);
		

		}

	}

	
	
	/**
	 * Only changes the frame when standing: 32 for states 0 and 1, 33 for state 2.
	 */
	public void setSquatTileIndex() {

		Log.e("aa","foot "+footContacts);
		if (footContacts > 0)
			if (playerState == 2)
				setCurrentTileIndex(33);
			else
				setCurrentTileIndex(32);
				
	
	}

	/**
	 * Sets rather than adds, and re-arms jump by clearing jumpedCount.
	 */
	public void increaseFootContacts() {

		footContacts = 1;
		jumpedCount=0;

	}

	/**
	 * Sets rather than subtracts, so a single call marks the player airborne however many increase
	 * calls came before.
	 */
	public void decreaseFootContacts() {

		footContacts = 0;
		
		if (footContacts<0)
			footContacts=0;

	}

	public boolean isRunning() {
		return canRun;
	}

	public void setIdleTileIndex() {
		if (playerState == 2)
			setCurrentTileIndex(11);
		else
			setCurrentTileIndex(0);

		
	}

	/**
	 * On land only the jump frame is set; in water the swim frames start; either way only for a
	 * dynamic body.
	 */
	public void setJumpTileIndex() {

		if (!isSwimming)
		{
		if (body.getType() == BodyDef.BodyType.DynamicBody) {

			if (playerState == 2) {
				setCurrentTileIndex(20);
			} else
				setCurrentTileIndex(9);

		}} else
		{
			if (body.getType() == BodyDef.BodyType.DynamicBody) {
				

				animateJump();
		}
	}}

	/**
	 * Pickups at t 0 and t 10 s keep fastRun on until t 25 s, since only the second timer brings
	 * the count to zero.
	 */
	public void setRunFaster() {
		fastRun = true;
		fastRunTimers++;

		registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// only the last power-up's timer ends it
				if (--fastRunTimers==0)
				fastRun = false;

			}
		}));

	}
	
	/**
	 * Only sets the flag; distance becomes 40 at the next enemyBounce, and the last timer puts it
	 * back to 20.
	 */
	public void setJumpHigh() {
		highJump = true;
		highJumpTimers++;

		registerUpdateHandler(new TimerHandler(15f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (--highJumpTimers==0)
				{
				highJump = false;
				distance = 20;
				}
			}
		}));

	}

	public void setDynamicBody() {
		body.setType(BodyDef.BodyType.DynamicBody);
	}

	public Body getBody() {
		return body;
	}


	/**
	 * Zero lifes disables running, animation, jumps and bounces. dead stops the fall check and
	 * keeps the sequences from restarting music.
	 */
	public void setDead() {
		lifes=0;
		dead=true;
	}


	/**
	 * Leaves lifes unchanged. It returns 1 after shrinking from state 1 or 2 to 0, and 0 when the
	 * player was already small.
	 */
	public int decreaseLife() {
		
		if(playerState>0)
		{
			decreasePlayerState(1);
		return 1;
		}
		return 0;

	}

	public int increseLife() {
		return ++lifes;
	}
	
	public int getLifes()
	{
		return lifes;
	}

	public boolean isProtected() {
		return isProtected;
	}

	/**
	 * Each loop fades out and back in over 0.2 s, so durData 10 protects for 2 s before the flag
	 * clears.
	 */
	public void setProtected(int durData) {

		isProtected = true;

		IEntityModifier amodif=new SequenceEntityModifier(
				new AlphaModifier(0.1f, 1, 0),
				new AlphaModifier(0.1f, 0, 1));

		IEntityModifier lmodif=new LoopEntityModifier(amodif,
				durData, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						isProtected = false;
					}
				});

		registerEntityModifier(
				lmodif);

	}

	/**
	 * gameMusic holds the track that setProtectedByStar replaced; gameMusicBack holds the track
	 * that the enter-pipe and balloon sequences replaced.
	 */
	Music gameMusic;
	private Music gameMusicBack;
	
	/**
	 * The pulse lasts 0.3 s per loop, so durData 20 gives 6 s. The star track starts when the loop
	 * starts, not here.
	 */
	public void setProtectedByStar(int durData) {
		
		
		gameMusic=ResourcesManager.getIstance().gameScene.music;
		
		if (ResourcesManager.getIstance().gameScene.music!=null)
			ResourcesManager.getIstance().gameScene.music.pause();
		
		ResourcesManager.getIstance().gameScene.music=ResourcesManager.getIstance().star_music;
		if (ResourcesManager.getIstance().gameScene.music!=null)
			ResourcesManager.getIstance().star_music.seekTo(0);
		
		isProtected = true;
		isProtectedStar = true;
		
		

		IEntityModifier amodif=new SequenceEntityModifier(
				new ColorModifier(0.15f, getColor(), Color.PINK),
				new ColorModifier(0.15f, Color.PINK,getColor()));

		IEntityModifier lmodif=new LoopEntityModifier(amodif,
				durData, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem)
					{					
																
							 if ( ResourcesManager.getIstance().star_music!=null)
								 ResourcesManager.getIstance().star_music.play();
						
					}

					@Override
					public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem) {
						// Skipped when finishProtectByStarNow already ended the star; otherwise
						// the saved track is restored and resumed 0.6 s later, unless the level is
						// finished or the player dead.
						if (isProtectedStar)
						{
						if ( ResourcesManager.getIstance().star_music!=null)
							ResourcesManager.getIstance().star_music.pause();
						isProtectedStar = false;
						isProtected = false;
						
						ResourcesManager.getIstance().gameScene.music=gameMusic;
						
							registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
		
								
								if (ResourcesManager.getIstance().gameScene.music!=null)
								ResourcesManager.getIstance().gameScene.music.seekTo(0);
								
								if (!ResourcesManager.getIstance().gameScene.levelFinished && !dead
										&& ResourcesManager.getIstance().gameScene.music!=null)
									ResourcesManager.getIstance().gameScene.music.resume();
							}
						}));
							}
					}
				});

		registerEntityModifier(
				lmodif);
		

	}
	
	/**
	 * Ends the star at once and rewinds the restored track without playing it; the colour loop
	 * keeps running, but its finish then does nothing.
	 */
	public void finishProtectByStarNow() {
		if (isProtectedStar)
		{
		 if ( ResourcesManager.getIstance().star_music!=null)
			 ResourcesManager.getIstance().star_music.pause();
					
		
		isProtectedStar = false;
		isProtected = false;
		ResourcesManager.getIstance().gameScene.music=gameMusic;
		
		if (ResourcesManager.getIstance().gameScene.music!=null)
		ResourcesManager.getIstance().gameScene.music.seekTo(0);
		}
	}
	
	public boolean isProtectedByStar() {
		return isProtectedStar;
	}
	

	
	
	
	/**
	 * Has no timer: the flag holds until another call or another protection path clears it.
	 */
	public void setProtectedInfinite(boolean p) {

		 isProtected = p;
		
	}

}
