/*
 * Keeps one shared holder for the game's engine handles and for every texture region, font, sound
 * and music track that the screens draw or play, and loads or frees those assets one screen at a
 * time. prepareManager has to run before any loader, because the loaders read the stored activity
 * and engine to reach the texture, font, sound and music managers. Most graphics loaders follow
 * the same steps: set the factory's asset base path, create regions on a buildable atlas, pack it
 * with BlackPawnTextureAtlasBuilder, then load it to the GPU so callers can read the public region
 * fields. Game loading picks the boss sheet and the background pair from the level number and
 * reuses atlases across levels. Teardown of physics worlds and scenes is posted to the UI thread.
 * The class also keeps game state such as score, checkpoint and the current scenes.
 */
package xray.ruocco.resources;

import android.os.Vibrator;
import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

import xray.ruocco.GameActivity;
import xray.ruocco.scene.CountDownScene;
import xray.ruocco.scene.GameScene;
import xray.ruocco.scene.LevelSelectScene;
import xray.ruocco.scene.StoreScene;

/**
 * One instance is created eagerly in INSTANCE and returned by both getIstance and getInstance. All
 * asset fields are public, so callers read loaded regions, fonts and sounds straight from them
 * after the matching loader has run.
 */
public class ResourcesManager {
		
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------
	
	private static final ResourcesManager INSTANCE = new ResourcesManager();
	
	/**
	 * Engine, activity, camera and vbom are null until prepareManager fills them. Any loader
	 * called before that fails on the first use of activity or engine.
	 */
	public Engine engine;
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;
	public float maxXBounds;
	
        //adcolony
        public boolean isAdColonyAdAvailable = false;
        public boolean isThirdPartyStoreVersion = false;
        public boolean rateLater = false;
	//Fonts:
	public Font font;
        public Font fontBlack;
	public Font fontSmall;
	/**
	 * Set only by loadLoadingBack.
	 */
	public Font fontLoad;
	
	//Textures:
	public TextureRegion background_region;
	
	//menu textures:
	public ITextureRegion play_region;
	public ITextureRegion options_region;
	public ITextureRegion exit_region;
        public ITextureRegion cam_region;
	public ITextureRegion moregames_region;
        public ITextureRegion exitdialog_region;
        public ITextureRegion exitdialog_region2;
        public ITextureRegion exitdialog_region3;
	public ITextureRegion share_region;
	public ITextureRegion rate_region;
        public ITextureRegion bullet_hud_region;
         public ITextureRegion bclose_region;
        public ITextureRegion txt_region;
        public ITextureRegion swim_bubble_region;
	public ITextureRegion title_region;
        public ITextureRegion premiummenu_region;
	public ITiledTextureRegion confirmbutton_region;
	public ITiledTextureRegion confirmbutton_region2;
	public ITiledTextureRegion cancelbutton_region;
	public ITiledTextureRegion cancelbutton_region2;
        public ITiledTextureRegion platforms_region;
        public ITextureRegion platform_circle_region;
	/**
	 * Created in the first-call branch of loadGameGraphics as a 1024x512 atlas that holds only
	 * background_under_bonus. It is packed with no spacing or padding.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas7; 
        /**
         * Replaced with a new atlas on every loadxray1Graphics call. unloadxra1Textures frees only
         * the atlas from the most recent call.
         */
        private BuildableBitmapTextureAtlas Textxray;
	public ITextureRegion flag1_region;
	public ITiledTextureRegion flag2_region;
	public ITiledTextureRegion flower_shot_region;
	public ITiledTextureRegion cannon_region;
	public ITiledTextureRegion saw_region;
	public ITiledTextureRegion cactus_region;
	public ITiledTextureRegion falling_block_enemy_region;
	public ITiledTextureRegion flame_bullet_region;
	public ITiledTextureRegion fireball_enemy_region;
	public ITiledTextureRegion flying_fish_enemy_region;
	public ITiledTextureRegion egg_region;
	public ITiledTextureRegion moving_platform_region;
	public ITiledTextureRegion trampoline_region;
	public ITiledTextureRegion coin_region;
	public ITiledTextureRegion diamond_region;
	/**
	 * A single-frame region, while most game objects beside it are tiled.
	 */
	public ITextureRegion baloon_region;
	public ITiledTextureRegion jump_shoes_region;
	public ITiledTextureRegion run_shoes_region;
	public ITiledTextureRegion bonus_block_region;
	public ITiledTextureRegion bonus_star_region;
	public ITiledTextureRegion fog_region;
	public ITextureRegion underground_bonus_back_region;
	public ITextureRegion background_under_bonus;
	public ITextureRegion glone_bonus_region;
	public ITiledTextureRegion clouds_bonus_region;
	public ITiledTextureRegion golem_small_region;
	public ITextureRegion mushroom_region;
	public ITiledTextureRegion destroyblock_region;
	public ITiledTextureRegion stand_destroyblock_region;
	public ITiledTextureRegion beetle_region;
	public ITiledTextureRegion snowball_region;
	public ITiledTextureRegion frog_region;
	public ITiledTextureRegion spider_region;
	public ITiledTextureRegion snail_region;
	public ITiledTextureRegion crab_region;
	public ITiledTextureRegion octopus_region;
	public ITiledTextureRegion hedgehog_region;
	public ITiledTextureRegion turtle_region;
        public ITiledTextureRegion vbird_region;
        public ITiledTextureRegion sea_bomb_region;
        public ITiledTextureRegion sea_fish_region;
	public ITiledTextureRegion bird_region;
	public ITiledTextureRegion bee_region;
	public ITextureRegion house_region;
	public ITextureRegion dpad;
	public ITiledTextureRegion dpad_button;
	public ITiledTextureRegion shot_button_region;
	public ITiledTextureRegion jump_arrow_button_region;
	public ITiledTextureRegion down_button_region;
	public ITiledTextureRegion player_region;
	public ITextureRegion player_lifes_region;
	public ITiledTextureRegion pause_button_region;
	public ITiledTextureRegion resume_button_region;
	public ITiledTextureRegion restart_button_region;
	public ITiledTextureRegion arrow150_button_region;
	public ITiledTextureRegion selectlevel_button_region;
	public ITiledTextureRegion stars_levelselect_region;
	public ITextureRegion chain_region;
	public ITextureRegion chain2_region;
	public ITiledTextureRegion boss_bone_region;
	public ITiledTextureRegion complete_stars_region;
	public ITiledTextureRegion plus_coins_button_region;
	
