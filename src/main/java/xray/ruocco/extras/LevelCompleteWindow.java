/*
 * Shows the end-of-level dialog: a transparent AndEngine rectangle holding a half-transparent
 * black panel, three star sprites, score texts and navigation buttons, placed at the camera centre
 * of the game scene. display() saves the result to SharedPreferences ("levels" keeps a score
 * string per world and "play_games" keeps running totals), animates the score counting up while
 * lighting stars, adds the buttons, and may open a rating dialog on the Android UI thread.
 * Restart, select and next act only after a 2.5-second timer started by display() sets canExit,
 * and each resets the camera and switches scenes through SceneManager. The constructor must run
 * before display(), which sets tiles on the stars the constructor creates.
 */
package xray.ruocco.extras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

import xray.ruocco.R;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;
import xray.ruocco.scene.GameScene;

/**
 * Root of the dialog: its own fill is transparent and its alpha is 0, so only its children are
 * visible.
 */
public class LevelCompleteWindow extends Rectangle{
	private TiledSprite star1, star2, star3;
	public Scene store;
	/**
	 * Stored best score for the current level as text; stays "0" when the level has no saved
	 * entry, and is parsed as an integer by display() and the count-up.
	 */
	private String bestScore = "0";
	private Activity activity;
	/**
	 * Half the dialog width; texts and the bottom row of buttons are placed around it in the
	 * root's local coordinates.
	 */
	private float center;
	/**
	 * Keeps restart, select and next from acting until the 2.5-second timer in display() has run.
	 */
	private boolean canExit = false;
	
