/*
 * Shows a volume settings panel with two draggable slider thumbs, one for sound effects and one
 * for music, plus a confirm button. Each thumb's x position maps linearly onto a volume from 0 to
 * 1 across a 400-unit track. Dragging sets the engine's sound or music master volume live, and
 * release stores the value under "sound_effects" or "sound_music" in the "sound" preferences. The
 * constructor builds the panel and calls display, which loads both stored values into the thumbs,
 * adds the labels and centres the scene on the camera. Confirm puts the given menu scene into the
 * parent's child slot on the update thread.
 */
package xray.ruocco.extras;

import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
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
import xray.ruocco.resources.ResourcesManager;

public class SoundAdjustScreen extends Scene {

	private Rectangle rect;
	private Text titletext;
	private Text titletext1;
	private String bestScore = "0";
	private SharedPreferences prefs;
	private ButtonSprite sfx;
	private ButtonSprite mfx;
	private TiledSprite star1,star2,star3;
	/**
	 * Vertical reference for every child; the rows, labels and button sit at fixed offsets from
	 * it.
	 */
	private float centerY = 400f;
	private MenuScene all;

	public SoundAdjustScreen(final VertexBufferObjectManager pSpriteVertexBufferObject,
			final Scene menuScene, MenuScene all) {
		
		setBackgroundEnabled(false);
		this.all = all;
		prefs = ResourcesManager.getIstance().activity.getSharedPreferences("sound", 0);
		this.setTouchAreaBindingOnActionDownEnabled(true);

		float rectwidth = ResourcesManager.getIstance().dialogrectwidth;
		float rectheight = ResourcesManager.getIstance().dialogrectheight;
		// Children are placed in rect's local space, so half its width is the horizontal middle of
		// the panel.
		centerX = rectwidth/2f;

		rect = new Rectangle(0,0, rectwidth,rectheight, pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		
		this.attachChild(rect);
		
		// Track backgrounds, each at the same height as its thumb: +280 for effects and +115 for
		// music.
		Sprite sprite1 = new Sprite(centerX,centerY+280f, 	
				ResourcesManager.getIstance().sound_adjust_region, pSpriteVertexBufferObject);
		
		Sprite sprite2 = new Sprite(centerX,centerY+115f, 	
				ResourcesManager.getIstance().sound_adjust_region, pSpriteVertexBufferObject);
		rect.attachChild(sprite1);
		rect.attachChild(sprite2);

		attachButtons(ResourcesManager.getIstance(), menuScene);

		this.display(menuScene, ResourcesManager.getIstance().camera, all);

	}

	/**
	 * Shared by both sliders, both for clamping and for turning x back into a volume.
	 */
	int xMin;
	int xMax;
	private float centerX;
	private void attachButtons(final ResourcesManager rmanager,final Scene scene) { 


		final VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
		ButtonSprite select = new ButtonSprite(centerX,centerY-130f, rmanager.confirmbutton_region, pSpriteVertexBufferObject)
		{

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Unlike the sliders, this button lets the superclass run first and then always
				// reports the event as handled.
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp())
				{
					rmanager.engine.runOnUpdateThread(new Runnable() 
					{
						public void run() {
							scene.setChildScene(all);

						}
					});
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
				}
				return true;
			}

		};

