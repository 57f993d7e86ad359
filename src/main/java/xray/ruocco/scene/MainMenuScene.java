/*
 * Builds the main menu: a tiled 800 by 480 background and a child MenuScene of eight scaling
 * sprite buttons, with interstitial ad loading and a rate prompt. createScene sets the camera,
 * creates the ad object, the background and the menu, and starts an ad load. Only after that does
 * it open the preferences that the rate prompt reads, which works because the prompt only runs
 * after a click. onMenuItemClicked dispatches each click by ID to a scene change, the level select
 * or a gallery activity, and every handled click then counts toward the rate prompt. A loaded ad
 * is shown on the UI thread unless the game's pause flag is set, and the back key ends the
 * process.
 */
package xray.ruocco.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.background.RepeatingSpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;

import xray.ruocco.GameActivity;
import xray.ruocco.Xray;
import xray.ruocco.base.BaseScene;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener{

	private Interstitial interstitial_Ad;
	private TimerHandler MyTimerstart;
	private MenuScene menuChildScene;

	/**
	 * Button IDs given to each SpriteMenuItem and matched again in the onMenuItemClicked switch,
	 * so the two must stay in step.
	 */
	private final int MENU_XRAY1 = 1;
	private final int MENU_XRAY2 = 2;
	private final int MENU_XRAY3 = 3;
	private final int MENU_XRAY4 = 4;
	private final int MENU_XRAY5 = 5;
	private final int MENU_XRAY6 = 6;
	private final int MENU_XRAY7 = 7;
	private final int MENU_XRAY8 = 8;
	private final int MENU_XRAY9 = 9;
	Sprite camhandbuysprite;
	Sprite camhandsprite;
	Sprite camhandtxtsprite;
	/**
	 * Counts menu clicks since start or since the last "Later" answer; RateWindows compares it
	 * against 2.
	 */
	private int rateLater = 0;
	private SharedPreferences prefs;
	private boolean adsDisp = false;


	@Override
	public void createScene() {
		// Fits the camera to the same 800 by 480 area that the repeating background covers.
		resourcesManager.activity.camera.set(0, 0, 800, 480);
		interstitial_Ad = new Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID");
		createBackground();
		createmenuChildScene();
		goAir();
		// Preferences file and boolean key are both named "gameRated"; true means the prompt is
		// never shown again.
		prefs = ResourcesManager.getIstance().activity.getSharedPreferences("gameRated", 0);
	}
	
	public void RateWindows() {
		// The counter goes up on every call, so the dialog first appears on the third click (3 >
		// 2) and on each click after that until it is answered.
		rateLater++;
		if (!prefs.getBoolean("gameRated", false) && rateLater > 2) {
			
			// The AlertDialog must be built and shown on the Android UI thread, while menu clicks
			// arrive on the engine's thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					dialog.setMessage("Do you like it ?\n" + "Please rate us :)");
					dialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Resetting the counter means three more clicks are needed before the
							// dialog asks again.
							rateLater=0;
						}
					});

					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Stores the flag before opening the store listing, so the dialog
							// stops even if the store cannot be opened.
							prefs.edit().putBoolean("gameRated", true).commit();
							ResourcesManager.getIstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ResourcesManager.getIstance().activity.getPackageName())));
						}
					});

					dialog.setNeutralButton("Never", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putBoolean("gameRated", true).commit();
						}
					});

					dialog.show();
				}
			});
			
		}
	}

	@Override
	public void onBackKeyPressed() {
		// Ends the whole process instead of handing the key to the scene manager.
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {

	}

	private void createBackground() {
		RepeatingSpriteBackground mGrassBackground = new RepeatingSpriteBackground(800, 480, resourcesManager.menu_background_region, 1f, vbom);
		setBackground(mGrassBackground);
		setBackgroundEnabled(true);
	}

	private void createmenuChildScene() {
		menuChildScene = new MenuScene(camera);
		// Menu origin on the 800 by 480 camera; the item offsets in createmenuChildScene are
		// applied relative to this.
		menuChildScene.setPosition(400, 140);

		//sprite menu items
		final IMenuItem xray1MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY1, resourcesManager.xray1_region, vbom), 1.2f, 1);
		final IMenuItem xray2MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY2, resourcesManager.xray2_region, vbom), 1.2f, 1);
		final IMenuItem xray3MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY3, resourcesManager.xray3_region, vbom), 1.2f, 1);
		final IMenuItem xray4MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY4, resourcesManager.xray4_region, vbom), 1.2f, 1);
		final IMenuItem xray5MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY5, resourcesManager.xray5_region, vbom), 1.2f, 1);
		final IMenuItem xray6MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY6, resourcesManager.xray6_region, vbom), 1.2f, 1);
		final IMenuItem xray7MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY7, resourcesManager.xray7_region, vbom), 1.2f, 1);
		final IMenuItem xray8MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY8, resourcesManager.xray7_region, vbom), 1.2f, 1);
		final IMenuItem xray9MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_XRAY9, resourcesManager.xraygame_region, vbom), 1.2f, 1);

		//adding items
		menuChildScene.addMenuItem(xray1MenuItem);
		menuChildScene.addMenuItem(xray2MenuItem);
		menuChildScene.addMenuItem(xray3MenuItem);
		menuChildScene.addMenuItem(xray4MenuItem);
		menuChildScene.addMenuItem(xray5MenuItem);
		menuChildScene.addMenuItem(xray6MenuItem);
		// verified premium users get item 7, everyone else item 8 (both open the gallery)
		if(GameActivity.isVerified && GameActivity.isPremium)
			menuChildScene.addMenuItem(xray7MenuItem);
		else
			menuChildScene.addMenuItem(xray8MenuItem);
		menuChildScene.addMenuItem(xray9MenuItem);	
		menuChildScene.setBackgroundEnabled(true);
		// The offsets are added to each item's current position and give two rows of four columns
		// at x shifts of -300, -100, +100 and +300. The +200 row holds 7 or 8, then 1, 2 and 6,
		// and the other row holds 9, 3, 4 and 5.
		final float width = 100;
		xray4MenuItem.setPosition(xray4MenuItem.getX() + width, xray4MenuItem.getY());
		xray3MenuItem.setPosition(xray3MenuItem.getX() - 200 + width, xray3MenuItem.getY());
		xray5MenuItem.setPosition(xray5MenuItem.getX() + 200 + width, xray5MenuItem.getY());
		xray2MenuItem.setPosition(xray2MenuItem.getX() + width, xray2MenuItem.getY() + 200);
		xray1MenuItem.setPosition(xray1MenuItem.getX() - 200 + width, xray1MenuItem.getY() + 200);
		xray6MenuItem.setPosition(xray6MenuItem.getX() + 200 + width, xray6MenuItem.getY() + 200);
		if(GameActivity.isVerified && GameActivity.isPremium)
			xray7MenuItem.setPosition(xray7MenuItem.getX() - 200 - width, xray7MenuItem.getY() + 200);
		else
			xray8MenuItem.setPosition(xray8MenuItem.getX() - 200 - width, xray8MenuItem.getY() + 200);
		xray9MenuItem.setPosition(xray9MenuItem.getX() - 200 - width, xray9MenuItem.getY());

		// Routes clicks on all added items to onMenuItemClicked.
		menuChildScene.setOnMenuItemClickListener(this);

		if(GameActivity.isVerified && GameActivity.isPremium){
		}

		setChildScene(menuChildScene);
	}


	@Override
	public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent)    {
		// Returns false for every key, so this scene handles no key presses itself.
		return false;
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// IDs 1 to 6 pass the same number to xra1Scenecall, IDs 7 and 8 open the gallery, and ID 9
		// opens level select. An unknown ID returns false as unhandled.
		switch (pMenuItem.getID()) {
		case MENU_XRAY1:
			SceneManager.getIstance().xra1Scenecall(engine,1);
			RateWindows();
			return true;
		case MENU_XRAY2:
			SceneManager.getIstance().xra1Scenecall(engine,2);
			RateWindows();
			return true;
		case MENU_XRAY3:
			SceneManager.getIstance().xra1Scenecall(engine,3);
			RateWindows();
			return true;
		case MENU_XRAY4:
			SceneManager.getIstance().xra1Scenecall(engine,4);
			RateWindows();
			return true;
		case MENU_XRAY5:
			SceneManager.getIstance().xra1Scenecall(engine,5);
			RateWindows();
			return true;
		case MENU_XRAY6:
			SceneManager.getIstance().xra1Scenecall(engine,6);
			RateWindows();
			return true;
		case MENU_XRAY7:	
			showGallery();
			// Starts another ad load when returning from the gallery, so an ad can show again.
			goAir();
			RateWindows();
			return true;
		case MENU_XRAY8:	
			showGallery();
			goAir();
			RateWindows();
			return true;	
		case MENU_XRAY9:
			SceneManager.getIstance().loadLevelSelectScene(engine);
			RateWindows();
			return true;
		default:
			return false;
		}
	}
	
    public void onCheckPremiumComplete() {
    }
    public void onPayed() {
    }
	
	private void showGallery(){
		// Launches the Xray activity on top of the game activity.
		activity.startActivity(new Intent(activity, Xray.class));
	}
	
	@Override
	public void goAir() {
		// Starts the request; the callback below runs when it finishes and only shows the ad while
		// GameActivity.isPauseOn is false.
		interstitial_Ad.loadAd();
        interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded(){
            @Override
            public void adLoaded() {
            	if(!GameActivity.isPauseOn){
            		lowCallAds();
            	}
            }
        });
	}
	
	public void lowCallAds() {
	// Showing the interstitial happens on the Android UI thread, because the load callback is not
	// guaranteed to run there.
	activity.runOnUiThread(new Runnable() {
	public void run() {
		interstitial_Ad.showAd();	        	
		}
	});
	}
}
