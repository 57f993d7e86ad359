/*
 * Builds the level-end dialog shown over the game scene. It has a dark panel with a message,
 * restart and level-select buttons, and a row of achievements, leaderboards and store buttons. All
 * parts hang off one container centred on the camera, which fades in over a second. Restart resets
 * the camera, unloads both scenes and reloads the same level. Level select also drops the HUD and
 * game textures, clears the checkpoint and picks the world page before opening level selection.
 * Store opens a store scene as a modal child. When the build is a third-party store version, only
 * the store button stays on screen.
 */
package xray.ruocco.scene;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

public class GameOverScene extends Scene {

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private BoundCamera camera;
	private ResourcesManager resourcesManager;
	private GameScene parentScene;
	private VertexBufferObjectManager vbom;
	private int currentLevel;
	private String textString;
	private Engine engine;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public GameOverScene(BoundCamera camera,
			ResourcesManager resourcesManager, VertexBufferObjectManager vbom,
			GameScene parentScene, Engine engine, int lvl, String text) {
		this.camera = camera;
		this.resourcesManager = resourcesManager;
		this.vbom = vbom;
		this.parentScene = parentScene;
		this.engine = engine;
		this.currentLevel = lvl;
		this.textString = text;

		createScene();
	}

	// ---------------------------------------------
	// SCENE CREATION
	// ---------------------------------------------

	public void createScene() {

		// The shared manager is marked as having finished a game in this session as soon as the
		// dialog is built.
		resourcesManager.gameFinishedInApp = true;

		this.setBackgroundEnabled(false);

		Entity entity = new Entity();

		// Centring the container on the camera lets every child use offsets from the screen
		// centre, such as -250 for the lower buttons and 250 for the upper row.
		entity.setPosition(camera.getCenterX(), camera.getCenterY());
		entity.setAlpha(0f);

		float rectwidth = resourcesManager.dialogrectwidth;
		float rectheight = resourcesManager.dialogrectheight;

		Rectangle rect = new Rectangle(0f, 0f, rectwidth, rectheight, vbom);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		entity.attachChild(rect);

		Text text = new Text(0f, 0f, resourcesManager.font, textString, vbom);

		entity.attachChild(text);

		final ButtonSprite restart = new ButtonSprite(-120f, -250f,
				resourcesManager.restart_button_region, vbom) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// The camera is restored to the fixed 1200x704 view and stops following the
					// player before the game scene is unloaded.
					camera.setBounds(0f, 0f, 1200f, 704f);
					camera.setChaseEntity(null);
					camera.setCenter(600f, 352f);
					// Both scenes are unloaded first, and then the same level number is reloaded.
					parentScene.unloadScene();
					resourcesManager.unloadScene(GameOverScene.this);

					SceneManager.getIstance().restartGameScene(engine,
							currentLevel);

				} else if (pSceneTouchEvent.isActionDown()) {
					// The sound plays on press, while the action itself waits for release.
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		final ButtonSprite level = new ButtonSprite(120f, -250f,
				resourcesManager.selectlevel_button_region, vbom) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					camera.setHUD(null);
					camera.setBounds(0f, 0f, 1200f, 704f);
					camera.setChaseEntity(null);
					// This centre differs from the restart button's 352.
					camera.setCenter(600f, 240f);
					// Levels are grouped by 20, so levels 1 to 20 give world 0 and level 21 gives
					// world 1.
					resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;
					ResourcesManager.getIstance().unloadGameTextures();
					parentScene.unloadScene();
					resourcesManager.unloadScene(GameOverScene.this);
					resourcesManager.checkpointReached = false;

					SceneManager.getIstance().loadLevelSelectScene(engine);
				} else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		// By default the three upper buttons sit at -120, 0 and 120. In third-party store builds,
		// achievements and leaderboards move to -1000, off screen, and the store button takes the
		// centre.
		float achPosX = -120f;
		float leadPosX = 0f;
		float storePosX = 120f;

		if (resourcesManager.isThirdPartyStoreVersion) {
			achPosX = -1000f;
			leadPosX = -1000f;
			storePosX = 0f;
		}

		final ButtonSprite achievlvl = new ButtonSprite(achPosX, 250f,
				resourcesManager.achievements_button_region, vbom) {

			// canExecute becomes true only after a press on this button, so a release must follow
			// a press here.
			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {

				}

				// Returning true consumes every touch on the button, whatever the action.
				return true;
			}
		};

		final ButtonSprite leaderlvl = new ButtonSprite(leadPosX, 250f,
				resourcesManager.leaderboards_button_region, vbom) {

			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {

				}

				return true;
			}
		};

		ButtonSprite storelvl = new ButtonSprite(storePosX, 250f,
				resourcesManager.store_button_region, vbom) {

			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {

					// The child scene is drawn-through but modal for updates and touches, so this
					// dialog stays visible while its buttons stop responding. The world index uses
					// the same grouping of 20 levels.
					setChildScene(new StoreScene(camera, resourcesManager, vbom,
							GameOverScene.this, engine, false,
							(currentLevel - 1) / 20, null, false), false,
							true, true);
				}

				return true;
			}
		};

		// Only the upper row is scaled down, to 60 percent; restart and level select keep full
		// size.
		float scalesize = .6f;

		achievlvl.setScale(scalesize);
		leaderlvl.setScale(scalesize);
		storelvl.setScale(scalesize);

		entity.attachChild(achievlvl);
		entity.attachChild(leaderlvl);
		entity.attachChild(storelvl);

		// Attaching a button only draws it; it receives touches only after being registered as a
		// touch area here.
		this.registerTouchArea(achievlvl);
		this.registerTouchArea(leaderlvl);
		this.registerTouchArea(storelvl);
		this.registerTouchArea(restart);
		this.registerTouchArea(level);
		entity.attachChild(restart);
		entity.attachChild(level);
		// Binding on action-down sends the matching release to the pressed button even if the
		// finger slides off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);

		attachChild(entity);

		// The container's alpha goes from 0 to 1 over one second.
		entity.registerEntityModifier(new AlphaModifier(1f, 0f, 1f));
	}

}
