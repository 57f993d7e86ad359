/* Stand-in for AndEngine's IResolutionPolicy: the render view fills its parent. */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
