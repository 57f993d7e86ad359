/* Stand-in for AndEngine's IEaseFunction (org.andengine.util.modifier.ease). */
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}
