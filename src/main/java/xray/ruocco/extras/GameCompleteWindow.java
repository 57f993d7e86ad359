/*
 * Level-complete window: display saves the level's score and star rating and updates the running
 * stat totals in preferences, then shows a title, a message and the buttons. Progress lives in the
 * "levels" file as one "points"+world string per group of 20 levels. Each level's entry is
 * "score,stars;", and a level with no result yet holds "-1,0". Stat totals go to the "play_games"
 * file. Each button acts only on an up event that follows a down on that same button. Level select
 * also needs canExit, which display sets to true.
 */
package xray.ruocco.extras;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import org.andengine.engine.camera.Camera;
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

public class GameCompleteWindow extends Rectangle{

	private TiledSprite star1, star2, star3;
	private float center;
	private String bestScore = "0";
	/**
	 * Set to true in display; until then the level-select button ignores a release.
	 */
	private boolean canExit = false;
	private Activity activity;
	
	/**
	 * Public field that nothing here reads or writes.
	 */
	public Scene store;
	
	public GameCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(0, 0,ResourcesManager.getIstance().dialogrectwidth , ResourcesManager.getIstance().dialogrectwidth, pSpriteVertexBufferObject);
		setColor(Color.TRANSPARENT);
		activity = ResourcesManager.getIstance().activity;
		float widht = ResourcesManager.getIstance().dialogrectwidth ;
		float height = ResourcesManager.getIstance().dialogrectheight;
		center = widht/2;
		
		final Rectangle rect = new Rectangle(getWidth()/2f,  getHeight()/2f, widht, height, pSpriteVertexBufferObject);
		
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		attachChild(rect);
		
