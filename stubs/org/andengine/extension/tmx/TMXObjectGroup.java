/* Stand-in for AndEngine's TMXObjectGroup (TMX extension). */
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
	private final String mName;
	final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();
	final TMXProperties<TMXObjectGroupProperty> mTMXObjectGroupProperties = new TMXProperties<TMXObjectGroupProperty>();

	TMXObjectGroup(final String pName) {
		this.mName = pName;
	}

	public String getName() {
		return this.mName;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}

	public TMXProperties<TMXObjectGroupProperty> getTMXObjectGroupProperties() {
		return this.mTMXObjectGroupProperties;
	}
}
