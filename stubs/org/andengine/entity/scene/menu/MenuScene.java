/* Stand-in for AndEngine's MenuScene (org.andengine.entity.scene.menu), a CameraScene: touches are
 * handled in camera coordinates (scene minus the camera's bottom-left); items are tried front to back;
 * a down or move selects an item, an up on it calls the click listener, as in AE. Items stay where
 * they are put (at 0,0 unless moved). */
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
		this.setOnAreaTouchTraversalFrontToBack();
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		this.mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		pSceneTouchEvent.set(x, y);
		return handled;
	}

	@Override
	protected boolean mOnAreaTouchFallback(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				if(this.mSelectedMenuItem != null && this.mSelectedMenuItem != menuItem) {
					this.mSelectedMenuItem.onUnselected();
				}
				this.mSelectedMenuItem = menuItem;
				menuItem.onSelected();
				break;
			case TouchEvent.ACTION_UP:
				if(this.mOnMenuItemClickListener != null) {
					final boolean handled = this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
					menuItem.onUnselected();
					this.mSelectedMenuItem = null;
					return handled;
				}
				break;
			case TouchEvent.ACTION_CANCEL:
			case TouchEvent.ACTION_OUTSIDE:
				this.mOnSceneTouchFallback(pSceneTouchEvent);
				break;
		}
		return true;
	}

	@Override
	protected boolean mOnSceneTouchFallback(final TouchEvent pSceneTouchEvent) {
		if(this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
			this.mSelectedMenuItem = null;
		}
		return false;
	}

	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