		// This alpha applies only to this transparent parent; the child panel keeps its own alpha
		// of 0.5.
		setAlpha(0);
	}
	private void attachStars( VertexBufferObjectManager pSpriteVertexBufferObject)
	{
		star1 = new TiledSprite(350f,250f,ResourcesManager.getIstance().complete_stars_region, pSpriteVertexBufferObject);
		star2 = new TiledSprite(450f,250f,ResourcesManager.getIstance().complete_stars_region, pSpriteVertexBufferObject);
		star3 = new TiledSprite(550f,250f,ResourcesManager.getIstance().complete_stars_region, pSpriteVertexBufferObject);
		
		attachChild(star1);
		attachChild(star2);
		attachChild(star3);
	}
	
	private void attachButtons(final ResourcesManager rmanager,final GameScene scene, final int currentLevel) {
		VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
		ButtonSprite restart = new ButtonSprite(center-200,  -20,rmanager.restart_button_region ,pSpriteVertexBufferObject) 
		{
			// Set on the first down and never cleared, so every later up also passes this check.
			boolean canExecute =false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute =true;
				}
				else if(pSceneTouchEvent.isActionUp()&& canExecute&& canExit)
				{
					// Before the level switch the camera gets 1200x704 bounds, loses its chase
					// target and is centred at (600, 352).
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					scene.unloadScene();
					ResourcesManager.getIstance().checkpointReached =false;
					SceneManager.getIstance().restartGameScene(rmanager.engine,currentLevel );

				}
				return true;
			}
		};
		// back to level select; 
		ButtonSprite select = new ButtonSprite(center,  -20, rmanager.selectlevel_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute= false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute =true;
				}
				else if(pSceneTouchEvent.isActionUp()&&canExecute&& canExit)
				{
					rmanager.camera.setHUD(null);
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 240);
					// Picks the world page that level select opens on: level 23 gives (23-1)/20 =
					// 1, and level 20 gives 0.
					ResourcesManager.getIstance().setLevelSelectWorld =(currentLevel-1)/20;
					// Game textures are unloaded before the scene itself is unloaded and level
					// select is loaded.
					ResourcesManager.getIstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getIstance().checkpointReached =false;
					SceneManager.getIstance().loadLevelSelectScene(rmanager.engine);
				}
				return true;
			}
		};
		ButtonSprite endlvl = new ButtonSprite(center+200,  -20, rmanager.arrow150_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute= false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute =true;
				}
				else if(pSceneTouchEvent.isActionUp()&&canExecute && canExit)
				{
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					ResourcesManager.getIstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getIstance().checkpointReached =false;
					// currentLevel+1 is passed on without any check against the last level.
					SceneManager.getIstance().loadGameScene(rmanager.engine,currentLevel+1);
				}
				return true;
			}
		};
		float x1 =center -60;
		float x2 = center + 60;
	  // hide the achievement and leaderboard buttons off-screen
	  if (ResourcesManager.getIstance().isThirdPartyStoreVersion)
	  {
	    	// -1000 puts both buttons far off-screen, but they are still attached and registered.
	    	x1=-1000;
	    	x2=-1000;
	    }
		
		ButtonSprite achievlvl = new ButtonSprite(x1,  520, rmanager.achievements_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute= false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute =true;
				}
				else if(pSceneTouchEvent.isActionUp()&&canExecute)
				{
					
				}
				return true;
			}
		};
		ButtonSprite leaderlvl = new ButtonSprite(x2,  520, rmanager.leaderboards_button_region,pSpriteVertexBufferObject)
		{
			boolean canExecute= false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute =true;
				}
				else if(pSceneTouchEvent.isActionUp()&&canExecute)
				{
					
				}
				return true;
			}
		};
		// Only select, achievements and leaderboards are attached and registered. The restart and
		// next-level buttons are built but never put on screen.
		float scale = 0.6f;
		attachChild(select);
		achievlvl.setScale(scale);
		leaderlvl.setScale(scale);
		attachChild(achievlvl);
		attachChild(leaderlvl);
		scene.registerTouchArea(select);
		scene.registerTouchArea(achievlvl);
		scene.registerTouchArea(leaderlvl);
		
	}
	
	public void display(GameScene scene, Camera camera, int currentLevel, int score, int maxScore, int coinsCollected, int killedEnemies,int blocksDestroyed,int hiddenFound)
	{
		// Lets the button handlers act from now on.
		canExit = true;
		ResourcesManager.getIstance().gameFinishedInApp = true;
		bestScore = "0";
		SharedPreferences prefs = ResourcesManager.getIstance().activity.getSharedPreferences("levels", 0);
		// With no saved progress the string is "", and split gives [""], not an empty array. That
		// is why later checks look at pp[0]. The trailing ';' yields no extra empty element.
		String points = prefs.getString("points"+(currentLevel-1)/20,"");
		String[] pp = points.split(";");
		
		SharedPreferences prefsGP = ResourcesManager.getIstance().activity.getSharedPreferences("play_games", 0);
		SharedPreferences.Editor editor = prefsGP.edit();
	
		// Score, enemies, blocks and hidden finds add to the stored totals. Coins are stored as
		// the game's count, which starts from the stored coins.
		int totalScoreGP = prefsGP.getInt("totalScoreGP", 0) +score;
		// Stored as-is, not added to the saved value.
		int coinsCollectedGP = coinsCollected;
		int enemiedKilledGP = prefsGP.getInt("enemiesKilledGP", 0) + killedEnemies;
		int blocksDestroyedGP = prefsGP.getInt("blocksDestroyedGP", 0) + blocksDestroyed;
		int hiddenBlocksGP = prefsGP.getInt("hiddenBlocksGP", 0) + hiddenFound;
		int levelsFinishedGP = 0;
		// Counts entries across the keys points0 to points3. "-1,0" placeholders are entries too,
		// so they add to the count as well.
		for(int i =0; i<4;i++)
		{
			 String point = prefs.getString("points"+i,"");
			 if(!point.equals(""))
			 {
					 String[] pp1 = point.split(";");
					 levelsFinishedGP += pp1.length;
			 }
		}
		// Logs the finished-level count at error level under tag "aa".
		Log.e("aa", levelsFinishedGP+"");
		// levelsFinishedGP is recounted from the progress strings each time, so it replaces the
		// old value instead of adding to it.
		editor.putInt("levelsFinishedGP", levelsFinishedGP);
		editor.putInt("totalScoreGP", totalScoreGP);
		editor.putInt("coinsCollectedGP", coinsCollectedGP);
		editor.putInt("enemiesKilledGP", enemiedKilledGP);
		editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
		editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
		editor.commit();
		// 1-based slot of the level within its world: level 23 gives (22 % 20) + 1 = 3, and level
		// 40 gives 20.
		int aaa = (currentLevel -1) % 20+1;
	  // An existing entry is only replaced when the slot already exists. Otherwise the earlier
	  // missing slots are filled with "-1,0" and a new entry is appended at this level's index.
	  if(pp.length>=aaa  && !pp[0].equals(""))
	  {
		  // Reads the score half of the saved entry. For a "-1,0" placeholder it is -1, so any
		  // score of 0 or more replaces it.
		  bestScore = pp[(currentLevel-1)%20].split(",")[0];
		// When the new score is not higher, points keeps the string that was read and is written
		// back unchanged.
		if (score>Integer.valueOf(bestScore))
		{
			String stars = "1";
			// Star thresholds when improving a score are 60% and 80% of maxScore. With maxScore
			// 1000, a score of 600 gives 2 stars and 800 gives 3.
			if(score >= maxScore*6f/10)
			{
				stars = "2";
				if(score >= maxScore*8f/10)
					stars = "3";
					
			}
			pp[(currentLevel-1)%20] = score+","+stars ;
			points = "";
			// The string is rebuilt from every slot, each followed by ';', which gives the same
			// layout as before.
			for(String lvl: pp)
				points += lvl+";";
		}
	  } else 
	  {
		  String stars = "1";
			if(score >= maxScore*6f/10)
			{
				stars = "2";
				if(score >= maxScore*8f/10)
					stars = "3";
			}
			// Pads the gap with placeholders. Example: stored "500,2;" (one entry) and level 4
			// (aaa 4): i runs 1..2 and appends two "-1,0;". The new entry then lands at index 3.
			for(int i = pp[0].equals("") ? 0 : pp.length; i < aaa-1; i++) points += "-1,0;";
			points += score+","+ stars+";";
	  }
	// Written back on every call, even if points did not change.
	prefs.edit().putString("points"+(currentLevel-1)/20,points ).commit();
		
		Text Titletext = new Text(center, 400, ResourcesManager.getIstance().font, ResourcesManager.getIstance().activity.getString(R.string.game_finished_title), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getIstance().vbom);
		Titletext.setScale(0.75f);
		attachChild(Titletext);
		Text textBest = new Text(center, 220, ResourcesManager.getIstance().font, ResourcesManager.getIstance().activity.getString(R.string.game_finished), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getIstance().vbom);
		textBest.setScale(0.6f);
		attachChild(textBest);
		// Buttons are built and registered on each display call, so calling display again adds a
		// second set.
		attachButtons(ResourcesManager.getIstance(), scene, currentLevel);
		
		camera.setHUD(null);
		camera.setChaseEntity(null);
		// Logs the camera centre at error level under tag "a".
		Log.e("a", camera.getCenterX()+"  "+camera.getCenterY());
		// The window sits 80 units above the camera centre, which sets where the score text and
		// buttons end up on screen.
		setPosition(camera.getCenterX(),camera.getCenterY() + 80);
		scene.attachChild(this);
	}
}
