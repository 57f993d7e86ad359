/* Stand-in for AndEngine's BuildableBitmapTextureAtlas: its regions are not packed, so build only declares the
 * checked exception; it keeps the assets of its sources until they are cleared, as AndEngine does. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	// the assets of the sources added to it, each written again on every load until cleared
	public final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		// Never throws; AndEngine throws this when the sources do not fit the atlas.
		return this;
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}
}
