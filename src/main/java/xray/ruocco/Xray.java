/*
 * Runs a camera screen over a live preview, with a faint silhouette and a shoot button on a
 * transparent scene and a gallery button that opens GalleryActivity. Tapping the shoot button
 * moves gamestate from 2 to 3, asks the preview view for a JPEG and adds the overlay sprite. The
 * picture callback decodes, rotates and scales the frame, shows it in bgContainer and schedules
 * saveScreen. saveScreen crops a 480x800 window, draws the overlay and a logo on it, writes a JPEG
 * into the xrayprank folder and then adds a share button. Back in state 3 returns to the preview,
 * and back in state 2 ends the process.
 */
package xray.ruocco;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.ConfigChooserOptions;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.augmentedreality.SimpleBaseAugmentedRealityGameActivity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

public class Xray extends SimpleBaseAugmentedRealityGameActivity{
	private EngineOptions engine;
	private org.andengine.engine.camera.Camera g_Camera;
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;
	private Scene scene;
	// 2 = camera preview, 3 = captured photo shown
	private int gamestate = 2;
	private BuildableBitmapTextureAtlas xraycamTexture;
	private TextureRegion siluette, buttoncam, xraycamprank, buttonsave, buttonshare;
	private Sprite silue, button1, photo, xray_2, buttonGallery, buttonShare;
	private Entity bgContainer;
	private Bitmap capturedPhoto;
	/**
	 * Crop size and crop offsets used by saveScreen; heightbit is also changed there when the top
	 * offset comes out negative.
	 */
	private int heightbit = 800, widhtbit = 480, widthphoto = 0, heightfoto = 0;
	private BuildableBitmapTextureAtlas xrayTexture;
	private String imageToShare;
	TimerHandler timer, timeropen;
	private Timer saveTimer;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// create the camera with given limits.  
		this.g_Camera = new org.andengine.engine.camera.Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// create engine options to configure the start options of the engine.         
		this.engine = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this.g_Camera);      
		// set minimum parameters of the configuration chooser
		final ConfigChooserOptions configChooserOptions = this.engine.getRenderOptions().getConfigChooserOptions();
		// Asks for a 16-bit depth buffer and 8 bits for each colour channel; the 8-bit alpha goes
		// with the transparent scene background set in onCreateScene.
		configChooserOptions.setRequestedDepthSize(16);
		configChooserOptions.setRequestedGreenSize(8);
		configChooserOptions.setRequestedRedSize(8);
		configChooserOptions.setRequestedBlueSize(8);
		configChooserOptions.setRequestedAlphaSize(8);
		// set sound and music to true
		this.engine.getAudioOptions().setNeedsMusic(true);
		this.engine.getAudioOptions().setNeedsSound(true);
		// return created engine instance
		return this.engine;
	}

	@Override
	protected void onCreateResources() throws IOException {
		// The menu may have left another base path; these paths are from the assets' root.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		xraycamTexture = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		siluette = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.xraycamTexture, getAssets(),"xraycamera/xraysagoma.png");
		buttoncam = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.xraycamTexture, getAssets(),"xraycamera/xrayshot.png");
		try {
			// Build places the two regions inside the 1024x1024 atlas and must come before load.
			// If it fails, the exception is only logged and load is skipped, because both calls
			// are in the same try.
			xraycamTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			xraycamTexture.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// A second atlas holds the overlay, gallery and share images, built and loaded the same
		// way as the first.
		xrayTexture = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		xraycamprank = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.xrayTexture, getAssets(),"xraycamera/xraycamprank.png");
		buttonsave = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.xrayTexture, getAssets(),"xraycamera/xraygallery.png");
		buttonshare = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.xrayTexture, getAssets(),"xraycamera/xrayshare.png");
		try {
			xrayTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			xrayTexture.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
	}
	
	@Override
	protected Scene onCreateScene() {
		this.scene = new Scene();
		scene.getBackground().setColor(Color.TRANSPARENT);
		
		// Centred container that holds the photo sprite, so onBackPressed can hide the photo by
		// hiding this one entity.
		bgContainer = new Entity(CAMERA_WIDTH/2, CAMERA_HEIGHT/2, CAMERA_WIDTH, CAMERA_HEIGHT);
		scene.attachChild(bgContainer);
		
		silue = new Sprite(CAMERA_WIDTH/2, CAMERA_HEIGHT/2, this.siluette, getVertexBufferObjectManager());
		scene.attachChild(silue);
		
		// The shoot button is centred on the same point as the silhouette. Its handler acts only
		// on ACTION_DOWN and returns true, so the touch is consumed.
		button1 =new Sprite(CAMERA_WIDTH/2, CAMERA_HEIGHT/2, this.buttoncam, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						screencapture(); 
				    	break;
				}
				
				return true;
			}
		};
		scene.attachChild(button1);
		 
		buttonGallery =new Sprite(50, 50, 50, 50, this.buttonsave, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						showGallery();
			    		break;
				}
				
				return true;
			}
		};
		scene.attachChild(buttonGallery);
		scene.registerTouchArea(buttonGallery);
		
		scene.registerTouchArea(button1);
		
		// The silhouette is drawn at 10% opacity so the preview stays visible through it.
		silue.setAlpha(0.1f);
		return scene;
	}
	
	private void showGallery(){
		Intent gallery = new Intent(Xray.this, GalleryActivity.class);
		startActivity(gallery);
	}
	
	public void screencapture()
	{
		// The state check together with unregistering the button means a second tap cannot start
		// another shot. gamestate becomes 3 at once, before the picture callback arrives.
		if(gamestate == 2)
		{	scene.unregisterTouchArea(button1);
			buttonGallery.setVisible(false);
			mCameraPreviewSurfaceView.shot(myPictureCallback_JPG);
			silue.setVisible(false);
			button1.setVisible(false);
			gamestate = 3;
			xrayprankstart();
    	}
	}
	
	/**
	 * Called with the JPEG bytes of the shot; the photo sprite is attached on the engine's update
	 * thread, not on the thread that delivers this callback.
	 */
	Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback(){
     
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		if(data != null){
			BitmapFactory.Options options=new BitmapFactory.Options();
			// the largest power-of-two sample whose frame still covers 480x800
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
		    options.inSampleSize = 1;
		    // For a 2592x1944 frame, sample size 1 gives 972>=480 and 1296>=800, so it doubles to
		    // 2. Then 486>=480 but 648<800, so the loop stops and the frame decodes at 1296x972.
		    while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CAMERA_WIDTH && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CAMERA_HEIGHT) {
		    	options.inSampleSize *= 2;
		    }
		    options.inDither=false;
		    options.inPurgeable=true;
		    options.inInputShareable=true;
		    options.inTempStorage=new byte[32*1024];
		    options.inPreferredConfig=Bitmap.Config.RGB_565;		    
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

			Matrix matrix = new Matrix();
			// A frame wider than it is tall is turned 90 degrees into portrait. For example,
			// 1296x972 becomes 972x1296, and the scaling below then turns that into 600x800.
			int rotation = bitmap.getHeight() < bitmap.getWidth()?90:0;
			if (rotation != 0) {
				matrix.postRotate(rotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			// scale so the photo covers at least 480x800
			double h = bitmap.getHeight();
			// Scales the photo to a height of 800 and keeps its aspect ratio, so 1200x1600 becomes
			// 600x800. A frame narrower than 480 at that height gets width 480 and the height that
			// keeps its aspect ratio, held at no less than 800.
			if (h != 800 || bitmap.getWidth() < 480) {
				h = 800.0;
				double ratio = 800.0 / (float)bitmap.getHeight() * bitmap.getWidth();
				// For a 480x1000 frame, the width at height 800 would be 384, so it is set to 480
				// and the height becomes 480/480*1000 = 1000.
				if (ratio < 480.0) {
					ratio = 480.0;
					h = 480.0 / (float)bitmap.getWidth() * bitmap.getHeight();
				}
				if (h < 800.0) h = 800.0;
				if (ratio < 480.0) ratio = 480.0;
				
				bitmap = Bitmap.createScaledBitmap(bitmap, (int)(Math.round(ratio)), (int)Math.round(h), false);
			}
			
			if (bitmap != null)
			{
				final BitmapTextureAtlasSource t = new BitmapTextureAtlasSource(bitmap);
				// The texture is sized exactly to the scaled bitmap and holds only this one source
				// at its origin.
				final BitmapTextureAtlas texture = new BitmapTextureAtlas(getTextureManager(), bitmap.getWidth(), bitmap.getHeight());
				texture.addTextureAtlasSource(t, 0, 0);
				texture.load();
				final TextureRegion tr = TextureRegionFactory.createFromSource(texture, t, 0, 0);

				 photo = new Sprite(CAMERA_WIDTH/2, CAMERA_HEIGHT/2, bitmap.getWidth(), bitmap.getHeight(), tr, getVertexBufferObjectManager());
				 getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						bgContainer.attachChild(photo);
					}
				 });
				
				 bgContainer.setVisible(true);
				
				 // saveScreen reads this field one second later to build the saved image.
				 capturedPhoto = bitmap;
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						saveScreen(); 
					}
				};
				// saveScreen runs one second later on the Timer's own thread; a back press before then
				// cancels it.
				saveTimer = new Timer();
				saveTimer.schedule(timerTask, 1000);
			}
		}        
    }
     
	};
	
	private void xrayprankstart()
	{
		// The overlay sprite is placed 5 pixels right of and 25 pixels off the screen centre.
		xray_2 = new Sprite(CAMERA_WIDTH/2 + 5, CAMERA_HEIGHT/2 - 25, this.xraycamprank, getVertexBufferObjectManager());
		scene.attachChild(xray_2);
	}

	
	private void saveScreen(){
	    Bitmap xrayImage = getBitmapFromAsset(this,"xraycamera/xraycamprank.png");
		// Canvas drawing needs a mutable bitmap, so the photo is copied as a mutable ARGB_8888
		// bitmap.
		Bitmap screen = capturedPhoto.copy(Bitmap.Config.ARGB_8888, true);
		
		// These are offsets that centre a 480x800 window on the photo. For a 600x800 photo they
		// are round(300-240)=60 and round(400-400)=0, so the crop covers columns 60 to 539.
		widthphoto = (int)(Math.round(screen.getWidth()/2.0 - CAMERA_WIDTH/2));
		heightfoto = (int)(Math.round(screen.getHeight()/2.0 - CAMERA_HEIGHT /2));

		// Pulls the window back so its bottom edge stays inside the bitmap.
		if (heightfoto+heightbit > screen.getHeight()) {
			heightfoto = screen.getHeight() - heightbit;
		}
		
		// Pulls the window back so its right edge stays inside the bitmap.
		if (widthphoto+widhtbit > screen.getWidth()) {
			widthphoto = screen.getWidth() - widhtbit;
		}
		
		if (widthphoto < 0){
			widthphoto = widthphoto+widhtbit;
			widthphoto = 0;
		}
		
		if (heightfoto < 0){
			heightbit = heightbit + heightfoto;
			heightfoto = 0;
		}
		
		
		
		// Cuts out the window of widhtbit by heightbit pixels at the computed offsets.
		screen = Bitmap.createBitmap(screen, widthphoto, heightfoto , widhtbit, heightbit);
		
		Bitmap mark = getBitmapFromAsset(this, "xraycamera/logo.png");
		
		
		Canvas tempCanvasBmp = new Canvas(screen);
		
		
		// Both images are drawn in the cropped bitmap's own pixels. The logo sits 5 pixels from
		// the left and 5 pixels above the 800-pixel bottom edge.
		tempCanvasBmp.drawBitmap(xrayImage, 5, 217, null);
		tempCanvasBmp.drawBitmap(mark, 5, CAMERA_HEIGHT  - mark.getHeight()-5, null);
	    
	    
		tempCanvasBmp.save();
		 
		File storageDir = new File(Environment.getExternalStorageDirectory(), "xrayprank");
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        // The file name is the current time in milliseconds plus ".jpg", which matches the suffix
        // filter in GalleryActivity.
        File ssFile = new File(storageDir, System.currentTimeMillis()+".jpg");
        
        
        
        FileOutputStream fout = null;
        try {
              fout = new FileOutputStream(ssFile);
              screen.compress(Bitmap.CompressFormat.JPEG, 100, fout);
              
              imageToShare = ssFile.getAbsolutePath();	        	 
              
              // The share button appears only after compress has run without an exception, on the
              // engine's update thread, which owns the scene.
              getEngine().runOnUpdateThread(new Runnable() {
            	  @Override
            	  public void run() {
            		  showShareButton();
            	  }
              });
                        
              
        } catch (Exception e) {
              // A failure while writing is only printed; the share button is then not added and
              // imageToShare keeps its earlier value.
              e.printStackTrace();
        } finally {
                  if (fout != null) {
                        try {
                        	
                        	
                              fout.close();
                        } catch (IOException e) {
                              e.printStackTrace();
                        }
                  }
        }
	}
	

	/**
	 * Decodes an image from the app's assets, or returns null if opening or reading it throws an
	 * IOException.
	 */
	private Bitmap getBitmapFromAsset(Context context, String strName)
	{
	    AssetManager assetManager = context.getAssets();
	    InputStream istr;
	    Bitmap bitmap = null;
	    try {
	        istr = assetManager.open(strName);
	        bitmap = BitmapFactory.decodeStream(istr);
	        istr.close();
	    } catch (IOException e) {
	        return null;
	    }

	    return bitmap;
	}
	
	/**
	 * Each call creates and registers a new share sprite. The gallery button, hidden when the shot
	 * was taken, is also shown again here.
	 */
	private void showShareButton(){
		buttonShare =new Sprite(430, 50, 50, 50, this.buttonshare, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY )
			{
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
							share();
							break;
				}
				
				return true;
			}
		};
		scene.attachChild(buttonShare);
		scene.registerTouchArea(buttonShare);
		buttonGallery.setVisible(true);
	}
	
	private void share(){
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	    shareIntent.setType("image/*");

	    // imageToShare is set just before this button is created, so it holds a path by the time
	    // the button can be tapped.
	    Uri uri = Uri.fromFile(new File(imageToShare).getAbsoluteFile());
	    shareIntent.putExtra(Intent.EXTRA_STREAM,  uri);
	    startActivity(shareIntent);
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// In preview state the back key ends the whole process, not just this activity.
		if(gamestate == 2)
		{System.exit(0);}
		if(gamestate == 3)
		{
			// Cancels a saveScreen that has not started yet, so leaving within the first second
			// writes no file.
			if (saveTimer != null) {
				saveTimer.cancel();
			}
			button1.setVisible(true);
			scene.registerTouchArea(button1);
			silue.setVisible(true);
			bgContainer.setVisible(false);
			xray_2.setVisible(false);
			// the share button only exists once the photo has been saved
			if (buttonShare != null) {
				buttonShare.setVisible(false);
				scene.unregisterTouchArea(buttonShare);
			}
			// gamestate is set back to 2 only after the scene is restored, so the shoot button
			// works again from here.
			mCameraPreviewSurfaceView.shotafter();
			gamestate = 2;
		}
	}

}
