/* Stand-in for AndEngine's IBitmapTextureAtlasSource: a bitmap and its size. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
	public int getTextureWidth();

	public int getTextureHeight();

	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig);
}
