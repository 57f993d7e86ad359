/* Stand-in for AndEngine's TMXProperty (TMX extension): a name and a value. */
package org.andengine.extension.tmx;

public class TMXProperty {
	private final String mName;
	private final String mValue;

	TMXProperty(final String pName, final String pValue) {
		this.mName = pName;
		this.mValue = pValue;
	}

	public String getName() {
		return this.mName;
	}

	public String getValue() {
		return this.mValue;
	}
}
