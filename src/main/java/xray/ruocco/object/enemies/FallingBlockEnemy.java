/*
 * A block that hangs still until the player is under 128 px away horizontally, then falls. On its
 * first update with zero vertical velocity after starting, it turns into static terrain: it plays
 * a sound, takes the sliding collision bits given to the constructor, swaps its "enemy" tag for
 * "ground" and stops updating. A collision before then can't tumble it, since it is unkillable;
 * ManageCollision instead plays a one-shot animation, disables the body and hides the sprite when
 * the animation ends.
 */
package xray.ruocco.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import xray.ruocco.resources.ResourcesManager;

public abstract class FallingBlockEnemy extends EnemyBase {

	short MASKBITS_ENEMY_SLIDING;
	short CATEGORYBIT_ENEMY_SLIDING;

	public FallingBlockEnemy(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld,
			BodyType bodyType, FixtureDef fixture, BoundCamera camera,short MASKBITS_ENEMY_SLIDING, short CATEGORYBIT_ENEMY_SLIDING) {
		
		
		
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld,
				bodyType, fixture, camera);
		
		// Stored after super() returns; createPhysicsBody runs inside super() and doesn't need
		// them.
		this.MASKBITS_ENEMY_SLIDING = MASKBITS_ENEMY_SLIDING;
		this.CATEGORYBIT_ENEMY_SLIDING = CATEGORYBIT_ENEMY_SLIDING;
		
		// Set after super(), which resets startDelayed to false.
		startDelayed = true;
		
		// Tile 1 while hanging; landing switches to tile 0.
		setCurrentTileIndex(1);
		
		isKillable = false;
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {

		// A fixed 124 by 128 px box whatever the texture size, static until started.
		body = PhysicsFactory.createBoxBody(physicsWorld, getX(), getY(), 124, 128,
				BodyType.StaticBody, fixture);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	@Override
	public void startMovement() {

		// Overrides the stored body type with dynamic, then gives a -20 y impulse at the centre of
		// mass.
		body.setType(BodyType.DynamicBody);	

		
		body.applyLinearImpulse(new Vector2(0, -20), new Vector2(body.getWorldCenter()));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		
		// Runs after super() has had its chance to start the block; a killed block never lands.
		if (isStarted() && !isDead() && body.getLinearVelocity().y == 0) {
			if(ResourcesManager.getIstance().falling_block_sound != null)
			{
				ResourcesManager.getIstance().falling_block_sound.play();
			}
			
			
			body.setType(BodyType.StaticBody);
			
			Filter filter = body.getFixtureList().get(0).getFilterData();
	        
			filter.maskBits = MASKBITS_ENEMY_SLIDING;
	        filter.categoryBits  = CATEGORYBIT_ENEMY_SLIDING;
	        
	        setCurrentTileIndex(0);
	        
	        // Replaces the "enemy" user data set by EnemyBase.
	        body.setUserData("ground");
	        
	        for(int i = 0; i < body.getFixtureList().size(); i++)
	        	body.getFixtureList().get(i).setFilterData(filter);

			// quando la sua velocita diventa 0 allora e' caduta al suolo

			clearEntityModifiers();

			clearUpdateHandlers();

			// Stops all further updates, EnemyBase's included, so the block stays as terrain.
			setIgnoreUpdate(true);

			return;
		}
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();

		if(ResourcesManager.getIstance().killed_by_bullet_sound != null)
		{
			ResourcesManager.getIstance().killed_by_bullet_sound.play();
		}
		
		// Marks it dead without changing life or the kill counter; the sound plays whether or not
		// the block is on screen.
		setDead();
		
	    body.setLinearVelocity(0, 0);
	    
	    stopAnimation();
	    
	    // Played once, with the first two frames given 0 ms.
	    animate(new long[] {0, 0, 100, 100, 100, 100}, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				FallingBlockEnemy.this.setVisible(false);
				FallingBlockEnemy.this.setIgnoreUpdate(true);
			}
		});
		
	    body.setActive(false);
		
	}
	

}
