/* Stand-in for AndEngine's BoundCamera (org.andengine.engine.camera): a Camera whose centre is kept
 * inside bounds when they are enabled (centred on them when the view is larger). */
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	public float getBoundsXMin() {
		return this.mBoundsXMin;
	}

	public float getBoundsXMax() {
		return this.mBoundsXMax;
	}

	public float getBoundsYMin() {
		return this.mBoundsYMin;
	}

	public float getBoundsYMax() {
		return this.mBoundsYMax;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if(this.mBoundsEnabled) {
			super.setCenter(bound(this.getCenterX(), this.getWidth(), this.mBoundsXMin, this.mBoundsXMax), bound(this.getCenterY(), this.getHeight(), this.mBoundsYMin, this.mBoundsYMax));
		}
	}

	private static float bound(final float pCenter, final float pSize, final float pMin, final float pMax) {
		if(pMax - pMin < pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
