/* Stand-in for AndEngine's Entity (org.andengine.entity), GLES2-AnchorCenter: y grows upwards, the
 * position is the centre, a child's position is measured from its parent's bottom-left corner; scale
 * and rotation centres are relative (0.5 = middle). Nothing is drawn; the tree, the update handlers,
 * the entity modifiers and the scene-space geometry (hit tests, culling, collisions) really run. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
	private Entity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private float mX, mY, mWidth, mHeight;
	private float mRotation;
	private float mScaleX = 1, mScaleY = 1;
	private float mScaleCenterX = 0.5f, mScaleCenterY = 0.5f;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private boolean mCullingEnabled;
	private boolean mDisposed;
	private int mZIndex;
	private final Color mColor = new Color(1, 1, 1, 1);

	public Entity() {
		this(0, 0, 0, 0);
	}

	public Entity(final float pX, final float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ---------- position, size, scale, rotation, colour ----------

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public float getAlpha() {
		return this.mColor.getAlpha();
	}

	public void setAlpha(final float pAlpha) {
		this.mColor.set(this.mColor.getRed(), this.mColor.getGreen(), this.mColor.getBlue(), pAlpha);
	}

	public Color getColor() {
		return this.mColor;
	}

	public void setColor(final Color pColor) {
		this.mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mColor.set(pRed, pGreen, pBlue, this.mColor.getAlpha());
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/**
	 * The flag is only stored: nothing is drawn, so no code here reads it, whereas AndEngine skips
	 * drawing an entity that has culling enabled and lies outside the camera.
	 */
	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	// ---------- tree ----------

	public IEntity getParent() {
		return this.mParent;
	}

	public void attachChild(final IEntity pEntity) {
		final Entity entity = (Entity) pEntity;
		if(entity.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(entity);
		entity.mParent = this;
	}

	public boolean detachChild(final IEntity pEntity) {
		if(!this.mChildren.remove(pEntity)) {
			return false;
		}
		((Entity) pEntity).mParent = null;
		return true;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void detachChildren() {
		for(final IEntity child : this.mChildren) {
			((Entity) child).mParent = null;
		}
		this.mChildren.clear();
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/* Stable sort of the children by z-index, as AE's ZIndexSorter. */
	public void sortChildren() {
		Collections.sort(this.mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(final IEntity pA, final IEntity pB) {
				return Integer.compare(pA.getZIndex(), pB.getZIndex());
			}
		});
	}

	// ---------- updates ----------

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/* Modifiers, then update handlers (both last registered first, as AE), then the children. Each runs
	 * over a copy and skips what was removed meanwhile; a finished modifier is removed. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final IEntityModifier[] modifiers = this.mEntityModifiers.toArray(new IEntityModifier[0]);
		for(int i = modifiers.length - 1; i >= 0; i--) {
			if(this.mEntityModifiers.contains(modifiers[i])) {
				modifiers[i].onUpdate(pSecondsElapsed, this);
				if(modifiers[i].isFinished()) {
					this.mEntityModifiers.remove(modifiers[i]);
				}
			}
		}
		final IUpdateHandler[] handlers = this.mUpdateHandlers.toArray(new IUpdateHandler[0]);
		for(int i = handlers.length - 1; i >= 0; i--) {
			if(this.mUpdateHandlers.contains(handlers[i])) {
				handlers[i].onUpdate(pSecondsElapsed);
			}
		}
		for(final IEntity child : this.mChildren.toArray(new IEntity[0])) {
			if(child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	// ---------- geometry ----------

	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		// A new array is returned on each call, whereas AndEngine fills and returns one shared
		// temporary array, so a result kept across calls there is overwritten by the next
		// conversion.
		final float[] point = { pX, pY };
		for(Entity entity = this; entity != null; entity = entity.mParent) {
			entity.mToParent(point);
		}
		return point;
	}

	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		// As in the local-to-scene conversion, a new array is made here, whereas AndEngine reuses
		// one shared temporary array for every scene-to-local result.
		final float[] point = { pX, pY };
		final ArrayList<Entity> chain = new ArrayList<Entity>();
		for(Entity entity = this; entity != null; entity = entity.mParent) {
			chain.add(0, entity);
		}
		for(final Entity entity : chain) {
			entity.mFromParent(point);
		}
		return point;
	}

	public float[] getSceneCenterCoordinates() {
		return this.convertLocalCoordinatesToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	public boolean collidesWith(final IEntity pOtherEntity) {
		final float[] a = this.mSceneBounds();
		final float[] b = ((Entity) pOtherEntity).mSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/* True when the scene-space bounding box lies outside the camera's rectangle. */
	public boolean isCulled(final Camera pCamera) {
		final float[] b = this.mSceneBounds();
		return b[2] < pCamera.getXMin() || b[0] > pCamera.getXMax() || b[3] < pCamera.getYMin() || b[1] > pCamera.getYMax();
	}

	/* Local (bottom-left origin) to parent: scale about the scale centre, rotate clockwise about the
	 * middle, then move so that the middle lands on the position. */
	private void mToParent(final float[] pPoint) {
		final float scaleCenterX = this.mScaleCenterX * this.mWidth;
		final float scaleCenterY = this.mScaleCenterY * this.mHeight;
		float x = scaleCenterX + (pPoint[0] - scaleCenterX) * this.mScaleX;
		float y = scaleCenterY + (pPoint[1] - scaleCenterY) * this.mScaleY;
		if(this.mRotation != 0) {
			final double angle = Math.toRadians(-this.mRotation);
			final float dX = x - this.mWidth * 0.5f;
			final float dY = y - this.mHeight * 0.5f;
			x = this.mWidth * 0.5f + (float) (dX * Math.cos(angle) - dY * Math.sin(angle));
			y = this.mHeight * 0.5f + (float) (dX * Math.sin(angle) + dY * Math.cos(angle));
		}
		pPoint[0] = x + this.mX - this.mWidth * 0.5f;
		pPoint[1] = y + this.mY - this.mHeight * 0.5f;
	}

	private void mFromParent(final float[] pPoint) {
		float x = pPoint[0] - this.mX + this.mWidth * 0.5f;
		float y = pPoint[1] - this.mY + this.mHeight * 0.5f;
		if(this.mRotation != 0) {
			final double angle = Math.toRadians(this.mRotation);
			final float dX = x - this.mWidth * 0.5f;
			final float dY = y - this.mHeight * 0.5f;
			x = this.mWidth * 0.5f + (float) (dX * Math.cos(angle) - dY * Math.sin(angle));
			y = this.mHeight * 0.5f + (float) (dX * Math.sin(angle) + dY * Math.cos(angle));
		}
		final float scaleCenterX = this.mScaleCenterX * this.mWidth;
		final float scaleCenterY = this.mScaleCenterY * this.mHeight;
		pPoint[0] = this.mScaleX == 0 ? scaleCenterX : scaleCenterX + (x - scaleCenterX) / this.mScaleX;
		pPoint[1] = this.mScaleY == 0 ? scaleCenterY : scaleCenterY + (y - scaleCenterY) / this.mScaleY;
	}

	/* Axis-aligned box of the four corners in scene space: { xMin, yMin, xMax, yMax }. */
	private float[] mSceneBounds() {
		final float[] bounds = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for(int i = 0; i < 4; i++) {
			final float[] corner = this.convertLocalCoordinatesToSceneCoordinates((i & 1) * this.mWidth, (i >> 1) * this.mHeight);
			bounds[0] = Math.min(bounds[0], corner[0]);
			bounds[1] = Math.min(bounds[1], corner[1]);
			bounds[2] = Math.max(bounds[2], corner[0]);
			bounds[3] = Math.max(bounds[3], corner[1]);
		}
		return bounds;
	}

	// ---------- touch, disposal ----------

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	public boolean isDisposed() {
		return this.mDisposed;
	}

	public void dispose() {
		this.mDisposed = true;
	}
}
