/*
 * An egg hazard whose circular body is moved along with its sprite rather than simulated.
 * EnemyBase's update loop starts it, and it then clears its timers and shifts its Y by -800 over
 * 1.5 s. It ends through decreaseLife and FinishCollided when the move finishes, when a collision
 * is handled, or, once the 0.1 s timer has set canKill, on any frame where its body's vertical
 * velocity is exactly 0.
 */
package xray.ruocco.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Egg extends EnemyBase{

	 private boolean canKill = false;

	public Egg(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			int life, PhysicsWorld physicsWorld, BodyType bodyType,
			FixtureDef fixture, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life,physicsWorld, bodyType,
				fixture, camera);
		// canKill turns true 0.1 s after construction, but startMovement clears update handlers,
		// so if it runs first the flag stays false.
		registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
        {                       
                public void onTimePassed(final TimerHandler pTimerHandler)
                {
                        canKill = true;
                }
        }));
		
		// Must follow super(), which sets isKillable to true; false routes tumbling kills to
		// ManageCollision and mutes the base hit sound.
		isKillable = false;
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld,FixtureDef fixture) {
		
		// Radius is four fifths of half the width, so a 40 px wide egg gets 16 px; bullet mode
		// turns on continuous collision for the fast move.
		body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), getWidth() / 2 * 4 / 5, BodyType.StaticBody, fixture);
		body.setBullet(true);
	}
	
	@Override
	public void startMovement() {
		
		
		clearEntityModifiers();
		
		
		clearUpdateHandlers();
		
    	registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()-800, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				//uccido l'uovo
				decreaseLife(1);			
				FinishCollided();
			}
		}));
		
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
	        super.onManagedUpdate(pSecondsElapsed);

	        if(!isDead())
	        {
	        	// No PhysicsConnector is registered, so the body is moved to the sprite's position
	        	// each frame, scaled by 32.
	        	body.setTransform(getX() / 32f , getY() / 32f , 0);
	        }
	        
	        //quando la sua velocita diventa 0 allora e' caduta al suolo 
	        if(canKill && body.getLinearVelocity().y == 0)
	        {
	        	
	        	//uccido l'uovo
				decreaseLife(1);		
				FinishCollided();
	        }
		
	}
	
	@Override
	public void ManageCollision() {
		super.ManageCollision();

		decreaseLife(1);
		FinishCollided();
	}
}
