/* Stand-in for AndEngine's Music: its state and position; nothing is played. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private int mPosition;

	/** Like MediaPlayer.start(), resume also starts a music that was not paused. */
	@Override
	public void resume() {
		this.play();
	}

	/**
	 * The position changes only here; a real music's position advances while it plays.
	 */
	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}

	public int getPosition() {
		return this.mPosition;
	}
}
