/*
 * Drives the app under Robolectric. It taps through the menu and level select into level 1, then
 * presses HUD buttons, pauses, dies and restarts while checking the GameScene, the camera and
 * ResourcesManager. The helpers build on each other: open() reaches the count-down, play() waits
 * it out, hud() and button() turn camera-relative points into scene touches, and texts() flattens
 * visible Text children for the assertions. Time moves forward through run.idle, so each check
 * depends on the milliseconds idled before it.
 */
package xray.ruocco.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xray.ruocco.AppRun;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;
import xray.ruocco.resources.SceneManager.SceneType;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	/**
	 * The tests read the shared singleton's sounds, checkpoint fields and atlases directly, and
	 * one test sets checkpointReached itself.
	 */
	private final ResourcesManager rm = ResourcesManager.getIstance();

	/** Starts the app, taps menu item 9 and level 1's button: the level starts with its count-down. */
	static AppRun open() {
		// Each tap is followed by 500 ms idle so the scene it opens has come up before the next
		// tap lands on it.
		AppRun run = AppRun.start();
		run.tap(100, 140);
		run.idle(500);
		run.tap(300, 590);
		run.idle(500);
		return run;
	}

	/** Level 1 once its count-down has ended. */
	static AppRun play() {
		AppRun run = open();
		// The first test shows the count-down is over within 3000 ms: the child scene is gone and
		// gameStarted is true.
		run.idle(3000);
		return run;
	}

	static GameScene game() {
		// Read afresh on each call, because a restart replaces gameScene; tests compare old and
		// new with assertNotSame.
		return ResourcesManager.getIstance().gameScene;
	}

	/** A touch on the HUD at a point given in camera coordinates. */
	static void hud(AppRun run, int action, float x, float y) {
		// The HUD sits still on screen while the camera scrolls, so the camera's minimum is added
		// to reach the same button after scrolling.
		run.touch(action, run.camera().getXMin() + x, run.camera().getYMin() + y);
	}

	/** A tap on a dialog's button given from the camera's centre. */
	static void button(AppRun run, float dx, float dy) {
		run.tap(run.camera().getCenterX() + dx, run.camera().getCenterY() + dy);
	}

	/** The visible texts under e, in tree order. */
	static String texts(Entity e) {
		// Each visible text is followed by one space, so a scene showing only "Stop" gives "Stop
		// ". Children of a hidden entity are still searched, since the recursion runs whatever the
		// visibility.
		String s = "";
		for (int i = 0; i < e.getChildCount(); i++) {
			Entity c = (Entity) e.getChildByIndex(i);
			if (c instanceof Text && c.isVisible())
				s += ((Text) c).getText() + " ";
			s += texts(c);
		}
		return s;
	}

	@Test
	public void theCountDownHandsOverToTheHudWhoseButtonsMoveThePlayerAndTheCamera() {
		AppRun run = open();
		GameScene g = game();
		assertTrue(run.scene().getChildScene() instanceof CountDownScene);
		assertFalse(g.gameStarted);
		// The HUD is parked at y -1000 during the count-down and the pause, and at 0 while
		// playing.
		assertEquals(-1000, g.hud.getY(), 0);
		run.idle(3000);
		assertNull(run.scene().getChildScene());
		assertTrue(g.gameStarted);
		assertEquals(0, g.hud.getY(), 0);
		assertTrue(g.music.isPlaying());
		// a held jump goes on rising where a tapped one slows down
		hud(run, MotionEvent.ACTION_DOWN, 1110, 110);
		run.idle(50);
		hud(run, MotionEvent.ACTION_UP, 1110, 110);
		run.idle(250);
		// Read 50 + 250 = 300 ms after the press, the same time after the press as the held jump's
		// height read below, so the two heights are comparable.
		float tapped = g.player.getY();
		run.idle(1000);
		hud(run, MotionEvent.ACTION_DOWN, 1110, 110);
		run.idle(300);
		hud(run, MotionEvent.ACTION_UP, 1110, 110);
		assertTrue(tapped > 180 && g.player.getY() > tapped + 40);
		// Lets the player come down before running.
		run.idle(1000);
		// right: the camera follows once the player is past its middle, kept in the map's bounds
		hud(run, MotionEvent.ACTION_DOWN, 260, 110);
		run.idle(500);
		// After 500 ms of running the camera has not moved yet.
		assertEquals(0, run.camera().getXMin(), 0.01);
		run.idle(1500);
		hud(run, MotionEvent.ACTION_UP, 260, 110);
		float x = g.player.getX();
		assertTrue(x > 700);
		// The camera's left edge stays 600 behind the player, and its bottom stays at 0.
		assertEquals(x - 600, run.camera().getXMin(), 1);
		assertEquals(0, run.camera().getYMin(), 0.01);
		run.idle(500);
		// Once released, the player stops at once: 500 ms later x has not changed.
		assertEquals(x, g.player.getX(), 0);
		// left: the camera does not scroll back
		hud(run, MotionEvent.ACTION_DOWN, 80, 110);
		run.idle(500);
		hud(run, MotionEvent.ACTION_UP, 80, 110);
		assertTrue(g.player.getX() < x - 100);
		// After running left the camera's left edge is still at x - 600, where it was before.
		assertEquals(x - 600, run.camera().getXMin(), 1);
	}

	@Test
	public void theTimeCountsDownHurriesAtFiftyAndAtZeroThePlayerDies() {
		AppRun run = play();
		GameScene g = game();
		assertEquals(300, g.time);
		run.idle(250_000);
		// One unit per second of idling: 300 - 250 s = 50.
		assertEquals(50, g.time);
		assertTrue(texts(g.hud).contains("Time: 50 "));
		assertTrue(texts(g.hud).contains("Hurry up!"));
		assertTrue(rm.runningtime_sound.isPlaying());
		// Setting the flag directly freezes the clock: 3 s later it still reads 50.
		g.pauseTime = true;
		run.idle(3000);
		assertEquals(50, g.time);
		g.pauseTime = false;
		run.idle(50_000);
		assertEquals(0, g.time);
		assertTrue(g.player.dead);
		assertTrue(texts(g.hud).contains("Time out"));
	}

	@Test
	public void aFallCostsALifeAndWithoutLivesGameOverOffersItsButtons() {
		AppRun run = play();
		GameScene g = game();
		// the ground of level 1 has a gap at x 1920 to 2048
		hud(run, MotionEvent.ACTION_DOWN, 260, 110);
		run.idle(6500);
		hud(run, MotionEvent.ACTION_UP, 260, 110);
		// Holding right for 6500 ms runs the player into the gap.
		assertTrue(g.player.dead);
		assertTrue(rm.gameover_sound.isPlaying());
		assertFalse(g.music.isPlaying());
		// The lives count is the last visible HUD text, shown here as 1.
		assertTrue(texts(g.hud).endsWith("x 1 "));
		run.idle(3000);
		GameScene again = game();
		assertNotSame(g, again);
		// The replacement scene starts the player at x 96 with the life that is left.
		assertEquals(1, again.player.getLifes());
		assertEquals(96, again.player.getX(), 0);
		// Waits out the new count-down before running into the gap again.
		run.idle(3000);
		hud(run, MotionEvent.ACTION_DOWN, 260, 110);
		run.idle(6500);
		hud(run, MotionEvent.ACTION_UP, 260, 110);
		run.idle(3000);
		Scene over = run.scene().getChildScene();
		assertTrue(over instanceof GameOverScene);
		assertEquals("Stop ", texts(over));
		// Game over takes the HUD off the camera.
		assertNull(run.camera().getHUD());
		button(run, 120, 250);
		assertTrue(over.getChildScene() instanceof StoreScene);
		// This tap closes the store again, leaving no child scene on the game-over scene.
		button(run, 0, -352 + 85);
		assertNull(over.getChildScene());
		button(run, 120, -250);
		run.idle(1000);
		assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getIstance().getCurrentSceneType());
	}

	@Test
	public void thePauseButtonAndTheBackKeyPauseAndThePauseButtonsWork() {
		AppRun run = play();
		GameScene g = game();
		hud(run, MotionEvent.ACTION_DOWN, 1140, 640);
		// The pause button needs both a down and an up.
		hud(run, MotionEvent.ACTION_UP, 1140, 640);
		assertTrue(run.scene().getChildScene() instanceof PauseScene);
		assertTrue(g.music.isPaused());
		assertEquals(-1000, g.hud.getY(), 0);
		int time = g.time;
		run.idle(3000);
		// The clock does not tick while the pause scene is shown.
		assertEquals(time, g.time);
		button(run, -200, -250);
		assertNull(run.scene().getChildScene());
		assertEquals(0, g.hud.getY(), 0);
		assertTrue(g.music.isPlaying());
		// The back key opens the same pause scene as the button.
		run.back();
		Scene pause = run.scene().getChildScene();
		assertTrue(pause instanceof PauseScene);
		button(run, 120, 250);
		assertTrue(pause.getChildScene() instanceof StoreScene);
		button(run, 0, -352 + 85);
		assertNull(pause.getChildScene());
		// restart begins the level anew, not at a checkpoint
		rm.checkpointReached = true;
		button(run, 0, -250);
		run.idle(3500);
		assertNotSame(g, game());
		// The restart clears the flag set just above, and the player starts again at x 96.
		assertFalse(rm.checkpointReached);
		assertEquals(96, game().player.getX(), 0);
		run.back();
		button(run, 200, -250);
		run.idle(1000);
		assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getIstance().getCurrentSceneType());
		// level 1 again: its atlases hold its boss and backgrounds only once
		run.tap(300, 590);
		run.idle(500);
		// Each atlas lists each asset once, so entering the level a second time does not add the
		// same sources again.
		assertEquals("[gfx/game/boss1.png]", rm.gameTextureAtlas6.mTextureAtlasSources.toString());
		assertEquals("[gfx/game/background_desert1.png, gfx/game/background_desert2.png]", rm.gameTextureAtlas4.mTextureAtlasSources.toString());
	}

	@Test
	public void aRestartKeepsTheLivesLeftAndTheCheckpointWithItsTime() {
		AppRun run = play();
		// over the gap at x 1920 and past the checkpoint at x 2464
		hud(run, MotionEvent.ACTION_DOWN, 260, 110);
		run.idle(5300);
		hud(run, MotionEvent.ACTION_DOWN, 1110, 110);
		run.idle(500);
		hud(run, MotionEvent.ACTION_UP, 1110, 110);
		run.idle(1600);
		hud(run, MotionEvent.ACTION_UP, 260, 110);
		assertTrue(rm.checkpointReached);
		assertEquals(2464, rm.checkpointPositionX, 0);
		int time = rm.timeCheckpoint;
		// About 5300 + 500 + 1600 = 7400 ms of running take the clock from 300 to about 293,
		// inside the bounds checked.
		assertTrue(time < 300 && time > 280);
		// back into the gap
		hud(run, MotionEvent.ACTION_DOWN, 80, 110);
		run.idle(3000);
		hud(run, MotionEvent.ACTION_UP, 80, 110);
		run.idle(3000);
		GameScene g = game();
		// The player comes back at the checkpoint with the clock and camera as they were saved
		// there.
		assertEquals(2464, g.player.getX(), 0);
		assertEquals(time, g.time);
		assertEquals(1, g.player.getLifes());
		assertEquals(2464 - 600, run.camera().getXMin(), 1);
		// the last life runs out of time
		run.idle(6000 + time * 1000);
		Scene over = run.scene().getChildScene();
		assertTrue(over instanceof GameOverScene);
		assertEquals("Time out ", texts(over));
		button(run, -120, -250);
		run.idle(500);
		assertNotSame(g, game());
		// Restarting from the game-over scene gives a new scene whose player has 2 lives.
		assertEquals(2, game().player.getLifes());
	}
}
