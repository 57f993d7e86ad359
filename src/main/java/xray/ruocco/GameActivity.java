/*
 * Starts the game on AndEngine in fixed landscape with music and sound. When resources are
 * requested it hands the engine, itself, the camera and the vertex buffer manager to
 * ResourcesManager and registers with SceneManager. The splash scene is created next, and a
 * one-shot two-second timer set up in onPopulateScene swaps in the main menu. The back key goes to
 * the current scene, and the pause hooks keep a static flag other classes can read.
 */
package xray.ruocco;

import android.view.KeyEvent;

import java.io.IOException;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

/**
 * Launcher activity: prepares the managers, shows the splash scene and then the main menu.
 */
public class GameActivity extends BaseGameActivity {

	/**
	 * The camera's world size in pixels; FillResolutionPolicy stretches it over the whole screen
	 * without keeping the 5:3 ratio.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;

	// Set only by a purchase check; no billing code exists, so they stay false.
	public static boolean isVerified = false;
	public static boolean isPremium = false;
	// True while the activity is paused.
	public static boolean isPauseOn = false;

	public BoundCamera camera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
		// The managers read the engine when they are first touched, so it is handed over first.
		ResourcesManager.prepareManager(getEngine(), this, camera, getVertexBufferObjectManager());
		// Must come before onCreateScene, which the engine calls only after this callback reports
		// finished and which needs both managers ready.
		SceneManager.getIstance().setGameActivity(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
		SceneManager.getIstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
		getEngine().registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Removing the handler takes it out of the engine's update list before the menu
				// replaces the splash.
				getEngine().unregisterUpdateHandler(pTimerHandler);
				SceneManager.getIstance().createMenuScene();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; the current scene decides what it does, and
		// GameScene, for one, pauses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SceneManager.getIstance().getCurrentScene().onBackKeyPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		isPauseOn = false;
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		isPauseOn = true;
	}
}
