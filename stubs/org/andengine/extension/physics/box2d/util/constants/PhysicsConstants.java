/* Stand-in for AndEngine's PhysicsConstants (Box2D extension). */
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