	//game background:
	public ArrayList<ITextureRegion> backgroundRegions = new ArrayList();
	public ITextureRegion sea_back_region;
	/**
	 * Code of the background currently packed into gameTextureAtlas4: 0 before any level, 7
	 * castle, 1 desert, 2 rainforest, 4 wildwest, 5 lavacave. loadGameGraphics compares against it
	 * to skip rebuilding when the same background is needed again.
	 */
	private int loadedBackground = 0;
	public ITextureRegion background2_region;
	
	//menu:
	public ITextureRegion menu_background_region;
        public ITiledTextureRegion menu_effects_region;
        public ITextureRegion sound_adjust_region;
	public ITiledTextureRegion achievements_button_region;
	public ITiledTextureRegion leaderboards_button_region;
	public ITiledTextureRegion store_button_region;
        public ITiledTextureRegion slider_button_region;
        public ITiledTextureRegion store_small_button_region;
        public ITextureRegion levelselect_frame_region;
        public ITiledTextureRegion buyButton;
        public ITextureRegion buy_region;
        public ITextureRegion buy_background_region;
        public ITextureRegion handl_region;
	public ITextureRegion splash_region;
        
        public ITextureRegion load_screen_region;
        public ITextureRegion loadingregion;
        //sound
        public ITextureRegion sound_region;
        public ITextureRegion sound_disabled_region;
        //levelselect
        public ITiledTextureRegion blank_button_region;
        public ITiledTextureRegion back_button_region;
        public ITextureRegion castle_lvlselect_region;
        public ITiledTextureRegion change_button_region;
        public ITiledTextureRegion resetlevels_button_region;
        
	//game screens:
	public ITextureRegion complete_window_region;
        public ITextureRegion xray1_region;//menu hand
        public ITextureRegion xray2_region;
        public ITextureRegion xray3_region;
        public ITextureRegion xray4_region;
        public ITextureRegion xray5_region;
        public ITextureRegion xray6_region;
        public ITextureRegion xray7_region;
        public ITextureRegion xray8_region;
         public ITextureRegion xraygame_region;

	/**
	 * Not assigned anywhere in this class.
	 */
	public ITiledTextureRegion player_menu_region;
	public ITiledTextureRegion bird_menu_region;
	
	/**
	 * Cut from store_icons.png into 5 columns and 2 rows, which gives 10 tiles indexed 0 to 9.
	 */
	public ITiledTextureRegion storeIcons;
	
	//boss textures:
	public ITiledTextureRegion skeleton_region;
	
	//variables:
	private BitmapTextureAtlas splashTextureAtlas;
	/**
	 * Packed with zero border, spacing and padding by loadLoadingBack.
	 */
	private BuildableBitmapTextureAtlas loadingatlas;
	/**
	 * Assigned by both loadMenuGraphics and loadMenuGraphics2. unloadMenuTextures and
	 * loadMenuTextures act on whichever atlas was assigned last.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas;
	private BuildableBitmapTextureAtlas menuTextureAtlas2;
	private BuildableBitmapTextureAtlas menuTextureBuy;
	private BuildableBitmapTextureAtlas levelSelectTextureAtlas;
	private BuildableBitmapTextureAtlas levelSelectTextureAtlas2;
	private BuildableBitmapTextureAtlas sharedTextureAtlas;
	/**
	 * The first three game atlases are created together. loadGameGraphics treats all three being
	 * null as the sign that the game graphics have never been built.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas;
	public BuildableBitmapTextureAtlas gameTextureAtlas2; 
	public BuildableBitmapTextureAtlas gameTextureAtlas3; 
	public BuildableBitmapTextureAtlas gameTextureAtlas4; 
	public BuildableBitmapTextureAtlas gameTextureAtlas5; 
	/**
	 * Holds only the current boss sheet. Its sources are cleared and it is rebuilt on every
	 * loadGameGraphics call.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas6; 
	/**
	 * Uses TextureOptions.DEFAULT instead of BILINEAR, so the destroy-block sheet packed here is
	 * sampled without bilinear filtering.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlasDefault;
	
	//sounds:
	public Sound bubble_sound;
	public Sound coin_sound;
	public Sound jump_sound;
	public Sound jump_water_sound;
	public Sound mushroom_appear_sound;
	public Sound mushroom_catch_sound;
	public Sound player_decrease_size;
	public Sound trampoline_sound;
	public Sound trampoline_jump_sound;
	public Sound gameover_sound;
	public Sound hitblock_sound;
	public Sound block_destroyed_sound;
	public Sound pipe_enter_sound;
	public Sound shot_sound;
	public Sound killed_by_bullet_sound;
	public Sound flag_down_sound;
	public Sound levelcomplete_sound;
	public Sound bonus_sound;
	public Sound iceblock3_sound;
	public Sound sliding_bounce_sound;
	public Sound falling_block_sound;
	public Sound baloon_sound;
	public Sound bird_stone_sound;
	public Sound expolosion_sound;
	public Sound ghost_sound;
	public Sound highScore_sound;
	public Sound flying_fish_sound;
	public Sound hit_sound;
	public Sound star1_sound;
	public Sound star2_sound;
	public Sound star3_sound;
	
	public Music water_music;
	public Music underground_music;
	public Music star_music;
	public Music castle_music;
	public Music clouds_music;
	public Music boss_music;
	public Music world1_music;
	/**
	 * These boss effects stay null until the matching loadBossNNSounds method runs. Those methods
	 * test them for null to load each group only once.
	 */
	public Sound boss1_walk_music;
	public Sound boss2_walk_music;
	public Sound boss2_plant_music;
	public Sound boss2_jump_music;
	public Sound boss2_start_attack_music;
	public Sound boss5_sound_music;
	public Sound boss6_sound_music;
	public Sound runningtime_sound;
	public Sound snowman_sound;
	public Sound boss7_catch_music;
	public Sound boss7_shot_music;
	
