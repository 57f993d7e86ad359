/* Stand-in for AndEngine's MoveYModifier (org.andengine.entity.modifier). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends EntityModifier {
	private final float mFrom, mTo;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mFrom = pFromY;
		this.mTo = pToY;
	}

	@Override
	void mApply(final IEntity pItem, final float pDone) {
		pItem.setY(mSpan(this.mFrom, this.mTo, pDone));
	}
}
