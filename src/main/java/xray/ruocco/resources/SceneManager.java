/*
 * Holds one shared instance that decides which scene the engine shows, and loads or unloads each
 * scene's textures, sounds and fonts through ResourcesManager. Scenes are kept in fields and
 * swapped with setScene, which also records the current scene and its type. Most transitions
 * register a 0.1 second TimerHandler whose callback unregisters itself, loads the target
 * resources, then builds or reuses the target scene and shows it. Some of them first show
 * loadingScene, so one of the createMenuScene methods must have created it before they run.
 */
package xray.ruocco.resources;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

import xray.ruocco.GameActivity;
import xray.ruocco.base.BaseScene;
import xray.ruocco.scene.GameScene;
import xray.ruocco.scene.LevelSelectScene;
import xray.ruocco.scene.LoadingScene;
import xray.ruocco.scene.MainMenuScene;
import xray.ruocco.scene.SplashScene;
import xray.ruocco.scene.xray1Scene;
import xray.ruocco.scene.xrayBuyScene;

public class SceneManager {

    //---------------------------------------------
    // SCENES
    //---------------------------------------------

    private BaseScene splashScene;
    private BaseScene menuScene;
	private BaseScene xray1Scene;
	private BaseScene xray2Scene;
	private BaseScene xray3Scene;
	private BaseScene xray4Scene;
	private BaseScene xray5Scene;
	private BaseScene xray6Scene;
	private BaseScene levelSelectScene;
	/**
	 * Created by createMenuScene, createMenuScene2 and createMenuScene3. It is shown by
	 * loadGameScene, restartGameScene, loadMenuScene2 and loadLevelSelectScene, so it must be set
	 * before any of them runs.
	 */
	public BaseScene loadingScene;
    private BaseScene gameScene;
	private BaseScene loadingScene2;
	private BaseScene buyScene;
	private Scene pauseScene;
	
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    private static final SceneManager INSTANCE = new SceneManager();

    /**
     * Starts as SCENE_SPLASH because createSplashScene records only currentScene and leaves the
     * type unchanged.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    private BaseScene currentScene;

    /**
     * Read once, when the static INSTANCE is constructed, and used by both setScene methods.
     */
    private Engine engine = ResourcesManager.getIstance().engine;

    /**
     * Each constant has a matching case in setScene(SceneType).
     */
    public enum SceneType
    {
        SCENE_SPLASH,
        SCENE_MENU,
		SCENE_LOADING,
        SCENE_XRAY1,
		SCENE_XRAY2,
		SCENE_XRAY3,
		SCENE_XRAY4,
		SCENE_XRAY5,
		SCENE_XRAY6,
		SCENE_BUY,
        SCENE_LEVELSELECT,
        SCENE_GAME,
     
    }
    /**
     * Set from outside through setGameActivity. Nothing in this class assigns it otherwise.
     */
    private GameActivity mainActivity;
    //---------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------

    public static SceneManager getIstance()
    {
        return INSTANCE;
    }

    public SceneType getCurrentSceneType()
    {
        return currentSceneType;    
    }

    public BaseScene getCurrentScene()
    {
        return currentScene;
    }

	 public GameActivity getMainActivity() {
		return mainActivity;
	}

	public void setGameActivity(GameActivity activity) {
		mainActivity = activity;
	}    

	    
    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------

