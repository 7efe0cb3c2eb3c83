/*
 * Captures mono 16-bit PCM from the microphone and turns it into Frame objects for a
 * FrameListener. A capture thread reads the recorder into a short buffer and hands each batch to
 * the PhysicalParser, which calls back onDataParsed because this object is its sink. onDataParsed
 * copies each parsed array into a Frame and queues it in inQueue under queueLock. A response
 * thread moves queued frames into pendingFrames and passes them to the listener in arrival order.
 * The recording flag controls both loops; start() sets it and stop() clears it.
 */
package com.quadedor.copni.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.quadedor.copni.log.LogUtil;
import com.quadedor.log.EventLog;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.MethodNotSupportedException;

/**
 * This class binds {@link PhysicalParser} to {@link AudioRecord} to break incoming data into frames.
 */
public class BitReader implements PhysicalParser.SampleSink {
	
	/**
	 * Static, so it is shared by every BitReader; each constructor call flips it when
	 * LogUtil.counter is non-zero.
	 */
	public static boolean verbose = false;
	
	public interface FrameListener {
		public void handleResponse(Frame frame);
	}
	
	public class Frame {
		public ArrayList<Short> samples;
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(samples.size() * 3);
			for (Short s : samples) {
				// %X on a negative Short prints its 16-bit two's complement, so 10 prints "0A "
				// and -1 prints "FFFF ".
				sb.append(String.format("%02X ", s));
			}
			return sb.toString();
		}
	}

	// Records raw data from the microphone
	AudioRecord audioRecord;
	private int sampleRate = 44100;
	/**
	 * The same value sizes the recorder buffer in bytes and the capture thread's short array.
	 */
	int bufferSize;
	/**
	 * inQueue is written by the parser callback and drained by the response thread, so it is only
	 * changed while queueLock is held.
	 */
	ArrayList<Frame> inQueue;
	ReentrantLock queueLock;
	ArrayList<Frame> pendingFrames;
	/**
	 * Read position in TonePlayer.loopBuffer; it persists across reads so the echo continues where
	 * it stopped.
	 */
	int sampleIndex = 0;
	boolean echoEnabled = false;

	// Turns raw audio data into frames of bits
	PhysicalParser processor;

	FrameListener listener;
	/**
	 * Volatile so both worker loops see stop() clear it and then exit.
	 */
	volatile boolean recording;
	private Thread captureThread, responseThread;

	public BitReader(int sampleRate) {
		// Find the minimum buffer size for mono 16-bit input at this sample rate
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		EventLog.getInstance().log("BitReader", String.format("In Buffer Size = %d",  bufferSize));
		this.sampleRate = sampleRate;
		processor = new PhysicalParser(this, bufferSize);
		inQueue = new ArrayList<BitReader.Frame>(5);
		queueLock = new ReentrantLock();
		pendingFrames = new ArrayList<BitReader.Frame>(5);
		if(LogUtil.counter!=0)
			verbose=!verbose;
	}

	@SuppressLint("NewApi")
	private void configureEffects() throws MethodNotSupportedException {
		// Create the AudioRecord with the device's minimum buffer size
		int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
		audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		
		// Effect setup failures are only logged, so recording still starts on devices without
		// these effects.
		try {
			LogUtil.verbose("BitReader", "NoiseSuppressor available? " + (NoiseSuppressor.isAvailable() ? "Yes" : "No"));
			
			int session = audioRecord.getAudioSessionId();
			for (AudioEffect.Descriptor desc : AudioEffect.queryEffects()) {
				LogUtil.verbose("BitReader", "AudioEffect: " + desc.name);
			}
			
			// Gain control and noise suppression are turned off so they do not alter the captured
			// signal levels.
			AutomaticGainControl.create(session).setEnabled(false);
			NoiseSuppressor.create(session).setEnabled(false);
		} catch (Throwable t) {
			LogUtil.trace("BitReader", t.toString());
		}
	}

	public void start() {
		// A running reader is stopped first, and its threads end before new ones start.
		if (recording)
			stop();
		try {
			if (captureThread != null) {
				captureThread.join();
				responseThread.join();
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		try {
			configureEffects();
		} catch (MethodNotSupportedException ex) {
			ex.printStackTrace();
		}
		// Start capturing and filtering data
		audioRecord.startRecording();
		// Frames left over from an earlier run are dropped before the new threads start.
		inQueue.clear();
		pendingFrames.clear();
		startThreads();
	}

	public void stop() {
		recording = false;
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		stop();
		super.finalize();
	}

	@Override
	public void onDataParsed(short[] buffer) {
		EventLog.getInstance().log("BitReader", "<<< receivedFrame");
		Frame frame = new Frame();
		frame.samples = new ArrayList<Short>(buffer.length);
		for (short b : buffer) {
			frame.samples.add(b);
		}
		queueLock.lock();
		inQueue.add(frame);
		queueLock.unlock();
		EventLog.getInstance().log("BitReader", "<<< inQueue.size(): " + inQueue.size());
	}

	private void startThreads() {
		recording = true;
		startCaptureThread();
		startResponseThread();
	}

	private void startCaptureThread() {
		(captureThread = new Thread() {
			public void run() {
				short[] buffer = new short[bufferSize];
				while (recording) {
					// Returns the number of shorts read, or a negative error code.
					int read = audioRecord.read(buffer, 0, buffer.length);
					// Replace the recorded samples with the played ones until the loop buffer is caught up
					if (echoEnabled && TonePlayer.loopLock.tryLock()) {
						int i = 0;
						// Copies played samples until the read position reaches TonePlayer's write
						// position or the buffer ends. For example, with read=1024,
						// sampleIndex=100 and loopPosition=400, 300 samples are replaced and read
						// becomes 300. If TonePlayer holds the lock, the recorded samples are
						// kept.
						for (; sampleIndex != TonePlayer.loopPosition && i < read; i++) {
							buffer[i] = TonePlayer.loopBuffer[sampleIndex];
							sampleIndex = (sampleIndex + 1) % TonePlayer.loopBuffer.length;
						}
						read = i;
						TonePlayer.loopLock.unlock();
					}
					processor.processSamples(buffer, read);
				}
			}
		}).start();
	}

	private void startResponseThread() {
		(responseThread = new Thread() {
			public void run() {
				while (recording) {
					try {
						// Polls every 10 ms while empty. The size is read without the lock, so
						// this only decides whether to try.
						if (inQueue.size() == 0)
							sleep(10);
						else {
							EventLog.getInstance().log("BitRader", "<<< before tryLock() to read BR.inQueue - size = "
									+ inQueue.size());
							// If the parser holds the lock, the loop retries at once without
							// sleeping.
							if (queueLock.tryLock()) {
								pendingFrames.addAll(inQueue);
								inQueue.clear();
								queueLock.unlock();
								EventLog.getInstance().log("BitRader", "<<< after tryLock() to read BR.inQueue");

								// Frames are delivered oldest first on this thread. With no
								// listener set, they are removed unseen.
								while (pendingFrames.size() > 0){
									if (listener != null)
										listener.handleResponse(pendingFrames.get(0));
									pendingFrames.remove(0);
								}
								EventLog.getInstance().log("BitRader", "<<< after loop of handleResponse()");
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void setListener(FrameListener listener) {
		this.listener = listener;
	}

	public boolean isRecording() {
		return recording;
	}
}
