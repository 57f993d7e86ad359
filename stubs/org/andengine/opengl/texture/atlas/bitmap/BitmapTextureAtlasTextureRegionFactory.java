/* Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: a region has the size of its PNG asset (base path +
 * name, read from the PNG header); a missing asset throws; a buildable atlas keeps the asset as a source. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pTextureAtlas, final AssetManager pAssetManager, final String pAssetPath) {
		final int[] size = getSize(pAssetManager, pAssetPath);
		final TextureRegion region = new TextureRegion(pTextureAtlas, 0, 0, size[0], size[1]);
		region.mAssetPath = sAssetBasePath + pAssetPath;
		pTextureAtlas.mTextureAtlasSources.add(region.mAssetPath);
		return region;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pTextureAtlas, final Context pContext, final String pAssetPath) {
		return createFromAsset(pTextureAtlas, pContext.getAssets(), pAssetPath);
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final int[] size = getSize(pContext.getAssets(), pAssetPath);
		// Only the bounds are checked; AndEngine also adds the asset as a source of the atlas.
		pTextureAtlas.checkBounds(pTextureX, pTextureY, size[0], size[1]);
		return new TextureRegion(pTextureAtlas, pTextureX, pTextureY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pTextureAtlas, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		final int[] size = getSize(pContext.getAssets(), pAssetPath);
		pTextureAtlas.mTextureAtlasSources.add(sAssetBasePath + pAssetPath);
		return new TiledTextureRegion(pTextureAtlas, 0, 0, size[0], size[1], pTileColumns, pTileRows);
	}

	// width and height from the PNG's IHDR chunk, which follows the 8-byte signature and the chunk length
	private static int[] getSize(final AssetManager pAssetManager, final String pAssetPath) {
		final String path = sAssetBasePath + pAssetPath;
		try (DataInputStream in = new DataInputStream(pAssetManager.open(path))) {
			in.readFully(new byte[12]);
			// Only PNG sizes can be read here, while AndEngine's asset sources use Android's
			// BitmapFactory for any format it decodes.
			if (in.readInt() != 0x49484452) {
				throw new IOException("Not a PNG");
			}
			return new int[] {in.readInt(), in.readInt()};
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap. AssetPath: " + path, e);
		}
	}
}
