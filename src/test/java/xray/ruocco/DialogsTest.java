/*
 * Tests three overlays on a running app: the level select's confirm window, the rate window over
 * the menu and the sound sliders. Each test sets shared preferences, drives the app through AppRun
 * taps and touches given in scene coordinates, then checks the saved preferences, the engine
 * volumes, and which scene or child scene is shown.
 */
package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.andengine.audio.sound.SoundManager;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xray.ruocco.extras.ConfirmWindowBase;
import xray.ruocco.extras.RateWindow;
import xray.ruocco.extras.SoundAdjustScreen;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.scene.LevelSelectScene;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ResourcesManager rm = ResourcesManager.getIstance();

	@Test
	public void confirmWindowClearsTheProgressOrCloses() throws ReflectiveOperationException {
		SharedPreferences levels = app.getSharedPreferences("levels", 0);
		// With all twenty entries saved, the level select opens on world 1 (see LevelSelectTest),
		// so the return to world 0 after confirm can be seen; "levels" holds just this one key.
		levels.edit().putString("points0", "9,3;".repeat(20)).commit();
		AppRun run = LevelSelectTest.open();
		Scene select = run.scene();
		// built by the level select (before its level buttons), never shown
		Field f = LevelSelectScene.class.getDeclaredField("confirm");
		f.setAccessible(true);
		ConfirmWindowBase window = (ConfirmWindowBase) f.get(select);
		window.display(select, run.camera());
		run.tap(480, 142); // cancel
		assertNull(window.getParent());
		// Cancel removes the window and leaves the saved progress as it was: still the single
		// points0 key.
		assertEquals(1, levels.getAll().size());
		run.tap(670, 100); // where the closed window's confirm button lies, beside the level buttons
		assertEquals(1, levels.getAll().size());

		window.display(select, run.camera());
		run.tap(720, 142); // confirm
		// Confirm empties every key of "levels", not only points0.
		assertTrue(levels.getAll().isEmpty());
		run.idle(500);
		// After the wait a new level select has been built, and with nothing saved it opens on
		// world 0.
		assertNotSame(select, run.scene());
		assertEquals(LevelSelectTest.world(0), LevelSelectTest.shown(run.scene()));
	}

	@Test
	public void rateWindowRatesOnceAndEveryButtonPutsTheMenuBack() {
		AppRun run = AppRun.start();
		rm.loadSharedGraphics();
		// The final check of 600 shows that 500 coins were added over the three presses.
		app.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 100).commit();
		Scene menu = run.scene();
		Scene items = menu.getChildScene();
		// confirm with type true, confirm with type false, cancel
		for (int i = 0; i < 3; i++) {
			// Each window is set as the menu's child scene and given the menu's item scene, which
			// must be the child again after any button; i == 0 gives type true.
			menu.setChildScene(new RateWindow(rm.vbom, menu, rm.camera, i == 0, null, items), false, true, true);
			// x 520 at y 20 hits a confirm button, x 280 the cancel button.
			run.tap(i < 2 ? 520 : 280, 20);
			assertSame(items, menu.getChildScene());
		}
		assertTrue(app.getSharedPreferences("sound", 0).getBoolean("gameRated", false));
		assertEquals(600, app.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0));
		// Exactly one store intent was started over the three presses: this call takes it, the
		// next finds none.
		assertEquals("market://details?id=xray.ruocco", shadowOf(run.activity).getNextStartedActivity().getDataString());
		assertNull(shadowOf(run.activity).getNextStartedActivity());
	}

	@Test
	public void soundSlidersSetAndSaveTheVolumesWithinTheirRange() {
		// shown over the level select: the sliders' fixed 300 offset fits a 1200 wide camera
		AppRun run = LevelSelectTest.open();
		rm.loadMenuGraphics2();
		Scene select = run.scene();
		MenuScene items = new MenuScene(run.camera());
		SoundAdjustScreen screen = new SoundAdjustScreen(rm.vbom, select, items);
		select.setChildScene(screen, false, true, true);
		// The panel's children at indices 2 and 3 are the sound-effect and music thumbs.
		Entity panel = (Entity) screen.getChildByIndex(0);
		Entity sfx = (Entity) panel.getChildByIndex(2), mfx = (Entity) panel.getChildByIndex(3);
		// nothing saved: both thumbs at the right end of their 110..510 range
		assertEquals(510, sfx.getX(), 0);
		assertEquals(510, mfx.getX(), 0);

		SoundManager sound = rm.engine.getSoundManager();
		// y 552 is the effect slider: moving to x 0 and x 1190 pushes past both ends, and the
		// thumb stops at 110 and 510 with volume 0 and 1.
		run.touch(MotionEvent.ACTION_DOWN, 800, 552);
		run.touch(MotionEvent.ACTION_MOVE, 0, 552);
		assertEquals(110, sfx.getX(), 0);
		assertEquals(0, sound.getMasterVolume(), 0);
		run.touch(MotionEvent.ACTION_MOVE, 1190, 552);
		assertEquals(510, sfx.getX(), 0);
		assertEquals(1, sound.getMasterVolume(), 0);
		run.touch(MotionEvent.ACTION_MOVE, 600, 552);
		run.touch(MotionEvent.ACTION_UP, 600, 552);
		float v = sound.getMasterVolume();
		// Volume is (x - 110) / 400 over the 400 wide track, so a thumb at x 310 gives 0.5.
		assertTrue(v > 0 && v < 1 && v == (sfx.getX() - 110) / 400);

		// y 387 is the music slider, following the same formula.
		run.touch(MotionEvent.ACTION_DOWN, 800, 387);
		run.touch(MotionEvent.ACTION_MOVE, 500, 387);
		run.touch(MotionEvent.ACTION_UP, 500, 387);
		float m = rm.engine.getMusicManager().getMasterVolume();
		assertTrue(m > 0 && m < 1 && m == (mfx.getX() - 110) / 400);
		// Both volumes are already saved under "sound" once the finger is lifted, before confirm.
		SharedPreferences saved = app.getSharedPreferences("sound", 0);
		assertEquals(v, saved.getFloat("sound_effects", -1), 0);
		assertEquals(m, saved.getFloat("sound_music", -1), 0);

		run.tap(600, 142); // confirm
		// Confirm puts back the item scene that was handed to the screen.
		assertSame(items, select.getChildScene());
	}
}
