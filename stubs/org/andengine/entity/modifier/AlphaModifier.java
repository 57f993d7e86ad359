/* Stand-in for AndEngine's AlphaModifier (org.andengine.entity.modifier). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mFrom = pFromAlpha;
		this.mTo = pToAlpha;
	}

	@Override
	void mApply(final IEntity pItem, final float pDone) {
		pItem.setAlpha(mSpan(this.mFrom, this.mTo, pDone));
	}
}
