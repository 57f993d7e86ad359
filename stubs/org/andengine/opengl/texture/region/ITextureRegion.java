/* Stand-in for AndEngine's ITextureRegion: a region's size, taken from its image asset. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();
	public float getHeight();
}
