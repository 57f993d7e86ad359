package xray.ruocco.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xray.ruocco.AppRun;
import xray.ruocco.extras.LevelCompleteWindow;
import xray.ruocco.object.BlockBase;
import xray.ruocco.object.MovingPlatform;
import xray.ruocco.object.Platform_ZigZag;
import xray.ruocco.object.Player;
import xray.ruocco.object.StandDestroyableBlock;
import xray.ruocco.object.Trampoline;
import xray.ruocco.object.enemies.Crab;
import xray.ruocco.object.enemies.Egg;
import xray.ruocco.object.enemies.FallingBlockEnemy;
import xray.ruocco.object.enemies.Fireball;
import xray.ruocco.object.enemies.Skeleton;
import xray.ruocco.resources.ResourcesManager;

/*
 * Level 1 (tmx/level1.tmx) in the scene's x: coins on the way, then the blocks at 416 (coin), 544 (mushroom),
 * 672 (destroy), 800 (hidden), 928 (flower), 1056 (star) with 64 px gaps between them, the crab's trough
 * 1280..1536 (floor top 320), the stand block at 1760, a pit at 1920..2048, the balloon at 2336, the
 * checkpoint at 2464, the pipes at 2688 (underground) and 2944 (water). The rooms lie right of 4096.
 */
@RunWith(RobolectricTestRunner.class)
public class GameObjectsTest {
	private AppRun run;

	private static GameScene game() {
		return ResourcesManager.getIstance().gameScene;
	}

	private static Player player() {
		return game().player;
	}

