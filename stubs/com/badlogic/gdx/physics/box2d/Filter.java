/* Stand-in for Box2D's Filter (AndEngine's bundled flavour): collision bits, handed on to JBox2D. */
package com.badlogic.gdx.physics.box2d;

public class Filter {
	public short categoryBits = 0x0001;
	public short maskBits = -1;
	public short groupIndex = 0;

	org.jbox2d.dynamics.Filter jbox() {
		final org.jbox2d.dynamics.Filter f = new org.jbox2d.dynamics.Filter();
		f.categoryBits = this.categoryBits & 0xFFFF;
		f.maskBits = this.maskBits & 0xFFFF;
		f.groupIndex = this.groupIndex;
		return f;
	}
}
