/*
 * Builds a coin store overlay made of a horizontally draggable strip of item cards, a coin counter
 * and a close button. The constructor reads the coin balance from the "play_games" preferences.
 * The buy buttons spend it and write it back there, and the game scene receives it when the store
 * closes. Each card uses one index into the parallel arrays titles, price, SKUS, tileIndexes,
 * coinsPrice and sharedPrefsSuccess. The constructor builds the scene and then publishes it
 * through resourcesManager.storeScene; the close button clears that reference and the storeOpened
 * flag again.
 */
package xray.ruocco.scene;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

import xray.ruocco.R;
import xray.ruocco.resources.ResourcesManager;

public class StoreScene extends Scene
{

	private Engine			engine;
	private BoundCamera		camera;
	private ResourcesManager	resourcesManager;
	private VertexBufferObjectManager vbom;
	private int				currentLevel;
	private Entity			entity;
	private Scene			parentScene;
	/**
	 * canSlide holds the scene X of the last action-down and is reset to 0 on release, so 0 means
	 * no drag is in progress. entityPos is the strip's X at that press, and entityInitX and
	 * entityEndX are the right and left pan limits.
	 */
	private float			entityPos, entityInitX, entityEndX, canSlide, newPos;
	private Text			coinsTxt;
	private int				coins;
	private Music			music;
	private int				moveX;
	/**
	 * Stays true only for 0.3 s after a press on a buy button, so a purchase fires only on a quick
	 * tap.
	 */
	private boolean			buyInTime = true;
	private TimerHandler	buyTimer;
	boolean					restoreHud;
	private int				count		= 11;
	/**
	 * Declared before titles and price because field initialisers run in textual order, and those
	 * arrays call act.getString.
	 */
	Activity				act			= ResourcesManager.getIstance().activity;
	private String[]		titles		= new String[] { act.getString(R.string.store_strawberry), act.getString(R.string.store_lollipop), act.getString(R.string.store_shield), act.getString(R.string.store_show_hidden) };


	@SuppressWarnings("deprecation")
	private String[]		price		= new String[] { act.getString(R.string.store_200_coins), act.getString(R.string.store_200_coins), act.getString(R.string.store_300_coins), act.getString(R.string.store_250_coins) };
	
	/**
	 * A non-null SKU sends its card to buy() instead of a coin purchase. It also decides whether
	 * the card is shown in the third-party build or in free-coins mode.
	 */
	private String[]		SKUS		= new String[] { null, null, null, null };
	/**
	 * Tile of resourcesManager.storeIcons drawn on each card.
	 */
	private int[]			tileIndexes	= new int[] { 1, 2, 3, 4 };
	/**
	 * These are the amounts actually deducted. They are kept apart from the price label strings,
	 * so the two must be changed together.
	 */
	private int[]			coinsPrice	= new int[] { 200, 200, 300, 250 };
	/**
	 * Keys set to true in "in_app_billing_prefs" when the matching item is bought with coins.
	 */
	private String[]		sharedPrefsSuccess	= new String[] {"mushroom","flower","star","hidden_block"};
	private SharedPreferences prefsGP;
	private boolean onlyFreeCoins;