	/** Buys the store's items numbered 0 mushroom, 1 flower, 2 star, 3 hidden_block with enough coins. */
	private void start(int world, float x, float y, int... items) {
		// Coins are set only when something is bought. 1000 covers all four items, which cost 950
		// together.
		if (items.length > 0)
			RuntimeEnvironment.getApplication().getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 1000).commit();
		run = AppRun.start();
		run.tap(100, 140);
		run.idle(500);
		if (items.length > 0) {
			// The store opens from the level select before the world is chosen. Its taps match the
			// ones in StoreTest.
			run.tap(1080, 120);
			for (int i : items)
				run.tap(150 + 260 * i, 250);
			run.tap(600, 85);
		}
		for (int i = 0; i < world; i++) {
			// Each tap moves one world to the right.
			run.tap(1120, 370);
			run.idle(500);
		}
		run.tap(x, y);
		// 4000 ms lets the level load and start.
		run.idle(4000);
		assertTrue(game().gameStarted);
	}

	/** A touch on a HUD button, given in camera space. */
	private void button(int action, float cx, float cy) {
		// The HUD moves with the camera, so camera-space points are shifted by the camera's
		// minimum corner.
		run.touch(action, run.camera().getXMin() + cx, run.camera().getYMin() + cy);
	}

	private void press(float cx, float cy, long ms) {
		button(MotionEvent.ACTION_DOWN, cx, cy);
		run.idle(ms);
		button(MotionEvent.ACTION_UP, cx, cy);
	}

	private void jump(long ms) {
		press(1110, 110, ms);
	}

	/** Runs (left or right) until the player reaches x. */
	private void walkTo(float x) {
		boolean right = x > player().getX();
		button(MotionEvent.ACTION_DOWN, right ? 260 : 80, 110);
		// This stops on reaching or passing x, so the player can overshoot by one step's travel.
		// It waits at most 1000 steps of 16 ms.
		for (int i = 0; i < 1000 && (right ? player().getX() < x : player().getX() > x); i++)
			run.idle(16);
		button(MotionEvent.ACTION_UP, right ? 260 : 80, 110);
		run.idle(16);
	}

	/** A high jump from the ground at x0, steering onto the top of what stands at x. */
	private void jumpOnto(float x0, float x) {
		walkTo(x0);
		// A 300 ms hold gives a high jump. The 50 ms presses elsewhere give short ones.
		jump(300);
		walkTo(x);
		run.idle(1000);
	}

	/** Runs right from the start, jumping over the pit, to x. */
	private void runTo(float x) {
		// 1850 is short of the pit at 1920. Right stays held through the jump so the player clears
		// it.
		walkTo(1850);
		button(MotionEvent.ACTION_DOWN, 260, 110);
		jump(300);
		for (int i = 0; i < 1000 && player().getX() < x; i++)
			run.idle(16);
		button(MotionEvent.ACTION_UP, 260, 110);
		run.idle(300);
	}

	/** From the start onto the star block, then down into the crab's trough. */
	private Crab intoTheTrough() {
		jumpOnto(992, 1056);
		jump(300);
		walkTo(1300);
		run.idle(300);
		// With minX 0 this is the first crab in child order.
		return find(Crab.class, 0);
	}

	/**
	 * This returns the first child of the type at or right of minX in child order, not the nearest
	 * one. It returns null if there is none.
	 */
	private static <T extends Entity> T find(Class<T> type, float minX) {
		for (int i = 0; i < game().getChildCount(); i++) {
			Entity e = (Entity) game().getChildByIndex(i);
			if (type.isInstance(e) && e.getX() >= minX)
				return type.cast(e);
		}
		return null;
	}

	@Test
	public void theBlocksInARowGiveCoinsAndPowerUpsAndTheFlowerShootsTheCrab() {
		start(0, 300, 590);
		walkTo(416);
		assertEquals(2, game().coinsCollected);
		jump(50);
		run.idle(1000);
		assertEquals(3, game().coinsCollected);
		// 300 score for the three coins so far.
		assertEquals(300, game().score);
		walkTo(544);
		jump(50);
		run.idle(1000);
		jumpOnto(480, 544); // onto the mushroom on its block
		assertEquals(1, player().playerState);
		walkTo(608); // down the gap
		run.idle(1000);
		walkTo(672);
		jump(50);
		run.idle(1000);
		assertEquals(1, game().blocksDestroyed);
		walkTo(800);
		jump(50);
		run.idle(1000);
		assertEquals(1, game().hiddenFound);
		assertEquals(4, game().coinsCollected);
		walkTo(928);
		jump(50);
		run.idle(1000);
		jumpOnto(864, 928);
		assertEquals(2, player().playerState);
		walkTo(992);
		run.idle(1000);
		walkTo(1056);
		jump(50);
		run.idle(1000);
		assertFalse(player().isProtectedByStar());
		jumpOnto(992, 1056);
		assertTrue(player().isProtectedByStar() && player().isProtected());
		assertEquals(100 * 4 + 1000 * 3 + 50, game().score);

		// from the star block over the trough's wall
		Crab crab = find(Crab.class, 0);
		button(MotionEvent.ACTION_DOWN, 960, 100);
		// While the fire button is down, the player shows tile 21.
		assertEquals(21, player().getCurrentTileIndex());
		button(MotionEvent.ACTION_UP, 960, 100);
		run.idle(1000);
		assertTrue(crab.isDead());
		assertEquals(1, game().enemiesKilled);
		// 3550 is the 3450 above plus 100 for the crab.
		assertEquals(3550, game().score);
	}

	@Test
	public void aSideHitKillsASmallPlayerAndAStompKillsTheCrab() {
		start(0, 300, 590);
		Crab crab = intoTheTrough();
		float x = crab.getX();
		for (int i = 0; i < 300 && !player().dead; i++)
			run.idle(16);
		assertTrue(player().dead);
		assertFalse(crab.isDead());
		// The crab moved before it hit the player.
		assertTrue(crab.getX() != x);
		GameScene first = game();
		run.idle(3000);
		// After the death a new GameScene takes the old one's place, with one life left.
		assertNotSame(first, game());
		assertEquals(1, player().getLifes());

		run.idle(3000);
		crab = intoTheTrough();
		player().setJumpHigh(); // the high-jump power-up, for 15 s
		// This waits until the crab is within 60 px of the player.
		for (int i = 0; i < 500 && crab.getX() - player().getX() > 60; i++)
			run.idle(16);
		jump(50);
		for (int i = 0; i < 100 && !crab.isDead(); i++)
			run.idle(16);
		assertTrue(crab.isDead());
		assertFalse(player().dead);
		assertTrue(player().getBody().getLinearVelocity().y > 15); // the bounce
		assertEquals(200 + 100, game().score); // the two coins on the way, the stomp
		assertEquals(1, game().enemiesKilled);
		// once the power-up is over a jump is a plain one again
		run.idle(15000);
		button(MotionEvent.ACTION_DOWN, 1110, 110);
		run.idle(50);
		// A plain jump leaves the ground at about 20 m/s.
		assertEquals(20, player().getBody().getLinearVelocity().y, 3);
		button(MotionEvent.ACTION_UP, 1110, 110);
	}

	@Test
	public void aProtectedPlayerIsNotHurtAndAHurtBigPlayerShrinks() {
		start(0, 300, 590, 0, 2);
		assertEquals(1, player().playerState);
		assertTrue(player().isProtectedByStar());
		Crab crab = intoTheTrough();
		// Within 45 px the crab and the player touch.
		for (int i = 0; i < 300 && Math.abs(crab.getX() - player().getX()) > 45; i++)
			run.idle(16);
		run.idle(100);
		assertTrue(player().isProtectedByStar());
		assertEquals(1, player().playerState);
		for (int i = 0; i < 1000 && player().isProtectedByStar(); i++)
			run.idle(16);
		assertFalse(ResourcesManager.getIstance().star_music.isPlaying()); // the level's music takes over
		// Once the star is over, the crab's touch shrinks the player from state 1 to 0 without
		// killing it.
		for (int i = 0; i < 500 && player().playerState == 1; i++)
			run.idle(16);
		assertEquals(0, player().playerState);
		assertFalse(player().dead);
		assertFalse(crab.isDead());
	}

	@Test
	public void aFlowerBoughtDuringTheBlinkOfAnotherLeavesThePlayerItsSpeed() {
		start(0, 300, 590, 0);
		assertEquals(1, player().playerState);
		// a flower from the pause's store, twice: the second while the first one blinks
		for (int k = 0; k < 2; k++) {
			press(1140, 640, 50);
			run.tap(run.camera().getCenterX() + 120, run.camera().getCenterY() + 250);
			// These taps are the pause store's own buttons, placed relative to the camera's
			// centre.
			run.tap(run.camera().getCenterX() - 450 + 260, run.camera().getCenterY() - 102);
			run.tap(run.camera().getCenterX(), run.camera().getCenterY() - 352 + 85);
			run.tap(run.camera().getCenterX() - 200, run.camera().getCenterY() - 250);
			run.idle(100);
			// The second flower is bought while the first one is still resizing the player.
			assertTrue(player().resizing);
		}
		run.idle(1000);
		assertEquals(2, player().playerState);
		float x = player().getX();
		press(260, 110, 500);
		// 11 m/s for 0.5 s is 5.5 m, which is 176 px at 32 px a metre.
		assertEquals(x + 170, player().getX(), 20); // 11 m/s
	}

	@Test
	public void aBoughtHiddenBlockShowsAndTheStandBlockBreaksUnderThePlayer() {
		start(0, 300, 590, 3);
		BlockBase hidden = find(BlockBase.class, 800);
		assertEquals(800, hidden.getX(), 0);
		assertTrue(hidden.isVisible());
		walkTo(800);
		jump(50);
		run.idle(1000);
		assertEquals(1, game().hiddenFound);
		// 1000 less the 250 paid for the hidden block, plus 3 coins collected.
		assertEquals(1000 - 250 + 3, game().coinsCollected);

		StandDestroyableBlock stand = find(StandDestroyableBlock.class, 0);
		jumpOnto(1700, 1760);
		// 305 is the player standing on the stand block. 113 further down is the floor.
		assertEquals(305, player().getY(), 1); // on it
		// Each jump hits the block from above and raises its tile index. It breaks within three
		// jumps.
		for (int i = 0; i < 3 && stand.isVisible(); i++) {
			assertTrue(stand.getCurrentTileIndex() > i);
			jump(50);
			run.idle(1500);
		}
		assertFalse(stand.isVisible());
		assertEquals(113, player().getY(), 1);
	}

	@Test
	public void thePipeLeadsUndergroundPastTheEggZigzagTrampolineAndFallingPlatformAndOutAgain() {
		start(0, 300, 590);
		runTo(2688);
		ResourcesManager rm = ResourcesManager.getIstance();
		assertTrue(rm.checkpointReached);
		assertEquals(2464, rm.checkpointPositionX, 0);
		assertEquals(113, rm.checkpointPositionY, 1);
		assertEquals(game().time, rm.timeCheckpoint, 1);
		Platform_ZigZag zigzag = find(Platform_ZigZag.class, 0);
		float zigzagY = zigzag.getY();
		button(MotionEvent.ACTION_DOWN, 430, 80);
		// Entering the pipe moves the player to child 2.
		assertSame(player(), game().getChildByIndex(2)); // behind the tiles, in front of the backgrounds
		run.idle(2500);
		assertEquals(0, game().bonusType);
		assertFalse(player().isSwimming);
		assertTrue(game().bonusBackEntity.isVisible());
		// The camera moves to the rooms right of 4096.
		assertEquals(4160, run.camera().getXMin(), 20);

		Egg egg = find(Egg.class, 0);
		float eggY = egg.getY();
		run.idle(200);
		assertTrue(egg.getY() < eggY - 50);
		run.idle(1500);
		assertTrue(egg.isDead());

		// onto the zigzag at its lowest, which carries the player up
		assertTrue(zigzag.getY() != zigzagY);
		// This waits until the zigzag is low and going up before the player jumps on.
		for (int i = 0; i < 600 && !(zigzag.goUp && zigzag.getY() < 110); i++)
			run.idle(16);
		jump(300);
		walkTo(zigzag.getX());
		run.idle(500);
		float y = player().getY();
		run.idle(500);
		assertEquals(1, player().footContacts);
		assertTrue(player().getY() > y + 50);

		// the fireball rises from its pit and falls back; its timing is random, so the player is set past it
		Fireball fireball = find(Fireball.class, 0);
		float low = 1000, high = -1000;
		for (int i = 0; i < 250; i++) {
			run.idle(16);
			low = Math.min(low, fireball.getY());
			high = Math.max(high, fireball.getY());
		}
		assertEquals(-86, low, 1);
		assertEquals(600, high, 5);
		// Body positions are in metres: 4768 / 32 = 149 and 120 / 32 = 3.75.
		player().getBody().setTransform(4768 / 32f, 120 / 32f, 0);
		run.idle(500);
		Trampoline trampoline = find(Trampoline.class, 0);
		jump(300);
		walkTo(4832);
		// The trampoline's launch pushes the upward speed past 30. This waits for it up to 60
		// frames.
		for (int i = 0; i < 60 && player().getBody().getLinearVelocity().y < 30; i++)
			run.idle(16);
		assertTrue(player().getBody().getLinearVelocity().y > 30);
		run.idle(400); // up through the coins
		walkTo(4896);
		run.idle(1500);
		// Five coins in all: the two on the way and three above the trampoline.
		assertEquals(5, game().coinsCollected);
		assertFalse(trampoline.isAnimating);

		// onto the falling platform, off it to the exit pipe before it drops
		MovingPlatform platform = find(MovingPlatform.class, 4900);
		jump(300);
		walkTo(5056);
		float platformY = platform.getY();
		for (int i = 0; i < 60 && platform.getY() == platformY; i++)
			run.idle(16);
		assertTrue(platform.getY() < platformY);
		button(MotionEvent.ACTION_DOWN, 260, 110);
		jump(300);
		for (int i = 0; i < 1000 && player().getX() < 5248; i++)
			run.idle(16);
		button(MotionEvent.ACTION_UP, 260, 110);
		run.idle(1000);
		press(430, 80, 50);
		run.idle(4000);
		assertEquals(3200, player().getX(), 1);
		assertEquals(113, player().getY(), 1);
		assertFalse(game().bonusBackEntity.isVisible());
		// The camera's left bound is now 2600, so the start of the level stays behind it.
		assertEquals(2600, ResourcesManager.getIstance().camera.getBoundsXMin(), 0);
	}

	@Test
	public void theBalloonCarriesToTheCloudsAndBackAndTheWaterPipeLeadsToTheSea() {
		start(0, 300, 590);
		runTo(2336);
		jump(300);
		run.idle(500);
		assertTrue(player().isInPipe2);
		for (int i = 0; i < 600 && !game().bonusBackEntity.isVisible(); i++)
			run.idle(16);
		run.idle(100);
		assertEquals(6870, player().getX(), 1);
		assertEquals(6720, ResourcesManager.getIstance().camera.getBoundsXMin(), 0);
		run.idle(1500);
		assertNull(find(Egg.class, 0)); // the underground room's egg is made only near the camera

		// the moving platform, once it is at its left end, carries the player right
		MovingPlatform platform = find(MovingPlatform.class, 7000);
		float platformX = platform.getX();
		run.idle(100);
		assertTrue(platform.getX() != platformX);
		walkTo(7100);
		// This waits until the platform is near its left end and moving right.
		for (int i = 0; i < 600 && !(platform.getX() < 7215 && platform.body.getLinearVelocity().x > 0); i++)
			run.idle(16);
		walkTo(7200);
		run.idle(200);
		float x = player().getX();
		run.idle(300);
		assertEquals(1, player().footContacts);
		assertTrue(player().getX() > x + 20);
		for (int i = 0; i < 600 && platform.getX() < 7380; i++)
			run.idle(16);
		walkTo(7800);
		run.idle(1000);
		assertFalse(player().getX() + " " + player().getY(), game().bonusBackEntity.isVisible());
		assertEquals(3360, player().getX(), 1);

		// the water pipe lies behind, within the camera's left bound
		run.idle(1000);
		walkTo(2944);
		press(430, 80, 50);
		run.idle(2500);
		assertEquals(2, game().bonusType);
		assertTrue(player().isSwimming);
		FallingBlockEnemy block = find(FallingBlockEnemy.class, 0);
		float blockY = block.getY();
		assertEquals(384, blockY, 0);
		walkTo(5790); // within 128 px, not under it
		run.idle(2000);
		assertTrue(block.getY() < blockY - 200);
		// Once it has fallen, the block's body carries "ground" as its user data.
		assertEquals("ground", block.body.getUserData());
	}

	@Test
	public void theWalkingBossLosesALifePerShotButNotWhileItBlinks() {
		start(0, 900, 440, 1, 2);
		Skeleton boss = find(Skeleton.class, 0);
		assertEquals(2, player().playerState);
		run.idle(500);
		assertEquals(7, boss.life);
		float x = boss.getX();
		run.idle(500);
		// 9 m/s for 0.5 s is 4.5 m, which is 144 px.
		assertEquals(x - 144, boss.getX(), 10); // 9 m/s at the player
		press(960, 100, 50);
		// This waits for the blink that follows a hit.
		for (int i = 0; i < 100 && !boss.isProtected; i++)
			run.idle(16);
		assertEquals(6, boss.life);
		press(960, 100, 50);
		run.idle(500);
		// A shot during the blink takes no life.
		assertEquals(6, boss.life);

		// shot at till dead (the star keeps the player): a life a blink, 100 a life, then the level ends
		ResourcesManager.getIstance().boss1_walk_music = null; // as when its sound did not load
		int shots = 0;
		for (; shots < 200 && !boss.isDead(); shots++)
			press(960, 100, 50);
		// More than 100 shots are needed, since shots during blinks count for nothing.
		assertTrue(shots > 100);
		// Seven lives at 100 each.
		assertEquals(700, game().score);
		run.idle(6000);
		assertTrue(game().levelFinished);
		assertTrue(find(LevelCompleteWindow.class, 0) != null);
	}

	@Test
	public void theBoneThrowingBossThrowsABoneAtThePlayer() {
		start(3, 900, 440);
		// Three worlds to the right and the tap at (900, 440) give level 70.
		assertEquals(70, game().lvl);
		AnimatedSprite bone = null;
		for (int i = 0; i < 300 && bone == null; i++) {
			run.idle(16);
			// The bone is a plain AnimatedSprite, so it is recognised by its texture region.
			for (int k = 0; k < game().getChildCount(); k++)
				if (game().getChildByIndex(k) instanceof AnimatedSprite
						&& ((AnimatedSprite) game().getChildByIndex(k)).getTextureRegion() == ResourcesManager.getIstance().boss_bone_region)
					bone = (AnimatedSprite) game().getChildByIndex(k);
		}
		// If no bone appeared during the wait, bone is null here and the test fails with an
		// exception.
		float x = bone.getX();
		run.idle(500);
		assertTrue(bone.getX() < x - 150);
		for (int i = 0; i < 300 && !player().dead; i++)
			run.idle(16);
		assertTrue(player().dead);
	}
}
