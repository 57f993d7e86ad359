/* Stand-in for AndEngine's FontFactory: the font asset (base path + name) must exist; it is not rasterised. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	/**
	 * No check here; AndEngine's FontFactory throws IllegalStateException unless the path is empty
	 * or ends with '/', so here a path without the slash is simply joined to the asset name.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		return createStrokeFromAsset(pFontManager, pTexture, pAssetManager, pAssetPath, pSize, pAntiAlias, pColor, 0, pColor);
	}

	public static Font createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		final String path = sAssetBasePath + pAssetPath;
		try {
			pAssetManager.open(path).close();
		} catch (final IOException e) {
			// as Typeface.createFromAsset, which AndEngine calls
			throw new RuntimeException("Font asset not found " + path, e);
		}
		return new Font(pFontManager, pTexture, pSize, pColor, pStrokeWidth, pStrokeColor);
	}
}
