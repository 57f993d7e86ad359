/* Stand-in for AndEngine's EntityModifier (org.andengine.entity.modifier): the base of the modifiers
 * below. A duration modifier tells its listeners when it starts (first update) and finishes, and sets
 * its value from the (eased) share of the duration done. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	final float mDuration;
	float mSecondsElapsed;
	boolean mBegun;
	boolean mFinished;
	private final IEntityModifierListener mListener;
	private final IEaseFunction mEaseFunction;

	EntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mListener = pListener;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mBegun) {
			this.mBegin(pItem);
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		final float done;
		if(this.mDuration <= 0) {
			done = 1;
		} else if(this.mEaseFunction == null) {
			done = this.mSecondsElapsed / this.mDuration;
		} else {
			done = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		}
		this.mApply(pItem, done);
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mEnd(pItem);
		}
		return used;
	}

	/* Sets the item's value for the share done (0..1). */
	void mApply(final IEntity pItem, final float pDone) {
	}

	static float mSpan(final float pFrom, final float pTo, final float pDone) {
		return pFrom + (pTo - pFrom) * pDone;
	}

	void mBegin(final IEntity pItem) {
		this.mBegun = true;
		if(this.mListener != null) {
			this.mListener.onModifierStarted(this, pItem);
		}
	}

	void mEnd(final IEntity pItem) {
		this.mFinished = true;
		if(this.mListener != null) {
			this.mListener.onModifierFinished(this, pItem);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mBegun = false;
		this.mFinished = false;
	}
}
