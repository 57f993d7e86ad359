/* Stand-in for AndEngine's TMXTileSet (TMX extension): its image is loaded as a texture. */
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.ITexture;

public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final String mName;
	private final String mImageSource;
	private final ITexture mTexture;

	TMXTileSet(final int pFirstGlobalTileID, final String pName, final String pImageSource, final ITexture pTexture) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mName = pName;
		this.mImageSource = pImageSource;
		this.mTexture = pTexture;
	}

	public int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	public String getName() {
		return this.mName;
	}

	public String getImageSource() {
		return this.mImageSource;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}
}
