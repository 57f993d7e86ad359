/*
 * Drives a Box2D-backed platform sprite that starts moving once the game has started and the
 * camera is near it, then zigzags up and back down. Its Y is split into bands of distance2 (130
 * px) measured from the spawn Y. Each time it enters the next band, the horizontal velocity flips
 * and the body is snapped to one of two columns. At the fourth band the vertical velocity also
 * flips. Every frame, onManagedUpdate runs the start check, then the eight-state band machine in
 * direction, then the subclass hook Collided.
 */
package xray.ruocco.object;

import android.util.Log;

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

public abstract class Platform_ZigZag extends AnimatedSprite {

	public Body body;
	private Player player;

	/**
	 * x_init is the left column of the zigzag, reset after the centring shift in the constructor;
	 * y_init is the spawn Y that every band is measured from.
	 */
	private float x_init, y_init;

	private boolean startedMovement;
	public boolean started;

	public boolean goUp;
	private int type;
	private BodyDef.BodyType bodyType;

	private int lvl = -1;
	public float vel;

	private float moveX;

	float distance1 = 200;
	float distance2 = 130;
	/**
	 * Zigzag state: 0 to 3 while climbing through bands 1 to 4, 4 to 7 while falling back to below
	 * y_init. Each state accepts only the next band in sequence, so each turn fires once per
	 * passage.
	 */
	int direction = 0;

	private BoundCamera camera;

	public Platform_ZigZag(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life,

			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type,
			Player player, float moveX, int lvl) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		this.type = type;
		this.camera = camera;
		this.bodyType = bodyType;
		this.lvl = lvl;
		startedMovement = false;
		started = false;

		goUp = true;

		stopAnimation();
		setCurrentTileIndex(0);

		// Tile choice: underground levels use tile 3, and any other lvl divisible by 10 uses tile
		// 4. Otherwise the tile is lvl/20, so lvl 45 gives tile 2; lvl 0 or below keeps tile 0.
		if (lvl > 0) {
			if (ResourcesManager.getIstance().gameScene.underground_level) {
				setCurrentTileIndex(3);
			} else if (lvl % 10 == 0) {
				setCurrentTileIndex(4);
			} else {
				setCurrentTileIndex(lvl / 20);
			}
		}

		this.x_init = pX;
		this.y_init = pY;

		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, fixture);

		setCullingEnabled(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));

		body.setUserData("ground");

		this.player = player;
		this.moveX = 32 * moveX;

		// shift left by half the horizontal travel so the zigzag is centred on the spawn point
		this.setX(this.getX() - distance2 / 2);
		this.x_init = getX();
		// Bodies use 32 px per metre, so the body is moved to match the shifted sprite; otherwise
		// the physics connector would pull the sprite back to the unshifted spot.
		body.setTransform(getX() / 32, getY() / 32, 0);

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// when player near start movement
		if (ResourcesManager.getIstance().gameScene.gameStarted && !startedMovement && this.getX() - camera.getCenterX() < 704
				&& this.getX() - camera.getCenterX() > -600) {
			startedMovement = true;
			body.setType(bodyType);

			startMovement();
		}

		if (started) {
			// With velocity (6, 6), x and y change equally, so a body starting at x_init reaches
			// x_init + 130 just as Y passes y_init + 130. The flip and the snap in update correct
			// any drift.
			if (getY() > y_init + distance2 && getY() < y_init + distance2 * 2 && direction == 0) {
				// cambia direzione
				body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
				direction = 1;
				Log.e("aa", getX() + "");
				update(false);
			} else if (getY() > y_init + distance2 * 2 && getY() < y_init + distance2 * 3 && direction == 1) {
				body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
				direction = 2;
				Log.e("aa", getX() + "");
				update(true);

			} else if (getY() > y_init + distance2 * 3 && getY() < y_init + distance2 * 4 && direction == 2) {
				body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
				direction = 3;
				update(false);

			} else if (getY() > y_init + distance2 * 4 && getY() < y_init + distance2 * 5 && direction == 3) {
				body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
				goUp = false;
				direction = 4;
				update(true);

			} else if (getY() < y_init + distance2 * 3 && getY() > y_init + distance2 * 2 && direction == 4) {
				// cambia direzione
				body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
				direction = 5;
				update(false);

			} else if (getY() < y_init + distance2 * 2 && getY() > y_init + distance2 * 1 && direction == 5) {
				body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
				direction = 6;
				update(true);

			} else if (getY() < y_init + distance2 * 1 && getY() > y_init + distance2 * 0 && direction == 6) {

				body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
				direction = 7;
				update(false);

			} else if (getY() < y_init && getY() > y_init - distance2 && direction == 7) {

				body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);

				goUp = true;
				Log.e("aa", "last");
				direction = 0;
				update(true);

			}

		}

		Collided();

	}

	/**
	 * Moves the body rather than the sprite, in metres: left puts it at x_init, otherwise x_init +
	 * distance2, and Y is kept.
	 */
	private void update(boolean left) {
		if (left) {
			body.setTransform(x_init / 32, getY() / 32, 0);
		} else {
			body.setTransform((x_init + distance2) / 32, getY() / 32, 0);
		}

	}

	/**
	 * Equal speeds on both axes make each band crossing line up with a column edge; direction is
	 * not reset here.
	 */
	public void startMovement() {
		if (ResourcesManager.getIstance().gameScene.underground_level)
			setCurrentTileIndex(3);
		started = true;
		body.setLinearVelocity(6, 6);
	}

	public abstract void Collided();

}
