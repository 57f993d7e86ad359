/* Stand-in for AndEngine's SimpleBaseAugmentedRealityGameActivity: the simple (callback-free) game lifecycle, with the
 * camera preview behind the render surface. The field is protected here (CUSTOM; private in AndEngine). */
package org.andengine.extension.augmentedreality;

import android.view.ViewGroup.LayoutParams;

import java.io.IOException;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class SimpleBaseAugmentedRealityGameActivity extends BaseGameActivity {
	protected CameraPreviewSurfaceView mCameraPreviewSurfaceView;

	protected abstract void onCreateResources() throws IOException;

	protected abstract Scene onCreateScene();

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		this.mCameraPreviewSurfaceView = new CameraPreviewSurfaceView(this);
		this.addContentView(this.mCameraPreviewSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.mRenderSurfaceView.bringToFront();
	}

	@Override
	public final void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
		this.onCreateResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public final void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) {
		pOnCreateSceneCallback.onCreateSceneFinished(this.onCreateScene());
	}

	@Override
	public final void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
}
