/*
 * Checks that NoiseSuppressionControl switches the audio parameter off and then puts back the
 * value it held before.
 */
package com.quadedor.copni.audio;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoiseSuppressionControlTest {

	@Test
	public void disablesAndRestoresNoiseSuppression() {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// A known earlier value, "auto", shows that restore returns that value and not a default.
		audioManager.setParameters("noise_suppression=auto");

		NoiseSuppressionControl.disableNoiseSuppression(context);
		assertEquals("noise_suppression=off", audioManager.getParameters("noise_suppression"));

		NoiseSuppressionControl.restoreNoiseSuppression(context);
		assertEquals("noise_suppression=auto", audioManager.getParameters("noise_suppression"));
	}
}
