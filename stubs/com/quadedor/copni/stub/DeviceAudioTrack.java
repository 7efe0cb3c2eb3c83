/*
 * Stand-in: the phone's audio jack, as Robolectric's AudioTrack shadow extended to 16-bit writes.
 * Every sample that the phone plays is handed to the COPNI device stand-in (CopniDevice), which
 * takes them at the sample rate.
 */
package com.quadedor.copni.stub;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		CopniDevice.current().hear(audioData, offsetInShorts, sizeInShorts);
		return sizeInShorts;
	}
}
