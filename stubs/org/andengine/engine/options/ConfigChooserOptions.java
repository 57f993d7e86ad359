/* Stand-in for AndEngine's ConfigChooserOptions: there is no GL surface, so the requested sizes are ignored. */
package org.andengine.engine.options;

public class ConfigChooserOptions {
	public void setRequestedRedSize(final int pRequestedRedSize) {
	}

	public void setRequestedGreenSize(final int pRequestedGreenSize) {
	}

	public void setRequestedBlueSize(final int pRequestedBlueSize) {
	}

	public void setRequestedAlphaSize(final int pRequestedAlphaSize) {
	}

	public void setRequestedDepthSize(final int pRequestedDepthSize) {
	}
}
