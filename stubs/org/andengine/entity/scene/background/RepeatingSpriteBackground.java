/* Stand-in for AndEngine's RepeatingSpriteBackground (org.andengine.entity.scene.background): a
 * region tiled over the given area; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class RepeatingSpriteBackground extends Background {
	public RepeatingSpriteBackground(final float pCameraWidth, final float pCameraHeight, final ITextureRegion pTextureRegion, final float pScale, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(Color.BLACK);
	}
}
