/*
 * Encodes samples into 8b10b symbols and plays them through a TonePlayer on a SenderThread. write
 * frames each batch and appends it to pendingSymbols under bufferLock. The sender moves those
 * symbols into sendQueue, plays them one at a time, and calls drain for fill tones when nothing is
 * pending. The sender loop runs until stop clears sending.
 */
package com.quadedor.copni.audio;

import android.os.SystemClock;

import com.quadedor.copni.Wrap8b10b;
import com.quadedor.copni.log.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AudioOutConnector {

	public static enum DataState {
		NO_DATA, IN_DATA
	}

	private DataState state = DataState.NO_DATA;
	volatile boolean sending = false;
	volatile TonePlayer sink;

	private final static boolean DISPARITY_NEGATIVE = false;
	private final static boolean DISPARITY_POSITIVE = true;
	/**
	 * Running disparity carried from symbol to symbol; encode resets it to positive for each
	 * batch, and drain uses it to choose tone one or tone two.
	 */
	private volatile boolean disparity = DISPARITY_NEGATIVE;

	boolean paused = false;

	ArrayList<Short> pendingSymbols;
	ReentrantLock bufferLock;

	public AudioOutConnector(int sampleRate) {
		sink = new TonePlayer(sampleRate);

		bufferLock = new ReentrantLock();
		pendingSymbols = new ArrayList<>();
		sendQueue = new ArrayList<>();
	}

	public boolean isSending() {
		return sending;
	}

	/**
	 * Calling stop first makes a sender left from an earlier start see sending as false and leave
	 * its loop before a new sender starts.
	 */
	public void start() {
		stop();
		SystemClock.sleep(10);
		sending = true;

		sink.start();
		startSender();
	}

	public void stop() {
		sending = false;
		sink.stop();
	}

	public void write(short[] samples) {
		if(samples == null)
			return;

		encode(samples);
	}

	ArrayList<Short> sendQueue;
	private void startSender() {
		short[] out = new short[1];
		new SenderThread(this, out).start();
	}

	final void drain() {
		boolean verbose = BitReader.verbose;

		if(state == DataState.NO_DATA) {
			sink.playAlternatingTone();
			if(!verbose)
				return;
		}
		if(disparity == DISPARITY_POSITIVE) {
			sink.playToneOne();
			disparity = DISPARITY_NEGATIVE;
			if(!verbose)
				return;
		}
		if(disparity == DISPARITY_NEGATIVE) {
			sink.playToneTwo();
		}
	}

	/**
	 * Example with verbose off and 4 samples: out holds 7 symbols, namely the start symbol, 0x050,
	 * the four samples masked to their low 9 bits, and then the end symbol.
	 */
	private void encode(short[] data) {
		boolean verbose = BitReader.verbose;

		short[] out = new short[data.length+3];
		disparity = DISPARITY_POSITIVE;
		short symbol;
		for(int i = 0; i < out.length; i++) {
			if(i == 0 && !verbose) {
				symbol = -68; //start control symbol
			} else if (i == 1 && !verbose) {
				symbol = 0x050; //prefix 'P'
			} else {
				if(i == out.length-1) {
					symbol = -3; //end control symbol
					if(verbose) {
						symbol = (short) (data[i-2] & 0x1ff);
					}
				} else {
					symbol = (short) (data[i-2] & 0x1ff);
				}
			}


			Wrap8b10b n8bToSend = new Wrap8b10b(symbol, (short) (disparity?1:0));
			// When encoding fails, out[i] stays 0 and disparity keeps its previous value.
			if(n8bToSend.encode_8b10b() == 0) {
				disparity = n8bToSend.resultDisparity == 1;
				out[i] = n8bToSend.resultSymbol;

				if(verbose) {
					LogUtil.error("AudioOutConnector", String.format("illegal controll code: 0x%x", out[i]));
				}
			} else {
				LogUtil.error("AudioOutConnector", String.format("illegal controll code: 0x%x", symbol));
			}
		}

		//Hand the encoded symbols over to the sender thread
		bufferLock.lock();

		for(short s: out) {
			pendingSymbols.add(s);
		}

		bufferLock.unlock();
	}

}
