/* Stand-in for AndEngine's Font (and StrokeFont): its size and colours; load/unload its texture and its FontManager
 * entry. Nothing is drawn. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	public final float mSize;
	public final int mColor;
	public final float mStrokeWidth;
	public final int mStrokeColor;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mColor = pColor;
		this.mStrokeWidth = pStrokeWidth;
		this.mStrokeColor = pStrokeColor;
	}

	public float getLineHeight() {
		// Just the size; AndEngine's comes from the typeface metrics.
		return this.mSize;
	}

	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}
}
