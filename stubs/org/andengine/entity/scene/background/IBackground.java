/* Stand-in for AndEngine's IBackground (org.andengine.entity.scene.background). */
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public interface IBackground {
	public void setColor(Color pColor);
}
