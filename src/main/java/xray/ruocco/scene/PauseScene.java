/*
 * Builds a pause overlay that is shown as a child of a GameScene. A translucent dialog rectangle
 * with a title, three action buttons below it and three smaller buttons above it all hang on one
 * entity centred on the camera, and that entity fades in. Resume removes the overlay and resumes
 * the music and any boss-fight sound. Restart and level select reset the camera and checkpoint
 * flag, unload both scenes and hand control to SceneManager. The store button opens a StoreScene
 * as a child of this overlay.
 */
package xray.ruocco.scene;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

import xray.ruocco.R;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

class PauseScene extends Scene {
	private GameScene parentScene;
	private BoundCamera camera;
	private Engine engine;
	private ResourcesManager resourcesManager;
	private VertexBufferObjectManager vbom;
	private int currentLevel;
	private Music music;

	public PauseScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, GameScene parentScene, Engine engine, int level, Music music){

		this.camera = camera;
		this.resourcesManager = resourcesManager;
		this.vbom = vbom;
		this.parentScene = parentScene;
		this.engine = engine;
		this.currentLevel = level;
		// createScene runs before music is assigned; this works because music is only read inside
		// touch callbacks, which fire later.
		createScene();
		this.music = music;
	}

	public void createScene() {
		this.setBackgroundEnabled(false);
		final Entity entity = new Entity();
		// All overlay parts are positioned relative to this entity, so it sits at the camera
		// centre wherever the camera has scrolled.
		entity.setPosition(camera.getCenterX(), camera.getCenterY());
		// Starts fully transparent; the AlphaModifier at the end raises it to 1.
		entity.setAlpha(0.0f);
		float rectwidth = resourcesManager.dialogrectwidth;
		float rectheight = resourcesManager.dialogrectheight;
		Rectangle rect = new Rectangle(0,0,rectwidth,rectheight, vbom);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		entity.attachChild(rect);
		Text pausegame = new Text(0, 0, resourcesManager.font, resourcesManager.activity.getString(R.string.pause), vbom);
		entity.attachChild(pausegame);

		final ButtonSprite resume = new ButtonSprite(-200, -250, resourcesManager.resume_button_region, vbom){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				// The action fires on release, and the press only plays a click sound, so a drag
				// that starts here still ends on the bound button.
				if (pSceneTouchEvent.isActionUp()) {
					resourcesManager.unloadScene(PauseScene.this);
					// Detaching the child scene from the game scene is what removes the overlay
					// and lets the game run again.
					parentScene.clearChildScene();
					camera.getHUD().setY(0);
					if(music!=null){
						music.resume();
					}
					if(resourcesManager.isBossFight){
						// Any exception from resuming the boss sound is swallowed, so the rest of
						// resume has already finished and nothing is lost.
						try{
							resourcesManager.bossFightSound.resume();
						}catch(Exception d){
						}
					}
				} else if(pSceneTouchEvent.isActionDown()) {
					if(resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		final ButtonSprite restart = new ButtonSprite(0, -250, resourcesManager.restart_button_region, vbom){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// Resets the camera to a fixed 1200 by 704 area centred at (600, 352), the
					// middle of those bounds, and stops it following any entity before the scene
					// is rebuilt.
					camera.setBounds(0,0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 352);
					parentScene.unloadScene();
					resourcesManager.unloadScene(PauseScene.this);
					// Cleared so that the restarted level does not keep this flag.
					resourcesManager.checkpointReached = false;
					SceneManager.getIstance().restartGameScene(engine, currentLevel);
				} else if(pSceneTouchEvent.isActionDown()){
					if(resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		final ButtonSprite level = new ButtonSprite(200, -250, resourcesManager.selectlevel_button_region, vbom){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionUp()) {
					// Drops the game HUD, because the level select scene is loaded without it.
					camera.setHUD(null);
					camera.setBounds(0,0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 240);
					// Integer division groups levels by twenties: level 20 gives 19/20 = 0 and
					// level 21 gives 20/20 = 1.
					resourcesManager.setLevelSelectWorld = (currentLevel-1)/20;
					// Game textures are released before the scenes are unloaded and the level
					// select is loaded.
					ResourcesManager.getIstance().unloadGameTextures();
					parentScene.unloadScene();
					resourcesManager.unloadScene(PauseScene.this);
					resourcesManager.checkpointReached = false;
					resourcesManager.gameFinishedInApp = true;
					SceneManager.getIstance().loadLevelSelectScene(engine);
				} else if(pSceneTouchEvent.isActionDown()){
					if(resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		// third-party store builds move achievements and leaderboards off screen
		float achievp1;
		float leaderp1;
		float storep1;
		// When off screen, the store button moves to the centre; otherwise the three buttons sit
		// 120 apart at -120, 0 and 120.
		if(resourcesManager.isThirdPartyStoreVersion){
			achievp1 = -1000;
			leaderp1 = -1000;
			storep1 = 0;
		}else{
			achievp1 = -120;
			leaderp1 = 0;
			storep1 = 120;
		}
		
		final ButtonSprite achievlvl = new ButtonSprite(achievp1, 250, resourcesManager.achievements_button_region, vbom){
			// Set only on a press over this button, so a release counts only after a press began
			// here.
			boolean canExecute = false;
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(resourcesManager.bubble_sound != null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {
				} 
				// Always returns true, so every touch on this area is consumed.
				return true;
			}
		};

		final ButtonSprite leaderlvl = new ButtonSprite(leaderp1, 250, resourcesManager.leaderboards_button_region, vbom){
			boolean canExecute = false;
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(resourcesManager.bubble_sound != null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {
				} 
				return true;
			}
		};

		final ButtonSprite storelvl = new ButtonSprite(storep1, 250, resourcesManager.store_button_region, vbom){
			boolean canExecute = false;
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if(resourcesManager.bubble_sound != null)
						ResourcesManager.getIstance().bubble_sound.play();
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {
					// The store opens modally over this overlay, which stays drawn behind it while
					// its updates and touches are blocked. It gets the same level-group index as
					// level select.
					setChildScene(new StoreScene(camera, resourcesManager, vbom, PauseScene.this, engine,
							false, (currentLevel-1)/20, null, false), false, true, true);
				} 
				return true;
			}
		};
		// The top row is shrunk to 60 percent so it reads as secondary to the three action
		// buttons.
		float scale = 0.6f;
		achievlvl.setScale(scale);
		leaderlvl.setScale(scale);
		storelvl.setScale(scale);
		entity.attachChild(achievlvl);
		entity.attachChild(leaderlvl);
		entity.attachChild(storelvl);

		// Buttons receive touches only once registered as touch areas; attaching them alone only
		// draws them.
		registerTouchArea(achievlvl);
		registerTouchArea(leaderlvl);
		registerTouchArea(storelvl);
		registerTouchArea(resume);
		registerTouchArea(restart);
		registerTouchArea(level);

		entity.attachChild(resume);
		entity.attachChild(restart);
		entity.attachChild(level);
		// Binds each touch sequence to the area pressed on ACTION_DOWN, so the matching ACTION_UP
		// reaches that button even if the finger slides off.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.attachChild(entity);
		// Fades the overlay's alpha from 0 to 1 over one second.
		entity.registerEntityModifier(new AlphaModifier(1f, 0f, 1f));
	}
}
