/* Stand-in for AndEngine's TMXObjectProperty (TMX extension). */
package org.andengine.extension.tmx;

public class TMXObjectProperty extends TMXProperty {
	TMXObjectProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
