/* Stand-in for AndEngine's Engine: no update thread and no renderer. The activity calls onUpdate about 60 times a
 * second on the main looper (queued runnables, update handlers, scene, camera) and hands its view's touches to onTouch. */
package org.andengine.engine;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final Camera mCamera;
	private Scene mScene;
	private boolean mRunning;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	/**
	 * Only the camera is taken from the options, and the music and sound managers are always
	 * created, whereas AndEngine's engine makes them only when the audio options ask for them and
	 * otherwise throws when their getter is called.
	 */
	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		this.mRunning = true;
	}

	public void stop() {
		this.mRunning = false;
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** Runs pRunnable at the start of the next update; any thread may post one, as in AndEngine. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/**
	 * Runs whether or not start was called, since start and stop here only flip a flag, unlike
	 * AndEngine, whose update thread does no updates while the engine is stopped.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		// a copy, since handlers unregister themselves while they run
		for (final IUpdateHandler updateHandler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/** A touch on the render surface of the given size: the camera's HUD may take it, else the scene. */
	public boolean onTouch(final MotionEvent pMotionEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		if (this.mScene == null) {
			return false;
		}
		final int index = pMotionEvent.getActionIndex();
		int action = pMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = MotionEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			action = MotionEvent.ACTION_UP;
		}
		final TouchEvent touchEvent = TouchEvent.obtain(pMotionEvent.getX(index), pMotionEvent.getY(index), action, pMotionEvent.getPointerId(index), pMotionEvent);
		this.mCamera.convertSurfaceToSceneTouchEvent(touchEvent, pSurfaceWidth, pSurfaceHeight);
		final HUD hud = this.mCamera.getHUD();
		if (hud != null) {
			final float sceneX = touchEvent.getX();
			final float sceneY = touchEvent.getY();
			this.mCamera.convertSceneToCameraSceneTouchEvent(touchEvent);
			if (hud.onSceneTouchEvent(touchEvent)) {
				return true;
			}
			touchEvent.set(sceneX, sceneY);
		}
		return this.mScene.onSceneTouchEvent(touchEvent);
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}
}
