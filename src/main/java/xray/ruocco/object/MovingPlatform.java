package xray.ruocco.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import xray.ruocco.resources.ResourcesManager;

/**
 * Platform that moves back and forth along one axis (0 x, 1 y) over distance px at speed m/s, once
 * the camera comes near, like Platform_ZigZag. With distance 0 it stays put. It stops driving its
 * body once the body is no longer of the given type (FallingPlatform makes it dynamic).
 * Subclasses supply Collided(), which runs every frame. lvl and player are taken as
 * Platform_ZigZag takes them.
 */
public abstract class MovingPlatform extends AnimatedSprite {

	public Body body;

	private BoundCamera camera;
	private BodyDef.BodyType bodyType;
	private int axis;
	private int speed;
	private float distance;
	private float start;
	private boolean started;

	public MovingPlatform(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int axis, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int lvl, Player player,
			float distance, int speed) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.camera = camera;
		this.bodyType = bodyType;
		this.axis = axis;
		this.distance = distance;
		this.speed = speed;
		// start is the low end of the track on the chosen axis. The platform runs from start to
		// start + distance.
		start = axis == 0 ? pX : pY;

		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, fixture);
		// The "ground" tag makes the scene's contact handling treat the platform as plain solid.
		body.setUserData("ground");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		setCullingEnabled(true);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// when player near start movement
		if (!started && distance > 0 && ResourcesManager.getIstance().gameScene.gameStarted
				&& getX() - camera.getCenterX() < 704 && getX() - camera.getCenterX() > -600) {
			// This starts once. The window reaches from 704 px ahead of the camera centre to 600
			// px behind it, and gameStarted keeps the platform still during the count-down.
			started = true;
			// speed is in metres per second. At the 32 px to a metre used by GameScene.inside,
			// speed 2 covers 64 px a second.
			body.setLinearVelocity(axis == 0 ? speed : 0, axis == 1 ? speed : 0);
		}

		// The track stops steering the body once its type differs from the type it was made with,
		// for example after FallingPlatform makes it dynamic.
		if (started && body.getType() == bodyType) {
			// It turns only while moving outward past an end. A frame's overshoot therefore cannot
			// flip the direction back and forth.
			float pos = axis == 0 ? getX() : getY();
			float vel = axis == 0 ? body.getLinearVelocity().x : body.getLinearVelocity().y;
			// turn back at either end of the track
			if ((pos >= start + distance && vel > 0) || (pos <= start && vel < 0))
				body.setLinearVelocity(axis == 0 ? -vel : 0, axis == 1 ? -vel : 0);
		}

		// Collided runs every frame, whether or not the platform moves, including with distance 0.
		Collided();
	}

	public abstract void Collided();

}
