/* Stand-in for AndEngine's ScaleModifier (org.andengine.entity.modifier), X and Y scaled apart. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration, null, null);
		this.mFromX = pFromScaleX;
		this.mToX = pToScaleX;
		this.mFromY = pFromScaleY;
		this.mToY = pToScaleY;
	}

	@Override
	void mApply(final IEntity pItem, final float pDone) {
		pItem.setScaleX(mSpan(this.mFromX, this.mToX, pDone));
		pItem.setScaleY(mSpan(this.mFromY, this.mToY, pDone));
	}
}
