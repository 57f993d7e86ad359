/*
 * Runs one level. The constructor loads the map, merges solid tiles into static boxes, creates the
 * player and every map object, builds the touch HUD and starts the count-down as a child scene.
 * Box2D contacts of the player's foot and body are queued in hits and handled after the step,
 * where stomps, hurts and blocks hit from below are decided. Per-object update handlers drive
 * pickups, checkpoints, the finish pole, balloons and projectiles. Deaths go through die, which
 * restarts the level with the lives kept in a static field or opens the game over scene.
 */
package xray.ruocco.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.adt.color.Color;

import xray.ruocco.R;
import xray.ruocco.base.BaseScene;
import xray.ruocco.extras.GameCompleteWindow;
import xray.ruocco.extras.LevelCompleteWindow;
import xray.ruocco.extras.UserDataCustom;
import xray.ruocco.object.BlockBase;
import xray.ruocco.object.MovingPlatform;
import xray.ruocco.object.Platform_ZigZag;
import xray.ruocco.object.Player;
import xray.ruocco.object.StandDestroyableBlock;
import xray.ruocco.object.Trampoline;
import xray.ruocco.object.enemies.Crab;
import xray.ruocco.object.enemies.Egg;
import xray.ruocco.object.enemies.EnemyBase;
import xray.ruocco.object.enemies.FallingBlockEnemy;
import xray.ruocco.object.enemies.Fireball;
import xray.ruocco.object.enemies.Skeleton;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

/*
 * The level, built from assets tmx/level<lvl>.tmx: a grid of 64 px tiles (the tile set's tiles are
 * 32 px), 11 rows = 704 px high. Every non-zero tile of the first layer is solid ground (walls and
 * pipes too). Objects of any group stand at the centre of their rectangle (x, y from the map's top,
 * as the file has them); their type says what they are, with these properties:
 *   player       the start; maxScore: the level's full score, that the stars are measured against
 *   finish       flag pole: reaching it ends the level; the house stands 431 px further
 *   checkpoint   flag: passing it keeps its place and the time for a restart
 *   coin; block  bonus block, bonus = coin, mushroom, flower or star; destroy  brick a big player
 *                breaks from below; hidden  block that shows with a coin when hit from below
 *   stand (StandDestroyableBlock), trampoline, zigzag (Platform_ZigZag), falling (FallingPlatform)
 *   moving       MovingPlatform: axis (0 x, 1 y), distance (px), speed (m/s)
 *   crab, fallingblock, fireball (Fireball, rising from 150 px below); egg  an egg falls from here
 *                once the camera comes near; boss  Skeleton of type lvl/10, its death ends the level
 *   room         bonus area right of the level (its camera bounds); bonus = 0 underground, 1 clouds,
 *                2 water
 *   pipe         pipe mouth (the rectangle above a pipe): down enters the room named by room
 *   exit         pipe mouth in a room: down comes out of the pipe whose mouth is named by to
 *   balloon      carries the player to the room named by room
 *   cloudsexit   reaching it goes back down at the object named by to
 */
public class GameScene extends BaseScene {

	/**
	 * Collision category bits; Box2D lets two fixtures touch only when each one's category is in
	 * the other's mask, so enemyFixture's mask GROUND | ENEMY | PLAYER = 7 lets enemies pass
	 * through LINE fixtures.
	 */
	private static final short GROUND = 1, ENEMY = 2, PLAYER = 4, LINE = 8;
	// lives left after a death, handed to the restarted level
	private static int lives;

	public Player player;
	/**
	 * gameStarted is set outside this class and gates the clock, pausing and MovingPlatform's
	 * start; pauseTime only stops the clock, while levelFinished also blocks hurt, die, pause and
	 * enemy hits.
	 */
	public boolean gameStarted, pauseTime, levelFinished, underground_level;
	public Music music;
	public Entity bonusBackEntity;
	/**
	 * beginBeforeEnd counts the foot's open contacts with non-sensor fixtures; bonusType holds the
	 * bonus property of the room last entered by pipe.
	 */
	public int bonusType, beginBeforeEnd, enemiesKilled, coinsCollected;

	/**
	 * time is the level's seconds left, lowered once a second by the clock; a checkpoint restart
	 * replaces the 300.
	 */
	int lvl, score, maxScore, blocksDestroyed, hiddenFound, time = 300;
	PhysicsWorld physicsWorld;
	TMXTiledMap map;
	HUD hud;
	/**
	 * Map height in pixels; TMX y grows down from the top and the scene's y grows up, so a map y
	 * becomes mapH - y.
	 */
	private float mapH;
	/**
	 * True from jump press to release; each update then calls player.addJump.
	 */
	private boolean jumpHeld;
	private Entity back;
	private Text scoreText, coinsText, timeText, livesText, notice;
	private Rectangle fader;
	private FixtureDef groundFixture, enemyFixture;
	/**
	 * Enemies a flame shot checks for hits; eggs join only once they are made.
	 */
	private final ArrayList<EnemyBase> enemies = new ArrayList<EnemyBase>();
	/**
	 * Pipe and exit mouths, searched in map order when down is pressed.
	 */
	private final ArrayList<TMXObject> pipes = new ArrayList<TMXObject>();
	/**
	 * Bodies of hidden blocks, so a bought hidden_block can reveal those not yet hit.
	 */
	private final ArrayList<Body> hidden = new ArrayList<Body>();
	/**
	 * Contacts as {fixture part name, other fixture}, gathered during the step and handled
	 * afterwards, since Box2D locks the world inside its callbacks and hit may switch sensors or
	 * bodies.
	 */
	private final ArrayList<Object[]> hits = new ArrayList<Object[]>();
	/**
	 * Map objects by name; with a repeated name the one met last replaces the earlier.
	 */
	private final HashMap<String, TMXObject> named = new HashMap<String, TMXObject>();
	/**
	 * Each block sprite's body, for editLineBodies and the hidden-block setup.
	 */
	private final HashMap<BlockBase, Body> blockBodies = new HashMap<BlockBase, Body>();

