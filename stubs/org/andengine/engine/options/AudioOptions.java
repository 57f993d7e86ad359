/* Stand-in for AndEngine's AudioOptions: the engine always has its sound and music managers. */
package org.andengine.engine.options;

public class AudioOptions {
	public void setNeedsMusic(final boolean pNeedsMusic) {
	}

	public void setNeedsSound(final boolean pNeedsSound) {
	}
}
