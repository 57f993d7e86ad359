/*
 * Builds a modal rating prompt as a scene that is meant to sit in another scene's child-scene
 * slot: a translucent black panel with a title and confirm and cancel buttons, all hung on one
 * entity placed at the camera centre. The constructor lays out the panel and then calls display,
 * which sets the mode flag and the title. In rating mode, confirm records the rating in the
 * "sound" preferences, opens the store page for this package, adds 500 coins to the "play_games"
 * count and puts the original child scene back into the parent. Otherwise, confirm writes the
 * "connected" flag in the "facebook" preferences, and cancel only restores that scene.
 */
package xray.ruocco.extras;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

import xray.ruocco.GameActivity;
import xray.ruocco.R;
import xray.ruocco.resources.ResourcesManager;

public class RateWindow extends Scene
{
	private Sprite frame;
	private ButtonSprite restart;
	private ButtonSprite select;
	/**
	 * Reset to false by every display call; confirm stores its negation under "connected".
	 */
	private boolean connected = false;
	private Text Titletext;
	private String bestScore = "0";
	private SharedPreferences prefs2;
	private SharedPreferences prefs;
	private TiledSprite star1,star2,star3;
	private boolean displayed = false;
	/**
	 * Scene put back into the parent's child slot when either button closes this dialog.
	 */
	private Scene childScene;
	/**
	 * Chooses what confirm does and whether the title shows the rate string; it is set only
	 * through display.
	 */
	private boolean type = false;
	private Music music;
	private Entity entity;
	private MenuScene all;

	public RateWindow(final VertexBufferObjectManager pSpriteVertexBufferObject, final Scene s,final BoundCamera camera, boolean type, Music music, Scene childscene)
	{
		this.all = all;
		setBackgroundEnabled(false);
		childScene = childscene;
		this.music = music;
		prefs2 = ResourcesManager.getIstance().activity.getSharedPreferences("facebook", 0);
		prefs = ResourcesManager.getIstance().activity.getSharedPreferences("sound", 0);
		
		// With binding on, the move and up events that follow a down go to the area that got the
		// down, so a button still sees its release when the finger slides off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		entity = new Entity();
		entity.setPosition(camera.getCenterX(), camera.getCenterY());
		entity.setAlpha(0f);

		float rectwidth = ResourcesManager.getIstance().dialogrectwidth;
		float rectheight = ResourcesManager.getIstance().dialogrectheight;
		Rectangle rect = new Rectangle(0,0, rectwidth,rectheight, pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.65f);
		entity.attachChild(rect);

		// The long placeholder fixes how many characters this Text can hold; display later
		// replaces it, and a replacement longer than the placeholder would not fit.
		Titletext = new Text(0, 25, ResourcesManager.getIstance().font,
				"##############################################################################################", 
				new TextOptions( HorizontalAlign.CENTER), ResourcesManager.getIstance().vbom); 
		Titletext.setScale(0.58f);
		entity.attachChild(Titletext);		
		attachButtons(ResourcesManager.getIstance(), s);

		this.attachChild(entity);
		// Called last so the title Text and the buttons already exist when the mode and title are
		// applied.
		display(s, ResourcesManager.getIstance().camera, type);

	}

	private void attachButtons(final ResourcesManager rmanager,final Scene scene) 
	{

		final VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
		// Coordinates are relative to entity, so the camera centre: confirm sits 120 right and 250
		// below it, and cancel mirrors it at -120.
		restart = new ButtonSprite(120f,-250f, rmanager.confirmbutton_region, pSpriteVertexBufferObject)
		{
			boolean canExecute  = false;

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Action up carries out the choice; action down only plays the click sound, and
				// only if that sound is loaded.
				if(pSceneTouchEvent.isActionUp())
				{
					if(type)
					{
						prefs.edit().putBoolean("gameRated", true).commit();
						ResourcesManager.getIstance().activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + ResourcesManager.getIstance().activity.getPackageName())));
						
						// Clearing first drops this dialog from the parent before the original
						// child scene is restored.
						scene.clearChildScene();
						scene.setChildScene(childScene);
						final SharedPreferences coinsprefs = ResourcesManager.getIstance().activity.getSharedPreferences("play_games", 0);
						// Reads the stored count with 0 as the default and writes it back 500
						// higher, e.g. 1200 becomes 1700.
						coinsprefs.edit().putInt("coinsCollectedGP",coinsprefs.getInt("coinsCollectedGP",0)+500).commit();
					}
					else
					{
						if(connected)
						{
							// Because display sets connected to false, a freshly displayed dialog
							// takes the else branch and stores true.
							prefs2.edit().putBoolean("connected", false).commit();
							scene.setChildScene(childScene);
						}
						else
						{
							prefs2.edit().putBoolean("connected", true).commit();
							scene.setChildScene(childScene);
						}
					}

				}
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
				}
				// Passing the event on lets ButtonSprite update its pressed state.
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};

		select = new ButtonSprite(-120f,-250f, rmanager.cancelbutton_region, pSpriteVertexBufferObject)
		{

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionUp())
				{
					// The scene swap is posted to the update thread instead of being done inside
					// the touch callback.
					rmanager.engine.runOnUpdateThread(new Runnable() 
					{
						public void run() {
							scene.clearChildScene();
							scene.setChildScene(childScene);
						}
					});
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};

		entity.attachChild(restart);
		entity.attachChild(select);
		// Registering on this scene is what routes touches to the buttons; attaching them only
		// draws them.
		registerTouchArea(restart);
		registerTouchArea(select);
	}

	public void display(final Scene scene, final Camera camera, boolean type) 
	{
		this.type = type;
		connected = false;
		
		String t = "";
		// Outside rating mode the title is emptied.
		if(type)
		{
			 t = ResourcesManager.getIstance().activity.getString(R.string.rate);
		}

		Titletext.setText(t);

	}

}
