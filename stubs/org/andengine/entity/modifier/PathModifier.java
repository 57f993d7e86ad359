/* Stand-in for AndEngine's PathModifier (org.andengine.entity.modifier): moves the position along the
 * path's segments at an even speed over the duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;

	/**
	 * No size check on the path here, while AndEngine's PathModifier throws
	 * IllegalArgumentException for a path of fewer than two points.
	 */
	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mPath = pPath;
	}

	@Override
	void mApply(final IEntity pItem, final float pDone) {
		final float[] xs = this.mPath.mCoordinatesX;
		final float[] ys = this.mPath.mCoordinatesY;
		final int count = this.mPath.mIndex;
		if(count == 0) {
			return;
		}
		float length = 0;
		for(int i = 1; i < count; i++) {
			length += (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
		}
		float distance = length * pDone;
		for(int i = 1; i < count; i++) {
			final float segment = (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
			if(distance <= segment && segment > 0) {
				pItem.setPosition(mSpan(xs[i - 1], xs[i], distance / segment), mSpan(ys[i - 1], ys[i], distance / segment));
				return;
			}
			distance -= segment;
		}
		pItem.setPosition(xs[count - 1], ys[count - 1]);
	}

	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mIndex;

		public Path(final int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mCoordinatesX[this.mIndex] = pX;
			this.mCoordinatesY[this.mIndex] = pY;
			this.mIndex++;
			return this;
		}

		/* The capacity, as in AE. */
		public int getSize() {
			return this.mCoordinatesX.length;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}
	}
}
