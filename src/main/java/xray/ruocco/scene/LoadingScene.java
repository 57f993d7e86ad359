package xray.ruocco.scene;

import android.view.KeyEvent;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

import xray.ruocco.R;
import xray.ruocco.base.BaseScene;
import xray.ruocco.resources.SceneManager.SceneType;

/**
 * Shown while resources load: the loading text in the middle of the camera.
 */
public class LoadingScene extends BaseScene {

	@Override
	public void createScene() {
		// Called again before each level select, so the old text goes first.
		detachChildren();
		// A plain black background, so only the loading text shows.
		setBackground(new Background(Color.BLACK));
		// Centred on the camera, not at fixed numbers, so the text sits mid-screen whatever the
		// camera's size.
		attachChild(new Text(camera.getCenterX(), camera.getCenterY(), resourcesManager.font, activity.getString(R.string.loading), vbom));
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void goAir() {
	}
}
