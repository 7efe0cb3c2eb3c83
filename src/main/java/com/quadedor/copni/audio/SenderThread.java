package com.quadedor.copni.audio;

import com.quadedor.log.EventLog;

/**
 * Runs until connector.sending is false. It moves pending symbols into sendQueue and plays them
 * one at a time.
 */
class SenderThread extends Thread {
	final AudioOutConnector connector;
	private final short[] out;
	
	SenderThread(AudioOutConnector connector, short[] out) {
		this.connector = connector;
		this.out = out;
	}

	@Override
	public void run() {
		boolean verbose = BitReader.verbose;
		// in verbose mode the first pass skips the running check
		boolean checkSending = !verbose;
		while(true) {
			if(checkSending && !connector.sending) {
				return;
			}
			checkSending = true;

			if(connector.pendingSymbols.size() != 0) {
				EventLog.getInstance().log("AudioOut", ">>>> Start Send");

				//Try to lock buffer
				if(connector.bufferLock.tryLock()) {
					connector.sendQueue.addAll(connector.pendingSymbols);
					connector.pendingSymbols.clear();
					connector.bufferLock.unlock(); //Unlock buffer as soon as possible

					// in verbose mode the first symbol is sent before the queue is checked
					boolean checkEmpty = !verbose;
					while(true) {
						if(checkEmpty && connector.sendQueue.size() == 0) {
							break;
						}
						checkEmpty = true;

						// The same one-element array is reused for every symbol passed to play().
						out[0] = connector.sendQueue.get(0);
						connector.sendQueue.remove(0);

						//Send symbol
						connector.sink.play(out);
					}
					EventLog.getInstance().log("AudioOut", ">>>> End Send");

					if(verbose) {
						connector.drain();
					}
				}
			} else {
				// With nothing pending, drain() plays its tones between frames.
				connector.drain();
			}
		}
	}
}
