/* Stand-in for AndEngine's TMXTiledMapProperty (TMX extension). */
package org.andengine.extension.tmx;

public class TMXTiledMapProperty extends TMXProperty {
	TMXTiledMapProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
