/* Stand-in for AndEngine's TMXObjectGroupProperty (TMX extension). */
package org.andengine.extension.tmx;

public class TMXObjectGroupProperty extends TMXProperty {
	TMXObjectGroupProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
