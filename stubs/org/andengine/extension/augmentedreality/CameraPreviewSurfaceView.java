/* Stand-in for AndEngine's CameraPreviewSurfaceView, the camera device: shot() hands the callback a JPEG of the current
 * frame, a plain landscape frame (grey with a darker rectangle) of sFrameWidth x sFrameHeight, which a test may set.
 * shot() and shotafter() are CUSTOM (the project's author added them). */
package org.andengine.extension.augmentedreality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera.PictureCallback;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CameraPreviewSurfaceView extends View {
	public static int sFrameWidth = 1600;
	public static int sFrameHeight = 1200;
	private boolean mPreviewing = true;

	public CameraPreviewSurfaceView(final Context pContext) {
		super(pContext);
	}

	/** Takes a picture: the preview stops, and the JPEG arrives through the main looper. */
	public void shot(final PictureCallback pPictureCallback) {
		this.mPreviewing = false;
		final Bitmap frame = Bitmap.createBitmap(sFrameWidth, sFrameHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(frame);
		canvas.drawColor(Color.GRAY);
		final Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(sFrameWidth / 4, sFrameHeight / 4, sFrameWidth * 3 / 4, sFrameHeight * 3 / 4, paint);
		final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		new Handler(Looper.getMainLooper()).post(() -> pPictureCallback.onPictureTaken(jpeg.toByteArray(), null));
	}

	/** Restarts the preview after a picture. */
	public void shotafter() {
		this.mPreviewing = true;
	}

	public boolean isPreviewing() {
		return this.mPreviewing;
	}
}