		// Slider travel range: 400 units centred on the panel
		xMin = (int)(centerX-200f);
		xMax = (int)(centerX+200f);
		// The start x comes from the stored fraction, default 1: a value of 0 puts the thumb at
		// the left end, 0.5 at centerX and 1 at the right end.
		sfx = new ButtonSprite((centerX-200f)+prefs.getFloat("sound_effects", 1f)*400f,centerY+280f, ResourcesManager.getIstance().slider_button_region, ResourcesManager.getIstance().vbom) {

			boolean canMove = false;

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					canMove = true;

				}
				else if(pSceneTouchEvent.isActionMove())
				{
					// A drag moves the thumb only if the press began on it and the thumb currently
					// lies inside [xMin, xMax].
					if(canMove && this.getX()>=xMin && this.getX()<=xMax)
					{
						// The touch x is shifted 300 left and clamped. With xMin 100 and xMax 500,
						// a touch at 900 gives 600, which clamps to 500 for volume 1.0, and a
						// touch at 600 gives 300 for volume 0.5.
						if(pSceneTouchEvent.getX()-300f<xMin)
						{
							this.setX(xMin);
						}
						else if(pSceneTouchEvent.getX()-300f>xMax)
						{
							this.setX(xMax);
						}
						else
						{
							this.setX(pSceneTouchEvent.getX()-300f);
						}
						// The volume is applied live during the drag but is not saved yet.
						ResourcesManager.getIstance().engine.getSoundManager().setMasterVolume((this.getX()-xMin)/400f);

					}
				}
				else
				{
					// Any other event, such as up or cancel, ends the drag and saves the fraction
					// computed from the thumb's current x.
					canMove = false;
					prefs.edit().putFloat("sound_effects", (this.getX()-xMin)/400f).commit();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};

		// Mirrors sfx on the music row with identical clamping, but it drives the music manager
		// and the "sound_music" key.
		mfx = new ButtonSprite((centerX-200f)+prefs.getFloat("sound_music", 1f)*400f,centerY+115f, ResourcesManager.getIstance().slider_button_region, ResourcesManager.getIstance().vbom) {

			boolean canMove = false;

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					canMove = true;

				}
				else if(pSceneTouchEvent.isActionMove())
				{
					if(canMove && this.getX()>=xMin && this.getX()<=xMax)
					{
						if(pSceneTouchEvent.getX()-300f<xMin)
						{
							this.setX(xMin);
						}
						else if(pSceneTouchEvent.getX()-300f>xMax)
						{
							this.setX(xMax);
						}
						else
						{
							this.setX(pSceneTouchEvent.getX()-300f);
						}
						ResourcesManager.getIstance().engine.getMusicManager().setMasterVolume((this.getX()-xMin)/400f);

					}
				}
				else
				{
					canMove = false;
					prefs.edit().putFloat("sound_music", (this.getX()-xMin)/400f).commit();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};

		
		rect.attachChild(sfx);
		rect.attachChild(mfx);
		// Only registered areas receive touches; each thumb is moved by its own handler.
		registerTouchArea(sfx);
		registerTouchArea(mfx);
		rect.attachChild(select);
		registerTouchArea(select);
	}

	public void display(final Scene scene, final Camera camera, MenuScene all) {
		this.all = all;
		// The music default is 1, as at construction and for the volume.
		mfx.setX((centerX-200f)+prefs.getFloat("sound_music", 1f)*400f);
		sfx.setX((centerX-200f)+prefs.getFloat("sound_effects", 1f)*400f);
		
		// Turns on binding for the parent scene too, so its areas also keep the pointer after a
		// down.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		// Clearing the HUD and the chase entity stops the camera from following anything while the
		// panel is shown.
		camera.setHUD(null);
		camera.setChaseEntity(null);

		// Each display call builds and attaches a fresh pair of labels.
		titletext = new Text(centerX-160f, centerY+172f, ResourcesManager.getIstance().font, "MFX", 
				new TextOptions( HorizontalAlign.LEFT), ResourcesManager.getIstance().vbom); 
		titletext.setScale(0.55f);
		rect.attachChild(titletext);
		

		titletext1 = new Text(centerX-160f, centerY+336f, ResourcesManager.getIstance().font, "SFX", 
				new TextOptions( HorizontalAlign.LEFT), ResourcesManager.getIstance().vbom); 
		titletext1.setScale(0.55f);
		rect.attachChild(titletext1);
		
		// The scene is placed at the camera centre, 20 units higher.
		this.setPosition(camera.getCenterX(), camera.getCenterY()+20f);


	}

}
