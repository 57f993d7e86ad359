/*
 * Confirmation dialog that sits over a scene as a half-transparent black panel with confirm and
 * cancel buttons. Confirm wipes the whole "levels" preferences file and then moves to level
 * select. Cancel detaches the dialog and puts the given entity back at y = 0. The buttons' touch
 * areas are registered on the scene once, at construction, and stay registered. That is why both
 * handlers ignore touches while the dialog has no parent. display adds the window to the scene at
 * the camera centre.
 */
package xray.ruocco.extras;

import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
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

import xray.ruocco.GameActivity;
import xray.ruocco.resources.ResourcesManager;
import xray.ruocco.resources.SceneManager;

public class ConfirmWindowBase extends Rectangle{

	/**
	 * The stars and bestScore are declared but never set or read here.
	 */
	private TiledSprite star1, star2, star3;
	private float center, centerY;
	private String bestScore = "0";
	private Entity all;
	public ConfirmWindowBase(VertexBufferObjectManager pSpriteVertexBufferObject, final Scene scene, Entity all) {
		super(0, 0,ResourcesManager.getIstance().dialogrectwidth , ResourcesManager.getIstance().dialogrectwidth, pSpriteVertexBufferObject);
		setColor(Color.TRANSPARENT);
		float widht = ResourcesManager.getIstance().dialogrectwidth ;
		float height = ResourcesManager.getIstance().dialogrectheight;
		// Centre of the dark panel, used to place both buttons relative to it.
		center = widht/2;
		centerY = height/2;
		
		// The dark panel is centred on this transparent parent's own centre, so the window as a
		// whole is positioned by its centre.
		final Rectangle rect = new Rectangle(getWidth()/2f,  getHeight()/2f, widht, height, pSpriteVertexBufferObject);
		
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		attachChild(rect);
		
		// Kept so cancel can move this entity back to y = 0 when the dialog closes.
		this.all = all;
		attachButtons(ResourcesManager.getIstance(), scene );
	}
	
	private void attachButtons(final ResourcesManager rmanager,final Scene scene) {
		VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
		// confirm: clear the saved level progress
		ButtonSprite restart = new ButtonSprite(center+120, centerY-400,rmanager.confirmbutton_region ,pSpriteVertexBufferObject) 
		{
			boolean canExecute = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				// While the window is not shown its buttons stay registered but pass every touch on.
				if(ConfirmWindowBase.this.getParent() == null)
					return false;
				// The superclass handler runs first so the button's pressed and normal states
				// still change before the action is decided.
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp())
				{
						GameActivity activity = ResourcesManager.getIstance().activity;
						SharedPreferences prefs = activity.getSharedPreferences("levels", 0);
						// clear() removes every key in the "levels" file, which holds the
						// per-world "points" strings, so all saved level progress and stars are
						// lost. commit() writes synchronously before the scene is swapped.
						prefs.edit().clear().commit();
						
						// The current scene is unloaded before level select loads, so nothing from
						// it is in use after the switch.
						ResourcesManager.getIstance().unloadScene(scene);
						SceneManager.getIstance().loadLevelSelectScene(rmanager.engine);
				} 
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getIstance().bubble_sound!=null)
						ResourcesManager.getIstance().bubble_sound.play();
				}
				return true;
			}
		};
		// cancel: close this window
		ButtonSprite select = new ButtonSprite(center-120,  centerY-400, rmanager.cancelbutton_region,pSpriteVertexBufferObject)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(ConfirmWindowBase.this.getParent() == null)
					return false;
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp())
				{
					// The detach is queued on the engine's update thread, not done from inside the
					// touch callback.
					rmanager.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							scene.detachChild(ConfirmWindowBase.this);
							all.setY(0f);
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
		
		attachChild(restart);
		attachChild(select);
		// Areas are registered even before display attaches the window; the parent checks in the
		// handlers keep them inert until then and after cancel.
		scene.registerTouchArea(restart);
		scene.registerTouchArea(select);
		
	}
	
	public void display(Scene scene, Camera camera)
	{
		// The title text is created empty and added again on every display call, so each repeat
		// adds one more Text child.
		Text Titletext = new Text(296, centerY - 100, ResourcesManager.getIstance().font, "", new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getIstance().vbom);
		Titletext.setScale(0.85f);
		attachChild(Titletext);
		// Removing the HUD and chase entity keeps the camera still, so the window stays where it
		// is centred on it.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		
		setPosition(camera.getCenterX(),camera.getCenterY());
		scene.attachChild(this);
	}
}
