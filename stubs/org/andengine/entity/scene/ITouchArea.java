/* Stand-in for AndEngine's ITouchArea (org.andengine.entity.scene): what a scene can hit-test and touch. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	public boolean contains(float pX, float pY);
	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
