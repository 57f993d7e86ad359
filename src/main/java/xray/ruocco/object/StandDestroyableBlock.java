/*
 * Breakable static ground block that cracks in stages. Each call to afterCollision schedules a 0.3
 * s delay, after which updateState steps the tile from 0 to 1 to 2. The hit after tile 2 hides the
 * block and undoes the scene's bookkeeping for it. Collided is an abstract hook run every frame.
 */
package xray.ruocco.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.scene.GameScene;

public abstract class StandDestroyableBlock extends BlockBase {
	public int type;
	public Body body;
	public	Body body2;
	public boolean clearUpdate = false;
	public boolean touched = false;
	public	float py = -999;
	boolean animationRunning;
	int counter = 0;
	public float initPos;

	public StandDestroyableBlock(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld,final FixtureDef fixture) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		setCullingEnabled(true);
		// py keeps the pixel Y; initPos is the body's Y in metres, so it can only be read once the
		// body exists.
		py = pY;

		this.createPhysicsBody(physicsWorld, fixture);
		initPos = body.getPosition().y;
	}

	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {

		// Static, so the block never moves, and tagged "ground" like the zigzag platform.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixture);

		body.setUserData("ground");

	}

	public void afterCollision(final GameScene gameScene) {
		// animationRunning stops a second delay from starting while one runs, so repeated contacts
		// in that window count once. Hidden blocks ignore hits.
		if (!animationRunning && (this.isVisible())) {
			registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
					animationRunning = true;

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {

					updateState(gameScene);
					animationRunning = false;
				}
			}));
		}
	}

	private void updateState(GameScene gameScene) {
		// Example: a block on tile 0 takes three hits, going to tile 1, then tile 2, then being
		// hidden, with the crack sound on each.
		if (this.getCurrentTileIndex() < 2) {
			int newTile = this.getCurrentTileIndex() + 1;
			this.setCurrentTileIndex(newTile);
			if (getCurrentTileIndex() == 0) {
				if (ResourcesManager.getIstance().iceblock3_sound != null)
					ResourcesManager.getIstance().iceblock3_sound.play();

			} else {
				if (ResourcesManager.getIstance().iceblock3_sound != null)
					ResourcesManager.getIstance().iceblock3_sound.play();
			}
		} else {
			if (ResourcesManager.getIstance().iceblock3_sound != null)
				ResourcesManager.getIstance().iceblock3_sound.play();

			// Disabling the body stops collisions. The player's foot contacts and beginBeforeEnd
			// are then lowered, the latter clamped at 0.
			this.setVisible(false);
			body.setActive(false);
			gameScene.editLineBodies(this, false);
			gameScene.player.decreaseFootContacts();
			gameScene.beginBeforeEnd--;
			if (gameScene.beginBeforeEnd < 0)
				gameScene.beginBeforeEnd = 0;
			gameScene.player.setJumpTileIndex();
		}

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		Collided();
	}

	public abstract void Collided();
}
