/* Stand-in for AndEngine's TiledSprite (org.andengine.entity.sprite): a Sprite showing one tile of a
 * tiled region, sized like one tile. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mCurrentTileIndex;

	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		// This only stores the index; AndEngine also draws that tile.
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	public int getTileCount() {
		return ((ITiledTextureRegion) this.getTextureRegion()).getTileCount();
	}
}
