/* Stand-in for AndEngine's Text (org.andengine.entity.text): its string and a rough size, half the
 * font's line height per character of the longest line by one line height per line. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
	}

	/**
	 * pTextOptions is dropped; AndEngine's Text uses it for alignment and wrapping.
	 */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		this.mText = pText;
		int longest = 0;
		final String[] lines = pText.toString().split("\n", -1);
		for(final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		final float lineHeight = this.mFont.getLineHeight();
		this.setSize(longest * 0.5f * lineHeight, lines.length * lineHeight);
	}
}
