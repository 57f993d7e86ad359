/* Stand-in for AndEngine's ScaleMenuItemDecorator (org.andengine.entity.scene.menu.item.decorator):
 * here an Entity of the item's size and position that holds the item at its middle, so moving,
 * scaling and touching the decorator act on the item; it is scaled up while selected. */
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final float mSelectedScale;
	private final float mUnselectedScale;

	public ScaleMenuItemDecorator(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
		super(pMenuItem.getX(), pMenuItem.getY(), pMenuItem.getWidth(), pMenuItem.getHeight());
		this.mMenuItem = pMenuItem;
		this.mSelectedScale = pSelectedScale;
		this.mUnselectedScale = pUnselectedScale;
		pMenuItem.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.attachChild(pMenuItem);
		this.setScale(pUnselectedScale);
	}

	@Override
	public int getID() {
		return this.mMenuItem.getID();
	}

	@Override
	public void onSelected() {
		this.setScale(this.mSelectedScale);
		this.mMenuItem.onSelected();
	}

	@Override
	public void onUnselected() {
		this.setScale(this.mUnselectedScale);
		this.mMenuItem.onUnselected();
	}
}
