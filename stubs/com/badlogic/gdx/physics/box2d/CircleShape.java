/* Stand-in for Box2D's CircleShape (AndEngine's bundled flavour), handed on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class CircleShape extends Shape {
	public CircleShape() {
		super(new org.jbox2d.collision.shapes.CircleShape());
	}

	public void setPosition(final Vector2 pPosition) {
		((org.jbox2d.collision.shapes.CircleShape) this.mShape).m_p.set(pPosition.x, pPosition.y);
	}
}
