/*
 * Tests the level select reached from the main menu: the world shown, the arrows sliding between
 * worlds, saved progress read into stars and into the start world, the level buttons, and leaving
 * by the back button or key. shown turns the visible entity tree into a string, and world builds
 * the string an empty world should give, so one equality checks the whole screen.
 */
package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;
import xray.ruocco.resources.SceneManager.SceneType;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	private final SharedPreferences levels = RuntimeEnvironment.getApplication().getSharedPreferences("levels", 0);

	/** Starts the app and taps menu item 9 (the game). */
	static AppRun open() {
		AppRun run = AppRun.start();
		// The 500 ms wait lets the scene switch finish before any check.
		run.tap(100, 140);
		run.idle(500);
		return run;
	}

	/** What is on screen under e, in tree order: texts, castles (C) and star tiles (*tile). */
	static String shown(Entity e) {
		ResourcesManager rm = ResourcesManager.getIstance();
		String s = "";
		for (int i = 0; i < e.getChildCount(); i++) {
			Entity c = (Entity) e.getChildByIndex(i);
			float x = c.getSceneCenterCoordinates()[0];
			// Only entities with a scene centre within 0..1200 are listed, which drops the worlds
			// slid off camera; the recursion below still walks into every child.
			if (x > 0 && x < 1200) {
				if (c instanceof Text)
					s += ((Text) c).getText() + " ";
				else if (c instanceof Sprite && ((Sprite) c).getTextureRegion() == rm.castle_lvlselect_region)
					s += "C ";
				else if (c instanceof Sprite && ((Sprite) c).getTextureRegion() == rm.stars_levelselect_region)
					s += "*" + ((TiledSprite) c).getCurrentTileIndex() + " ";
			}
			s += shown(c);
		}
		return s;
	}

	/** World k without stars: its range, then 20 levels, a castle on those ending in 0. */
	static String world(int k) {
		// World 1, for example, gives "21 - 40 21 22 ... 29 C 31 ... 39 C ".
		String s = (k * 20 + 1) + " - " + (k * 20 + 20) + " ";
		for (int n = k * 20 + 1; n <= k * 20 + 20; n++)
			s += n % 10 == 0 ? "C " : n + " ";
		return s;
	}

	private static SceneType type() {
		return SceneManager.getIstance().getCurrentSceneType();
	}

	@Test
	public void showsAWorldAndTheArrowsSlideOneWorld() {
		AppRun run = open();
		assertEquals(SceneType.SCENE_LEVELSELECT, type());
		assertEquals(world(0), shown(run.scene()));
		// (1120, 370) is the next arrow and (80, 370) the previous one.
		run.tap(1120, 370);
		run.idle(150);
		run.tap(1120, 370); // on the next arrow sliding in, before the 0.35 s slide ends: ignored
		run.idle(500);
		assertEquals(world(1), shown(run.scene()));
		// Next to world 2 and then previous brings back world 1.
		run.tap(1120, 370);
		run.idle(500);
		run.tap(80, 370);
		run.idle(500);
		assertEquals(world(1), shown(run.scene()));
	}

	@Test
	public void readsSavedProgressIntoStarsAndTheStartWorld() {
		// Entry n belongs to level n + 1: 9,1 to 9,3 give star tiles 0 to 2 after levels 1 to 3,
		// -1,0 adds no star to level 4, and 9,3 gives tile 2 after level 5.
		levels.edit().putString("points0", "9,1;9,2;9,3;-1,0;9,3;").commit();
		AppRun run = open();
		assertEquals(world(0).replace(" 1 2 3 4 5 ", " 1 *0 2 *1 3 *2 4 5 *2 "), shown(run.scene()));

		// With all twenty levels of world 0 saved, the select opens on world 1.
		levels.edit().putString("points0", "9,3;".repeat(20)).commit();
		run = open();
		assertEquals(world(1), shown(run.scene()));
		// the store opened there shows the same world's background
		run.tap(1080, 120);
		Scene store = run.scene().getChildScene();
		// The first child of each scene is compared by its x.
		assertEquals(run.scene().getChildByIndex(0).getX(), store.getChildByIndex(0).getX(), 0);

		run = AppRun.start();
		// A world set before the menu tap overrides the one derived from saved progress.
		ResourcesManager.getIstance().setLevelSelectWorld = 2;
		run.tap(100, 140);
		run.idle(500);
		assertEquals(world(2), shown(run.scene()));
	}

	@Test
	public void aLevelButtonStartsItsLevelButASwipeEndingOnItDoesNot() {
		AppRun run = open();
		run.tap(1120, 370);
		run.idle(500);
		// A press at (600, 40) dragged onto a level button and lifted there must not start that
		// level.
		run.touch(MotionEvent.ACTION_DOWN, 600, 40);
		run.touch(MotionEvent.ACTION_MOVE, 450, 435);
		run.touch(MotionEvent.ACTION_UP, 450, 435);
		run.idle(500);
		assertEquals(SceneType.SCENE_LEVELSELECT, type());
		run.tap(450, 435); // world 1, row 1, column 1
		// The tap sets the level at once; the 1 s wait then lets the game scene load.
		assertEquals(27, ResourcesManager.getIstance().currentLevelForLoading);
		run.idle(1000);
		assertEquals(SceneType.SCENE_GAME, type());
	}

	@Test
	public void theBackButtonAndTheBackKeyReturnToTheMenu() {
		AppRun run = open();
		run.tap(120, 120);
		run.idle(500);
		assertEquals(SceneType.SCENE_MENU, type());
		run.tap(100, 140);
		run.idle(500);
		assertEquals(SceneType.SCENE_LEVELSELECT, type());
		// The children are kept before back so they can still be checked once the scene is gone.
		Entity[] children = new Entity[run.scene().getChildCount()];
		for (int i = 0; i < children.length; i++)
			children[i] = (Entity) run.scene().getChildByIndex(i);
		run.back();
		run.idle(500);
		assertEquals(SceneType.SCENE_MENU, type());
		// the level select left has all its children disposed
		for (Entity c : children)
			assertTrue(c.isDisposed());
		// The level select can be opened again after the old one was disposed.
		run.tap(100, 140);
		run.idle(500);
		assertEquals(SceneType.SCENE_LEVELSELECT, type());
	}
}
