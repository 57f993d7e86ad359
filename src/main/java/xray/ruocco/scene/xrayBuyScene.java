/*
 * Shows a static purchase screen on a black background with a camera image, a text image, a buy
 * sprite and a close sprite. Both sprites are registered touch areas that consume every touch.
 * Pressing close, or the back key, returns to the menu through SceneManager.loadMenuFromBuy; the
 * back key also calls goAir, which is empty here. disposeScene drops the HUD and recentres the
 * camera at (400, 240).
 */
package xray.ruocco.scene;

import android.view.KeyEvent;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

import xray.ruocco.GameActivity;
import xray.ruocco.base.BaseScene;
import xray.ruocco.resources.SceneManager;

public class xrayBuyScene extends BaseScene {
	Sprite backgroundObject;


    @Override
    public void createScene() {
 
        createBackground();
        createscenebuy();
        setTouchAreaBindingOnActionDownEnabled(true);
        // Touches go to the topmost touch area first.
        setOnAreaTouchTraversalFrontToBack();
    }

    private void createBackground() {
        setBackground(new Background(Color.BLACK)); 
    }
    private Sprite button1 ;
    private Sprite buttonclose;
    private Sprite buttonbuy;
    private Sprite txtsprite;
    private void createscenebuy() {
    	 button1 = new Sprite(155, 220, resourcesManager.cam_region, vbom);
    	 txtsprite = new Sprite(540, 320, resourcesManager.txt_region, vbom);
    	 this.attachChild(button1);
    	 this.attachChild(txtsprite);
         buttonbuy = new Sprite(540, 120, resourcesManager.buy_region, vbom) {
    
        	 @Override
        	 public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        	 switch (pSceneTouchEvent.getAction()) 
 	       {
 	       case TouchEvent.ACTION_DOWN:
 	    	   if(GameActivity.isVerified){
                    @SuppressWarnings("unused")
                    final boolean isPremium = GameActivity.isPremium;
 	    	   }
                    break;
 	       }
 	        // Returns true for every action, so the touch is consumed even when nothing else
 	        // happens.
 	        return true;
        	 }
        	 	};
        	 this.attachChild(buttonbuy);
        	 this.registerTouchArea(buttonbuy);
        	 buttonclose = new Sprite(740, 440, resourcesManager.bclose_region, vbom) {

               	 @Override
               	 public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

               		 switch (pSceneTouchEvent.getAction()) 
       	 	       		{
       	 	       			case TouchEvent.ACTION_DOWN:

       	 	    		   		 // Leaves on the press itself, not on release.
       	 	    		   		 SceneManager.getIstance().loadMenuFromBuy(engine);
       	 	    	   	
       	 	       		break;
       	 	      
       	 	       }
               		 return true;
               	 		}};

        	 this.attachChild(buttonclose);
        	 this.registerTouchArea(buttonclose);	
        	 

    }
    


    @Override
    public void onBackKeyPressed() {
    	goAir();
    	SceneManager.getIstance().loadMenuFromBuy(engine);
       
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return null;
    }

    @Override
    public void disposeScene() {
        // Clears the HUD and recentres the camera for the next scene.
        camera.setHUD(null);
        camera.setCenter(400, 240);
    }


	public void onCheckPremiumComplete() {
	           @SuppressWarnings("unused")
	            final boolean isPremium = GameActivity.isPremium;
	}

	public void onPayed() {
	    }

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		// Returns false so key events are not consumed here.
		return false;
	}

	
	@Override
	public void goAir() {
	}

		

  

	
}