	public StoreScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, Engine engine, boolean restoreHud, int moveX, Music music, boolean onlyFreeCoins)
	{
		this.restoreHud = restoreHud;
		this.camera = camera;
		this.resourcesManager = resourcesManager;
		this.vbom = vbom;
		this.parentScene = parentScene;
		this.engine = engine;
		this.moveX = moveX;
		this.music = music;
		// Set before the scene is built; the close button resets it and clears storeScene.
		resourcesManager.storeOpened = true;
		prefsGP = ResourcesManager.getIstance().activity.getSharedPreferences("play_games", Activity.MODE_PRIVATE);
		// The balance defaults to 0 when the key has never been written.
		coins = prefsGP.getInt("coinsCollectedGP", 0);
		this.onlyFreeCoins = onlyFreeCoins;
	

		createScene();
		resourcesManager.storeScene = this;

		// With binding on, a buy button that received the action-down keeps getting the following
		// events, so its release can complete a purchase.
		setTouchAreaBindingOnActionDownEnabled(true);

	}




	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{

		if (pSceneTouchEvent.isActionDown())
		{

			// Remembers where the finger and the strip started; every move is measured from these,
			// not from the previous move.
			canSlide = pSceneTouchEvent.getX();
			entityPos = entity.getX();

		}
		else if (pSceneTouchEvent.isActionUp())
		{
			canSlide = 0;
		}
		else if (pSceneTouchEvent.isActionMove())
		{
			if (canSlide > 0)
			{
				// newPos is the start X plus the finger's horizontal travel. Example: the strip is
				// at 0, the press is at X 500 and the finger moves to 400, so newPos = 0 - (500 -
				// 400) = -100, a leftward drag.
				newPos = entityPos - (canSlide - pSceneTouchEvent.getX());

				// Rightward drags are capped at entityInitX and leftward drags at entityEndX. In
				// the example, -100 is kept only if entityEndX is -100 or lower.
				if (newPos >= entityPos)
				{
					if (newPos <= entityInitX)
					{
						entity.setX(newPos);
					}
					else
					{
						entity.setX(entityInitX);
					}
				}

				else
				{
					if (newPos >= entityEndX)
					{
						entity.setX(newPos);
					}
					else
					{
						entity.setX(entityEndX);
					}
				}

			}
		}

		// Passing the event on lets the registered buy and close buttons still receive it.
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	@SuppressWarnings("deprecation")
	public void createScene()
	{
		SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", Activity.MODE_PRIVATE);
		// The strip starts at this scene's own position, which becomes the rightmost pan limit.
		entity = new Entity(getX(), getY());
		entityInitX = entity.getX();

		// Offsets the scene so its local point (600, 352) lands on the camera centre. The cards,
		// texts and buttons below are laid out in that 1200-wide frame.
		this.setPosition(camera.getCenterX() - 600, camera.getCenterY() - 352);
		setBackgroundEnabled(false);
		Sprite bg = new Sprite(2475, 352, 5000, 730, resourcesManager.load_screen_region, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera)
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		attachChild(bg);

		attachChild(entity);

		// The long placeholder sizes the Text's character buffer at creation, so later setText
		// calls with larger coin counts still fit. The real label replaces it on the next line.
		coinsTxt = new Text(600, 650, resourcesManager.fontSmall, resourcesManager.activity.getString(R.string.coins) + " XXXXXXXXXXXXXXXXX"+ String.valueOf(coins), resourcesManager.vbom);
		coinsTxt.setText(resourcesManager.activity.getString(R.string.coins) + " " + String.valueOf(coins));
		this.attachChild(coinsTxt);

		// moveX picks one of four background offsets spaced 1250 apart: 0 gives 2475, 1 gives
		// 1225, 2 gives -25 and any other value gives -1275.
		if (moveX == 0)
		{
			bg.setX(2475);
		}
		else if (moveX == 1)
		{
			bg.setX(1225);
		}
		else if (moveX == 2)
		{
			bg.setX(-25);
		}
		else
		{
			bg.setX(-1275);
		}
		// cc counts only the cards actually placed, so skipped items leave no gap. shift is the X
		// of the first card and is wider in the third-party build.
		int cc = 0;
		int shift = 150;
		if(resourcesManager.isThirdPartyStoreVersion){
			shift = 210;
		}
		for (int i = 0; i < SKUS.length; i++)
		{
			// ii indexes the item arrays for the button callback, while iii below is the card's
			// slot on screen.
			final int ii = i;
			
			// with onlyFreeCoins set, only the free-coin offers are shown
			if(onlyFreeCoins && !(SKUS[ii] != null && ( SKUS[ii].equals("INVITE_FRIENDS") || SKUS[ii].equals("TAPJOY_OFFERWALL") ||  SKUS[ii].equals("WATCH_VIDEO_REWARDED")|| SKUS[ii].equals("mushroom")|| SKUS[ii].equals("flower")|| SKUS[ii].equals("star"))))
			{
				continue;
			}
			
			// Among items that pass the free-coins filter, the normal build shows every one, while
			// the third-party build shows only items without a SKU.
			if(!resourcesManager.isThirdPartyStoreVersion || (resourcesManager.isThirdPartyStoreVersion && SKUS[i] == null))
			{
				
			
				final int iii = cc;
				cc++;

				// Cards are 220 wide and placed 260 apart. Example with shift 150: slots 0, 1 and
				// 2 sit at X 150, 410 and 670.
				final Rectangle rect = new Rectangle(iii * 260 + shift, 400, 220, 400, vbom);
				rect.setColor(Color.BLACK);
				rect.setAlpha(0.5f);
				entity.attachChild(rect);

				// Child positions are relative to the 220x400 card: the icon sits at Y 266.7, the
				// title at 350, the price at 150 and the buy button at 50.
				TiledSprite ss = new TiledSprite(rect.getWidth() / 2, rect.getHeight() / 6 * 4, resourcesManager.storeIcons, vbom);
				ss.setCurrentTileIndex(tileIndexes[i]);
				ss.setScale(1.4f);
				rect.attachChild(ss);

				Text txt = new Text(rect.getWidth() / 2, rect.getHeight() / 8 * 7, resourcesManager.fontSmall, titles[i], new TextOptions(HorizontalAlign.CENTER), vbom);
				txt.setScale(0.7f);
				rect.attachChild(txt);

				Text txtPrice = new Text(rect.getWidth() / 2, rect.getHeight() / 8 * 3, resourcesManager.fontSmall, price[i], new TextOptions(HorizontalAlign.CENTER), vbom);
				txtPrice.setScale(0.7f);
				rect.attachChild(txtPrice);
				
				new Random();

				ButtonSprite buyButton = new ButtonSprite(rect.getWidth() / 2, rect.getHeight() / 8 * 1, resourcesManager.buyButton, vbom)
				{
					boolean	canBuy	= false;

					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					{

						// A press arms the button and restarts the 0.3 s window. The old timer is
						// unregistered first so a stale one cannot end the new window early.
						if (pSceneTouchEvent.isActionDown())
						{
							canBuy = true;
							buyInTime = true;
							StoreScene.this.unregisterUpdateHandler(buyTimer);
							StoreScene.this.registerUpdateHandler(buyTimer = new TimerHandler(0.3f, new ITimerCallback()
							{

								@Override
								public void onTimePassed(TimerHandler pTimerHandler)
								{
									buyInTime = false;
								}
							}));
						}
						else if (pSceneTouchEvent.isActionUp() && canBuy && buyInTime)
						{
							if (resourcesManager.bubble_sound != null)
							{
								resourcesManager.bubble_sound.play();
							}
							
						
							
							
							// Items with a SKU go through buy(); the rest are paid from the coin
							// balance.
							if(SKUS[ii] != null)
							{
								buy(SKUS[ii]);
							}
							else 
							{
								// Example: with 250 coins, buying a 200-coin item leaves 50.
								// Trying a 300-coin item instead is refused with a toast and
								// changes nothing.
								if(coins >= coinsPrice[ii])
								{
									coins = coins - coinsPrice[ii];
									
									// commit() writes the new balance synchronously, so it is
									// stored even though the game scene only receives it when the
									// store closes.
									prefsGP.edit().putInt("coinsCollectedGP", coins).commit();
									
									coinsTxt.setText(resourcesManager.activity.getString(R.string.coins) + " " + String.valueOf(coins));
									
									// Marks the item as owned under its sharedPrefsSuccess key;
									// the amount charged comes from coinsPrice, not from the price
									// label.
									inAppBillingPreferences.edit().putBoolean(sharedPrefsSuccess[ii], true).commit();
									
									showToast(resourcesManager.activity.getString(R.string.store_purchase_successfull));
									
								}
								else
								{
									showToast(resourcesManager.activity.getString(R.string.store_purchase_no_coins));
								}
							}

						}
						else if (pSceneTouchEvent.isActionOutside())
						{
							// Leaving or cancelling disarms the button so a later release cannot
							// buy.
							canBuy = false;
						}
						else if (pSceneTouchEvent.isActionCancel())
						{
							canBuy = false;
						}

						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				};

				registerTouchArea(buyButton);
				rect.attachChild(buyButton);

				// After the loop, this holds for the last placed card. For example, with shift 150
				// and four cards, the last card's X is 930, so -(930 - 1050) = 120 is past the start
				// and entityEndX stays at entityInitX: the cards all fit, so the strip does not pan.
				entityEndX = Math.min(entityInitX, -(rect.getX() - 1200 + 150));
			}
		}

		ButtonSprite button = new ButtonSprite(600, 85, resourcesManager.cancelbutton_region, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// The super call runs first so the button's own pressed handling still happens;
				// the store then closes on release.
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp())
				{
					// Removes this store from the parent scene; the code below undoes the flags
					// and references set in the constructor.
					parentScene.clearChildScene();
					resourcesManager.storeOpened = false;
					if(resourcesManager.bubble_sound != null)
					{
						resourcesManager.bubble_sound.play();
					}
					resourcesManager.storeScene = null;
					if(music != null)
					{
						music.resume();
					}

					// Unless the game has finished, the game scene gets the final balance, then
					// adds coins and refreshes its purchase state.
					if (ResourcesManager.getIstance().gameScene != null)
					{
						if(!ResourcesManager.getIstance().gameFinishedInApp)
						{
							ResourcesManager.getIstance().gameScene.coinsCollected = coins;
							ResourcesManager.getIstance().gameScene.addToCoin();
							ResourcesManager.getIstance().gameScene.updateInAppBillingEvents();
						}
					}
					if(restoreHud)
					{
						// Puts the HUD back at Y 0 when the caller asked for it.
						camera.getHUD().setY(0);
						
					}
					if(resourcesManager.isBossFight)
					{
						// Errors while resuming the boss music are ignored, so the rest of the
						// close still runs.
						try{
							resourcesManager.bossFightSound.resume();
						}catch(Exception ee){
							
						}
					}
					

				}

				// Always consumes the touch, so it does not reach areas beneath.
				return true;
			}
		};
		button.setScale(0.7f);
		registerTouchArea(button);
		attachChild(button);

	}

	private void buy(String sKU)
	{
	}

	/**
	 * Android requires toasts to be created on the UI thread, so the message is posted there
	 * through runOnUiThread.
	 */
	private void showToast(final String message)
	{
		resourcesManager.activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				Toast.makeText(resourcesManager.activity, message, Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * Reloads the balance from the same preference key and refreshes the label, which picks up
	 * coins written elsewhere.
	 */
	public void updateCoins()
	{
		coins = prefsGP.getInt("coinsCollectedGP", 0);
		coinsTxt.setText(resourcesManager.activity.getString(R.string.coins) + " " + String.valueOf(coins));
		
	}

}
