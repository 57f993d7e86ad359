/* Stand-in for AndEngine's AnimatedSprite (org.andengine.entity.sprite): steps its tiles by frame
 * durations in ms after the update (zero-length frames are skipped), looping or once, and tells its
 * listener when it starts (first update), changes frame, ends a loop and finishes. */
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFlag;
	private long mAnimationProgress;
	private long[] mFrameEnds;
	private int mFirstTileIndex;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private int mCurrentFrameIndex;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void animate(final long pFrameDurationEach) {
		final long[] durations = new long[this.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations);
	}

	public void animate(final long[] pFrameDurations) {
		this.mAnimate(pFrameDurations, 0, true, null);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mAnimate(pFrameDurations, 0, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		// pLastTileIndex is ignored here, and the tiles run from pFirstTileIndex for as many
		// frames as there are durations, whereas AndEngine takes the frame range from both
		// indices.
		this.mAnimate(pFrameDurations, pFirstTileIndex, pLoop, null);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	private void mAnimate(final long[] pFrameDurations, final int pFirstTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameEnds = new long[pFrameDurations.length];
		long end = 0;
		for(int i = 0; i < pFrameDurations.length; i++) {
			end += pFrameDurations[i] * 1000000L;
			this.mFrameEnds[i] = end;
		}
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = pLoop ? -1 : 0;
		this.mRemainingLoopCount = this.mLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mCurrentFrameIndex = -1;
		this.mAnimationStartedFlag = true;
		this.mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		final IAnimationListener listener = this.mAnimationListener;
		if(this.mAnimationStartedFlag) {
			this.mAnimationStartedFlag = false;
			if(listener != null) {
				listener.onAnimationStarted(this, this.mLoopCount);
			}
		}
		final long duration = this.mFrameEnds[this.mFrameEnds.length - 1];
		this.mAnimationProgress += (long) (pSecondsElapsed * 1000000000L);
		while(this.mAnimationProgress > duration && (this.mLoopCount < 0 || this.mRemainingLoopCount >= 0)) {
			this.mAnimationProgress -= duration;
			if(this.mLoopCount >= 0) {
				this.mRemainingLoopCount--;
			}
			if(listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
			}
		}
		if(this.mLoopCount < 0 || this.mRemainingLoopCount >= 0) {
			int frame = this.mFrameEnds.length - 1;
			for(int i = 0; i < this.mFrameEnds.length; i++) {
				if(this.mFrameEnds[i] > this.mAnimationProgress) {
					frame = i;
					break;
				}
			}
			if(frame != this.mCurrentFrameIndex) {
				this.setCurrentTileIndex(this.mFirstTileIndex + frame);
				if(listener != null) {
					listener.onAnimationFrameChanged(this, this.mCurrentFrameIndex, frame);
				}
				this.mCurrentFrameIndex = frame;
			}
		} else {
			this.mAnimationRunning = false;
			if(listener != null) {
				listener.onAnimationFinished(this);
			}
		}
	}

	public interface IAnimationListener {
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);
		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);
		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
