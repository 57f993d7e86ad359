/* Stand-in for AndEngine's TextureManager: the set of loaded textures. */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	/**
	 * Takes effect at once; AndEngine only queues the texture for the GL thread.
	 */
	public boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public boolean unloadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public Set<ITexture> getTexturesLoaded() {
		return this.mTexturesLoaded;
	}
}