	public LevelCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject){
		// Both dimensions come from dialogrectwidth; the inner panel below is centred on this
		// square but takes its height from dialogrectheight.
		super(0, 0, ResourcesManager.getIstance().dialogrectwidth, ResourcesManager.getIstance().dialogrectwidth, pSpriteVertexBufferObject);
		this.setColor(Color.TRANSPARENT);
		activity = ResourcesManager.getIstance().activity;
		
		float rectwidth = ResourcesManager.getIstance().dialogrectwidth;
		float rectheight = ResourcesManager.getIstance().dialogrectheight;
		center = rectwidth/2;
	
		Rectangle rect = new Rectangle(this.getWidth() / 2, this.getHeight() / 2, rectwidth, rectheight, pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		this.attachChild(rect);
		// This hides only the root's own fill; the black panel keeps its own 0.5 alpha.
		this.setAlpha(0);
	
		attachStars(pSpriteVertexBufferObject);
		
	}
	
	private void attachStars(VertexBufferObjectManager pSpriteVertexBufferObject){
		// Fixed positions that do not depend on center; display() uses tile 0 for an earned star
		// and tile 1 for one not earned.
		star1 = new TiledSprite(350, 250, ResourcesManager.getIstance().complete_stars_region, pSpriteVertexBufferObject);
		star2 = new TiledSprite(450, 250, ResourcesManager.getIstance().complete_stars_region, pSpriteVertexBufferObject);
		star3 = new TiledSprite(550, 250, ResourcesManager.getIstance().complete_stars_region, pSpriteVertexBufferObject);
		
		this.attachChild(star1);
		this.attachChild(star2);
		this.attachChild(star3);
		
	}
	
	
	
	/**
	 * Each button plays the bubble sound on press and arms itself; a release then acts only if
	 * that button was armed. The buttons are attached to this window and registered on the game
	 * scene, because the scene delivers touch events only to registered areas.
	 */
	private void attachButtons(final ResourcesManager rmanager, final GameScene scene, final int currentLevel){
		final VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
		ButtonSprite restart = new ButtonSprite(center-200, -20, rmanager.restart_button_region, pSpriteVertexBufferObject){
			// Set only by a press that began on this button, so a release alone never triggers it.
			boolean canExecute = false;
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The super call keeps ButtonSprite's pressed-state handling; returning true
				// consumes the event.
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(ResourcesManager.getIstance().bubble_sound != null){
						ResourcesManager.getIstance().bubble_sound.play();
					}
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute && canExit) {
					// Sets the camera back to the 1200x704 bounds and stops it following an entity
					// before the level is rebuilt.
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					scene.unloadScene();
					// Cleared before every scene change from this window.
					ResourcesManager.getIstance().checkpointReached = false;
					SceneManager.getIstance().restartGameScene(rmanager.engine, currentLevel);
				}
				return true;
			}
		};
		
		ButtonSprite select = new ButtonSprite(center, -20, rmanager.selectlevel_button_region, pSpriteVertexBufferObject){
			boolean canExecute = false;
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(ResourcesManager.getIstance().bubble_sound != null){
						ResourcesManager.getIstance().bubble_sound.play();
					}
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute && canExit) {
					rmanager.camera.setHUD(null);
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 240);
					// Picks the world page for level select: levels 1-20 give 0 and 21-40 give 1,
					// so level 27 gives (26)/20 = 1.
					ResourcesManager.getIstance().setLevelSelectWorld = (currentLevel-1)/20;
					// Select and next unload game textures before leaving; restart does not.
					ResourcesManager.getIstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getIstance().checkpointReached = false;
					SceneManager.getIstance().loadLevelSelectScene(rmanager.engine);
				}
				
				
				return true;
			}
		};
		
		ButtonSprite nextlvl = new ButtonSprite(center+200, -20, rmanager.arrow150_button_region, pSpriteVertexBufferObject){
			boolean canExecute = false;
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(ResourcesManager.getIstance().bubble_sound != null){
						ResourcesManager.getIstance().bubble_sound.play();
					}
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute && canExit) {
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					ResourcesManager.getIstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getIstance().checkpointReached = false;
					SceneManager.getIstance().loadGameScene(rmanager.engine, currentLevel+1);
				}
				
				return true;
			}
		};
		
		// Achievements and leaderboards sit 60 units either side of centre at y 520.
		float x1 = center-60;
		float x2 = center+60;
		// third-party store builds move these buttons off screen
		if(ResourcesManager.getIstance().isThirdPartyStoreVersion){
			 x1 = -1000f;
			 x2 = -1000f;
		}
		
		
		ButtonSprite achievlvl = new ButtonSprite(x1, 520, rmanager.achievements_button_region, pSpriteVertexBufferObject){
			boolean canExecute = false;
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(ResourcesManager.getIstance().bubble_sound != null){
						ResourcesManager.getIstance().bubble_sound.play();
					}
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute) {
				}
				return true;
			}
		};
		
		ButtonSprite leaderlvl = new ButtonSprite(x2, 520, rmanager.leaderboards_button_region, pSpriteVertexBufferObject) {
			boolean canExecute = false;
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(ResourcesManager.getIstance().bubble_sound != null){
						ResourcesManager.getIstance().bubble_sound.play();
					}
					canExecute=true;
				}else if (pSceneTouchEvent.isActionUp() && canExecute) {
				}
				return true;
			}
		};
		
		this.attachChild(restart);
		this.attachChild(select);
		this.attachChild(nextlvl);
		
		// Scaled to 60% so the two secondary buttons look smaller than the main row.
		achievlvl.setScale(0.6f);
		leaderlvl.setScale(0.6f);
		
		this.attachChild(achievlvl);
		this.attachChild(leaderlvl);
		
		scene.registerTouchArea(restart);
		scene.registerTouchArea(select);
		scene.registerTouchArea(nextlvl);
		scene.registerTouchArea(achievlvl);
		scene.registerTouchArea(leaderlvl);
		
	}
	
	/**
	 * Call once per completed level, after construction; score and maxScore set the star
	 * thresholds, and the other counts are added to the play_games totals.
	 */
	public void display(final GameScene scene, final Camera camera, final int currentLevel, final int score, final int maxScore, final int coinsCollected, final int killedEnemies, final int blocksDestroyed, final int hiddenFound){
		canExit = false;
		// The timer belongs to this entity, so it only counts down once the entity is attached to
		// the scene and updating.
		this.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				canExit = true;
			}
		}));
		
		ResourcesManager.getIstance().gameFinishedInApp = true;
		
		
		bestScore = "0";
		
		// each world (20 levels) stores "score,stars;" entries in level order
		final SharedPreferences prefs = ResourcesManager.getIstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		// Key is "points" plus the world index, and the value looks like "1200,2;-1,0;900,3;" with
		// entry i belonging to level world*20+i+1. An empty value splits to [""], hence the checks
		// on pp[0].
		String points = prefs.getString("points"+(currentLevel-1)/20, "");
		final String[] pp = points.split(";");
		//play games data store
		SharedPreferences prefsGP = ResourcesManager.getIstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefsGP.edit();
		
		int totalScoreGP = prefsGP.getInt("totalScoreGP", 0);
		// Unlike the other totals, coins are overwritten rather than added: the game's count
		// starts from the stored coins, so it already holds them.
		int coinsCollectedGP = coinsCollected;
		int enemiedKilledGP = prefsGP.getInt("enemiesKilledGP",0);
		int blocksDestroyedGP =prefsGP.getInt("blocksDestroyedGP",0);
		int hiddenBlocksGP = prefsGP.getInt("hiddenBlocksGP",0);
		// Rebuilt from scratch by counting every entry, placeholders included, in worlds 0-3. The
		// count is taken before this call saves the new entry, so a first completion of this level
		// is not yet included.
		int levelsFinishedGP = 0;
		
		totalScoreGP += score;
		enemiedKilledGP += killedEnemies;
		blocksDestroyedGP += blocksDestroyed;
		hiddenBlocksGP += hiddenFound;
		
		for(int i=0;i<4;i++){
			String point = prefs.getString("points"+i, "");
			if(!point.equals("")){
				String[] pp1 = point.split(";");
				levelsFinishedGP += pp1.length;
			}
		}
		
		Log.e("aa",""+levelsFinishedGP);
		
		editor.putInt("levelsFinishedGP", levelsFinishedGP);
		editor.putInt("totalScoreGP", totalScoreGP);
		editor.putInt("coinsCollectedGP", coinsCollectedGP);
		editor.putInt("enemiesKilledGP", enemiedKilledGP);
		editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
		editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
		// commit() writes synchronously before display continues.
		editor.commit();
		
		// 1-based position inside the world: level 27 gives (26 % 20)+1 = 7.
		int aaa = ((currentLevel-1) % 20)+1;
		// A new entry is appended when the world string is empty or holds fewer than aaa entries.
		// Otherwise the slot already exists: "a;b;c;" with level 5 appends, while the same string
		// with level 2 updates.
		if(!(pp.length >= aaa && !pp[0].equals(""))){
			String stars = "1";
			// One star below 60% of maxScore, two from 60%, three from 80%: with maxScore 1000,
			// 650 gives 2 and 800 gives 3.
			if(score >= maxScore*6f/10f){
				stars = "2";
				if(score >= maxScore*8f/10f){
					stars = "3";
				}
			}
			
			// Slots of earlier levels not yet finished are filled with "-1,0" before the new entry
			// is appended, so finishing level 5 before level 4 still stores it in slot 5.
			for(int i = pp[0].equals("") ? 0 : pp.length; i < aaa-1; i++) points += "-1,0;";
			points += score+","+stars+";";
		}else{
			// A "-1,0" placeholder yields -1, so any non-negative score replaces it. An equal
			// score keeps the old entry and its stars.
			bestScore = pp[(currentLevel-1) % 20].split(",")[0];
			if(score > Integer.valueOf(bestScore)){
				String stars = "1";
				if(score >= maxScore*6f/10f){
					stars = "2";
					if(score >= maxScore*8f/10f){
						stars = "3";
					}
				}
				
				pp[(currentLevel-1) % 20] = score+","+stars;
				
				// Rejoined with a trailing ";" after every entry, matching the stored format,
				// since split drops the trailing empty piece.
				points = "";
				for(String lvl : pp){
					points += lvl+";";
				}
			}
		}
		
		// Written back even when nothing changed.
		prefs.edit().putString("points"+(currentLevel-1)/20, points).commit();
		
		
		// The first star is always lit; the other two start unlit and light during the count-up.
		star1.setCurrentTileIndex(0);
		star2.setCurrentTileIndex(1);
		star3.setCurrentTileIndex(1);
		
		Text Titletext = new Text(center, 400, ResourcesManager.getIstance().font, ResourcesManager.getIstance().activity.getString(R.string.levelcomplete), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getIstance().vbom);
		Titletext.setScale(0.85f);
		this.attachChild(Titletext);
		
		// An AndEngine Text can hold at most as many characters as its initial string, so the
		// 20-character placeholder reserves room for later setText calls.
		final Text text = new Text(center-150, 260, ResourcesManager.getIstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getIstance().vbom);
		text.setScale(0.5f);
		
		text.setText("0");
		this.attachChild(text);
		final Text textBest = new Text(center, 130, ResourcesManager.getIstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getIstance().vbom);
		textBest.setScale(0.7f);
		textBest.setText("");
		this.attachChild(textBest);
		// counts the score up on screen, lighting stars as thresholds are passed
		text.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback(){
			
			// Steps score/40 per 0.05 s tick, about two seconds in all; the minimum of 1 keeps
			// small scores moving. Score 2000 adds 50 a tick over 40 ticks.
			int increase=Math.max(1, score/40), counter=0;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				counter+=increase;
				// Stars light from the running counter, capped at the final score, so they appear
				// while the number climbs.
				if(Math.min(counter, score) >= maxScore*6f/10f){
					star2.setCurrentTileIndex(0);
					if(Math.min(counter, score) >= maxScore*8f/10f){
						star3.setCurrentTileIndex(0);
					}
				}
				
				// On the tick that passes the score, the counter is clamped to it, the best-score
				// line is chosen, and the timer is removed. Since an unfinished level leaves
				// bestScore at "0", any positive score there shows the new-high text.
				if(counter > score){
					counter = score;
					
					if(score > Integer.parseInt(bestScore)){
						// The sound is scheduled on the window rather than on text, whose handlers
						// are cleared just below.
						LevelCompleteWindow.this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								if(ResourcesManager.getIstance().highScore_sound != null){
									ResourcesManager.getIstance().highScore_sound.play();
								}
							}
						}));
						
						textBest.setText(ResourcesManager.getIstance().activity.getString(R.string.newhigh));
					}
					else
						textBest.setText(ResourcesManager.getIstance().activity.getString(R.string.highscore)+" "+Integer.parseInt(bestScore));
					// The setText below still runs on this last tick, so the final score is shown.
					text.clearUpdateHandlers();
				}
				
				text.setText(ResourcesManager.getIstance().activity.getString(R.string.score)+"\t\t\t\n"+counter);
				
			}}));
		
		
		
		// Buttons are created and registered on every display call.
		attachButtons(ResourcesManager.getIstance(), scene, currentLevel);
		
		camera.setHUD(null);
		camera.setChaseEntity(null);
		
		Log.e("a", camera.getCenterX()+"  "+camera.getCenterY());
		// AndEngine positions an entity by its centre, so the dialog sits centred on the camera
		// and raised 80 units.
		this.setPosition(camera.getCenterX(), camera.getCenterY()+80);
		scene.registerTouchArea(star1);
		
		// Attaching last starts this entity's timer and shows the finished dialog.
		scene.attachChild(this);
		
		// Prompts only if the game has not been marked rated, this is not the third-party store
		// build, and "Later" has not been chosen.
		if(!prefs.getBoolean("gameRated", false) && !ResourcesManager.getIstance().isThirdPartyStoreVersion && !ResourcesManager.getIstance().rateLater){
			// Android dialogs must be built on the UI thread, not on the engine's update thread.
			ResourcesManager.getIstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(ResourcesManager.getIstance().activity.getString(R.string.rate));
	
				dialog.setNegativeButton("Later",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// rateLater is set only on the shared ResourcesManager and is not written
						// to preferences here.
						ResourcesManager.getIstance().rateLater = true;
					}
				});

				dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Both OK and Never save gameRated in the "levels" preferences, so the
							// prompt stops for good; OK also opens the store page for this
							// package.
							prefs.edit().putBoolean("gameRated", true).commit();
							ResourcesManager.getIstance().activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ResourcesManager.getIstance().activity.getPackageName())));
						}
					});

				dialog.setNeutralButton("Never",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putBoolean("gameRated", true).commit();
						}
					});
				dialog.show();
			}
			});
		}
	}

}
