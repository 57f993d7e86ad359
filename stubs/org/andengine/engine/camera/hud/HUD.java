/* Stand-in for AndEngine's HUD (org.andengine.engine.camera.hud): a Scene in camera coordinates,
 * drawn over the scene; its background is off. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
