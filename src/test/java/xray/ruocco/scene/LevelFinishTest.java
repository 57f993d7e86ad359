package xray.ruocco.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xray.ruocco.AppRun;
import xray.ruocco.extras.GameCompleteWindow;
import xray.ruocco.extras.LevelCompleteWindow;
import xray.ruocco.object.enemies.Skeleton;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;
import xray.ruocco.resources.SceneManager.SceneType;

@RunWith(RobolectricTestRunner.class)
public class LevelFinishTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric gives each test a fresh application, so these start empty. The saved strings
	 * below rely on that.
	 */
	private final SharedPreferences levels = app.getSharedPreferences("levels", 0);
	private final SharedPreferences games = app.getSharedPreferences("play_games", 0);

	/** Starts the app, opens the level select on world k and taps the level button at (x, y). */
	static AppRun open(int k, float x, float y) {
		AppRun run = AppRun.start();
		run.tap(100, 140);
		run.idle(500);
		for (int i = 0; i < k; i++) {
			run.tap(1120, 370);
			run.idle(500);
		}
		// Level buttons sit five to a row, 150 apart from x 300, in rows from y 590 up to 140. So
		// (450, 590) is level 2, (900, 590) level 5 and (900, 140) a world's 20th level.
		run.tap(x, y);
		run.idle(1000);
		return run;
	}

	/** The level on screen, once its count-down has ended. */
	static GameScene game(AppRun run) {
		run.idle(1000);
		GameScene g = (GameScene) run.scene();
		// This waits at most 100 × 100 ms = 10 s for the count-down, then returns the scene
		// anyway.
		for (int i = 0; i < 100 && !g.gameStarted; i++)
			run.idle(100);
		return g;
	}

	/** A touch on a HUD button, given in camera space. */
	static void hud(AppRun run, int action, float cx, float cy) {
		Camera c = run.camera();
		run.touch(action, c.getXMin() + cx, c.getYMin() + cy);
	}

	/** Jumps once the player has run past x. */
	static void jumpAt(AppRun run, GameScene g, float x) {
		// It waits at most 1000 × 20 ms = 20 s, so a player stuck short of x still jumps.
		for (int i = 0; i < 1000 && g.player.getX() < x; i++)
			run.idle(20);
		hud(run, MotionEvent.ACTION_DOWN, 1110, 110);
		run.idle(300);
		hud(run, MotionEvent.ACTION_UP, 1110, 110);
	}

	/** A tap on a button of a finish window or of the pause scene: they sit 250 below the camera centre, 200 apart. */
	static void button(AppRun run, int i) {
		Camera c = run.camera();
		run.tap(c.getCenterX() + 200 * i, c.getCenterY() - 250);
		run.idle(1500);
	}

	/** The texts of a window and its stars (0 lit, 1 dim). */
	static String shown(Entity window) {
		String s = "";
		// Only direct children are read, visible or not, unlike GamePlayTest.texts.
		for (int i = 0; i < window.getChildCount(); i++) {
			Entity c = (Entity) window.getChildByIndex(i);
			if (c instanceof Text)
				s += ((Text) c).getText() + " ";
			else if (c instanceof TiledSprite && ((TiledSprite) c).getTextureRegion() == ResourcesManager.getIstance().complete_stars_region)
				s += "*" + ((TiledSprite) c).getCurrentTileIndex() + " ";
		}
		return s;
	}

	static Entity last(GameScene g) {
		// The finish window is the child added last.
		return (Entity) g.getChildByIndex(g.getChildCount() - 1);
	}

	@Test
	public void levelOneRunsToTheFinishAndTheWindowSavesTheResult() {
		// Starting at 50 shows that the three coins are added to the saved count, not written over
		// it.
		games.edit().putInt("coinsCollectedGP", 50).commit();
		AppRun run = open(0, 300, 590);
		GameScene g = game(run);
		hud(run, MotionEvent.ACTION_DOWN, 260, 110);
		jumpAt(run, g, 770); // under the hidden block at 800
		jumpAt(run, g, 1800); // over the gap at 1920-2048
		run.idle(14000);
		assertTrue(g.levelFinished);
		// The house stands at 4047, with a tolerance of 20.
		assertEquals(3616 + 431, g.player.getX(), 20); // walked from the pole to the house
		assertTrue(last(g) instanceof LevelCompleteWindow);
		// the two coins on the way and the hidden block's, of 4800
		assertEquals("*0 *1 *1 Level complete Score:\t\t\t\n300 New high score! ", shown(last(g)));
		// There is one "score,stars;" entry per level of the world.
		assertEquals("300,1;", levels.getString("points0", ""));
		assertEquals(53, games.getInt("coinsCollectedGP", 0));
		assertEquals(300, games.getInt("totalScoreGP", 0));
		assertEquals(1, games.getInt("hiddenBlocksGP", 0));
		button(run, 1);
		GameScene next = game(run);
		assertNotSame(g, next);
		assertEquals(2, next.lvl);
	}

	@Test
	public void theWindowLightsTheStarsItSavesInTheLevelsSlotAndKeepsTheBest() {
		AppRun run = open(0, 900, 590); // level 5, nothing saved
		GameScene g = game(run);
		// 295 of 500: the count-up passes 300 (60%) before it stops at the score
		g.addToScore(295);
		g.levelFinishPlayer();
		run.idle(3000);
		assertEquals("*0 *1 *1 Level complete Score:\t\t\t\n295 New high score! ", shown(last(g)));
		// Levels 1 to 4 get -1,0, so level 5 holds the fifth entry.
		assertEquals("-1,0;-1,0;-1,0;-1,0;295,1;", levels.getString("points0", ""));
		// -1 replays the level, 0 opens the level select and 1 starts the next level.
		button(run, -1);
		g = game(run);
		assertEquals(5, g.lvl);
		g.addToScore(405);
		g.levelFinishPlayer();
		run.idle(3000);
		// 405 of 500 is 81%, so three stars are saved.
		assertEquals("*0 *0 *0 Level complete Score:\t\t\t\n405 New high score! ", shown(last(g)));
		assertEquals("-1,0;-1,0;-1,0;-1,0;405,3;", levels.getString("points0", ""));
		button(run, -1);
		g = game(run);
		g.addToScore(350);
		g.levelFinishPlayer();
		run.idle(3000);
		// 350 of 500 (70%) lights two stars but is not saved, so the best, 405, keeps its three.
		assertEquals("*0 *0 *1 Level complete Score:\t\t\t\n350 Best: 405 ", shown(last(g)));
		assertEquals("-1,0;-1,0;-1,0;-1,0;405,3;", levels.getString("points0", ""));
		button(run, 0);
		assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getIstance().getCurrentSceneType());
	}

	@Test
	public void theLastBossDeathShowsTheGameCompleteWindow() {
		app.getSharedPreferences("in_app_billing_prefs", 0).edit().putBoolean("flower", true).commit();
		AppRun run = open(3, 900, 140); // level 80, nothing saved
		GameScene g = game(run);
		Skeleton boss = null;
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildByIndex(i) instanceof Skeleton)
				boss = (Skeleton) g.getChildByIndex(i);
		hud(run, MotionEvent.ACTION_DOWN, 260, 110);
		run.idle(1000);
		hud(run, MotionEvent.ACTION_UP, 260, 110);
		boss.life = 1; // its last life: the shot below kills it
		run.tap(run.camera().getXMin() + 960, run.camera().getYMin() + 100);
		// This gives the shot time to hit and the boss to die.
		run.idle(8000);
		assertTrue(boss.isDead());
		assertTrue(last(g) instanceof GameCompleteWindow);
		assertEquals("Game complete You finished every level! ", shown(last(g)));
		assertEquals("-1,0;".repeat(19) + "100,1;", levels.getString("points3", "")); // the shot scores 100
		assertEquals(1, games.getInt("enemiesKilledGP", 0));
		// a tap beside its buttons does nothing
		run.tap(run.camera().getCenterX(), run.camera().getCenterY());
		assertTrue(last(g) instanceof GameCompleteWindow);
		button(run, 0);
		assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getIstance().getCurrentSceneType());
		// a replay at 77.5% saves 2 stars, as a first finish does
		run.tap(900, 140);
		g = game(run);
		g.addToScore(775);
		g.levelFinishPlayer();
		// There is no wait: the result is saved at once, and 775 replaces the saved 100.
		assertEquals("-1,0;".repeat(19) + "775,2;", levels.getString("points3", ""));
	}

	@Test
	public void aSecondLevelLoadsItsArtFromTheGameFolder() {
		AppRun run = open(0, 300, 590);
		game(run);
		// pause, the level select, back to the menu and the game again: each loads its own art
		run.back();
		run.idle(500);
		// On the pause scene, button 1 is the level select.
		button(run, 1);
		assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getIstance().getCurrentSceneType());
		run.back();
		run.idle(1000);
		assertEquals(SceneType.SCENE_MENU, SceneManager.getIstance().getCurrentSceneType());
		run.tap(100, 140);
		run.idle(500);
		run.tap(450, 590);
		// the boss sheet is looked for under the same folder, and a missing one throws
		assertEquals(2, game(run).lvl);
		String paths = "";
		for (Object r : ResourcesManager.getIstance().backgroundRegions)
			paths += ((TextureRegion) r).mAssetPath + " ";
		assertEquals("gfx/game/background_desert1.png gfx/game/background_desert3.png ", paths);
	}
}
