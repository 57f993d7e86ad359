/* Stand-in for AndEngine's Background (org.andengine.entity.scene.background): a colour; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background implements IBackground {
	private final Color mColor = new Color(0, 0, 0, 1);

	public Background(final Color pColor) {
		this.setColor(pColor);
	}

	@Override
	public void setColor(final Color pColor) {
		this.mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public Color getColor() {
		return this.mColor;
	}
}
