/*
 * Drives the library from end to end against a CopniDevice plugged into Robolectric's audio
 * source. It turns noise suppression off, connects, and prints the versions, device ID, ATR, field
 * state and battery state. Each APDU from the "apdu" system property is sent on its own and also
 * queued, and the queued APDUs then go to the device as one batch. After that it schedules a phone
 * passing through the field, waits for the tap, and disconnects. The device must be plugged in
 * before connect(), because connect sends a link check that only an answering device acknowledges.
 */
package com.quadedor.copni.example;

import android.content.Context;

import com.quadedor.copni.BatchApduRequest;
import com.quadedor.copni.BatchApduResponse;
import com.quadedor.copni.Copni;
import com.quadedor.copni.CopniInterface.Component;
import com.quadedor.copni.audio.NoiseSuppressionControl;
import com.quadedor.copni.stub.CopniDevice;
import com.quadedor.log.HexUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app does with the library, run under Robolectric with the device stand-in on the jack:
 * mvn -B test -Dtest=CopniExample -Dapdu=00A4040006A00000015101,80CA0000021234
 */
@RunWith(RobolectricTestRunner.class)
public class CopniExample {

	@Test
	public void run() throws Exception {
		CopniDevice device = CopniDevice.plugIn();
		Context context = RuntimeEnvironment.getApplication();
		// Noise suppression goes off before connect() starts the audio link, and it is restored
		// only after disconnect().
		NoiseSuppressionControl.disableNoiseSuppression(context);

		Copni copni = new Copni();
		copni.connect();
		System.out.println("MAIN_APP version:  " + copni.getVersion(Component.MAIN_APP));
		System.out.println("PHONE_LIB version: " + copni.getVersion(Component.PHONE_LIB));
		System.out.println("device ID:         " + copni.getDeviceId());
		System.out.println("SE ATR:            " + HexUtils.bytesToSpacedHex(copni.getSeAtr()));
		System.out.println("field sense:       " + copni.getFieldSense());
		System.out.println("battery:           " + copni.getBatteryState());

		List<BatchApduRequest> batch = new ArrayList<BatchApduRequest>();
		// Without -Dapdu this sends a single SELECT. With it, the value is split at commas and
		// each piece is trimmed, so "00A4..., 80CA..." also parses.
		for (String apdu : System.getProperty("apdu", "00A4040006A00000015101").split(",")) {
			byte[] bytes = HexUtils.hexToBytes(apdu.trim());
			System.out.println("request " + apdu + ": " + HexUtils.bytesToSpacedHex(copni.request(bytes)));
			// Full returns the data with the status word, and Dont_Stop lets the device run every
			// queued APDU even after one fails.
			batch.add(new BatchApduRequest(BatchApduRequest.ReturnOptions.Full, BatchApduRequest.StopCondition.Dont_Stop, bytes));
		}
		// The short 5 becomes a timeout of 5 * 1000 = 5000 ms inside Copni.send.
		for (BatchApduResponse response : copni.batchAPDU(batch, (short) 5))
			System.out.println("batch: status " + response.status + ", " + HexUtils.bytesToSpacedHex(response.responseData));

		// The phone enters 500 ms of audio time from now and leaves 500 ms later. Both fall inside
		// the 3-second enter and leave limits below, so the printed result is Complete.
		device.passPhone(500, 500);
		System.out.println("tap:               " + copni.waitForContactlessTapEx((short) 3, (short) 3));

		copni.disconnect();
		NoiseSuppressionControl.restoreNoiseSuppression(context);
	}
}
