/* Stand-in for Box2D's Fixture (AndEngine's bundled flavour): wraps a JBox2D fixture, whose user data is this wrapper. */
package com.badlogic.gdx.physics.box2d;

public class Fixture {
	final org.jbox2d.dynamics.Fixture mFixture;
	private final Body mBody;
	private Object mUserData;

	Fixture(final Body pBody, final org.jbox2d.dynamics.Fixture pFixture) {
		this.mBody = pBody;
		this.mFixture = pFixture;
		pFixture.setUserData(this);
	}

	public Body getBody() {
		return this.mBody;
	}

	public boolean isSensor() {
		return this.mFixture.isSensor();
	}

	public void setSensor(final boolean pSensor) {
		this.mFixture.setSensor(pSensor);
	}

	/** A copy: changes take effect through setFilterData. */
	public Filter getFilterData() {
		final org.jbox2d.dynamics.Filter f = this.mFixture.getFilterData();
		final Filter filter = new Filter();
		filter.categoryBits = (short) f.categoryBits;
		filter.maskBits = (short) f.maskBits;
		filter.groupIndex = (short) f.groupIndex;
		return filter;
	}

	public void setFilterData(final Filter pFilter) {
		this.mFixture.setFilterData(pFilter.jbox());
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}
}
