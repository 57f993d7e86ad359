/* Stand-in for AndEngine's Camera (org.andengine.engine.camera): the scene rectangle shown (y up),
 * a HUD, a chase entity, and the touch conversions the engine needs. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

public class Camera {
	private float mXMin, mXMax, mYMin, mYMax;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.set(pX, pY, pWidth, pHeight);
	}

	public void set(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getXMax() {
		return this.mXMax;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getYMax() {
		return this.mYMax;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
		if(this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	/* Surface pixels (y down) to scene coordinates (y up) through the current rectangle. */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		final float relativeX = pTouchEvent.getX() / pSurfaceWidth;
		final float relativeY = 1 - pTouchEvent.getY() / pSurfaceHeight;
		pTouchEvent.set(this.mXMin + relativeX * this.getWidth(), this.mYMin + relativeY * this.getHeight());
	}

	public void convertSceneToCameraSceneTouchEvent(final TouchEvent pTouchEvent) {
		pTouchEvent.set(pTouchEvent.getX() - this.mXMin, pTouchEvent.getY() - this.mYMin);
	}

	public void convertCameraSceneToSceneTouchEvent(final TouchEvent pTouchEvent) {
		pTouchEvent.set(pTouchEvent.getX() + this.mXMin, pTouchEvent.getY() + this.mYMin);
	}
}