	public GameScene(int lvl) {
		super(lvl);
		this.lvl = lvl;
		// Registered first: MovingPlatform reads ResourcesManager's gameScene every frame, and the
		// platforms are made below.
		resourcesManager.setGameScene(this);
		resourcesManager.gameFinishedInApp = false;
		resourcesManager.isBossFight = false;
		// The coin count starts from the total saved under coinsCollectedGP, not from zero.
		coinsCollected = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt("coinsCollectedGP", 0);
		// Levels whose number is a multiple of 10, such as 10 or 80, play the castle music.
		music = lvl % 10 == 0 ? resourcesManager.castle_music : resourcesManager.world1_music;

		// Gravity is twice Earth's, about -19.6 m/s², pointing down the scene's upward y; false
		// turns body sleeping off.
		physicsWorld = new PhysicsWorld(new Vector2(0, -2 * SensorManager.GRAVITY_EARTH), false);
		registerUpdateHandler(physicsWorld);
		// Each callback runs contact twice with the fixtures swapped, so contact only has to look
		// at its first argument for a player part.
		physicsWorld.setContactListener(new ContactListener() {
			public void beginContact(Contact contact) {
				contact(contact.getFixtureA(), contact.getFixtureB(), true);
				contact(contact.getFixtureB(), contact.getFixtureA(), true);
			}

			public void endContact(Contact contact) {
				contact(contact.getFixtureA(), contact.getFixtureB(), false);
				contact(contact.getFixtureB(), contact.getFixtureA(), false);
			}

			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		});
		// Ground: no density, friction 0.5 and mask -1, which as a short sets all 16 bits, so it
		// touches every category.
		groundFixture = fixture(0, 0.5f, false, GROUND, -1);
		// Enemies: density 1, no friction, touching ground, other enemies and the player.
		enemyFixture = fixture(1, 0, false, ENEMY, GROUND | ENEMY | PLAYER);

		try {
			// A missing or unreadable map ends the constructor with an unchecked exception.
			map = new TMXLoader(activity.getAssets(), resourcesManager.activity.getTextureManager(),
					TextureOptions.BILINEAR, vbom).loadFromAsset("tmx/level" + lvl + ".tmx");
		} catch (TMXLoadException e) {
			throw new IllegalStateException(e);
		}
		// With 11 rows of 64 px this is 704.
		mapH = map.getTileRows() * map.getTileHeight();

		back = new Entity();
		// Each background is 1200 x 704 centred at (600, 352), so its left edge is at 0; the
		// update handler keeps the entity at the camera centre minus 600.
		for (int i = 0; i < resourcesManager.backgroundRegions.size(); i++)
			back.attachChild(new Sprite(600, 352, 1200, 704, resourcesManager.backgroundRegions.get(i), vbom));
		// the backgrounds stay behind the player that sortLayers puts behind the tiles
		back.setZIndex(-2);
		attachChild(back);
		bonusBackEntity = new Entity();
		bonusBackEntity.setVisible(false);
		bonusBackEntity.setZIndex(-2);
		attachChild(bonusBackEntity);

		// Only the first layer is attached from the map, and only it becomes ground.
		TMXLayer layer = map.getTMXLayers().get(0);
		attachChild(layer);
		// one box per run of solid tiles in a row
		for (int r = 0; r < layer.getTileRows(); r++)
			for (int c = 0; c < layer.getTileColumns(); c++) {
				// A run starts at a solid tile; the while loop moves c to the run's last column,
				// so the for loop resumes after it.
				if (!solid(layer, c, r))
					continue;
				int c0 = c;
				while (solid(layer, c + 1, r))
					c++;
				// Example: in row 10 of an 11-row map, solid columns 3 to 5 give one box 3 * 64 =
				// 192 px wide, centred at x (3 + 5 + 1) * 64 / 2 = 288 and y 704 - 10.5 * 64 = 32.
				PhysicsFactory.createBoxBody(physicsWorld, (c0 + c + 1) * map.getTileWidth() / 2f,
						mapH - (r + 0.5f) * map.getTileHeight(), (c - c0 + 1) * map.getTileWidth(),
						map.getTileHeight(), BodyType.StaticBody, groundFixture).setUserData("ground");
			}

		// Starts as the full map width; each room object later lowers it to 64 px left of itself.
		resourcesManager.maxXBounds = map.getTileColumns() * map.getTileWidth();
		TMXObject start = null;
		// A first pass indexes names and finds the start before anything is built; the last player
		// object met wins, and the map must hold one.
		for (TMXObjectGroup group : map.getTMXObjectGroups())
			for (TMXObject o : group.getTMXObjects()) {
				if (o.getName() != null)
					named.put(o.getName(), o);
				if ("player".equals(o.getType()))
					start = o;
			}
		maxScore = num(start, "maxScore");
		// Start is the rectangle's centre, flipped: an object at map y 512 and 64 px high on a 704
		// px map gives py = 704 - 512 - 32 = 160.
		float px = start.getX() + start.getWidth() / 2f, py = mapH - start.getY() - start.getHeight() / 2f;
		// The checkpoint fields live in ResourcesManager and outlast this scene, so a restart
		// after the flag was passed starts there with the saved time.
		if (resourcesManager.checkpointReached) {
			px = resourcesManager.checkpointPositionX;
			py = resourcesManager.checkpointPositionY;
			time = resourcesManager.timeCheckpoint;
		}
		// Fixture filters: the first is solid and meets ground, enemies and LINE; the second is a
		// LINE fixture meeting only the player; the third is a sensor meeting ground and enemies.
		player = new Player(px, py, vbom, camera, physicsWorld,
				fixture(1, 1, false, PLAYER, GROUND | ENEMY | LINE), fixture(0, 0, false, LINE, PLAYER),
				fixture(0, 0, true, PLAYER, GROUND | ENEMY), (short) (GROUND | ENEMY | LINE), PLAYER, 0) {
			@Override
			public void onDie() {
				die(false);
			}
		};
		// A restart hands over the lives left; otherwise setLifeStart is not called and Player
		// keeps its own count.
		if (lives > 0)
			player.setLifeStart(lives);
		// Cleared so a later fresh start, not a restart, does not inherit the count.
		lives = 0;
		// The second pass needs the player, which the objects' handlers read.
		for (TMXObjectGroup group : map.getTMXObjectGroups())
			for (TMXObject o : group.getTMXObjects())
				create(o);
		// Attached after the objects, so at the same z-index it is drawn over them.
		attachChild(player);
		// Uses maxXBounds after the rooms lowered it, so the camera stops short of the rooms.
		camera.setBounds(0, 0, resourcesManager.maxXBounds, mapH);
		camera.setBoundsEnabled(true);

		createHUD();
		// time counts down while the game runs
		registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The clock stands still before gameStarted is set, while pauseTime is set and
				// after a death.
				if (!gameStarted || pauseTime || player.dead)
					return;
				time--;
				timeText.setText(activity.getString(R.string.time) + " " + time);
				// At 50 seconds left the hurry-up notice and sound come once, since time passes 50
				// only once.
				if (time == 50) {
					notice(R.string.hurry_up);
					play(resourcesManager.runningtime_sound);
				}
				// die sets pauseTime, so the timeout fires only once.
				if (time <= 0)
					die(true);
			}
		}));
		// between the physics steps: the player's contacts, the held jump, the background
		registerUpdateHandler(new Check() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs after the physics step of the same frame, since the world was registered
				// earlier; the list is cleared so each contact is handled once.
				for (Object[] h : hits)
					hit((String) h[0], (Fixture) h[1]);
				hits.clear();
				if (jumpHeld)
					player.addJump();
				// The 1200 px background is centred on the camera each frame.
				back.setX(camera.getCenterX() - 600);
			}
		});

		updateInAppBillingEvents();
		resourcesManager.countDownScene = new CountDownScene(resourcesManager, vbom, this, music);
		// Attached with modal update and touch, so the level is drawn but neither updates nor
		// takes touches while the count-down is shown.
		setChildScene(resourcesManager.countDownScene, false, true, true);
		resourcesManager.countDownScene.start(this, music, lvl);
	}

	/**
	 * Update handler with an empty reset, so the anonymous handlers only write onUpdate.
	 */
	private abstract class Check implements IUpdateHandler {
		@Override
		public void reset() {
		}
	}

	/**
	 * Restitution is always 0 for fixtures made here.
	 */
	private FixtureDef fixture(float density, float friction, boolean sensor, short category, int mask) {
		FixtureDef f = PhysicsFactory.createFixtureDef(density, 0, friction, sensor);
		f.filter.categoryBits = category;
		f.filter.maskBits = (short) mask;
		return f;
	}

	private boolean solid(TMXLayer layer, int c, int r) {
		// A column past the right edge, or an empty cell, counts as not solid, which ends a run at
		// the map's edge.
		TMXTile tile = c < layer.getTileColumns() ? layer.getTMXTile(c, r) : null;
		return tile != null && tile.getGlobalTileID() != 0;
	}

	/**
	 * Returns the first property with that name, or null when the object has none.
	 */
	private String prop(TMXObject o, String name) {
		for (TMXObjectProperty p : o.getTMXObjectProperties())
			if (p.getName().equals(name))
				return p.getValue();
		return null;
	}

	/**
	 * Missing properties read as 0; text that is not an integer throws NumberFormatException.
	 */
	private int num(TMXObject o, String name) {
		String v = prop(o, name);
		return v == null ? 0 : Integer.parseInt(v);
	}

	// whether the player's body is in the object's rectangle (the sprite follows it only after the step)
	private boolean inside(TMXObject o) {
		// Metres to pixels at AndEngine's default 32 px per metre, then y flipped to the map's
		// top-down frame: a body at (10, 15) m is at (320, 224) on a 704 px map.
		float x = player.getBody().getPosition().x * 32, y = mapH - player.getBody().getPosition().y * 32;
		return x >= o.getX() && x <= o.getX() + o.getWidth() && y >= o.getY() && y <= o.getY() + o.getHeight();
	}

	// whether the player is right of x in the level, not in a room beyond it
	private boolean passed(float x) {
		return player.getX() >= x && player.getX() < resourcesManager.maxXBounds;
	}

	/**
	 * Sounds that were not loaded are skipped.
	 */
	private void play(Sound sound) {
		if (sound != null)
			sound.play();
	}

	private void create(final TMXObject o) {
		// x, y are the rectangle's centre in scene coordinates and bottom its lower edge, where
		// standing things are placed.
		final float x = o.getX() + o.getWidth() / 2f, y = mapH - o.getY() - o.getHeight() / 2f,
				bottom = mapH - o.getY() - o.getHeight();
		// String.valueOf turns a missing type into "null", which lands in default and makes
		// nothing.
		switch (String.valueOf(o.getType())) {
		case "coin":
			AnimatedSprite coin = new AnimatedSprite(x, y, resourcesManager.coin_region, vbom);
			coin.animate(100);
			pickup(coin, "coin");
			break;
		case "block":
			// The block body's user data is its bonus property, which hitBlock reads as what comes
			// out; frames 0 to 3 loop at 150 ms each.
			block(x, y, resourcesManager.bonus_block_region, prop(o, "bonus")).animate(new long[] { 150, 150, 150, 150 }, 0, 3, true);
			break;
		case "destroy":
			block(x, y, resourcesManager.destroyblock_region, "destroy");
			break;
		case "hidden":
			BlockBase h = block(x, y, resourcesManager.bonus_block_region, "hidden");
			// Frame 4 is the one hitBlock leaves a used block on.
			h.setCurrentTileIndex(4);
			h.setVisible(false);
			// As a sensor the player passes through it, yet the contact is still queued, so a hit
			// from below can reveal it.
			blockBodies.get(h).getFixtureList().get(0).setSensor(true);
			hidden.add(blockBodies.get(h));
			break;
		case "stand":
			StandDestroyableBlock s = new StandDestroyableBlock(x, y, resourcesManager.stand_destroyblock_region, vbom, physicsWorld, groundFixture) {
				@Override
				public void Collided() {
					// hit sets touched on a player contact; clearing it first makes afterCollision
					// run once per contact.
					if (touched) {
						touched = false;
						afterCollision(GameScene.this);
					}
				}
			};
			// The fixture carries the sprite so hit can recognise a StandDestroyableBlock.
			s.body.getFixtureList().get(0).setUserData(s);
			blockBodies.put(s, s.body);
			attachChild(s);
			break;
		case "trampoline":
			Trampoline t = new Trampoline(x, bottom, resourcesManager.trampoline_region, vbom) {
				@Override
				public void Collided() {
					// Bounces only a player who stands on something, is above the trampoline and
					// overlaps it, and not while a bounce is already running.
					if (!isAnimating && player.footContacts > 0 && player.getY() > getY() && player.collidesWith(this)) {
						isAnimating = true;
						start(player);
					}
				}
			};
			t.body = PhysicsFactory.createBoxBody(physicsWorld, t, BodyType.StaticBody, groundFixture);
			t.body.setUserData("ground");
			attachChild(t);
			break;
		case "zigzag":
			attachChild(new Platform_ZigZag(x, y, resourcesManager.platforms_region, vbom, 0, physicsWorld,
					BodyType.KinematicBody, groundFixture, camera, 0, player, 0, lvl) {
				@Override
				public void Collided() {
				}
			});
			break;
		case "moving":
			// Missing axis, distance or speed read as 0; with distance 0 the platform never starts
			// moving.
			attachChild(new MovingPlatform(x, y, resourcesManager.moving_platform_region, vbom, num(o, "axis"), physicsWorld,
					BodyType.KinematicBody, groundFixture, camera, lvl, player, num(o, "distance"), num(o, "speed")) {
				@Override
				public void Collided() {
				}
			});
			break;
		case "falling":
			// Distance and speed 0, so MovingPlatform never moves it by itself.
			attachChild(new FallingPlatform(this, x, y, resourcesManager.moving_platform_region, vbom, 0, physicsWorld,
					BodyType.KinematicBody, groundFixture, camera, lvl, player, 0, 0));
			break;
		case "crab":
			enemy(new Crab(x, y, resourcesManager.crab_region, vbom, 1, physicsWorld, BodyType.DynamicBody, enemyFixture, camera) {
				@Override
				public void Collided() {
				}
			});
			break;
		case "fallingblock":
			enemy(new FallingBlockEnemy(x, y, resourcesManager.falling_block_enemy_region, vbom, 1, physicsWorld,
					BodyType.DynamicBody, enemyFixture, camera, (short) -1, GROUND) {
				@Override
				public void Collided() {
				}
			});
			break;
		case "fireball":
			attachChild(new Fireball(x, y, resourcesManager.fireball_enemy_region, vbom, camera) {
				@Override
				public void Collided() {
					if (player.playerRect.collidesWith(this))
						hurt();
				}
			});
			break;
		case "egg":
			// made once the camera is within the window in which EnemyBase starts it, so that it starts falling at once
			registerUpdateHandler(new Check() {
				boolean made;

				@Override
				public void onUpdate(float pSecondsElapsed) {
					// The same window MovingPlatform uses: x from 600 px left of the camera centre
					// to 704 px right of it.
					if (!made && x - camera.getCenterX() < 704 && x - camera.getCenterX() > -600) {
						made = true;
						enemy(new Egg(x, y, resourcesManager.egg_region, vbom, 1, physicsWorld, BodyType.DynamicBody,
								fixture(1, 0, true, ENEMY, PLAYER), camera) {
							@Override
							public void Collided() {
							}
						});
					}
				}
			});
			break;
		case "boss":
			// Boss type is the level number divided by 10, e.g. level 30 gives 3.
			final int type = lvl / 10;
			Skeleton boss = new Skeleton(x, y, resourcesManager.skeleton_region, vbom, 10, physicsWorld, BodyType.DynamicBody,
					enemyFixture, camera, type, player, this, true) {
				@Override
				public void Collided() {
				}

				@Override
				public void onDie() {
					// The boss's death ends the level from the player's current height.
					finish(GameScene.this.player.getY());
				}

				@Override
				public void throwBone() {
					bone(getX(), getY());
				}

				// a shot that costs a life scores as a stomp does (maxScore counts 100 a life)
				@Override
				public void ManageCollision() {
					if (isKilledByBullet != 0 && !isProtected)
						addToScore(100);
					super.ManageCollision();
					// Reset so a later stomp is not counted as a shot.
					setKilledByBullet(0);
				}
			};
			// the walking bosses turn at the walls at their own speed
			boss.setVelocity(type == 1 ? 9 : type == 2 ? 13 : type == 5 ? 8 : 0);
			enemy(boss);
			break;
		case "room":
			int bonus = num(o, "bonus");
			// Clouds rooms (1) get no backdrop; others get a sprite as wide as the room and as
			// tall as the map, centred on it.
			if (bonus != 1)
				bonusBackEntity.attachChild(new Sprite(x, mapH / 2, o.getWidth(), mapH, bonus == 0
						? resourcesManager.background_under_bonus : resourcesManager.sea_back_region, vbom));
			// The level ends 64 px before the leftmost room: a room at x 8000 gives 7936 when the
			// map is wider.
			resourcesManager.maxXBounds = Math.min(resourcesManager.maxXBounds, o.getX() - 64);
			break;
		case "pipe":
		case "exit":
			pipes.add(o);
			break;
		case "balloon":
			final Sprite balloon = new Sprite(x, y, resourcesManager.baloon_region, vbom);
			balloon.registerUpdateHandler(new Check() {
				boolean used;

				@Override
				public void onUpdate(float pSecondsElapsed) {
					// Used once; the player must be alive and not in a pipe, and the room named by
					// room must exist.
					if (!used && !player.dead && !player.isInPipe2 && player.playerRect.collidesWith(balloon)) {
						used = true;
						TMXObject room = named.get(prop(o, "room"));
						// The balloon rises to y 900 at 200 px/s: from y 300 that takes 3 s, and
						// animateBaloon gets the same duration.
						float duration = (900 - balloon.getY()) / 200;
						balloon.registerEntityModifier(new MoveYModifier(duration, balloon.getY(), 900));
						// Like enterPipe, it passes a point 150 px into the room and the room's
						// span from 64 px left of it to its right edge.
						player.animateBaloon(balloon, duration, room.getX() + 150, 600, room.getX() - 64, room.getX() + room.getWidth());
					}
				}
			});
			attachChild(balloon);
			break;
		case "cloudsexit":
			registerUpdateHandler(new Check() {
				@Override
				public void onUpdate(float pSecondsElapsed) {
					// Checked every frame: while the player's body is inside the rectangle,
					// animateExitClouds gets the centre of the object named by to, in scene
					// coordinates.
					TMXObject to = named.get(prop(o, "to"));
					if (!player.dead && !player.isInPipe2 && inside(o))
						player.animateExitClouds(to.getX() + to.getWidth() / 2f, mapH - to.getY() - to.getHeight() / 2f,
								resourcesManager.maxXBounds);
				}
			});
			break;
		case "checkpoint":
			final AnimatedSprite flag = new AnimatedSprite(x, bottom, resourcesManager.flag2_region, vbom);
			// Lifted by half its height so the flag stands on the rectangle's lower edge.
			flag.setY(bottom + flag.getHeight() / 2);
			flag.animate(200);
			flag.registerUpdateHandler(new Check() {
				@Override
				public void onUpdate(float pSecondsElapsed) {
					// Saved only the first time the player passes the flag: the flag's x, the
					// player's current y and the seconds left.
					if (!resourcesManager.checkpointReached && !player.dead && passed(flag.getX())) {
						resourcesManager.checkpointReached = true;
						resourcesManager.checkpointPositionX = flag.getX();
						resourcesManager.checkpointPositionY = player.getY();
						resourcesManager.timeCheckpoint = time;
					}
				}
			});
			attachChild(flag);
			break;
		case "finish":
			final Sprite pole = new Sprite(x, bottom, resourcesManager.flag1_region, vbom);
			pole.setY(bottom + pole.getHeight() / 2);
			Sprite house = new Sprite(x + 431, bottom, resourcesManager.house_region, vbom);
			house.setY(bottom + house.getHeight() / 2);
			pole.registerUpdateHandler(new Check() {
				@Override
				public void onUpdate(float pSecondsElapsed) {
					// The end height is capped at 0.45 player heights above the pole's foot: with
					// bottom 128 and a 64 px player, a player at y 300 passes 156.8.
					if (!levelFinished && !player.dead && passed(pole.getX()))
						finish(Math.min(player.getY(), bottom + player.getHeight() * 0.45f));
				}
			});
			attachChild(house);
			attachChild(pole);
			break;
		default:
			break;
		}
	}

	private BlockBase block(float x, float y, ITiledTextureRegion region, String kind) {
		// The body's user data is the kind and its fixture's is the sprite; hit needs both, and
		// blockBodies lets editLineBodies reach the body later.
		BlockBase b = new BlockBase(x, y, region, vbom);
		Body body = PhysicsFactory.createBoxBody(physicsWorld, b, BodyType.StaticBody, groundFixture);
		body.setUserData(kind);
		body.getFixtureList().get(0).setUserData(b);
		blockBodies.put(b, body);
		attachChild(b);
		return b;
	}

	private void enemy(EnemyBase e) {
		// Listed so flame shots can hit it.
		enemies.add(e);
		attachChild(e);
	}

	private void pickup(final Sprite s, final String kind) {
		s.registerUpdateHandler(new Check() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Hidden and ignored once taken, so the visibility check makes each pickup count
				// once.
				if (s.isVisible() && !player.dead && player.playerRect.collidesWith(s)) {
					s.setVisible(false);
					s.setIgnoreUpdate(true);
					take(kind);
				}
			}
		});
		attachChild(s);
	}

	private void take(String kind) {
		// A coin adds one coin and 100 points; any other item adds 1000.
		if ("coin".equals(kind)) {
			coinsCollected++;
			addToCoin();
			addToScore(100);
			play(resourcesManager.coin_sound);
			return;
		}
		addToScore(1000);
		if ("star".equals(kind)) {
			// A star only protects, without growing; mushroom and flower grow a small player one
			// step, and only a flower takes state 1 to 2, so a mushroom at 1 or 2 only scores.
			if (!player.isProtectedByStar())
				player.setProtectedByStar(33);
		} else if (player.playerState == 0)
			player.increasePlayerState(1);
		else if ("flower".equals(kind) && player.playerState == 1)
			player.increasePlayerState(2);
	}

	// Counts the foot's contacts with solid things and keeps the player's contacts for after the step.
	private void contact(Fixture mine, Fixture other, boolean begin) {
		// && binds tighter than ||, so the contact is dropped when mine is neither foot nor
		// playerBody, or when the other body is a line.
		Object part = mine.getUserData();
		if (!"foot".equals(part) && !"playerBody".equals(part) || "line".equals(other.getBody().getUserData()))
			return;
		// Sensors such as hidden blocks and eggs do not count as ground.
		if ("foot".equals(part) && !other.isSensor()) {
			if (begin) {
				player.increaseFootContacts();
				// Only the first open contact lands the player. Example: touching two tiles takes
				// the count 0 to 1 to 2; leaving one gives 1, still on ground, and leaving the
				// other gives 0, airborne.
				if (beginBeforeEnd++ == 0) {
					player.onGround = true;
					player.playLandSound();
					if (player.isRunning())
						player.startAnimation();
					else {
						player.stopAnimation();
						player.setIdleTileIndex();
					}
				}
			} else if (--beginBeforeEnd <= 0) {
				// Clamped at 0 so an unmatched end never drives the count negative.
				beginBeforeEnd = 0;
				player.decreaseFootContacts();
				player.onGround = false;
				if (!player.isSwimming)
					player.stopAnimation();
				player.setJumpTileIndex();
			}
		}
		// Begins of both parts are queued, sensors included, and handled after the step in hit.
		if (begin)
			hits.add(new Object[] { part, other });
	}

	private void hit(String part, Fixture other) {
		// An enemy body carries a UserDataCustom; blocks carry a kind string on the body and their
		// sprite on the fixture.
		Object data = other.getBody().getUserData(), item = other.getUserData();
		if (data instanceof UserDataCustom) {
			EnemyBase e = ((UserDataCustom) data).getObject();
			if (e.isDead() || player.dead || levelFinished)
				return;
			// from above it is a stomp, from anywhere else it hurts
			if (player.getY() - player.getHeight() * 0.44f > e.getY()) {
				// Stomp example: a 64 px player at y 200 tests 200 - 28.16 = 171.84 against an
				// enemy at y 160 and stomps it; a non-killable enemy met from above neither dies
				// nor hurts.
				if (e.isKillable) {
					// a boss blinking after a hit takes no damage and gives no score
					boolean damaged = !e.isProtected;
					e.ManageCollision();
					player.enemyBounce();
					if (damaged)
						addToScore(100);
				}
			} else
				hurt();
		} else if (item instanceof StandDestroyableBlock)
			((StandDestroyableBlock) item).touched = true;
		else if (item instanceof BlockBase && "playerBody".equals(part)) {
			// Only the body part, not the foot, hits blocks. Example: for a 64 px block at x 320
			// the player's x must lie strictly between 288 and 352.
			BlockBase b = (BlockBase) item;
			// hit from below: the player's centre under the block's middle (a small player's body ends there)
			if (player.getY() < b.getY() && Math.abs(player.getX() - b.getX()) < b.getWidth() / 2)
				hitBlock(b, other, (String) data);
		}
	}

	private void hitBlock(BlockBase b, Fixture f, String kind) {
		// A small player only bumps a brick; a big one turns its body off, scores 50 and plays
		// frames 1 to 8 once while fading out in 0.5 s.
		if ("destroy".equals(kind) && player.playerState > 0) {
			editLineBodies(b, false);
			blocksDestroyed++;
			addToScore(50);
			play(resourcesManager.block_destroyed_sound);
			b.animate(new long[] { 60, 60, 60, 60, 60, 60, 60, 60 }, 1, 8, false);
			b.registerEntityModifier(new AlphaModifier(0.5f, 1, 0));
		} else if ("ground".equals(kind) || "destroy".equals(kind))
			play(resourcesManager.hitblock_sound);
		else {
			// From here the block is used: marked ground so later hits only bump, made solid and
			// visible, stopped on frame 4.
			f.getBody().setUserData("ground");
			f.setSensor(false);
			b.setVisible(true);
			b.setAlpha(1);
			b.stopAnimation(4);
			// y is one block height above the block's centre: a coin rises 96 px from there, other
			// items rise to it from the block's centre.
			float y = b.getY() + b.getHeight();
			if ("coin".equals(kind) || "hidden".equals(kind)) {
				if ("hidden".equals(kind))
					hiddenFound++;
				AnimatedSprite coin = new AnimatedSprite(b.getX(), y, resourcesManager.coin_region, vbom);
				coin.animate(80);
				coin.registerEntityModifier(new MoveYModifier(0.4f, y, y + 96));
				coin.registerEntityModifier(new AlphaModifier(0.4f, 1, 0));
				attachChild(coin);
				take("coin");
			} else {
				play(resourcesManager.mushroom_appear_sound);
				Sprite s;
				if ("mushroom".equals(kind))
					s = new Sprite(b.getX(), y, resourcesManager.mushroom_region, vbom);
				else {
					s = new AnimatedSprite(b.getX(), y, "star".equals(kind)
							? resourcesManager.bonus_star_region : resourcesManager.flower_shot_region, vbom);
					((AnimatedSprite) s).animate(100);
				}
				// The item is not taken until the player touches it, through pickup.
				s.registerEntityModifier(new MoveYModifier(0.5f, b.getY(), y));
				pickup(s, kind);
			}
		}
	}

	void hurt() {
		// the end of a resize's protection clears isProtected while the star still protects
		if (player.dead || levelFinished || player.isProtected() || player.isProtectedByStar())
			return;
		// A hit that leaves no lives, by decreaseLife's count, is a death.
		if (player.decreaseLife() == 0)
			die(false);
	}

	void die(final boolean timeout) {
		if (player.dead || levelFinished)
			return;
		// Computed before setDead; the 2.5 s timer below restarts with it, or ends the game at 0.
		final int left = player.getLifes() - 1;
		player.setDead();
		pauseTime = true;
		jumpHeld = false;
		if (music != null)
			music.pause();
		if (resourcesManager.bossFightSound != null)
			resourcesManager.bossFightSound.pause();
		play(resourcesManager.gameover_sound);
		livesText.setText("x " + left);
		if (timeout)
			notice(R.string.timeout);
		registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The static lives field carries the count into the new GameScene; the camera is
				// reset to the 1200 x 704 start view first.
				if (left > 0) {
					lives = left;
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 352);
					unloadScene();
					SceneManager.getIstance().restartGameScene(engine, lvl);
				} else {
					camera.setHUD(null);
					// No lives left: the HUD goes and a modal game-over scene opens, titled by the
					// cause.
					setChildScene(new GameOverScene(camera, resourcesManager, vbom, GameScene.this, engine, lvl,
							activity.getString(timeout ? R.string.timeout : R.string.stoppp)), false, true, true);
				}
			}
		}));
	}

	void finish(float maxY) {
		// Set first so hurts, deaths, pausing and enemy hits stop during the walk to the house.
		levelFinished = true;
		pauseTime = true;
		if (music != null)
			music.pause();
		play(resourcesManager.flag_down_sound);
		// the walk to the house moves the sprite, so the body no longer leads it
		player.unregisterPhysicsConnector();
		player.animateLevelFinish(maxY, this);
	}

	public void levelFinishPlayer() {
		// Level 80 shows the game-complete window, any other the level-complete window, each with
		// the level's counts and score.
		if (lvl == 80)
			new GameCompleteWindow(vbom).display(this, camera, lvl, score, maxScore, coinsCollected, enemiesKilled,
					blocksDestroyed, hiddenFound);
		else
			new LevelCompleteWindow(vbom).display(this, camera, lvl, score, maxScore, coinsCollected, enemiesKilled,
					blocksDestroyed, hiddenFound);
	}

	private void bone(float x, float y) {
		play(resourcesManager.boss7_shot_music);
		final AnimatedSprite b = new AnimatedSprite(x, y, resourcesManager.boss_bone_region, vbom);
		// Aimed at where the player is at the throw, at 400 px/s; the length is at least 1, so a
		// throw from the player's own spot divides by 1. Example: player 300 px right and 400 px
		// up gives length 500, vx 240, vy 320.
		final float length = Math.max(1, (float) Math.hypot(player.getX() - x, player.getY() - y));
		final float vx = (player.getX() - x) / length * 400, vy = (player.getY() - y) / length * 400;
		b.registerUpdateHandler(new Check() {
			float t;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				t += pSecondsElapsed;
				b.setPosition(b.getX() + vx * pSecondsElapsed, b.getY() + vy * pSecondsElapsed);
				// Spins two turns a second; a hit sets t to 3 so the bone goes at once, otherwise
				// it lasts 3 s.
				b.setRotation(t * 720);
				if (b.collidesWith(player.playerRect)) {
					hurt();
					t = 3;
				}
				if (t >= 3) {
					b.setVisible(false);
					b.setIgnoreUpdate(true);
				}
			}
		});
		attachChild(b);
	}

	private void shoot() {
		player.startShotAnimation();
		play(resourcesManager.shot_sound);
		// Fired the way the player faces, 40 px in front, flying 700 px/s for at most 1 s, so
		// about 700 px.
		final int dir = player.isFlippedHorizontal() ? -1 : 1;
		final AnimatedSprite b = new AnimatedSprite(player.getX() + dir * 40, player.getY(), resourcesManager.flame_bullet_region, vbom);
		b.animate(80);
		b.registerUpdateHandler(new Check() {
			float t;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				t += pSecondsElapsed;
				// Moved by hand with no body, so walls do not stop it; only listed enemies that
				// are alive and visible are checked.
				b.setX(b.getX() + dir * 700 * pSecondsElapsed);
				for (EnemyBase e : enemies)
					if (!e.isDead() && e.isVisible() && b.collidesWith(e)) {
						// The enemy gets -dir and handles the hit itself; t = 1 ends the shot
						// after its first hit.
						e.setKilledByBullet(-dir);
						e.ManageCollision();
						t = 1;
						break;
					}
				if (t >= 1) {
					b.setVisible(false);
					b.setIgnoreUpdate(true);
				}
			}
		});
		attachChild(b);
	}

	private void enterPipe() {
		// Only from a standing player that is alive and not already in a pipe.
		if (player.dead || player.footContacts == 0 || player.isInPipe2)
			return;
		// The first mouth in map order that holds the player's body is used; with none, nothing
		// happens.
		for (TMXObject p : pipes)
			if (inside(p)) {
				TMXObject room = named.get(prop(p, "room")), to = named.get(prop(p, "to"));
				player.cancelRun();
				if (room != null) {
					// A room's bonus 2 means water, so the player swims there.
					bonusType = num(room, "bonus");
					player.isSwimming = bonusType == 2;
					sortLayers();
					player.animateEnterPipe(room.getX() + 150, room.getX() - 64, this, room.getX() + room.getWidth());
				} else {
					player.isSwimming = false;
					// An exit mouth leads out at the object named by to; its x is the centre and
					// its y the lower edge as the map has them, not flipped.
					player.animateExitPipe(to.getX() + to.getWidth() / 2f, to.getY() + to.getHeight(),
							resourcesManager.maxXBounds, this);
				}
				return;
			}
	}

	private void pause() {
		// Ignored before the start, after the finish or a death, and while any child scene is
		// open, so two pauses never stack.
		if (!gameStarted || levelFinished || player.dead || getChildScene() != null)
			return;
		jumpHeld = false;
		player.cancelRun();
		if (music != null)
			music.pause();
		if (resourcesManager.isBossFight && resourcesManager.bossFightSound != null)
			resourcesManager.bossFightSound.pause();
		// The HUD is moved 1000 px off screen instead of removed.
		hud.setY(-1000);
		setChildScene(new PauseScene(camera, resourcesManager, vbom, this, engine, lvl, music), false, true, true);
	}

	// 0 left, 1 right, 2 jump, 3 down, 4 shot, 5 pause
	private void control(int id, boolean down) {
		switch (id) {
		case 0:
		case 1:
			if (down) {
				// id 1 runs right and id 0 left.
				player.setRun(id == 1);
				player.startAnimation();
			} else
				player.cancelRun();
			break;
		case 2:
			// The held state feeds player.addJump every update after the first jump(1).
			jumpHeld = down;
			if (down)
				player.jump(1);
			break;
		case 3:
			if (down)
				enterPipe();
			break;
		case 4:
			if (down && player.playerState == 2 && !player.dead)
				shoot();
			break;
		default:
			if (!down)
				pause();
		}
	}

	private ButtonSprite button(float x, float y, ITiledTextureRegion region, final int id) {
		ButtonSprite b = new ButtonSprite(x, y, region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Down presses the control; up, cancel and outside release it, so a finger leaving
				// the button still stops running or jumping.
				if (pSceneTouchEvent.isActionDown())
					control(id, true);
				else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel() || pSceneTouchEvent.isActionOutside())
					control(id, false);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		hud.registerTouchArea(b);
		hud.attachChild(b);
		return b;
	}

	private Text text(float x, String s) {
		// Made with ten trailing spaces, since an AndEngine Text can never hold more characters
		// than it was created with; the real string is then set.
		Text t = new Text(x, 660, resourcesManager.font, s + "          ", vbom);
		t.setText(s);
		hud.attachChild(t);
		return t;
	}

	private void createHUD() {
		hud = new HUD();
		hud.attachChild(new Sprite(170, 110, resourcesManager.dpad, vbom));
		button(80, 110, resourcesManager.dpad_button, 0).setFlippedHorizontal(true);
		button(260, 110, resourcesManager.dpad_button, 1);
		button(430, 80, resourcesManager.down_button_region, 3);
		button(960, 100, resourcesManager.shot_button_region, 4);
		button(1110, 110, resourcesManager.jump_arrow_button_region, 2);
		button(1140, 640, resourcesManager.pause_button_region, 5);
		scoreText = text(170, activity.getString(R.string.score) + " " + score);
		coinsText = text(460, activity.getString(R.string.coins) + " " + coinsCollected);
		timeText = text(740, activity.getString(R.string.time) + " " + time);
		TiledSprite icon = new TiledSprite(930, 660, resourcesManager.player_region, vbom);
		icon.setScale(0.5f);
		hud.attachChild(icon);
		livesText = text(1010, "x " + player.getLifes());
		// Created with both messages joined so its buffer fits either one.
		notice = new Text(600, 450, resourcesManager.font, activity.getString(R.string.hurry_up) + activity.getString(R.string.timeout), vbom);
		notice.setVisible(false);
		hud.attachChild(notice);
		// Black full-screen cover, transparent until makeTransition fades it.
		fader = new Rectangle(600, 352, 1200, 704, vbom);
		fader.setColor(Color.BLACK);
		fader.setAlpha(0);
		hud.attachChild(fader);
		// A button that got the down keeps getting the moves and the up, so releases reach
		// control.
		hud.setTouchAreaBindingOnActionDownEnabled(true);
		// shown when the count-down ends
		hud.setY(-1000);
		camera.setHUD(hud);
	}

	private void notice(int id) {
		notice.setText(activity.getString(id));
		notice.setVisible(true);
		// The notice hides 2 s after it is shown.
		registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				notice.setVisible(false);
			}
		}));
	}

	public void addToScore(int points) {
		score += points;
		scoreText.setText(activity.getString(R.string.score) + " " + score);
	}

	/**
	 * Only redraws; callers raise coinsCollected first.
	 */
	public void addToCoin() {
		coinsText.setText(activity.getString(R.string.coins) + " " + coinsCollected);
	}

	// applies and clears what the store sold: mushroom, flower, star and hidden_block
	public void updateInAppBillingEvents() {
		SharedPreferences prefs = activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);
		boolean flower = prefs.getBoolean("flower", false);
		// A bought flower grows a small player to 1 and then to 2; a bought mushroom only grows a
		// small one.
		if ((flower || prefs.getBoolean("mushroom", false)) && player.playerState == 0)
			player.increasePlayerState(1);
		if (flower)
			player.increasePlayerState(2);
		if (prefs.getBoolean("star", false) && !player.isProtectedByStar())
			player.setProtectedByStar(33);
		if (prefs.getBoolean("hidden_block", false))
			for (Body h : hidden)
				if ("hidden".equals(h.getUserData())) {
					// Only hidden blocks not yet hit turn solid and show half transparent; used
					// ones were marked ground.
					Fixture f = h.getFixtureList().get(0);
					f.setSensor(false);
					((BlockBase) f.getUserData()).setVisible(true);
					((BlockBase) f.getUserData()).setAlpha(0.5f);
				}
		// Cleared after use, so each purchase works for one level start.
		prefs.edit().remove("mushroom").remove("flower").remove("star").remove("hidden_block").commit();
	}

	public void makeTransition() {
		// Fades to black in 0.3 s and back in 0.3 s, 0.6 s in all.
		fader.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new AlphaModifier(0.3f, 1, 0)));
	}

	// the player behind the map's tiles (in a pipe), then in front again
	public void sortLayers() {
		// -1 sits between the backgrounds at -2 and the tile layer at the default 0.
		player.setZIndex(-1);
		sortChildren();
	}

	public void sortLayersBack() {
		// 1 puts the player in front of the tiles again.
		player.setZIndex(1);
		sortChildren();
	}

	// turns the bodies of a block on or off
	public void editLineBodies(BlockBase block, boolean active) {
		// A sprite without a recorded body is ignored.
		Body body = blockBodies.get(block);
		if (body != null)
			body.setActive(active);
	}

	/**
	 * Sounds stop and the HUD goes before the physics world, the map and the scene itself are
	 * unloaded.
	 */
	public void unloadScene() {
		if (music != null)
			music.pause();
		if (resourcesManager.bossFightSound != null)
			resourcesManager.bossFightSound.pause();
		resourcesManager.isBossFight = false;
		camera.setHUD(null);
		resourcesManager.unloadPhysics(physicsWorld);
		resourcesManager.unloadTMXMap(map);
		resourcesManager.unloadScene(this);
	}

	@Override
	public void createScene() {
		// the level is built in the constructor, once lvl is known
	}

	@Override
	public void onBackKeyPressed() {
		// The back key does what the pause button does.
		pause();
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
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
