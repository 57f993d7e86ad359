/* Stand-in for AndEngine's TMXLayerProperty (TMX extension). */
package org.andengine.extension.tmx;

public class TMXLayerProperty extends TMXProperty {
	TMXLayerProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
