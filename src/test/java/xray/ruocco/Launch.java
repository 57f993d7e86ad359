/*
 * Prints, without asserting, what the app shows just after launch and after each of three seconds
 * of engine time: the SceneManager's current scene and type, the engine's scene, and its entity
 * tree. The tree printer recurses through children and child scenes, naming texts by their text,
 * sprites by the ResourcesManager field that holds their region, and menu items by their ID.
 */
package xray.ruocco;

import java.lang.reflect.Field;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

/** The start command of the README: builds GameActivity as Android does and prints the screen. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		AppRun run = AppRun.launch();
		print("started", run);
		for (int s = 1; s <= 3; s++) {
			run.idle(1000);
			print("after " + s + " s", run);
		}
	}

	private static void print(String when, AppRun run) {
		SceneManager m = SceneManager.getIstance();
		System.out.println("== " + when + ": " + m.getCurrentScene().getClass().getSimpleName()
				+ ", scene type " + m.getCurrentSceneType() + ", engine scene " + run.scene().getClass().getSimpleName());
		print(run.scene(), "   ");
	}

	/**
	 * Each child is printed with its scene centre and a hidden mark, then its own children one
	 * indent deeper; a scene's child scene comes after its children.
	 */
	private static void print(Entity e, String indent) {
		for (int i = 0; i < e.getChildCount(); i++) {
			Entity c = (Entity) e.getChildByIndex(i);
			String what = c.getClass().getSimpleName();
			if (c instanceof Text)
				what = "text \"" + ((Text) c).getText() + "\"";
			else if (c instanceof Sprite)
				what = "sprite " + region((Sprite) c);
			else if (c instanceof IMenuItem)
				what = "menu item " + ((IMenuItem) c).getID();
			float[] at = c.getSceneCenterCoordinates();
			System.out.println(indent + what + " at (" + at[0] + ", " + at[1] + ")" + (c.isVisible() ? "" : " hidden"));
			print(c, indent + "   ");
		}
		if (e instanceof Scene && ((Scene) e).getChildScene() != null) {
			System.out.println(indent + "child scene " + ((Scene) e).getChildScene().getClass().getSimpleName());
			print(((Scene) e).getChildScene(), indent + "   ");
		}
	}

	/** The name of the ResourcesManager field that holds the sprite's region. */
	private static String region(Sprite s) {
		try {
			// Only public fields are compared, by identity with the sprite's region; when none
			// matches, the size is printed instead, so a 48 by 80 sprite shows as (48x80).
			for (Field f : ResourcesManager.class.getFields())
				if (f.get(ResourcesManager.getIstance()) == s.getTextureRegion())
					return f.getName();
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		return "(" + (int) s.getWidth() + "x" + (int) s.getHeight() + ")";
	}
}
