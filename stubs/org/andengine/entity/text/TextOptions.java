/* Stand-in for AndEngine's TextOptions (org.andengine.entity.text): nothing is drawn, so the alignment is not kept. */
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
