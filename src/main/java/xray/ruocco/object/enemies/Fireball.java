/*
 * A physics-free fireball that starts once the game has started and its x is less than 1200 px
 * past the camera centre. It then runs its frame animation and, after a random delay, repeats
 * forever: move Y to 600 over 1.3 s, move back over 1.3 s, then wait 1 s. Rotation is 0 on the way
 * to 600 and 180 on the way back. Subclasses supply Collided, which runs every frame.
 */
package xray.ruocco.object.enemies;

import android.util.Log;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import xray.ruocco.resources.ResourcesManager;

public abstract class Fireball extends AnimatedSprite {

	private boolean animationActive = false;

	private boolean musicPlayed = false;

	private BoundCamera camera;

	private boolean startedMovement;
	
	Random rand;

	public Fireball(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		this.setCullingEnabled(true);// se e' fuori dal campo visivo lo disegna di meno
	
		this.setScale(1.1f);

		this.camera = camera;
		
		// Starts 150 px off the given Y, and this is the Y the loop returns to.
		this.setY(pY - 150);
		
		startedMovement = false;
		
		rand = new Random();

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		
		
		// startedMovement makes this run once; the test has no lower bound, so fireballs behind
		// the camera also start.
		if(ResourcesManager.getIstance().gameScene.gameStarted && !startedMovement && this.getX() - camera.getCenterX() < 1200)
		{
			this.animate(100);
			startedMovement = true;
			
			// Used as the delay in seconds before the loop begins, so fireballs started together
			// can move at different times.
			float f = ResourcesManager.getIstance().random.nextFloat();
			Log.e("f", "f " + f + "   " + (1 + 2*f));
			
			registerUpdateHandler(new TimerHandler(f, new ITimerCallback()
	        {                       
					
	                public void onTimePassed(final TimerHandler pTimerHandler)
	                {      
	                	
	                	// Both Y values are read once, when the timer fires: 600 is absolute, and
	                	// the return leg ends at the Y the fireball had then. One cycle lasts 3.6
	                	// s.
	                	Fireball.this.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(1.3f, Fireball.this.getY(), 600, new IEntityModifier.IEntityModifierListener() {
	        				
	        				@Override
	        				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	        					Fireball.this.setRotation(0);
	        				}
	        				
	        				@Override
	        				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	        					Fireball.this.setRotation(180);
	        				}
	        			}),
	        			new MoveYModifier(1.3f, 600, Fireball.this.getY()),
	        			new DelayModifier(1f))));
	                	
	                }
			}));
			

		}
		
		

		// Runs every frame, before and after start.
		this.Collided();
	}

	public abstract void Collided();

}
