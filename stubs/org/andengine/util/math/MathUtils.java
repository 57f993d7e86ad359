/* Stand-in for AndEngine's MathUtils (org.andengine.util.math). */
package org.andengine.util.math;

public class MathUtils {
	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}
}
