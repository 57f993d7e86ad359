/* Stand-in for AndEngine's IEntity (org.andengine.entity), GLES2-AnchorCenter: a node of the entity
 * tree. Only the members called through an IEntity are declared; Entity has the rest. */
package org.andengine.entity;

import org.andengine.entity.scene.ITouchArea;

public interface IEntity extends ITouchArea {
	public float getX();
	public float getY();
	public void setX(float pX);
	public void setY(float pY);
	public void setPosition(float pX, float pY);
	public float getWidth();
	public float getHeight();
	public float getRotation();
	public void setRotation(float pRotation);
	public void setScaleX(float pScaleX);
	public void setScaleY(float pScaleY);
	public void setAlpha(float pAlpha);
	public void setColor(float pRed, float pGreen, float pBlue);
	public int getZIndex();
	public IEntity getParent();
	public boolean detachSelf();
	public void onUpdate(float pSecondsElapsed);
	public float[] getSceneCenterCoordinates();
	public void dispose();
}
