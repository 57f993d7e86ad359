/* Stand-in for Box2D's PolygonShape (AndEngine's bundled flavour), handed on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class PolygonShape extends Shape {
	public PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
	}

	public void set(final Vector2[] pVertices) {
		final Vec2[] v = new Vec2[pVertices.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = World.vec2(pVertices[i]);
		}
		((org.jbox2d.collision.shapes.PolygonShape) this.mShape).set(v, v.length);
	}

	public void setAsBox(final float pHalfWidth, final float pHalfHeight) {
		((org.jbox2d.collision.shapes.PolygonShape) this.mShape).setAsBox(pHalfWidth, pHalfHeight);
	}

	public void setAsBox(final float pHalfWidth, final float pHalfHeight, final Vector2 pCenter, final float pAngle) {
		((org.jbox2d.collision.shapes.PolygonShape) this.mShape).setAsBox(pHalfWidth, pHalfHeight, World.vec2(pCenter), pAngle);
	}
}
