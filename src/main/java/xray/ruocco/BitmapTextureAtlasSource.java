package xray.ruocco;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Texture source of a Bitmap already in memory, such as a captured photo.
 */
public class BitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

	private final Bitmap mBitmap;

	public BitmapTextureAtlasSource(Bitmap pBitmap) {
		mBitmap = pBitmap;
	}

	@Override
	public int getTextureWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getTextureHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
		// Returns a new immutable copy in the requested config on every load; mBitmap itself is
		// never handed out.
		return mBitmap.copy(pBitmapConfig, false);
	}
}
