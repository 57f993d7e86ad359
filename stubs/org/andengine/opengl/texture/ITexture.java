/* Stand-in for AndEngine's ITexture: a texture is only loaded or not. */
package org.andengine.opengl.texture;

public interface ITexture {
	public void load();

	public void unload();

	public boolean isLoadedToHardware();
}
