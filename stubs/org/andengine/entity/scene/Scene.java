/* Stand-in for AndEngine's Scene (org.andengine.entity.scene): the root of an entity tree with a
 * background, a child scene and touch areas. An update runs the scene itself (unless the child scene is
 * modal for updates), then the child scene. A touch goes to the area bound to its pointer, then the
 * child scene, then the touch areas whose scene-space bounds hold it (registration order, or the
 * reverse after setOnAreaTouchTraversalFrontToBack), until one takes it. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Scene extends Entity {
	private IBackground mBackground = new Background(Color.BLACK);
	private boolean mBackgroundEnabled = true;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalBackToFront = true;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();

	public IBackground getBackground() {
		return this.mBackground;
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public boolean isBackgroundEnabled() {
		return this.mBackgroundEnabled;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	// ---------- child scene ----------

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		// pModalDraw is ignored because nothing is drawn. In AndEngine it stops the parent drawing
		// under the child.
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void back() {
		this.clearChildScene();
		if(this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if(childScene == null || !this.mChildSceneModalUpdate) {
			// AndEngine also updates the background here when it is enabled; this stub does not.
			super.onManagedUpdate(pSecondsElapsed);
		}
		if(childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	// ---------- touch ----------

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		if(!pEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean isActionDown = pSceneTouchEvent.isActionDown();
		if(!isActionDown && this.mTouchAreaBindingOnActionDownEnabled) {
			final Integer pointerID = pSceneTouchEvent.getPointerID();
			final ITouchArea boundTouchArea = this.mTouchAreaBindings.get(pointerID);
			if(boundTouchArea != null) {
				if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if(this.mOnAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
					return true;
				}
			}
		}
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			if(childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if(this.mChildSceneModalTouch) {
				return false;
			}
		}
		final ITouchArea[] touchAreas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for(int i = 0; i < touchAreas.length; i++) {
			final ITouchArea touchArea = touchAreas[this.mOnAreaTouchTraversalBackToFront ? i : touchAreas.length - 1 - i];
			if(touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.mOnAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if(isActionDown && this.mTouchAreaBindingOnActionDownEnabled) {
					this.mTouchAreaBindings.put(pSceneTouchEvent.getPointerID(), touchArea);
				}
				return true;
			}
		}
		return this.mOnSceneTouchFallback(pSceneTouchEvent);
	}

	private boolean mOnAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]) || this.mOnAreaTouchFallback(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	/* What AE's area touch listener does when the area did not take the touch (MenuScene's is one). */
	protected boolean mOnAreaTouchFallback(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/* What AE's scene touch listener does when no area took the touch. */
	protected boolean mOnSceneTouchFallback(final TouchEvent pSceneTouchEvent) {
		return false;
	}
}
