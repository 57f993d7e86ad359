/*
 * Checks, under Robolectric, that the app launches on the splash scene and, after run.idle(3000),
 * shows the main menu with its menu items in the expected order.
 */
package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xray.ruocco.resources.SceneManager;
import xray.ruocco.resources.SceneManager.SceneType;
import xray.ruocco.scene.MainMenuScene;
import xray.ruocco.scene.SplashScene;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheSplashThenShowsTheMainMenu() {
		AppRun run = AppRun.launch();
		assertTrue(run.scene() instanceof SplashScene);
		// The scene manager's recorded type must agree with the scene actually shown, both before
		// and after the switch.
		assertEquals(SceneType.SCENE_SPLASH, SceneManager.getIstance().getCurrentSceneType());

		run.idle(3000);
		assertTrue(run.scene() instanceof MainMenuScene);
		assertEquals(SceneType.SCENE_MENU, SceneManager.getIstance().getCurrentSceneType());
		MenuScene menu = (MenuScene) run.scene().getChildScene();
		// The IDs are joined in child order, so the assertion checks both which items exist and
		// their order.
		String ids = "";
		for (int i = 0; i < menu.getChildCount(); i++)
			ids += ((IMenuItem) menu.getChildByIndex(i)).getID();
		// items 1 to 6, then 8 (the camera while not premium) and 9 (the game)
		assertEquals("12345689", ids);
	}
}
