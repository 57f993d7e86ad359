/* Stand-in for AndEngine's RenderOptions: nothing is rendered. */
package org.andengine.engine.options;

public class RenderOptions {
	private final ConfigChooserOptions mConfigChooserOptions = new ConfigChooserOptions();

	public ConfigChooserOptions getConfigChooserOptions() {
		return this.mConfigChooserOptions;
	}
}
