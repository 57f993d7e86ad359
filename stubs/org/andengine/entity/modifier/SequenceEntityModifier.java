/* Stand-in for AndEngine's SequenceEntityModifier (org.andengine.entity.modifier): runs its modifiers
 * one after the other, handing on the time left over. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		// An empty modifier list is not rejected here, while AndEngine's SequenceEntityModifier
		// throws IllegalArgumentException; this stub fails only on its first update with time
		// left.
		super(0, null, null);
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mBegun) {
			this.mBegin(pItem);
		}
		float remaining = pSecondsElapsed;
		while(remaining > 0 && !this.mFinished) {
			final IEntityModifier modifier = this.mModifiers[this.mCurrent];
			remaining -= modifier.onUpdate(remaining, pItem);
			if(modifier.isFinished() && ++this.mCurrent == this.mModifiers.length) {
				this.mEnd(pItem);
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrent = 0;
		for(final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