	public Music menu_music;
	
        //levelselect
        public int setLevelSelectWorld = -1;
	//other:
	
        public boolean gameFinishedInApp = true;
        public LevelSelectScene lvlSelectScene = null;
        public StoreScene storeScene = null; 
        public float dialogrectwidth = 620;
        public float dialogrectheight = 1000;
        public int currentLevelForLoading = 0;
      
        public boolean showAppGratisInfo = false;
        public String reward_message = "";
	public boolean checkpointReached = false; 
	public int score =0;
	public float checkpointPositionX = 0, checkpointPositionY = 0;
	public CountDownScene countDownScene;
	public GameScene gameScene;
	/**
	 * One Random shared by everything that reads it from the manager.
	 */
	public Random random = new Random();
	public int timeCheckpoint;
	public boolean storeOpened = false;
	public boolean isBossFight = false;
	public Sound bossFightSound = null;
    //---------------------------------------------
    // SOUNDS
    //---------------------------------------------

        public void LoadSounds() {
        // Asset base paths are static settings on the factories and are shared by every loader.
        // Each method sets the path it needs again, because another loader may have changed it
        // since.
        SoundFactory.setAssetBasePath("mfx/");
        try {
		MusicFactory.setAssetBasePath("mfx/");
            // The menu track loops; every other track in this method except star_music is also set
            // to loop.
            menu_music = MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
            menu_music.setLooping(true);
            
            bubble_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "click.mp3");
            coin_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "coin.mp3");
            jump_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "jump.mp3");
            jump_water_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "jump_water.mp3");
            mushroom_appear_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "xray.mp3");
            mushroom_catch_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "power.mp3");
            // The field and file names cross here: player_decrease_size plays pipe_enter.mp3, and
            // pipe_enter_sound below plays player_decrease.mp3.
            player_decrease_size = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "pipe_enter.mp3");
            trampoline_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "trampoline.mp3");
            trampoline_jump_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "trampoline_jump.mp3");
            gameover_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "tromb.mp3");
            hitblock_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "hit_block.mp3"); 
            block_destroyed_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "block_destroyed.mp3"); 
            pipe_enter_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "player_decrease.mp3");
            shot_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "shot.mp3");
            killed_by_bullet_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "killed_by_bullet.mp3"); 
            levelcomplete_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "clear.mp3");
            flag_down_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "flag_down.mp3");
            bonus_sound= SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "diamond.mp3");
            iceblock3_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "ice_block3.mp3");
            sliding_bounce_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "sliding_bounce.mp3"); 
            falling_block_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "falling_block.mp3");
            baloon_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "baloon.mp3");
            bird_stone_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "bird_stone.mp3");
            expolosion_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "explosion.mp3");
            ghost_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "ghost.mp3");
            flying_fish_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "flying_fish.mp3");
            highScore_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "high_score.mp3");
            runningtime_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "run.mp3");
            snowman_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "snowman.mp3");
            // Shares boss2_ground.mp3 with boss2_plant_music, but the two are separate Sound
            // instances.
            hit_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss2_ground.mp3");
            //----MUSIC
            world1_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
            world1_music.setLooping(true);
            castle_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "cmusic.mp3");
            castle_music.setLooping(true);
            boss_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "boss_music.mp3");
            boss_music.setLooping(true);       
            clouds_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
            clouds_music.setLooping(true);  
            water_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
            water_music.setLooping(true);
            underground_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
            underground_music.setLooping(true);       
            // The only track in this method that is not given setLooping(true).
            star_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
        
        /**
         * Loads the walk sound on the first call only. Nothing in this class sets boss1_walk_music
         * back to null, so later calls do nothing.
         */
        public void loadBoss12Sounds()
    {
        SoundFactory.setAssetBasePath("mfx/");
        try {
            if(boss1_walk_music == null) {
                boss1_walk_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss1_walk.mp3"); 
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
       
        
        public void loadBoss34Sounds()
    {
        SoundFactory.setAssetBasePath("mfx/");
        try {
        // Only boss2_walk_music is tested, so all four sounds load together on the first call. If
        // one of the last three throws, boss2_walk_music is already set, and later calls do not
        // retry the rest.
        if(boss2_walk_music == null) {
            boss2_walk_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss2_walk.mp3"); 
            boss2_plant_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss2_ground.mp3"); 
            boss2_jump_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss2_jump.mp3"); 
            boss2_start_attack_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss2_start_fight.mp3"); 
    } } catch (IOException e) {
            e.printStackTrace();
        }
    }
        
    //---------------------------------------------
    // TEXTURE REGIONS
    //---------------------------------------------
    public void loadMenuResources()
    {
        loadMenuAudio();
        loadMenuGraphics();
    }
    /**
     * Sets the sound base path and loads nothing.
     */
    public void loadDrumkitAudio()
    {

        SoundFactory.setAssetBasePath("mfx/");
    }
    /**
     * Builds a new 1024x1024 premultiplied-alpha atlas holding a single image chosen by xraylevel,
     * stored in handl_region. The values 1 to 6 map to handl, handr, footl, footr, skull and
     * pregnant. For example, xraylevel 3 loads footl.png. Any other value adds no source, so an
     * empty atlas is built and loaded and handl_region keeps its old region.
     */
    public void loadxray1Graphics(int xraylevel)
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/xray/");
            Textxray = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            if (xraylevel == 1) {
            handl_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.Textxray, activity.getAssets(), "handl.png");
            }
            if (xraylevel == 2) {
            handl_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.Textxray, activity.getAssets(), "handr.png");
            }
            if (xraylevel == 3) {
            handl_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.Textxray, activity.getAssets(), "footl.png");
            }
            if (xraylevel == 4) {
            handl_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.Textxray, activity.getAssets(), "footr.png");
            }
            if (xraylevel == 5) {
            handl_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.Textxray, activity.getAssets(), "skull.png");
            }
            if (xraylevel == 6) {
            handl_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.Textxray, activity.getAssets(), "pregnant.png");
            }
            
    
        try {    
            // BlackPawnTextureAtlasBuilder takes border spacing, source spacing and source
            // padding. (0, 1, 1) leaves no border and puts one pixel between and around each
            // image. The build must come before load, and it throws when the sources do not fit.
            this.Textxray.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            this.Textxray.load();
    
           } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
          }
 
    }
    /**
     * Loads the main menu background, the six menu body-part images and the camera and game
     * buttons into one 1024x1024 atlas.
     */
    private void loadMenuGraphics()
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
        menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        menu_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "background.png");
        xray1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menuhandl.png");
        xray2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menuhandr.png");
        xray3_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menufootl.png");
        xray4_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menufootr.png");
        xray5_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menuskull.png");
        xray6_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menupregnant.png");
        xray7_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "buttoncam.png");
            
        xray8_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "buttoncamlock.png");
         
        xraygame_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "buttongame.png");
            
        try
        {
            // (0, 1, 0) puts one pixel of spacing between images but no padding around them.
            this.menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
           
        }
        catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }
        // load sits outside the try, so it runs even when build threw.
        this.menuTextureAtlas.load();
    }
    /**
     * Packs the buy screen into its own atlas, which includes its own copy of background.png as
     * buy_background_region. This screen can therefore be shown while the menu atlas is unloaded,
     * and unloadbuyTextures frees it separately.
     */
    public void loadBuyGraphics()
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
        menuTextureBuy = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        buy_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureBuy, activity, "background.png");
        cam_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureBuy, activity, "camhand.png");
        buy_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureBuy, activity, "buybutton.png");
        txt_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureBuy, activity, "txtbuy.png");
        bclose_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureBuy, activity, "xbutton.png");
            
        try
        {
            this.menuTextureBuy.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
           
        }
        catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }
        this.menuTextureBuy.load();
    }
    /**
     * Has an empty body.
     */
    public void unloadGameTextures() {
    }
    /**
     * Frees the menu atlas's GPU texture but keeps the atlas and its regions, so loadMenuTextures
     * can bring it back without packing it again. It throws if neither menu graphics loader has
     * run, because menuTextureAtlas is still null.
     */
    public void unloadMenuTextures()
    {
        this.menuTextureAtlas.unload();
    }
    public void loadMenuTextures()
    {
        this.menuTextureAtlas.load();
    }
    /**
     * Throws if loadxray1Graphics has never run, because Textxray is still null.
     */
    public void unloadxra1Textures() {
        
    this.Textxray.unload();

    }
    public void unloadbuyTextures() {
        
    this.menuTextureBuy.unload();

    }
    private void loadMenuAudio()
    {
        
    }
    
    private void loadMenuFonts()
    {
       
    }
  
    /**
     * Creates a new 256x256 texture and size-50 stroke font on each call and replaces this.font.
     * Since loadGameResources calls it for every level, each level start makes a fresh font
     * object.
     */
    private void loadGameFonts()
    {
    FontFactory.setAssetBasePath("font/");
    ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);    
    // The arguments are pixel size 50, antialiasing on, white fill, a stroke 2 pixels wide, and
    // black stroke.
    this.font = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 50, true, android.graphics.Color.WHITE, 2, android.graphics.Color.BLACK);
    this.font.load();
    }
    private void loadGameAudio()
    {
    }
    /**
     * The 800x800 atlas takes splash.png at pixel (0, 0) directly, so it can be loaded without a
     * build step.
     */
    public void loadSplashScreen()
     {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 800, TextureOptions.BILINEAR);
        splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, activity, "splash.png", 0, 0);
        splashTextureAtlas.load();
    }
     
    /**
     * Nulling the region makes any later use of splash_region fail at once instead of drawing from
     * a freed texture. It requires loadSplashScreen to have run first.
     */
    public void unloadSplashScreen()
    {
        splashTextureAtlas.unload();
        splash_region = null;
    }


   
    
    /**
     * Vibrates for 50 milliseconds. On Android this needs the VIBRATE permission in the manifest.
     */
    public void vibrate()
    {
        Vibrator v = (Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE);
		v.vibrate(50); 
    }
 
    /**
     * Stores the four engine handles on the shared instance. It must run before any load or unload
     * method that uses activity or engine.
     */
    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom)
    {
        getIstance().engine = engine;
        getIstance().activity = activity;
        getIstance().camera = camera;
        getIstance().vbom = vbom;
    } 

	
	/**
	 * Returns the same object as getInstance.
	 */
	public static ResourcesManager getIstance()
	{
	    return INSTANCE;
	}
	
	
       /**
        * Tears down a Box2D world on the UI thread. Because the work is posted, the world is still
        * alive when this method returns. Each body is destroyed on its own, and a failure is
        * logged so the loop goes on to the remaining bodies. Forces and physics connectors are
        * then cleared before the world is reset and disposed.
        */
       public void unloadPhysics(final PhysicsWorld physicsWorld)
         {
             activity.runOnUiThread(new Runnable() {

                 @Override
                 public void run() {
                     Iterator<Body> allMyBodies = physicsWorld.getBodies();
    

    
                     while(allMyBodies.hasNext())
                     {
                         Body currentBody = allMyBodies.next();
                         try
                         {
                             physicsWorld.destroyBody(currentBody);
                         } catch(Exception e)
                         {
                             Log.e("Physics","DestroyBody exception: \n" + e.toString());
                         }
                     }
                     physicsWorld.clearForces();
                     physicsWorld.clearPhysicsConnectors(); 
                     physicsWorld.reset();
                     physicsWorld.dispose();
    
                     // System.gc only asks the VM to collect; it does not guarantee a collection.
                     System.gc(); 
                 }
             });
         }
       
        /**
         * Detaches and disposes a scene on the UI thread, so the scene is still attached when this
         * method returns. Children are handled first, and then the scene's own handlers and links.
         */
        public void unloadScene(final Scene scene)
       {
             activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
        
    try {
        // Walks from the last index down to 0, so detaching a child never shifts the indexes of
        // children not yet visited. With three children the order is 2, 1, 0.
        for (int i=scene.getChildCount()-1; i>=0; i--) {
            // Each child has its own try, so one failing child does not stop the others from being
            // detached and disposed.
            try 
            { 
                IEntity e = scene.getChildByIndex(i); 
                e.detachSelf(); 
                e.dispose();
            } catch (Exception e) 
            { 
                
            }
        }
    } catch (Exception e) {
      
    }
    
     // Every step after the children shares one try. If any step throws, the steps after it,
     // including dispose, are skipped without a message.
     try { 
        
        scene.clearTouchAreas();
        scene.clearChildScene();
        scene.clearEntityModifiers();
        scene.clearUpdateHandlers();
        scene.detachChildren();
        scene.detachSelf();
        
        scene.back();
        scene.dispose();
        System.gc();
        
    } catch (Exception e) {
        
        
    }
                }
        });
       }

        /**
         * Unloads the GPU texture of every tileset in the map. The map object and its tileset list
         * remain.
         */
        public void unloadTMXMap(TMXTiledMap tmxMap) {
        for(TMXTileSet ts : tmxMap.getTMXTileSets())
            ts.getTexture().unload();
    }
        
       /**
        * Prepares the loading screen: a size-70 stroke font on a 512x256 premultiplied texture,
        * and an atlas holding the plain and loading backgrounds. build and load share one try, so
        * a failed build leaves the loading atlas unloaded.
        */
       public void loadLoadingBack() {
        FontFactory.setAssetBasePath("font/");
        ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);    
        this.fontLoad = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 70, true, android.graphics.Color.WHITE, 2, android.graphics.Color.BLACK);
        this.fontLoad.load();
       
         
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        loadingatlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        loadingregion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.loadingatlas, activity, "background.png");
        load_screen_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.loadingatlas, activity, "loading_background.png");
        try {    
            // (0, 0, 0) packs the two backgrounds edge to edge with no spacing or padding.
            this.loadingatlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.loadingatlas.load();
           } catch (final TextureAtlasBuilderException e) {
            e.printStackTrace();
          
          
           }
    }
        
        /**
         * Loads buttons and store icons used by more than one screen into a 1024x512 atlas.
         * createTiledFromAsset splits an image into equal tiles by columns and rows: 2, 1 gives
         * two tiles side by side, 3, 1 gives three, and buy_button.png with 1, 2 gives two tiles
         * stacked vertically.
         */
        public void loadSharedGraphics()
    {
        sharedTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
        // The base path is set after the atlas is created but before the first
        // createTiledFromAsset, which is the first call that reads it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        confirmbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button_confirm.png", 2, 1);
        cancelbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button_cancel.png", 2, 1);
        achievements_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "achievements_button.png", 3, 1);
        leaderboards_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "leaderboards_button.png", 3, 1);
        store_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "store_button.png", 2, 1);
        store_small_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "storeSmall_button.png", 2, 1);
        storeIcons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "store_icons.png", 5, 2);
        this.buyButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.sharedTextureAtlas, activity, "buy_button.png", 1, 2);
        try {
            sharedTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            sharedTextureAtlas.load();
           } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
          }
    }
       /**
        * Repeats the same sound and music loads as LoadSounds. Calling it after LoadSounds
        * replaces every field with new instances, and the old ones are not released in this
        * method.
        */
       public void LoadSounds2() {

              SoundFactory.setAssetBasePath("mfx/");
              try {
                      MusicFactory.setAssetBasePath("mfx/");
                  menu_music = MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
                  menu_music.setLooping(true);
                  
                  bubble_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "click.mp3");
                  coin_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "coin.mp3");
                  jump_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "jump.mp3");
                  jump_water_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "jump_water.mp3");
                  mushroom_appear_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "xray.mp3");
                  mushroom_catch_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "power.mp3");
                  player_decrease_size = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "pipe_enter.mp3");
                  trampoline_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "trampoline.mp3");
                  trampoline_jump_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "trampoline_jump.mp3");
                  gameover_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "tromb.mp3");
                  hitblock_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "hit_block.mp3"); 
                  block_destroyed_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "block_destroyed.mp3"); 
                  pipe_enter_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "player_decrease.mp3");
                  shot_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "shot.mp3");
                  killed_by_bullet_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "killed_by_bullet.mp3"); 
                  levelcomplete_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "clear.mp3");
                  flag_down_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "flag_down.mp3");
                  bonus_sound= SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "diamond.mp3");
                  iceblock3_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "ice_block3.mp3");
                  sliding_bounce_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "sliding_bounce.mp3"); 
                  falling_block_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "falling_block.mp3");
                  baloon_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "baloon.mp3");
                  bird_stone_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "bird_stone.mp3");
                  expolosion_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "explosion.mp3");
                  ghost_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "ghost.mp3");
                  flying_fish_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "flying_fish.mp3");
                  highScore_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "high_score.mp3");
                  runningtime_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "run.mp3");
                  snowman_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "snowman.mp3");
                  hit_sound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss2_ground.mp3");
                  //----MUSIC
                  world1_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
                  world1_music.setLooping(true);
                  castle_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "cmusic.mp3");
                  castle_music.setLooping(true);
                  boss_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "boss_music.mp3");
                  boss_music.setLooping(true);       
                  clouds_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
                  clouds_music.setLooping(true);  
                  water_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
                  water_music.setLooping(true);
                  underground_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
                  underground_music.setLooping(true);       
                  star_music =  MusicFactory.createMusicFromAsset(this.engine.getMusicManager(), this.activity, "music.mp3");
                  
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }

          /**
           * Creates three fonts from font.ttf: a white size-70 font with a 2-pixel black stroke, a
           * white size-40 font with a 1-pixel stroke, both on 1024x256 plain BILINEAR textures,
           * and a black size-70 font with no stroke on a 512x256 premultiplied texture. Each font
           * is loaded right after creation so its glyphs can be drawn.
           */
          public void LoadFonts2() {
              FontFactory.setAssetBasePath("font/");
              ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 256, TextureOptions.BILINEAR);    
              ITexture smallFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 256, TextureOptions.BILINEAR);    
              this.font = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 70, true, android.graphics.Color.WHITE, 2, android.graphics.Color.BLACK);
              this.fontSmall = FontFactory.createStrokeFromAsset(activity.getFontManager(), smallFontTexture, activity.getAssets(), "font.ttf", 40, true, android.graphics.Color.WHITE, 1, android.graphics.Color.BLACK);
              this.font.load();
              this.fontSmall.load();
              
              ITexture blackFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);    
              this.fontBlack = FontFactory.createFromAsset(activity.getFontManager(), blackFontTexture, activity.getAssets(), "font.ttf", 70, true, android.graphics.Color.BLACK);
              this.fontBlack.load();
              
          }

          /**
           * loadMenuAudio2 and loadMenuFonts2 have empty bodies, so only loadMenuGraphics2 does
           * any work.
           */
          public void loadMenuResources2() {
              loadMenuGraphics2();
              loadMenuAudio2();
              loadMenuFonts2();
          }

          /**
           * Assigns a new atlas to menuTextureAtlas, which replaces any atlas set by
           * loadMenuGraphics. Unlike that method, it packs with one pixel of padding and loads
           * only when the build succeeds.
           */
          public void loadMenuGraphics2() { 
              menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
              BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/"); 
              sound_adjust_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "sound_adjust_screen.png");
              play_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "play_big.png");
              exit_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menu_exit.png");
              // Tiled with 1 column and 1 row, so this is a single tile typed as a tiled region.
              menu_effects_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.menuTextureAtlas, activity, "menu_effects.png", 1, 1);
              sound_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuTextureAtlas, activity, "menu_sound.png"); 
              slider_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.menuTextureAtlas, activity, "slider_button.png", 2, 1);   
        
        try
        {
            menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            menuTextureAtlas.load();
           
        }
        catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }
    }

    private void loadMenuAudio2() {
    }

    private void loadMenuFonts2() {
    }

    /**
     * Loads the level-select buttons, star strip and castle image into one 1024x1024 atlas.
     * stars.png with 1, 3 is cut into three rows.
     */
    public void loadLevelSelectGraphics() {
        levelSelectTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level_select/");
        blank_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "blank_button.png", 3, 1);
        back_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "button_prev.png", 2, 1);
        change_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "changearrow.png", 2, 1);
        resetlevels_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "reset_button.png", 2, 1);
        stars_levelselect_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "stars.png", 1, 3);
        this.castle_lvlselect_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelSelectTextureAtlas, activity, "castle.png");
        try {
           levelSelectTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
           levelSelectTextureAtlas.load();
          } catch (final TextureAtlasBuilderException e) {
           Debug.e(e);
         }
    }

    public void loadLevelSelectAudio() {
    }

    public void loadLevelSelectFonts() {
    }
   
    /**
     * Frees the GPU texture but keeps the regions, so loadLevelSelect can reload it without
     * packing again.
     */
    public void unloadLevelSelectTextures() {

    this.levelSelectTextureAtlas.unload();
    System.gc();
    }
    
    public void loadLevelSelectResources() {
        loadLevelSelectGraphics();
        loadLevelSelectAudio();
        loadLevelSelectFonts();
    }
    
    /**
     * Reloads the atlas packed by loadLevelSelectGraphics. It throws if that method never ran,
     * because the atlas field is still null.
     */
    public void loadLevelSelect()
    {
        this.levelSelectTextureAtlas.load();
    }
    
     /**
      * Loads boss5_sound.mp3 once. The null check makes repeat calls do nothing.
      */
     public void loadBoss5Sounds()
    {
        SoundFactory.setAssetBasePath("mfx/");
        try {
    if(boss5_sound_music == null) {
            boss5_sound_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss5_sound.mp3");    
    } } catch (IOException e) {
            e.printStackTrace();
        }
    }
     
     /**
      * Loads boss.mp3 once into boss6_sound_music.
      */
     public void loadBoss6Sounds()
    {
        SoundFactory.setAssetBasePath("mfx/");
        try {
    if(boss6_sound_music == null) {
            boss6_sound_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss.mp3");    
    } } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only boss7_catch_music is tested, so both boss 7 sounds are loaded together on the first
     * successful call.
     */
    public void loadBoss78Sounds()
    {
        SoundFactory.setAssetBasePath("mfx/");
        try {
    if(boss7_catch_music == null) {
            boss7_catch_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss7_catch.mp3");    
            boss7_shot_music = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "boss7_shot.mp3");    
    } } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * loadGameAudio has an empty body, so this call loads graphics and a new game font.
     */
    public void loadGameResources(int lvl)
	{
		loadGameGraphics(lvl);
		loadGameFonts();
		loadGameAudio();
	}
	
	/**
	 * On the first call it creates and packs all game atlases. On later calls it reloads atlases 1
	 * to 3 without repacking them. On every call it repacks the boss sheet for the level, and it
	 * repacks the background only when the level needs a different one than is already loaded.
	 */
	private void loadGameGraphics(int lvl)
	{
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            // Only the first three atlases are tested. When they already exist, the else branch
            // reloads just those three; atlases 5, 7 and Default are neither recreated nor
            // reloaded here.
            if(gameTextureAtlas == null && gameTextureAtlas2 == null &&gameTextureAtlas3 == null)
            {
	    gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	    gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	    gameTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas4 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas5 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas6 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas7 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
            // A 256x512 atlas, sized for the 3x3 destroy-block sheet that is the only image packed
            // into it.
            gameTextureAtlasDefault = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 256, 512, TextureOptions.DEFAULT);
		
		bonus_block_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "bonusblock.png", 6, 1);
		destroyblock_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlasDefault, activity, "destroyblock_new.png", 3, 3);
		stand_destroyblock_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "stand_dest_block.png", 3, 1);
		mushroom_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "xraypower.png");
		baloon_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "baloon.png");
		underground_bonus_back_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "underground_bonus_back.png");
		flower_shot_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "flower_shot.png", 4, 1);
		bonus_star_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "bstar.png", 4, 1);
		coin_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "coin.png", 4, 1);
		diamond_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "diamond.png", 2, 1);
		flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "flame_bullet.png", 4, 1);
		clouds_bonus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "clouds_bonus.png", 2, 1);
		
                 // Wrap mode in OpenGL applies to a whole texture, so a repeating background
                 // cannot share a clamped atlas. This texture is created only in the first-call
                 // branch and is loaded right away, apart from the try below.
                 BitmapTextureAtlas yourTexture = new BitmapTextureAtlas(activity.getTextureManager(), 16, 512, TextureOptions.REPEATING_BILINEAR);; //separate repeating atlas for the sea background
                sea_back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(yourTexture, activity, "sea_back.png", 0, 0);
                yourTexture.load();
                moving_platform_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "moving_platform.png", 1, 1);
		platforms_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "platforms_2.png", 1, 5);
		platform_circle_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "platform_circle.png");
		swim_bubble_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas, activity, "swim_bubble.png");
		plus_coins_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "plus_coins_button.png", 2, 1);
		resume_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "resume_button.png", 2, 1);
		restart_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "restart_button.png", 2, 1);
		selectlevel_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "selectlevel_button.png", 2, 1);
                complete_stars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "star.png", 2, 1); 
		
		//game items:
		trampoline_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "trampoline.png", 1, 3);
		
		//enemies:
		beetle_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "beetle.png", 9, 1);
                snowball_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "snowball.png", 1, 1); 
		egg_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "egg.png", 2, 1); 
		frog_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "frog.png", 5, 1); 
		spider_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "spider.png", 3, 1); 
		cannon_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "cannon.png", 5, 1); 
		falling_block_enemy_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "fall_block_enemy.png", 3, 2); 
		flying_fish_enemy_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "flying_fish.png", 2, 1); 
		snail_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "snail.png", 5, 1); 
                vbird_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "vbird.png", 5, 1); 
                sea_bomb_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "sea_bomb.png", 5, 1); 
                sea_fish_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "sea_fish.png", 5, 1); 
		crab_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "crab.png", 5, 1); 
                octopus_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "octopus.png", 3, 1); 
		bee_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "bee.png", 7, 1); 
		house_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas2, activity, "finish.png");
		hedgehog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "hedgehog.png", 3, 1);
		turtle_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "turtle.png", 4, 1);
		bird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas2, activity, "bird.png", 2, 5);
		
		//control buttons
		jump_arrow_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "jump_arrow.png", 2, 1);
		down_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "down_button.png", 2, 1);
		shot_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas, activity, "shot_button.png", 2, 1);
		dpad = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas3, activity, "d_pad.png");
		dpad_button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "dpad_button.png", 2, 1);
                // The player sheet is cut into 9 columns and 4 rows, which gives 36 frames.
                player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "player_xray.png", 9, 4);
		
		pause_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "pause_button.png", 2, 1);
		arrow150_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas3, activity, "arrow_150.png", 2, 1);
		chain_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas5, activity, "chain.png");
		chain2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas5, activity, "chain2.png");
		boss_bone_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "boss_bone.png", 1, 1);
		cactus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "cactus.png", 4, 1);
		saw_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "saw.png", 1, 1);
		flag1_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas3, activity, "flag_stand.png");
		flag2_region  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "flag_waving2.png", 2, 1);
                fireball_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas5, activity, "castle_fireball.png", 5, 1);
		this.background_under_bonus = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas7, activity, "background_under_bonus.png");
            // The builds run in sequence inside one try, so if one atlas does not fit, the atlases
            // after it are neither built nor loaded. gameTextureAtlas4 and gameTextureAtlas6 are
            // packed further down on every call instead of here.
            try {
			gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas.load();
			
			gameTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas2.load();
			
			gameTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas3.load();
                        
                        gameTextureAtlas5.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas5.load();
                        
                        gameTextureAtlas7.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			gameTextureAtlas7.load();
                        
                        gameTextureAtlasDefault.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlasDefault.load();
           } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
          }
            }
            else
            {
                gameTextureAtlas.load();
                gameTextureAtlas2.load();
                gameTextureAtlas3.load();
            } 
		//boss animations
		this.gameTextureAtlas6.clearTextureAtlasSources();
                // Level bands choose the boss sheet: up to 20 gives boss1 (5x2), 21 to 40 gives
                // boss2 (4x2), 41 to 60 gives boss3 (4x2), and above 60 gives boss4 (4x4). Level
                // 45 loads boss3.png. Levels 0 or below fall into the first band.
                if(lvl <= 20) {skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas6, activity, "boss1.png", 5, 2);}
			else if(lvl > 20 && lvl <= 40) {skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas6, activity, "boss2.png", 4, 2);}
			else if(lvl > 40 && lvl <= 60) {skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas6, activity, "boss3.png", 4, 2);}
			else if(lvl > 60) {skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameTextureAtlas6, activity, "boss4.png", 4, 4);}
			 try {
		    	// Repacked on every call, even when the level uses the same boss as before.
		    	gameTextureAtlas6.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		    	gameTextureAtlas6.load();
		    
		       		    } catch (final TextureAtlasBuilderException e) {
		    	Debug.e(e);
             
               }
			//background:  
			boolean loadednewback = false;
			// Multiples of 10 are tested before the level bands, so level 30 gets the castle
			// background even though it lies in the rainforest band. The castle is packed again
			// only when code 7 is not already loaded.
			if(lvl%10== 0)
			{
			    if(this.loadedBackground != 7) {
						this.backgroundRegions.clear();
						this.gameTextureAtlas4.clearTextureAtlasSources();
						this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_castle.png"));
						this.loadedBackground = 7;
						loadednewback = true;
					}
					
			}
			else
			if(lvl <= 20)
			{
			    // The desert band has no loadedBackground check, so it repacks on every call. Even
			    // levels load desert1 with desert3 and odd levels load desert1 with desert2: level
			    // 4 gets desert3 and level 7 gets desert2. Both cases set code 1.
			    if(lvl%2 == 0) {
						this.backgroundRegions.clear();
						this.gameTextureAtlas4.clearTextureAtlasSources();
						this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_desert1.png"));
						this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_desert3.png"));
						this.loadedBackground = 1;
						loadednewback = true;
					}
					else {
						this.backgroundRegions.clear();
						this.gameTextureAtlas4.clearTextureAtlasSources();
						this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_desert1.png"));
						this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_desert2.png"));
						this.loadedBackground = 1;
						loadednewback = true;
					}
			}
			else if(lvl > 20 && lvl <=40)
			{
				// Rainforest, wildwest and lavacave repack only when their code differs from
				// loadedBackground, so playing several levels of one band in a row reuses the
				// packed atlas.
				if(this.loadedBackground != 2) {
					this.backgroundRegions.clear();
					this.gameTextureAtlas4.clearTextureAtlasSources();
					this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_rainforest1.png"));
					this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_rainforest2.png"));
					this.loadedBackground = 2;
					loadednewback = true;
				}
			}
			else if(lvl > 40 && lvl <=60)
			{
				if(this.loadedBackground != 4) {
					this.backgroundRegions.clear();
					this.gameTextureAtlas4.clearTextureAtlasSources();
					this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_wildwest1.png"));
					this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_wildwest2.png"));
					this.loadedBackground = 4;
					loadednewback = true;
				}
			}
			else if(lvl > 60 && lvl <=80)
			{
				// Levels above 80 that are not multiples of 10 match no branch. They leave
				// loadednewback false and reuse whatever background was loaded last.
				if(this.loadedBackground != 5) {
					this.backgroundRegions.clear();
					this.gameTextureAtlas4.clearTextureAtlasSources();
					this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_lavacave1.png"));
					this.backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameTextureAtlas4, activity, "background_lavacave2.png"));
					this.loadedBackground = 5;
					loadednewback = true;
				}
			}
			
			// A changed background is packed into atlas 4 before loading, which replaces the
			// regions the atlas held before.
			if(loadednewback == true)
			{
				
			    try {
				gameTextureAtlas4.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
				gameTextureAtlas4.load();
				Log.e("asd", "loaded new back");
			      } catch (final TextureAtlasBuilderException e) {
			        Debug.e(e);
			        }
			}
			else
			{
				Log.e("asd", "old back");
				// Loads the atlas as it was last packed. This relies on an earlier call having
				// built it.
				gameTextureAtlas4.load(); //load old back
			}
	}

    //methods
    public void setGameScene(GameScene gameScene) {
        // Writes through getInstance, which returns the same object as this.
        ResourcesManager.getInstance().gameScene = gameScene;
    }

    /**
     * Returns the eagerly created instance, the same one getIstance returns.
     */
    public static ResourcesManager getInstance() {
        return INSTANCE;
    }

}
