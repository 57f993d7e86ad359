/*
 * Shows a tall image that the player moves up and down, either by dragging it or by tilting the
 * device. The accelerometer listener writes the X-axis reading into the static TILT, and a
 * per-frame update handler moves the image by TILT while no drag is active. A drag sets dragxray,
 * and a 3-second timer started on release clears it, handing control back to tilt. Both paths keep
 * the image's Y between -125 and 600. The back key unregisters the sensor, requests an
 * interstitial ad and loads the menu.
 */
package xray.ruocco.scene;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

import xray.ruocco.GameActivity;
import xray.ruocco.base.BaseScene;
import xray.ruocco.resources.SceneManager;

public class xray1Scene extends BaseScene implements SensorEventListener {

    Sprite backgroundObject;
    private boolean dragxray = false;
    /**
     * Static, so it holds the latest reading shared by every instance, and the update handler
     * reads it each frame.
     */
    public static float TILT;
    private float mTouchX = 0;
    private float mTouchY = 0;
    private float mTouchOffsetX = 0;
    private float mTouchOffsetY = 0;
    private TimerHandler MyTimerxray;
    private boolean adsDisp = false;
    private Interstitial interstitial_Ad;
    private SensorManager sensorManager;
 


    @Override
    public void createScene() {
        sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        // The listener stays registered until back is pressed or the scene is disposed.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);      
        interstitial_Ad = new Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID");
        createBackground();
        setTouchAreaBindingOnActionDownEnabled(true);
        // Touches go to the topmost touch area first.
        setOnAreaTouchTraversalFrontToBack();
    }

    private void createBackground() {
        setBackground(new Background(Color.BLACK));

        backgroundObject = new Sprite(400, 240, 850, 1200,
                resourcesManager.handl_region, vbom){

            // True only between a press and a release on this sprite, so move events from other
            // touches are ignored.
            boolean mGrabbed = false;
            
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
 
                switch (pSceneTouchEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mGrabbed = true;
                    dragxray = true;
                    // A new press cancels a pending release timer so tilt does not take over in
                    // the middle of a drag.
                    xray1Scene.this.unregisterUpdateHandler(MyTimerxray);
                    // Raw MotionEvent coordinates are screen pixels; only their differences
                    // between events are used.
                    mTouchX = pSceneTouchEvent.getMotionEvent().getX();
                    mTouchY = pSceneTouchEvent.getMotionEvent().getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mGrabbed) {
                    	
                    	final float touchX = pSceneTouchEvent.getMotionEvent().getX();
                        final float touchY = pSceneTouchEvent.getMotionEvent().getY();
                        dragxray = true;
                        // Offsets are taken from the previous event rather than the press, because
                        // mTouchX and mTouchY are updated at the end of each move.
                        mTouchOffsetX = (touchX - mTouchX);
                        mTouchOffsetY = (touchY - mTouchY);
                        final float newX = getX() - (mTouchOffsetX);
                        // Y moves opposite to the raw screen-Y change. Example: with the image at
                        // 300 and the finger moving down 20 pixels, the offset is 20 and the new Y
                        // is 280.
                        final float newScrollY = getY() - (mTouchOffsetY);
                        
                        // A move toward -125 is allowed only while Y is above -125, and a move
                        // toward 600 only while Y is below 600.
                        if (backgroundObject.getY() > -125 && mTouchOffsetY > 0)
                        {
                        	
                            setPosition(backgroundObject.getX(), newScrollY);
                        }
                        if (backgroundObject.getY() < 600 && mTouchOffsetY < 0)
                       	 	{ 
                        	if (backgroundObject.getY() < 600)	{
                        		setPosition(backgroundObject.getX(), newScrollY);
                        		}
                       	 	
                        	}
                        
                        // A single step can still overshoot, so Y is clamped. Example: at 590, a
                        // step of -20 gives 610, which is reset to 600.
                        if(backgroundObject.getY() < -125)
                        {
                        	backgroundObject.setY(-125);
                        }
                        if (backgroundObject.getY() > 600)
                        {
                        	backgroundObject.setY(600);
                        }
            

                        
                        mTouchX = touchX;
                        mTouchY = touchY;
                    	
                    	
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mGrabbed) {
                        mGrabbed = false;
                        // Starts the delay before tilt control resumes.
                        Timercountloadxray();
                        
                    }
                    break;
                }

                // Always consumes the touch.
                return true;
            }
 
        };
       
        this.attachChild(backgroundObject);
        registerTouchArea(backgroundObject);

        
        
        
        
        
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void reset() {
            }
 
            @Override
            public void onUpdate(final float pSecondsElapsed) {
            	// Tilt is ignored while a drag or its 3 s delay is active.
            	if(dragxray == false)
            	{
            		if(backgroundObject.getY() < -125)
                    {
                    	backgroundObject.setY(-125);
                    }
            		
                    if (backgroundObject.getY() > 600)
                    {
                    	backgroundObject.setY(600);
                    }
            		// TILT is added unscaled once per update. Example: a reading of -2 lowers the
            		// image by 2 each frame until it passes -125, and the clamp above then resets
            		// it to -125.
            		if (backgroundObject.getY() > -125 && TILT < 0)
            	 	{ 
            			backgroundObject.setPosition(backgroundObject.getX(), backgroundObject.getY() + TILT);
            	 	
            	 	}
            		if (backgroundObject.getY() < 600 && TILT > 0)
            		{ 
            			backgroundObject.setPosition(backgroundObject.getX(), backgroundObject.getY() + TILT);
            	 	
            	 	}
            		
            	}

            }
        });
    }
   

    /**
     * Each call registers a new timer. A new press removes the one still pending, so dragxray is
     * cleared 3 s after the last release.
     */
    private void Timercountloadxray() {
   	 // false stops the timer from auto-resetting, so it fires once.
   	 MyTimerxray = new TimerHandler(3f, false, new ITimerCallback()
       {
           @Override
           public void onTimePassed(final TimerHandler pTimerHandler)
           {
        	   dragxray = false;
        	   unregisterUpdateHandler(MyTimerxray);;
        		
           }
       });
   	 registerUpdateHandler(MyTimerxray);
    }


    @Override
    public void onBackKeyPressed() {
    	// The listener is removed before leaving so readings stop arriving for this scene.
    	sensorManager.unregisterListener(this);
    	goAir();
        SceneManager.getIstance().loadMenuScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return null;
    }

    @Override
    public void disposeScene() {
        // Also drops the HUD and recentres the camera at (400, 240) for the next scene.
        sensorManager.unregisterListener(this);
        camera.setHUD(null);
        camera.setCenter(400, 240);
    }


	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// values[0] is the accelerometer's X axis in m/s², used unscaled as the per-frame step.
		TILT = event.values[0];


	}

 
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
 
	}
	
	
	public void onCheckPremiumComplete() {
	           @SuppressWarnings("unused")
	            final boolean isPremium = GameActivity.isPremium;
	}

	public void onPayed() {
	    }
	
	@Override
	public void goAir(){
		    	// Requests an interstitial; when the ad reports that it has loaded, it is shown
		    	// only if the game is not paused.
		    	interstitial_Ad.loadAd();
		    	interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {

		    	     @Override
		    	     public void adLoaded() {
		    	    	 if(!GameActivity.isPauseOn){
		    	    		 lowCallAds();
		    	    	 }
		    	        
		    	     }
		    	});
	}
	public void lowCallAds(){
		// Showing the ad is posted to the UI thread.
		activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
    	interstitial_Ad.showAd();
            }
        });
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		// Returning false leaves key events unconsumed.
		return false;
	}

  

	
}
