/* Stand-in for AndEngine's EngineOptions: the camera the engine starts with (the orientation is the manifest's). */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final Camera mCamera;
	private final RenderOptions mRenderOptions = new RenderOptions();
	private final AudioOptions mAudioOptions = new AudioOptions();

	/**
	 * Fullscreen, orientation and resolution policy are dropped here, whereas AndEngine's
	 * EngineOptions keeps them for the engine and activity to apply.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public RenderOptions getRenderOptions() {
		return this.mRenderOptions;
	}

	public AudioOptions getAudioOptions() {
		return this.mAudioOptions;
	}
}
