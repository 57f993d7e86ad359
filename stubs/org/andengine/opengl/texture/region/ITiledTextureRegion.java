/* Stand-in for AndEngine's ITiledTextureRegion: getWidth()/getHeight() give the size of one tile. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
}
