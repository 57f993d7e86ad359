/*
 * Shows the splash sprite at (400, 240) and frees it when disposed; back and other keys are left
 * unhandled, so leaving this scene is up to the scene switch.
 */
package xray.ruocco.scene;

import android.view.KeyEvent;

import org.andengine.entity.sprite.Sprite;

import xray.ruocco.base.BaseScene;
import xray.ruocco.resources.SceneManager.SceneType;

/**
 * First scene: the splash image, until the menu is loaded.
 */
public class SplashScene extends BaseScene {

	private Sprite splash;

	@Override
	public void createScene() {
		splash = new Sprite(400, 240, resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		// Needs createScene to have run first, since splash is only set there; the sprite is
		// detached and disposed before the scene itself.
		splash.detachSelf();
		splash.dispose();
		this.detachSelf();
		this.dispose();
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void goAir() {
	}
}
