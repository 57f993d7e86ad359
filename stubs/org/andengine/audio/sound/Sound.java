/* Stand-in for AndEngine's Sound: its state; nothing is played. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
