/* Stand-in for AndEngine's HorizontalAlign (org.andengine.util.adt.align). */
package org.andengine.util.adt.align;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
