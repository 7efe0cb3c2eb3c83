/*
 * Turns off the platform "noise_suppression" audio parameter and remembers its prior value so
 * restore can apply it again.
 */
package com.quadedor.copni.audio;

import android.content.Context;
import android.media.AudioManager;

public class NoiseSuppressionControl {
	private static String savedSetting = null;

	public static void disableNoiseSuppression(Context ctx) {
		AudioManager audioMan = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		savedSetting = audioMan.getParameters("noise_suppression");
		audioMan.setParameters("noise_suppression=off");
	}

	public static void restoreNoiseSuppression( Context ctx) {
		// Restore does nothing unless disable has been called first.
		if( savedSetting != null ) {
			AudioManager audioMan = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			audioMan.setParameters(savedSetting);
		}
	}
}
