/*
 * Builds the level-selection screen: four side-by-side pages of twenty level buttons that slide
 * sideways, with lock states and star ratings read from saved preferences. createScene sets the
 * camera, adds the background sprite, builds the pages in createLevels and restarts the menu
 * music. Page content sits in entity, which sits inside all together with the back and reset
 * buttons. Page changes move entity and bg together and ignore taps until the slide ends. An open
 * level button unloads this scene and starts the game; the back button and back key return to the
 * menu, and both first call goAir to load an interstitial ad.
 */
package xray.ruocco.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongOut;

import xray.ruocco.GameActivity;
import xray.ruocco.base.BaseScene;
import xray.ruocco.extras.ConfirmWindowBase;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

public class LevelSelectScene extends BaseScene {
	/**
	 * Background 5000 px wide, centred at x 2475; it scrolls 1250 px per world while the pages
	 * scroll 1200 px.
	 */
	private Sprite bg;
	private Music music;
	private ConfirmWindowBase confirm;
	/**
	 * First button of each world (level k*20+1), kept so updateUnlockedWorlds can unlock it in
	 * place.
	 */
	private ButtonSprite[] worldButtons;
	/**
	 * Index 0 to 3 of the page on screen; prev/next buttons change it and it is handed to
	 * StoreScene.
	 */
	private int currentWorld;
	private Sprite splash;
	private Entity entity;
	private Entity all;
	private Interstitial interstitial_Ad;
	private boolean adsdisplayed=false;
	private SharedPreferences inAppBillingPreferences;
	@Override
	public void createScene() {
		// A 1200-wide view matches the 1200 px page width, so one world fills the screen.
		resourcesManager.activity.camera.set(0, 0, 1200, 704);
		interstitial_Ad = new Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID");
		inAppBillingPreferences = resourcesManager.activity.getSharedPreferences(
				"in_app_billing_prefs", Context.MODE_PRIVATE);
		currentWorld=0;
		resourcesManager.gameFinishedInApp=true;
		all = new Entity();
		confirm = new ConfirmWindowBase(vbom,this,all);
		createBackground();
		createLevels();
		music=ResourcesManager.getIstance().menu_music;
		// The music restarts from the beginning only when it is not already playing, so music that
		// is still running is not cut off.
		if (music!=null && !music.isPlaying()) {
			music.seekTo(0);
			music.play();
		} 
		adscall();
		// Makes this scene reachable through resourcesManager; disposeScene and a level launch set
		// it back to null.
		resourcesManager.lvlSelectScene=this;
	}
	private void createBackground()
	{
		bg =  new Sprite(2475, 352, 5000, 720, resourcesManager.load_screen_region, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera)
			    {
				// Dithering is switched on for the GL state after the default pre-draw setup, just
				// before the background is drawn.
				super.preDraw(pGLState, pCamera);
		        pGLState.enableDither();
		        }
		};
		attachChild(bg);
	}
	
	public void cancelButton() {
		all.setVisible(true);
	}
	/**
	 * Shared by every prev and next button, so only one slide runs at a time.
	 */
	boolean canChangeWorld=true;
	private void createLevels()
	{
		entity = new Entity();
		ButtonSprite backbutton = new ButtonSprite(120, 120, resourcesManager.back_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, 
					final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// The ad load starts before leaving; textures are unloaded before the menu
					// loads, and disposeScene then stops the music.
					goAir();
					if (resourcesManager.bubble_sound!=null)
						resourcesManager.bubble_sound.play();
					ResourcesManager.getIstance().unloadLevelSelectTextures();
					SceneManager.getIstance().loadMenuScene3(engine);
					disposeScene();
				} else if (pSceneTouchEvent.isActionDown()) {

				}
				return true;
			}
		};
		all.attachChild(backbutton);
		registerTouchArea(backbutton);
		ButtonSprite resetbutton = new ButtonSprite(1080, 120, resourcesManager.resetlevels_button_region, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, 
					final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// The store opens as a child scene that lets this scene keep drawing while it
					// takes updates and touches away from it.
					setChildScene(new StoreScene(camera, resourcesManager, vbom,LevelSelectScene.this,engine,
							false, currentWorld, null, false), false, true, true);
				} else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound!=null)
						resourcesManager.bubble_sound.play();
				}
				return true;
			}
		};
		all.attachChild(resetbutton);
		registerTouchArea(resetbutton);
		final SharedPreferences prefs = ResourcesManager.getIstance().activity.getSharedPreferences("levels", 0);
		// 80 levels at 20 per world gives 4 worlds; the count drops by one per button built, and
		// the 80 buttons use it up exactly.
		int lvlsCount=80;
		int worlds_count=lvlsCount/20;
		worldButtons= new ButtonSprite[worlds_count];
		// While unlockAll is true, every locking branch below fails, so every level button is
		// registered and labelled.
		boolean unlockAll=true;
		int unlockLevelsCount=0;
		int shiftCount=0;
		// World k is drawn at x offset k*1200, so sliding by 1200 brings the next world into view.
		for (int k=0;k<worlds_count;k++) {
			// Only worlds after the first get a back arrow, and only the first three get a forward
			// arrow.
			if (k>0) {
				ButtonSprite prevB=  new ButtonSprite(k*1200+80, 370, resourcesManager.change_button_region, vbom)
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							final float pTouchAreaLocalX, 
							final float pTouchAreaLocalY) {
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						if (pSceneTouchEvent.isActionUp() && canChangeWorld) {
							currentWorld=currentWorld-1;
							canChangeWorld=false;
							// The slide runs 0.35 s. canChangeWorld is cleared here and set again
							// when the background move finishes, so a tap during a slide is ignored.
							entity.registerEntityModifier(new MoveXModifier(0.35f, entity.getX(), entity.getX()+1200,EaseStrongOut.getInstance()));
							bg.registerEntityModifier(new MoveXModifier(0.35f, bg.getX(), bg.getX()+1250,new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									canChangeWorld=true;									
								}
							},EaseStrongOut.getInstance()));
						} else if (pSceneTouchEvent.isActionDown()) {
							if (resourcesManager.bubble_sound!=null)
								resourcesManager.bubble_sound.play();
						}
						return true;
					}
				};
				entity.attachChild(prevB);
				registerTouchArea(prevB);
			} 
			if (k<3) {
				ButtonSprite nextB=  new ButtonSprite(k*1200+1120, 370, resourcesManager.change_button_region, vbom)
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							final float pTouchAreaLocalX, 
							final float pTouchAreaLocalY) {
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						if (pSceneTouchEvent.isActionUp() && canChangeWorld) {
							currentWorld=currentWorld+1;
							canChangeWorld=false;
							entity.registerEntityModifier(new MoveXModifier(0.35f, entity.getX(), entity.getX()-1200,EaseStrongOut.getInstance()));
							bg.registerEntityModifier(new MoveXModifier(0.35f, bg.getX(), bg.getX()-1250,new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									canChangeWorld=true;				
								}
							},EaseStrongOut.getInstance()));
						} else if (pSceneTouchEvent.isActionDown()) {
							if (resourcesManager.bubble_sound!=null)
								resourcesManager.bubble_sound.play();
						}
						return true;
					}
				};
				nextB.setFlippedHorizontal(true);
				entity.attachChild(nextB);
				registerTouchArea(nextB);
			}
			// Header text, for example "41 - 60" when k is 2.
			Text el= new Text(k*1200+385, 640, resourcesManager.font,
					String.valueOf(k*20+1)+" - "+String.valueOf(k*20+20), vbom);
			el.setScale(0.75f);
			entity.attachChild(el);
			
			// Entries are separated by ";" with comma-separated fields; an empty value splits into
			// one empty string, so pp.length is 1, not 0.
			String points=prefs.getString("points"+k, "");
			String[] pp=points.split(";");
			// Among worlds 0 to 2, the last one with at least 20 saved entries sets the start
			// page: if worlds 0 and 1 are full, shiftCount is 2.
			if (k!=3 && resourcesManager.setLevelSelectWorld<0) {
				if (pp.length>=20) {
					shiftCount=k+1;
				}
			}
			for (int j=0;j<4;j++) {
				for (int i=0;i<5;i++) {
					if (lvlsCount>0) {
						final int kk=k;
						final int jj=j;
						final int ii=i;
						// Five columns 150 px apart, four rows going upward; the level number is
						// k*20+j*5+i+1, so k=1, j=2, i=3 gives 34.
						ButtonSprite button = new ButtonSprite(k*1200+300+i*150, 590-j*150, resourcesManager.blank_button_region, vbom)
						{
							// Set on press so that a release only starts a level when the press
							// began on this same button.
							boolean canExecute=false;
							@Override
							public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
									final float pTouchAreaLocalX, 
									final float pTouchAreaLocalY) {
								
								super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
								switch (pSceneTouchEvent.getAction()) {
								case TouchEvent.ACTION_DOWN:

									if (resourcesManager.bubble_sound!=null)
											resourcesManager.bubble_sound.play();
									canExecute=true;
									return true;
				
								case TouchEvent.ACTION_UP:
									if (canExecute) {
										music.pause();
										resourcesManager.lvlSelectScene=null;
										resourcesManager.unloadScene(LevelSelectScene.this);
										// Stores the same level number that is passed to
										// loadGameScene.
										resourcesManager.currentLevelForLoading=kk*20+(ii+1)+jj*5;
										SceneManager.getIstance().loadGameScene(engine, kk*20+(ii+1)+jj*5);
									}
		
									return true;
								default:
									break;
								}
								return false;
							}
						};
						if (j==0 && i==0) {
							worldButtons[k]=button;
						}
						entity.attachChild(button);
						// Locks every level but a world's first when nothing is saved for that
						// world.
						if ((k*20+(i+1)+j*5)!=k*20+1 && pp.length==1 && pp[0].equals("") && !unlockAll
								&& k*20+(i+1)+j*5>unlockLevelsCount) {
							button.setCurrentTileIndex(2);
						} else if (pp.length+k*20+1<k*20+(i+1)+j*5 && !unlockAll
								&& k*20+(i+1)+j*5>unlockLevelsCount) {
							// Locks levels more than one past the saved entries: with 3 entries in
							// world 0, levels 1 to 4 are open and 5 is locked.
							button.setCurrentTileIndex(2);
						} else if (k!=0 && !prefs.getBoolean("world_unlocked"+k, false) && !inAppBillingPreferences
								.getBoolean("world_unlocked" + k, false) && !unlockAll) {
							// Worlds after the first stay locked unless either preference file
							// marks them unlocked.
							button.setCurrentTileIndex(2);
						} else {
							// Only open buttons take touches; every tenth level shows a castle
							// instead of its number.
							registerTouchArea(button);
							if ((k*20+(i+1)+j*5)%20 ==0 || (k*20+(i+1)+j*5)%20 ==10) {
								Sprite castle = new Sprite(button.getX(), button.getY(),resourcesManager.castle_lvlselect_region,vbom);
								entity.attachChild(castle);
							} else {
								Text text = new Text(button.getX(), button.getY()-5, resourcesManager.font, String.valueOf(k*20+(i+1)+j*5), vbom);
								text.setScale(0.75f);
								entity.attachChild(text);
							}
							// Stars are drawn only where a saved entry exists for this level and
							// the string was not empty.
							if (pp.length+k*20>=k*20+(i+1)+j*5 && !pp[0].equals("")) {
								TiledSprite stars=new TiledSprite(button.getX(), button.getY()-50, resourcesManager.stars_levelselect_region,vbom);
								// Entry j*5+i matches level k*20+(i+1)+j*5 within this world. The
								// guard above keeps the index below pp.length. The second comma
								// field holds the star count; only "1", "2" and "3" show stars,
								// so a slot filled for a level not yet finished shows none.
								String sCount=pp[j*5+i].split(",")[1];
								if (sCount.equals("1"))
									stars.setCurrentTileIndex(0);
								else if (sCount.equals("2"))
									stars.setCurrentTileIndex(1);
								else if (sCount.equals("3"))
									stars.setCurrentTileIndex(2);
								if (sCount.matches("[123]"))
									entity.attachChild(stars);
							}
						}
						lvlsCount--;
					}
				}
			}
		}
		// With no requested world, the page comes from shiftCount; otherwise the requested world
		// is shown.
		if (resourcesManager.setLevelSelectWorld<0) {
			entity.setX(entity.getX()-shiftCount*1200);
			bg.setX(bg.getX()-shiftCount*1250);
			currentWorld=shiftCount;
			Log.e("aa", "curr "+currentWorld);
		} else if (resourcesManager.setLevelSelectWorld>=0) {
			Log.e("", "dd"+resourcesManager.setLevelSelectWorld);
			entity.setX(entity.getX()-resourcesManager.setLevelSelectWorld*1200);
			bg.setX(bg.getX()-resourcesManager.setLevelSelectWorld*1250);
			currentWorld=resourcesManager.setLevelSelectWorld;
		}
		// Reset so the next build picks its page from saved progress unless a world is requested
		// again.
		resourcesManager.setLevelSelectWorld=-1;
		all.attachChild(entity);
		attachChild(all);
		// A button that gets the press keeps the later move and release events.
		setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	@Override
	public void onBackKeyPressed() {
		goAir();
		if (resourcesManager.bubble_sound!=null)
			resourcesManager.bubble_sound.play();
		ResourcesManager.getIstance().unloadLevelSelectTextures();
		SceneManager.getIstance().loadMenuScene3(engine);
		disposeScene();
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LEVELSELECT;
	}

	@Override
	public void disposeScene() {
		resourcesManager.lvlSelectScene=null;
		resourcesManager.unloadScene(this);
		// The music reference is dropped, so it must not be used again after dispose.
		music.stop();
		music=null;
	}
	
	public void updateUnlockedWorlds() {
		
		if (inAppBillingPreferences
				.getBoolean("world_unlocked1", false)) {
			// Tile 2 marks a locked button; only the world's first button is changed, and the rest
			// keep their state until the scene is rebuilt.
			if (worldButtons[1].getCurrentTileIndex()==2) {
				worldButtons[1].setCurrentTileIndex(0);
				registerTouchArea(worldButtons[1]);
				Text text = new Text(worldButtons[1].getX(), worldButtons[1].getY()-5, resourcesManager.font, "20", vbom);
				text.setScale(0.75f);
				entity.attachChild(text);
			}
		}
		
		if (inAppBillingPreferences
				.getBoolean("world_unlocked2", false)) {
			if (worldButtons[2].getCurrentTileIndex()==2) {
				worldButtons[2].setCurrentTileIndex(0);
				registerTouchArea(worldButtons[2]);
				Text text = new Text(worldButtons[2].getX(), worldButtons[2].getY()-5, resourcesManager.font, "40", vbom);
				text.setScale(0.75f);
				entity.attachChild(text);
			}
		}
		
		if (inAppBillingPreferences
				.getBoolean("world_unlocked3", false)) {
			if (worldButtons[3].getCurrentTileIndex()==2) {
				worldButtons[3].setCurrentTileIndex(0);
				registerTouchArea(worldButtons[3]);
				Text text = new Text(worldButtons[3].getX(), worldButtons[3].getY()-5, resourcesManager.font, "60", vbom);
				text.setScale(0.75f);
				entity.attachChild(text);
			}
		}
	}
	
	public void adscall() {
	}
	
	@Override
	public void goAir() {
		interstitial_Ad.loadAd();
		interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
	
			public void adLoaded() {
				
				// The ad is shown only when GameActivity.isPauseOn is false at load time.
				if (!GameActivity.isPauseOn) lowCallAds();
	
			}
	
		});

	}
	public void lowCallAds()
	{
		// showAd is posted to the UI thread through runOnUiThread instead of being called on the
		// thread that runs the callback.
		activity.runOnUiThread(new Runnable() {

			public void run() {
				interstitial_Ad.showAd();
			}
		});
	}
	@Override
	public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent) {
		// Returning false marks every key as not handled here.
		return false;
	}
}
