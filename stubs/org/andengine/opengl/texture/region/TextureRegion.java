/* Stand-in for AndEngine's TextureRegion: the size of a part of a texture (where it is does not matter, nothing is drawn). */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mTextureWidth;
	private final float mTextureHeight;
	// the asset it was made from, if any: nothing is drawn, so tests tell images apart by it
	public String mAssetPath;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		// The position is dropped; AndEngine keeps it.
		this.mTexture = pTexture;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public float getWidth() {
		return this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mTextureHeight;
	}
}
