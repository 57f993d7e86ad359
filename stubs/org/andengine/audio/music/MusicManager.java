/* Stand-in for AndEngine's MusicManager: the master volume. */
package org.andengine.audio.music;

public class MusicManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	/**
	 * No music is tracked here, so this reaches none; AndEngine applies it to every music it
	 * manages.
	 */
	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
