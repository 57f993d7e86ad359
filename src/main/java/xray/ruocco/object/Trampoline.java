/*
 * Trampoline sprite whose physics body sinks and springs back. start lowers the body in short
 * steps while a three-frame animation plays with a sound. When the animation ends, a player still
 * on the trampoline is launched upward, and half a second later the body returns to its first
 * recorded height. Collided is an abstract per-frame hook.
 */
package xray.ruocco.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.resources.ResourcesManager;

public abstract class Trampoline extends AnimatedSprite {

	public  Body body;
	/**
	 * -99 is a sentinel meaning the resting height, in metres, is not recorded yet.
	 */
	private float initYPos=-99;
	public boolean isAnimating=false;

	public Trampoline(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setY(getY() + this.getHeight() / 2);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	public void start(final Player player) {
		// Recorded only on the first call, so a later start made while the body is still pressed
		// cannot save the lowered height as rest.
		if(initYPos==-99)
			initYPos=body.getPosition().y;
		// press the trampoline down 4 pixels per step, 5 times
		this.registerEntityModifier(new LoopEntityModifier(new DelayModifier(.05f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				body.setTransform(body.getPosition().x, body.getPosition().y - 4f / 32, 0);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

			}
		}), 5));

		// Frame times in ms for the three tiles, 250 ms in all, matching the five 50 ms press
		// steps.
		long[] trampolineTimer = { 0, 50, 200 };
		this.animate(trampolineTimer, false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				if (ResourcesManager.getIstance().trampoline_sound != null)
					ResourcesManager.getIstance().trampoline_sound.play();
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				Trampoline.this.setCurrentTileIndex(0);

				// Requires overlap and at most 50 px of horizontal offset. Setting (0, 60) also
				// zeroes the player's horizontal speed.
				if (player.collidesWith(Trampoline.this) && Math.abs(player.getX() - Trampoline.this.getX()) < 50) {
					if (ResourcesManager.getIstance().trampoline_jump_sound != null)
						ResourcesManager.getIstance().trampoline_jump_sound.play();
					player.getBody().setLinearVelocity(0, 60);
				}

				// restore the trampoline to its resting height
				Trampoline.this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						body.setTransform(body.getPosition().x, initYPos, 0);
					}
				}));

				// Cleared before the 0.5 s restore runs, so a new press may start while the body
				// is still low; initYPos still holds the true rest height.
				isAnimating=false;
			}
		});

	}

	public abstract void Collided();

}
