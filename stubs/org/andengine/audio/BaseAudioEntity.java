/* Stand-in for AndEngine's BaseAudioEntity: the state of a sound or a music (playing, paused, looping, volume); nothing
 * is played. */
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;
	private boolean mReleased;
	private float mVolume = 1;

	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		if (this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	public void resume() {
		if (this.mPaused) {
			this.play();
		}
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	/**
	 * Only sets a flag that nothing in this stub checks, so a released entity can still be played,
	 * paused or given a volume, while AndEngine throws an AudioEntityReleasedException when a
	 * released audio entity is used.
	 */
	public void release() {
		this.stop();
		this.mReleased = true;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isPaused() {
		return this.mPaused;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
