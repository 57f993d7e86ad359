/*
 * A crab enemy whose five-point Box2D body walks at a fixed speed and is finished off by a
 * collision. The constructor copies its own speed into EnemyBase. EnemyBase's update loop later
 * switches the body to its stored type and calls startMovement. ManageCollision picks the tumbling
 * death when a bullet direction is recorded, and otherwise the timed fade-out.
 */
package xray.ruocco.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Crab extends EnemyBase{

	/**
	 * Shadows EnemyBase.vel; the constructor's setVelocity copies it into the base field that the
	 * bounce and speed-keeping logic read.
	 */
	float vel = 3.5f;
	
	public Crab(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			int life, PhysicsWorld physicsWorld, BodyType bodyType,
			FixtureDef fixture, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life,physicsWorld, bodyType,
				fixture, camera);
		
		setFlippedHorizontal(true);
		setVelocity(vel);
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld,FixtureDef fixture) {
                // Pixel sizes are shrunk to 48% and divided by 32 to get Box2D units: a 64 px wide
                // sprite gives w = 0.96, so right = 0.576 and left = -0.576.
                float scala = 0.48f;
          float w = this.getWidth() * scala / 32f;
          float h =  this.getHeight() * scala / 32f;
          
          float vertical = h * 3/5;
          float bottom = -h * 3.5f/5;
          float right = w * 3/5;
          float left = -w * 3/5;
          
          // Straight sides run from the bottom up to y 0, and a single peak sits at (0, vertical).
          final Vector2[] vectorBody =
          {
        		  
        		  new Vector2(right, bottom),
                  new Vector2(right, 0),
                  new Vector2(0, vertical),
        		  new Vector2(left, 0),
        		  new Vector2(left, bottom)
          };
		
		// Created static so it stays put until EnemyBase switches it to the stored body type at
		// start.
		body = PhysicsFactory.createPolygonBody(physicsWorld,this,vectorBody,BodyType.StaticBody,fixture);
		
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	
	@Override
	public void startMovement() {
		
		// Negative x, for example -3.5 with the default speed.
		body.setLinearVelocity(new Vector2(-vel, 0));
		
		long [] speed={100, 100, 100, 100, 0};
		
		animate(speed);
		
	}
	
	@Override
	public void ManageCollision() {
		
		super.ManageCollision();
		// Both paths take one life, but the finishing call runs even if life remains, so any
		// collision handled here ends the crab.
		if(isKilledByBullet != 0)
		{
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}
		else
		{
			decreaseLife(1);
			FinishCollided();
		}
	}
}
