/*
 * Drives the store opened from the level select, seeding the coin balance in the "play_games"
 * preferences and reading bought items back from "in_app_billing_prefs". The tests check the price
 * taken, the balance shown, the toasts, refusals on a short balance or a slow press, panning
 * limits and the close button.
 */
package xray.ruocco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xray.ruocco.resources.ResourcesManager;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private AppRun run;

	/** Opens the store from the level select with the given balance. */
	private Scene open(int coins) {
		// commit() writes synchronously, so the balance is stored before the level select and the
		// store read it.
		app.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", coins).commit();
		run = LevelSelectTest.open();
		run.tap(1080, 120);
		return run.scene().getChildScene();
	}

	private int coins() {
		// The default of -1 tells a missing key apart from a zero balance.
		return app.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", -1);
	}

	private boolean has(String item) {
		return app.getSharedPreferences("in_app_billing_prefs", 0).getBoolean(item, false);
	}

	@Test
	public void aQuickTapOnBuyTakesThePriceShownAndSetsTheItem() {
		Scene store = open(950);
		assertEquals("Mushroom 200 coins Flower 200 coins Star 300 coins Show hidden blocks 250 coins Coins: 950 ",
				LevelSelectTest.shown(store));
		String[] items = { "mushroom", "flower", "star", "hidden_block" };
		// Expected balances: 950-200=750, 750-200=550, 550-300=250, 250-250=0.
		int[] left = { 750, 550, 250, 0 };
		for (int i = 0; i < 4; i++) {
			// The cards are 260 px apart from x 150, so i=3 taps at 930.
			run.tap(150 + 260 * i, 250);
			assertEquals(left[i], coins());
			assertTrue(LevelSelectTest.shown(store).endsWith("Coins: " + left[i] + " "));
			assertTrue(has(items[i]));
			assertEquals("Purchase successful", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withoutEnoughCoinsOrWithASlowPressNothingIsBought() {
		Scene store = open(299);
		// A 400 ms hold between down and up must buy nothing and show no toast.
		run.touch(MotionEvent.ACTION_DOWN, 150, 250);
		run.idle(400);
		run.touch(MotionEvent.ACTION_UP, 150, 250);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The third card (150+260*2=670) is the star at 300 coins, above the 299 balance.
		run.tap(670, 250);
		assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
		assertEquals(299, coins());
		assertTrue(LevelSelectTest.shown(store).endsWith("Coins: 299 "));
		assertFalse(has("mushroom") || has("star"));
	}

	@Test
	public void aDragPansTheCardsWithinTheirEndsAndCloseReturns() {
		Scene store = open(0);
		Entity cards = (Entity) store.getChildByIndex(1);
		drag(1100, 100);
		// the first card's left edge and the last card's right edge stay on screen
		assertTrue(cards.getX() + 40 >= 0 && cards.getX() + 1040 <= 1200);
		assertTrue(cards.getX() <= 0); // a drag to the left never moves them right of their start
		drag(100, 1100);
		// Dragging 1000 px right brings the cards back to exactly x 0.
		assertEquals(0, cards.getX(), 0);
		// This tap closes the store, leaving no child scene; the tap at (450,435) then picks level
		// 7.
		run.tap(600, 85);
		assertNull(run.scene().getChildScene());
		run.tap(450, 435);
		assertEquals(7, ResourcesManager.getIstance().currentLevelForLoading);
	}

	private void drag(float from, float to) {
		run.touch(MotionEvent.ACTION_DOWN, from, 450);
		run.touch(MotionEvent.ACTION_MOVE, to, 450);
		run.touch(MotionEvent.ACTION_UP, to, 450);
	}
}