    public void setScene(BaseScene scene)
    {
        // The engine is switched before the fields are updated. The argument must not be null,
        // because its type is read right after.
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    public void setScene(SceneType sceneType)
    {
        // Maps each type to its stored field. If that field was never built or was cleared, the
        // null is passed on to setScene(BaseScene).
        switch (sceneType)
        {
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
            case SCENE_MENU:
                setScene(menuScene);
                break;
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_XRAY1:
                setScene(xray1Scene);
                break;
            case SCENE_XRAY2:
                setScene(xray2Scene);
                break;
			case SCENE_XRAY3:
                setScene(xray3Scene);
                break;
			case SCENE_XRAY4:
                setScene(xray4Scene);
                break;
			case SCENE_XRAY5:
                setScene(xray5Scene);
                break;
            case SCENE_XRAY6:
                setScene(xray6Scene);
                break;
			case SCENE_BUY:
                setScene(buyScene);
                break;
			case SCENE_LEVELSELECT:
                setScene(levelSelectScene);
                break;
            default:
                break;
        }
    }
    public void goAir(){
    }

    
    
    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
    {
        ResourcesManager.getIstance().loadSplashScreen();
        
        splashScene = new SplashScene();
        // The scene reaches the engine through the callback rather than engine.setScene, so only
        // currentScene is recorded here.
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    /**
     * Must follow a create call, since splashScene is dereferenced and then cleared. A second call
     * without a new splash scene would find it null.
     */
    private void disposeSplashScene()
    {
        ResourcesManager.getIstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }
    
	private void disposelevelselect(){

		// Only the reference is dropped, without disposeScene. A null levelSelectScene makes
		// loadLevelSelectScene take its full loading path.
		levelSelectScene = null;
	}
    /**
     * Runs entirely on the calling thread. It shows a new loading scene, clears level select,
     * loads menu resources and shows a new MainMenuScene, so the loading scene is replaced within
     * this same call.
     */
    public void createMenuScene3()
    {
        ResourcesManager.getIstance().LoadFonts2();
        
        loadingScene = new LoadingScene();
        setScene(loadingScene);
        disposelevelselect();
        ResourcesManager.getIstance().loadMenuResources();
        menuScene = new MainMenuScene();
        SceneManager.getIstance().setScene(menuScene);
     
    }
    /**
     * Same sequence as createMenuScene3, except that it disposes the splash scene instead of
     * clearing level select, so splashScene must still be set.
     */
    public void createMenuScene()
    {
        ResourcesManager.getIstance().LoadFonts2();
        
        loadingScene = new LoadingScene();
        setScene(loadingScene);
        disposeSplashScene();
        ResourcesManager.getIstance().loadMenuResources();
        menuScene = new MainMenuScene();
        SceneManager.getIstance().setScene(menuScene);
     
    }
    private void disposeMainMenu()
    {
    	// menuScene is already null when level select is opened from a game.
    	if (menuScene != null)
    		menuScene.disposeScene();
        menuScene = null;
    }
    
    public void loadMenuScene(final Engine mEngine)
    {
        // The xray1 textures are released before the menu textures load. The existing menuScene is
        // reused, so it must not have been cleared or disposed.
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                // The handler removes itself on first fire; the two-argument TimerHandler fires
                // once, so this only takes the finished timer off the engine.
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getIstance().unloadxra1Textures();
                ResourcesManager.getIstance().loadMenuTextures();
                setScene(menuScene);
            }
        }));
    }
    public void loadMenuScene3(final Engine mEngine)
    {
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
        {
           
			public void onTimePassed(final TimerHandler pTimerHandler)
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // createMenuScene3 rebuilds both the loading scene and the menu scene and shows
                // the new menu. The setScene that follows shows that same new menuScene again.
                ResourcesManager.getIstance().loadMenuTextures();
                createMenuScene3();
                setScene(menuScene);
            }
        }));
    }
    public void loadMenuFromBuy(final Engine mEngine){
      // Works like loadMenuScene when leaving the buy screen: buy textures are unloaded, menu
      // textures reloaded and the kept menuScene shown.
      mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
      {
         
	  public void onTimePassed(final TimerHandler pTimerHandler)
          {
              mEngine.unregisterUpdateHandler(pTimerHandler);
              ResourcesManager.getIstance().unloadbuyTextures();
              ResourcesManager.getIstance().loadMenuTextures();
              setScene(menuScene);
          }
      }));  
    	
    }
    public void xra1Scenecall(final Engine mEngine, final int xraylevel)
    {
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
            	
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // The graphics depend on xraylevel and load before the scene is constructed. Each
                // call replaces any earlier xray1Scene with a new one.
                ResourcesManager.getIstance().loadxray1Graphics(xraylevel);
                xray1Scene = new xray1Scene();
                setScene(xray1Scene);
            }
        }));
    }
    public void xrabuycall(final Engine mEngine){
            mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
            {
                public void onTimePassed(final TimerHandler pTimerHandler)
                {
                	
                    mEngine.unregisterUpdateHandler(pTimerHandler);
                    
                    // The buy graphics must be loaded before xrayBuyScene is built. Every call
                    // creates a fresh buy scene.
                    ResourcesManager.getIstance().loadBuyGraphics();
                    buyScene = new xrayBuyScene();
                    setScene(buyScene);
                }
            }));
    	
    	
    }

	/**
	 * A startup path that loads sounds, fonts, menu and shared graphics on the calling thread and
	 * builds both the menu and the loading scene.
	 */
	public void createMenuScene2() {
        ResourcesManager.getIstance().loadLoadingBack();
		ResourcesManager.getIstance().LoadSounds2();
        ResourcesManager.getIstance().LoadFonts2();
        ResourcesManager.getIstance().loadMenuResources2();
        ResourcesManager.getIstance().loadSharedGraphics();
        menuScene = new MainMenuScene();
        loadingScene = new LoadingScene();
        setScene(menuScene);
        // Disposal comes after the menu is shown, so the splash scene is no longer the engine's
        // scene when its resources are unloaded.
        disposeSplashScene();
	}

    public void loadLevelSelectScene(final Engine mEngine)
    {
    	
    	// createScene runs again on the existing loadingScene before it is shown.
    	loadingScene.createScene();
        setScene(loadingScene);
        // Clearing the game scene reference before System.gc lets it be collected if nothing else
        // holds it. System.gc only requests a collection.
        gameScene = null;
        System.gc();
        ResourcesManager.getIstance().unloadMenuTextures();
   
        
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // A null levelSelectScene means the full set of level select resources is loaded;
                // otherwise only loadLevelSelect runs. Both paths call disposeMainMenu.
                if(levelSelectScene == null){
                	ResourcesManager.getIstance().LoadSounds();
                	ResourcesManager.getIstance().loadLoadingBack();
                	ResourcesManager.getIstance().loadSharedGraphics();
                    ResourcesManager.getIstance().loadLevelSelectGraphics();
                    disposeMainMenu();
                }else{

                    ResourcesManager.getIstance().loadLevelSelect();
                    disposeMainMenu();
                }

                // A new LevelSelectScene is built on every visit, whichever branch ran.
                levelSelectScene = new LevelSelectScene();
                setScene(levelSelectScene);
            }
        }));
    }
    /**
     * Same steps as createSplashScene.
     */
    public void createSplashScene2(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
    {
        ResourcesManager.getIstance().loadSplashScreen();
        
        splashScene = new SplashScene();
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }
    private void disposeSplashScene2()
    {
        ResourcesManager.getIstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }

    public void loadGameScene(final Engine mEngine, final int lvl) {

		setScene(loadingScene);
		// Boss sounds load on the calling thread before the timer: 10 or 20 load boss12, 30 or 40
		// boss34, 50 and 60 their own set, and 70 or 80 boss78. Any other lvl, for example 35,
		// loads no extra sounds.
		if (lvl == 10 || lvl==20){
			ResourcesManager.getIstance().loadBoss12Sounds();
		}else if(lvl == 30 || lvl == 40){
			ResourcesManager.getIstance().loadBoss34Sounds();
		}else if(lvl == 50){
			ResourcesManager.getIstance().loadBoss5Sounds();
		}else if(lvl == 60){
			ResourcesManager.getIstance().loadBoss6Sounds();
		}else if(lvl==70 || lvl==80){
			ResourcesManager.getIstance().loadBoss78Sounds();

		}
		// Menu and level select textures are freed before the deferred game load.
		ResourcesManager.getIstance().unloadMenuTextures();
        ResourcesManager.getIstance().unloadLevelSelectTextures();

		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// Level resources load first, because GameScene(lvl) is constructed right after
				// them.
				ResourcesManager.getIstance().loadGameResources(lvl);
				gameScene = new GameScene(lvl);
				setScene(gameScene);
			}
		}));
	}
    /**
     * No resources are loaded or unloaded here; only a new GameScene for lvl is built after
     * loadingScene has been shown.
     */
    public void restartGameScene(final Engine mEngine, final int lvl)
    {

        setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                gameScene = new GameScene(lvl);
                setScene(gameScene);
            }
        }));
    }
    /**
     * Shows loadingScene at once, then after 0.1 seconds reloads the menu textures and returns to
     * the kept menuScene.
     */
    public void loadMenuScene2(final Engine mEngine)
    {
        setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getIstance().loadMenuTextures();
                setScene(menuScene);
            }
        }));
    }
}
