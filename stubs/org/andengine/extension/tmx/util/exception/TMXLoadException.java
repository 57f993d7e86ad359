/* Stand-in for AndEngine's TMXLoadException (TMX extension): a map that cannot be read or parsed. */
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final Throwable pCause) {
		super(pCause);
	}
}
