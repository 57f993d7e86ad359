/*
 * Adds a drop behaviour to a moving platform. When the player is standing on it, it waits 0.05
 * seconds, drops its movement modifiers and switches its physics body to dynamic, so the physics
 * world takes it over and it falls.
 */
package xray.ruocco.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import xray.ruocco.object.MovingPlatform;
import xray.ruocco.object.Player;

class FallingPlatform extends MovingPlatform {

	final GameScene gameScene;

	FallingPlatform(GameScene scene, float pX, float pY,
			ITiledTextureRegion pTexture,
			VertexBufferObjectManager pVertexBufferObjectManager, int id,
			PhysicsWorld phy, BodyDef.BodyType type, FixtureDef def, BoundCamera cam,
			int lvl, Player p, float m, int bId) {

		super(pX, pY, pTexture, pVertexBufferObjectManager, id, phy, type, def,
				cam, lvl, p, m, bId);

		gameScene = scene;

	}

	@Override
	public void Collided() {
		// The player counts as standing on the platform only if all of these hold. First, the
		// player touches it. Second, the player's bottom edge is above the platform's bottom edge
		// less 5 px; for a platform at y 100 with height 20, the player's bottom must exceed 85.
		// Third, the vertical speed is zero or downward. Fourth, the player is alive.
		if (gameScene.player.collidesWith(this)
				&& gameScene.player.getY() - gameScene.player.getHeight() / 2
						+ this.getHeight() / 2 + 5 > this.getY()
				&& gameScene.player.getBody().getLinearVelocity().y <= 0
				&& !gameScene.player.dead) {

			this.registerUpdateHandler(new TimerHandler(0.05f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {

							// Modifiers are cleared first so the movement path no longer positions
							// the entity once the body falls under physics.
							FallingPlatform.this.clearEntityModifiers();
							FallingPlatform.this.body
									.setType(BodyDef.BodyType.DynamicBody);

						}
					}));
		}
	}

}
