/* Stand-in for AndEngine's ColorModifier (org.andengine.entity.modifier): red, green and blue; the
 * colours are read when it is made. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.adt.color.Color;

public class ColorModifier extends EntityModifier {
	private final float[] mFrom, mTo;

	public ColorModifier(final float pDuration, final Color pFromColor, final Color pToColor) {
		super(pDuration, null, null);
		this.mFrom = new float[] { pFromColor.getRed(), pFromColor.getGreen(), pFromColor.getBlue() };
		this.mTo = new float[] { pToColor.getRed(), pToColor.getGreen(), pToColor.getBlue() };
	}

	@Override
	void mApply(final IEntity pItem, final float pDone) {
		pItem.setColor(mSpan(this.mFrom[0], this.mTo[0], pDone), mSpan(this.mFrom[1], this.mTo[1], pDone), mSpan(this.mFrom[2], this.mTo[2], pDone));
	}
}
