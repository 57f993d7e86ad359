/* Stand-in for AndEngine's FontManager: the set of loaded fonts. */
package org.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public void unloadFont(final Font pFont) {
		this.mFontsLoaded.remove(pFont);
	}

	public Set<Font> getFontsLoaded() {
		return this.mFontsLoaded;
	}
}
