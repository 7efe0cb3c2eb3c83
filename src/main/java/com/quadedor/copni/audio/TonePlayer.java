package com.quadedor.copni.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.locks.ReentrantLock;

/**
 * This class generates audio for the modem to be transmitted out through the speaker.
 */
public class TonePlayer {
	protected AudioTrack track;
	protected int sampleRate;

	// Copy of the played samples, replayed into the recorded signal as an echo
	public static short[] loopBuffer;
	public static volatile int loopPosition = 0;
	public static ReentrantLock loopLock = new ReentrantLock();
	// Enables copying played samples into the loop buffer
	private boolean loopEnabled = false;

	// Tone constants
	private short[] toneOne, toneTwo;
	private short[] alternatingPattern;

	public TonePlayer(int sampleRate) {
		this.sampleRate = sampleRate;
		// Two seconds of samples, for example 44100 Hz gives 88200. Being static, a new player
		// replaces the shared buffer and resets its position.
		loopBuffer = new short[sampleRate * 2];
		loopPosition = 0;
	}

	public void start() {
		if (track != null) {
			track.stop();
			track.release();
		}
		// The size is in bytes. For example 44100 / 5 = 8820 bytes, which is 4410 16-bit samples,
		// or 100 ms.
		int size = Math.max(sampleRate / 5, AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
		// Create a new audio track to write sound data to
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		track.setPlaybackRate(sampleRate);
		track.play();
	}

	public void stop() {
		if (track == null) {
			return;
		}
		track.stop();
	}

	@Override
	protected void finalize() throws Throwable {
		stop();
		super.finalize();
	}

	public void play(short[] data) {
		writeSamples(encodeBits(data));
	}

	public void playAlternatingTone() {
		if (alternatingPattern == null) {
			alternatingPattern = new short[20];
			for (int i = 0; i < 10; i++) {
				// Each level is held for two samples: MAX, MAX, MIN, MIN and so on. 20 samples
				// give five full cycles.
				alternatingPattern[2 * i] = alternatingPattern[2 * i + 1] = (i % 2 == 0) ? Short.MAX_VALUE : Short.MIN_VALUE;
			}
		}
		writeSamples(alternatingPattern);
	}

	public void playToneOne() {
		if (toneOne == null) {
			toneOne = encodeBits(new short[]{773, 661});
		}
		writeSamples(toneOne);
	}

	public void playToneTwo() {
		if (toneTwo == null) {
			toneTwo = encodeBits(new short[]{250, 581});
		}
		writeSamples(toneTwo);
	}

	private void writeSamples(short[] buffer) {
		// Write the audio data into the track until it is all transmitted
		// A negative result is an error code, and the rest of the buffer is dropped.
		int written = 0, result;
		while ((result = track.write(buffer, written, buffer.length - written)) >= 0 && (written += result) < buffer.length);

		// Write data into loop buffer to be output when requested
		if (loopEnabled && loopLock.tryLock()) {
			for (int i = 0; i < buffer.length; i++) {
				loopBuffer[loopPosition] = buffer[i];
				loopPosition++;
				loopPosition %= loopBuffer.length;
			}
			loopLock.unlock();
		}
	}

	/**
	 * Each value yields its low 10 bits, least significant first, as 20 samples; higher bits are
	 * ignored. For example 773 has bits 0, 2, 8 and 9 set.
	 */
	private short[] encodeBits(short[] data) {
		// The samples that should eventually be transmitted
		short[] buffer = new short[20 * data.length];
		for (int i = 0; i < data.length; i++) {
			int k = data[i];
			for (int j = 0; j < 10; j++) {
				// Each of the low 10 bits becomes two samples at full positive or negative amplitude
				if ((k & (1 << j)) != 0) {
					for (int il = 0; il < 2; il++) {
						buffer[(i * 10 + j) * 2 + il] = Short.MAX_VALUE;
					}
				}
				else {
					for (int il = 0; il < 2; il++) {
						buffer[(i * 10 + j) * 2 + il] = Short.MIN_VALUE;
					}
				}
			}
		}
		return buffer;
	}
}
