/*
 * Tests the main menu's six image items, each opening an xray1Scene viewer, and what surrounds
 * them: dragging and tilting the image within its bounds, removing the tilt listener on leaving,
 * an interstitial ad on leaving unless the activity paused, the rate prompt after viewer visits,
 * items 8 and 9, and the buy screen. Each test starts a fresh app through AppRun and taps the
 * scene coordinates in ITEMS.
 */
package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.appnext.ads.interstitial.Interstitial;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;
import xray.ruocco.resources.SceneManager.SceneType;
import xray.ruocco.scene.LevelSelectScene;
import xray.ruocco.scene.MainMenuScene;
import xray.ruocco.scene.xray1Scene;
import xray.ruocco.scene.xrayBuyScene;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Scene coordinates of menu items 1 to 6, in that order.
	 */
	private static final int[][] ITEMS = {{300, 340}, {500, 340}, {300, 140}, {500, 140}, {700, 140}, {700, 340}};

	@After
	public void noTilt() {
		xray1Scene.TILT = 0; // static: a new process starts with none
	}

	/** Taps menu item 1 to 6 and returns the viewer's image. */
	private static Sprite open(AppRun run, int item) {
		run.tap(ITEMS[item - 1][0], ITEMS[item - 1][1]);
		run.idle(200);
		assertTrue(run.scene() instanceof xray1Scene);
		// The viewer's first child is the image that drags and tilt move.
		return (Sprite) run.scene().getChildByIndex(0);
	}

	/** A drag of the finger by dy (scene units) in steps, the image within its bounds at each; its y after. */
	private static float drag(AppRun run, Sprite image, float dy) {
		run.touch(MotionEvent.ACTION_DOWN, 400, 240);
		// Twelve equal moves from (400, 240), checking after each that y stays within -125..600.
		for (int i = 1; i <= 12; i++) {
			run.touch(MotionEvent.ACTION_MOVE, 400, 240 + dy * i / 12);
			assertTrue(image.getY() >= -125 && image.getY() <= 600);
		}
		run.touch(MotionEvent.ACTION_UP, 400, 240 + dy);
		return image.getY();
	}

	private static void assertMenu(AppRun run, Scene menu) {
		assertSame(menu, run.scene());
		assertEquals(SceneType.SCENE_MENU, SceneManager.getIstance().getCurrentSceneType());
	}

	/** Opens and leaves a viewer n times from item 1 on; the number of dialogs shown so far. */
	private static int clicks(AppRun run, int n) {
		for (int i = 1; i <= n; i++) {
			open(run, i);
			run.back();
			run.idle(200);
		}
		// ShadowDialog keeps every dialog shown in the test, so the count adds up across calls.
		return ShadowDialog.getShownDialogs().size();
	}

	/** Presses a button of the rate prompt. */
	private static void press(AppRun run, int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		run.idle(10);
	}

	@Test
	public void eachItemShowsItsImageAndBackReturnsToTheMenu() {
		AppRun run = AppRun.start();
		Scene menu = run.scene();
		String[] images = {"handl", "handr", "footl", "footr", "skull", "pregnant"};
		for (int i = 1; i <= 6; i++) {
			Sprite image = open(run, i);
			// All six items use the same handl_region object; only its asset path changes to the
			// item's image.
			assertSame(ResourcesManager.getIstance().handl_region, image.getTextureRegion());
			assertEquals("gfx/xray/" + images[i - 1] + ".png", ((TextureRegion) image.getTextureRegion()).mAssetPath);
			run.back();
			run.idle(200);
			assertMenu(run, menu);
		}
	}

	@Test
	public void aDragMovesTheImageWithinItsBounds() {
		AppRun run = AppRun.start();
		Sprite image = open(run, 2);
		// measured in the view's pixels: 100 scene units are 100 * 414 / 480 of them
		assertEquals(240 + 86.25f, drag(run, image, 100), 0.01f);
		// A drag of 600 would pass the upper bound, so y stops at 600; a further 300 keeps it
		// there, and the same holds at -125 below.
		assertEquals(600, drag(run, image, 600), 0);
		assertEquals(600, drag(run, image, 300), 0);
		assertEquals(-125, drag(run, image, -1000), 0);
		assertEquals(-125, drag(run, image, -300), 0);
	}

	@Test
	public void tiltMovesTheImageWithinItsBoundsExceptFor3sAfterADrag() {
		AppRun run = AppRun.start();
		SensorManager sensors = (SensorManager) run.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Sprite image = open(run, 5);
		// A positive x tilt moves the image up in y within 100 ms and to 600 after 3 s; a negative
		// one moves it down to -125.
		for (float tilt : new float[] {5, -9, 7}) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {tilt, 0, 0}).build(), accelerometer);
			float y = image.getY();
			run.idle(100);
			assertEquals(tilt > 0, image.getY() > y);
			run.idle(3000);
			assertEquals(tilt > 0 ? 600 : -125, image.getY(), 0);
		}
		// After a drag of -200 the last tilt of 7 is ignored for 3 s: y holds at 2.8 s, and by 3.8
		// s it has reached 600.
		float y = drag(run, image, -200);
		assertTrue(y < 600);
		run.idle(2800);
		assertEquals(y, image.getY(), 0);
		run.idle(1000);
		assertEquals(600, image.getY(), 0);
	}

	@Test
	public void leavingAViewerStopsListeningToTheTilt() {
		AppRun run = AppRun.start();
		SensorManager sensors = (SensorManager) run.activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		for (int item = 1; item <= 2; item++) {
			open(run, item);
			// One listener while a viewer is open, none after back; checked for two items in a row
			// so a second viewer registers only one.
			assertEquals(1, shadowOf(sensors).getListeners().size());
			run.back();
			run.idle(200);
			assertEquals(0, shadowOf(sensors).getListeners().size());
		}
	}

	@Test
	public void leavingAViewerShowsAnAdUnlessPaused() {
		AppRun run = AppRun.start();
		Scene menu = run.scene();
		// The show count is static and may have been raised by earlier tests, so only the change
		// is checked.
		int shown = Interstitial.getShowCount();
		open(run, 3);
		run.back();
		run.idle(200);
		assertEquals(shown + 1, Interstitial.getShowCount());
		open(run, 4);
		run.back();
		// onPause comes before the 200 ms wait that would have shown the ad; after resume the menu
		// is back and no ad was shown.
		ReflectionHelpers.callInstanceMethod(run.activity, "onPause");
		run.idle(200);
		ReflectionHelpers.callInstanceMethod(run.activity, "onResume");
		run.idle(200);
		assertMenu(run, menu);
		assertEquals(shown + 1, Interstitial.getShowCount());
	}

	@Test
	public void theThirdClickAsksToRateLaterAsksAgainOkOpensTheStore() {
		AppRun run = AppRun.start();
		// The prompt comes on every third visit: none after two, the first on the third; after
		// Later, two more visits show none and the next shows the second.
		assertEquals(0, clicks(run, 2));
		assertEquals(1, clicks(run, 1));
		press(run, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, clicks(run, 2));
		assertEquals(2, clicks(run, 1));
		press(run, AlertDialog.BUTTON_POSITIVE);
		// OK stores gameRated and starts the store page with ACTION_VIEW.
		assertTrue(run.activity.getSharedPreferences("gameRated", 0).getBoolean("gameRated", false));
		Intent store = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=xray.ruocco", store.getDataString());
		// Once rated, four more visits show no further prompt.
		assertEquals(2, clicks(run, 4));
	}

	@Test
	public void neverStoresItAndItIsNotAskedAgainOnANewStart() {
		AppRun run = AppRun.start();
		assertEquals(1, clicks(run, 3));
		// Neutral stores gameRated too, but starts no activity.
		press(run, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(run.activity.getSharedPreferences("gameRated", 0).getBoolean("gameRated", false));
		assertNull(shadowOf(run.activity).getNextStartedActivity());
		// newProcess does not clear shared preferences, so after a fresh start four visits add no
		// dialog to the one already shown.
		assertEquals(1, clicks(AppRun.start(), 4));
	}

	@Test
	public void item8OpensTheCameraAndItem9TheLevelSelect() {
		AppRun run = AppRun.start();
		// Item 8 at (100, 340) starts the Xray activity and leaves the menu scene in place.
		run.tap(100, 340);
		assertEquals(Xray.class.getName(), shadowOf(run.activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(run.scene() instanceof MainMenuScene);
		run.tap(100, 140);
		run.idle(500);
		assertTrue(run.scene() instanceof LevelSelectScene);
		assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getIstance().getCurrentSceneType());
	}

	@Test
	public void theBuyScreenReturnsToTheMenuByCloseAndByBack() {
		AppRun run = AppRun.start();
		Scene menu = run.scene();
		SceneManager.getIstance().xrabuycall(run.activity.getEngine());
		run.idle(200);
		assertTrue(run.scene() instanceof xrayBuyScene);
		// A tap at (540, 120) leaves the buy screen up and does not set isPremium; (740, 440)
		// closes it.
		run.tap(540, 120);
		run.idle(200);
		assertTrue(run.scene() instanceof xrayBuyScene);
		assertFalse(GameActivity.isPremium);
		run.tap(740, 440);
		run.idle(200);
		assertMenu(run, menu);
		SceneManager.getIstance().xrabuycall(run.activity.getEngine());
		run.idle(200);
		run.back();
		run.idle(200);
		assertMenu(run, menu);
		// A viewer still opens after the buy screen was closed twice.
		open(run, 6);
	}
}
