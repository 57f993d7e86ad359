/* Stand-in for AndEngine's ITextureAtlasBuilder, with its checked exception. */
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {
	@SuppressWarnings("serial")
	public static class TextureAtlasBuilderException extends Exception {
	}
}
