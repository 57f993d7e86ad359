/* Stand-in for AndEngine's ButtonSprite (org.andengine.entity.sprite): tile 0 normal, 1 pressed,
 * 2 disabled (tile 0 when the region has fewer). A touch down presses it; cancel, leaving it or a
 * release shows it normal again; every touch is taken. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	private int mState;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown()) {
			this.mChangeState(1);
		} else if(pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.mChangeState(0);
		} else if(pSceneTouchEvent.isActionUp() && this.mState == 1) {
			// No click listener is called here; AndEngine's ButtonSprite calls it on this release.
			this.mChangeState(0);
		}
		return true;
	}

	private void mChangeState(final int pState) {
		if(pState != this.mState) {
			this.mState = pState;
			this.setCurrentTileIndex(pState < this.getTileCount() ? pState : 0);
		}
	}
}
