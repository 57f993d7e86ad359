/* Stand-in for AndEngine's GLState: nothing is drawn, so its calls do nothing. */
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
