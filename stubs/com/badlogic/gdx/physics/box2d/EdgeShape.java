/* Stand-in for Box2D's EdgeShape (AndEngine's bundled flavour), handed on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class EdgeShape extends Shape {
	public EdgeShape() {
		super(new org.jbox2d.collision.shapes.EdgeShape());
	}

	public void set(final Vector2 pV1, final Vector2 pV2) {
		((org.jbox2d.collision.shapes.EdgeShape) this.mShape).set(World.vec2(pV1), World.vec2(pV2));
	}
}
