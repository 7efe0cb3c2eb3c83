/*
 * Stand-in: the phone's audio settings. Robolectric's AudioManager shadow takes only "key=value;"
 * strings and answers getParameters with null; a phone takes "key=value" pairs separated by ';'
 * and answers with the pairs that it holds for the keys asked.
 */
package com.quadedor.copni.stub;

import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class PhoneAudioManager extends ShadowAudioManager {
	private final Map<String, String> parameters = new HashMap<String, String>();

	@Implementation
	protected void setParameters(String keyValuePairs) {
		for (String pair : keyValuePairs.split(";")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2)
				parameters.put(keyValue[0], keyValue[1]);
		}
	}

	@Implementation
	protected String getParameters(String keys) {
		StringJoiner pairs = new StringJoiner(";");
		for (String key : keys.split(";")) {
			if (parameters.containsKey(key))
				pairs.add(key + "=" + parameters.get(key));
		}
		return pairs.toString();
	}
}
