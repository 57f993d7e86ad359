/* Stand-in for AndEngine's BaseGameActivity: onCreate makes the engine, a plain View as the render surface (its
 * touches go to the engine) and then the game (resources, scene, populate). While resumed, a Handler on the main
 * looper updates the engine about every 16 ms with the elapsed uptime. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private Engine mEngine;
	protected View mRenderSurfaceView;
	/**
	 * Updates run on the main thread, unlike AndEngine, which updates on its own update thread.
	 */
	private final Handler mUpdateHandler = new Handler(Looper.getMainLooper());
	private long mLastTick;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			BaseGameActivity.this.mUpdateHandler.postDelayed(this, 16);
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - BaseGameActivity.this.mLastTick) / 1000f;
			BaseGameActivity.this.mLastTick = now;
			BaseGameActivity.this.mEngine.onUpdate(secondsElapsed);
		}
	};

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
		// The game is created right in onCreate, while AndEngine starts this once its GL surface
		// is created.
		this.onCreateGame(0, null);
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new View(this);
		this.mRenderSurfaceView.setOnTouchListener((pView, pMotionEvent) -> {
			int width = pView.getWidth();
			int height = pView.getHeight();
			if (width == 0 || height == 0) {
				// not laid out yet: the surface is taken as the camera's size
				width = (int) this.mEngine.getCamera().getWidth();
				height = (int) this.mEngine.getCamera().getHeight();
			}
			this.mEngine.onTouch(pMotionEvent, width, height);
			return true;
		});
		this.setContentView(this.mRenderSurfaceView);
	}

	// 0: resources, 1: scene (set on the engine when it comes), 2: populate
	private void onCreateGame(final int pStep, final Scene pScene) {
		try {
			if (pStep == 0) {
				this.onCreateResources(() -> this.onCreateGame(1, null));
			} else if (pStep == 1) {
				this.onCreateScene(pNewScene -> {
					this.mEngine.setScene(pNewScene);
					this.onCreateGame(2, pNewScene);
				});
			} else {
				// Finishing the population does nothing here, while AndEngine then goes on to
				// onGameCreated.
				this.onPopulateScene(pScene, () -> {});
			}
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mLastTick = SystemClock.uptimeMillis();
		this.mUpdateHandler.removeCallbacks(this.mTick);
		this.mUpdateHandler.postDelayed(this.mTick, 16);
		this.onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mUpdateHandler.removeCallbacks(this.mTick);
		this.onPauseGame();
	}

	@Override
	public void onResumeGame() {
		this.mEngine.start();
	}

	@Override
	public void onPauseGame() {
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}
}
