/* Stand-in for AndEngine's LoopEntityModifier (org.andengine.entity.modifier): runs its modifier again
 * and again, a number of times or forever (-1). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(pModifier, -1);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		this(pModifier, pLoopCount, null);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount, final IEntityModifierListener pListener) {
		super(0, pListener, null);
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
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
			remaining -= this.mModifier.onUpdate(remaining, pItem);
			if(this.mModifier.isFinished()) {
				if(this.mLoopCount >= 0 && ++this.mLoop >= this.mLoopCount) {
					this.mEnd(pItem);
				} else {
					this.mModifier.reset();
				}
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mLoop = 0;
		this.mModifier.reset();
	}
}
