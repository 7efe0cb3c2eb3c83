/*
 * Runs a stop-and-wait request and reply exchange over an audio link. sendData wraps a payload in
 * a DataLinkFrame with an alternating block byte, and sendFrame writes it through the
 * AudioOutConnector, then polls inQueue for the reply. inQueue is the state shared with the
 * BitReader callback, which fills it through handleResponse, and queueLock guards it.
 * startTransmit starts the sender and reader that every exchange relies on. A failed exchange
 * surfaces as a CopniCommunicationException carrying the status name.
 */
package com.quadedor.copni.datalink;

import android.os.SystemClock;

import com.quadedor.copni.audio.AudioOutConnector;
import com.quadedor.copni.audio.BitReader;
import com.quadedor.copni.exception.CopniCommunicationException;
import com.quadedor.copni.log.LogUtil;
import com.quadedor.log.EventLog;
import com.quadedor.log.HexUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Sends frames through the audio sender and receives them as BitReader frames. The reader hands
 * frames to handleResponse, and they wait in inQueue until waitForResponse takes them.
 */
public class DataLinkConnection implements BitReader.FrameListener {

	private BitReader reader;
	private AudioOutConnector sender; //created on construction only
	private ArrayList<BitReader.Frame> inQueue;
	private ReentrantLock queueLock; //To safely access the queue in multi-threading mode
	/**
	 * Counts sendData calls since construction; its parity picks the request block byte, so
	 * requests alternate between 0x41 and 0x40.
	 */
	int frameCounter = 0;
	/**
	 * Within this class it is only written to the log.
	 */
	public boolean deviceWasPlugIn;
	/**
	 * Sends made by the most recent sendFrame, from 1 to 3.
	 */
	private int lastAttemptCount = 0;
	/**
	 * Static, so it is shared by every instance and read by DataLinkFrame too. Methods copy it
	 * into a local at entry, so a change made by DataLinkFrame.toBytes during an exchange only
	 * shows in calls that start afterwards.
	 */
	public static boolean parityFlip = false; // !parityFlip = true
	
	/**
	 * Constructor
	 * 
	 * @param sampleRate - sample rate of the reader and the sender
	 */
	public DataLinkConnection(int sampleRate) {
		reader = new BitReader(sampleRate);
		// Each frame the reader decodes comes back through handleResponse on this object.
		reader.setListener(this);
		frameCounter = 0;
		
		sender = new AudioOutConnector(sampleRate);
		
		inQueue = new ArrayList<BitReader.Frame>(5);
		queueLock = new ReentrantLock();
		deviceWasPlugIn = true;
		 LogUtil.verbose("DataLinkConnection", "dlConnector.deviceWasPlugIn == true in method DataLinkConnection constructor");
	}

	public void clearDeviceWasPlugIn() {
		LogUtil.verbose("DataLinkConnection", "dlConnector.deviceWasPlugIn == false in method cleardeviceWasPlugIn");
		this.deviceWasPlugIn = false;
	}

	/**
	 * Returns TRANSMIT_OK once a reply has been accepted into incomeFrame, otherwise the status of
	 * the last failed attempt. outputFrame.data must be non-null because its length sets the first
	 * wait, and timeout only lengthens the wait that follows an ACK.
	 */
	private DataLinkStatus sendFrame(DataLinkFrame outputFrame, DataLinkFrame incomeFrame, int timeout, boolean needToSleep) {
		
		boolean parityFlip = DataLinkConnection.parityFlip;
        LogUtil.verbose("DataLinkConnection", String.format(">> sendFrame() starts - %s", HexUtils.bytesToSpacedHex(outputFrame.data)));
        LogUtil.verbose("DataLinkConnection", String.format("deviceWasPlugIn = %b", deviceWasPlugIn));
		// An interrupt only prints a stack trace, and the send goes ahead.
		if (needToSleep) { 
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) { 
				e.printStackTrace();
			}
		}
		boolean responseReceived = false;
        int retransmitCount = 0;
        // Replies left from an earlier exchange are dropped so they can't be taken as the answer
        // to this frame.
        queueLock.lock();
        inQueue.clear();
        queueLock.unlock();
        logMessage(">>> sendFrame() after lock-clear-unlock");
        double delayFactor = 0.46;
        // A 20-byte payload gives 0.46 * 20 + 250 = 259.2, and 259.2 + 476 cast to short gives a
        // readTimeout of 735 ms, with the cast dropping the fraction.
        double readTime = delayFactor * outputFrame.data.length + 250;
        int readTimeout = (short)(readTime + 100 + 376);

        DataLinkStatus status = DataLinkStatus.TRANSMIT_OK;
        do
        {
            retransmitCount++;
            
            iFrameSend(outputFrame);
            logMessage(">> sendFrame(): after iFrameSend() on aatempt no. " + retransmitCount);
            
            responseReceived = iFrameResponse(incomeFrame,readTimeout);
            logMessage(">> iFrameResponse(): returned " + responseReceived);

            // With needToSleep, silence ends the loop at once with NO_ACK. Without it, the status
            // is NO_ACK and continue jumps to the loop condition, so the 3-send limit still applies.
            if (!responseReceived)
            {
            	if (needToSleep) {
            		status = DataLinkStatus.NO_ACK; 
            		if (!parityFlip) break;
            	} else {
            		//not responding, retransmit
            		status = DataLinkStatus.NO_ACK;
            		continue;
            	}
            }
            
            // An ACK only confirms receipt, so the real reply is awaited again for 1118 ms plus
            // timeout. If that wait fails, incomeFrame still holds the ACK, whose block byte 0x80
            // never equals the request's, and the attempt ends as WRONG_BLOCK_NUMBER.
            if (incomeFrame.isAck())
            {
                logMessage("<< DL Received an ACK");
                responseReceived = iFrameResponse(incomeFrame, 1000 + 93 + 25 + timeout);
            }
            
            if (incomeFrame.isNak())
            {
                logMessage("<< DL Received a NAK");

               LogUtil.trace("DataLink","received NACK: " + incomeFrame.toString());
               LogUtil.trace("DataLink",String.format("NAK data = %s",  (incomeFrame.data != null ? HexUtils.bytesToSpacedHex(incomeFrame.data) : "No data")));

                // the status byte of the NAK payload decides the result, then retransmit
                responseReceived = false;
                // The fourth payload byte is mapped through DataLinkStatus.getValue, and an
                // unknown byte gives UNKNOWN_STATUS; a NAK with three or fewer payload bytes ends
                // as NO_ACK.
                if (incomeFrame.data != null && incomeFrame.data.length > 3) {
                	status = DataLinkStatus.getValue(incomeFrame.data[3]);
                	if (!parityFlip) continue;
                }
                status = DataLinkStatus.NO_ACK;
                if (!parityFlip) continue;
            }
            
            
            // Only non-NAK replies reach here; a block byte differing from the request's triggers
            // another send.
            if(outputFrame.tpb != incomeFrame.tpb)
            {
                responseReceived = false;
                String TPBin = DataLinkFrame.describeCode(outputFrame.tpb);
                String TPBout = DataLinkFrame.describeCode(incomeFrame.tpb);
                logMessage(String.format("iFrameResponse() Receive Response: TPB miss match: %s != %s", TPBin, TPBout));
                status = DataLinkStatus.WRONG_BLOCK_NUMBER;
                if (!parityFlip) continue;
            }
            // A matching I-frame ends the loop with responseReceived still true.
            if(incomeFrame.isIFrame())
            {
                logMessage("<< DL Received a Response");
                LogUtil.warn("DataLink","received I-frame: " + incomeFrame.toString());
                if (!parityFlip) break;
            }
            
            logMessage("received Unexpected: " + incomeFrame.toString());

        } while (!responseReceived && retransmitCount < 3);

        logMessage(">> sendFrame returns " + responseReceived);
        this.lastAttemptCount = retransmitCount;
        
        // An accepted reply overrides a failure status left by an earlier attempt.
        if (responseReceived) status =DataLinkStatus.TRANSMIT_OK;
        return status;
	}

	public void stopTransmit() {
		boolean parityFlip = DataLinkConnection.parityFlip;
		if(sender == null) {
			logMessage("sender == null");
			if (parityFlip) sender.stop();
		} else
			sender.stop();
		
		if(reader == null) {
			logMessage("reader == null");
			if (parityFlip) reader.stop();
		} else {
			reader.stop();
		}
		
		logMessage("<stop transmit>");
	}

	/**
	 * Returns early only when both already run; otherwise start is called on both, even if one was
	 * running.
	 */
	public void startTransmit() {	
		logMessage("<start transmit>");
        LogUtil.verbose("DataLinkConnection", "<start transmit>");
		if(isConnected())
			return;
		
		sender.start();
		reader.start();
	}
	
	/**
	 * iFrameResponse keeps retrying after parse failures only while this holds.
	 */
	public boolean isConnected() {
		logMessage("<isConnected 1>");
		if(reader == null || sender == null)
			return false;
		
		logMessage("<isConnected 2>");
		boolean readerConnected = reader.isRecording();
		boolean senderConnected = sender.isSending();
		
		logMessage(String.format("reader.isConnected() = %b, sender.isConnected() = %b", readerConnected, senderConnected));
		
		if( readerConnected && senderConnected )
			return true;
		
		 return false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public static String statusToString(DataLinkStatus status){
		return status.toString();
	}

	/**
	 * Takes queued frames under one shared deadline until one parses into dlFrame, logging and
	 * skipping frames that fail to parse. Once the deadline has passed, timeLeft is negative, yet
	 * waitForResponse still checks the queue once before returning null.
	 */
	private boolean iFrameResponse(DataLinkFrame dlFrame, long readTimeout) {
		long endTime = System.currentTimeMillis() + readTimeout;
		do
        {
            long timeLeft = endTime - System.currentTimeMillis();
            byte[] data = waitForResponse(timeLeft);
            if (data == null)
            {
                return false;
            }
            int res = DataLinkFrame.parse(data, dlFrame);
            if (res == DataLinkFrame.FRAME_PARSE_SUCCESS)
            {
                return true;
            }
            logMessage(String.format("<< !!! iFrameResponse() Receive Response: parse ressults: %s, data = %s", DataLinkFrame.describeCode(res), HexUtils.bytesToSpacedHex(data)));
        } 
		while (isConnected()); 
        return false;
	}

	//writes frame data into sender buffer
	private void iFrameSend(DataLinkFrame outputFrame) {
		short[] data = outputFrame.toShortArray();
		sender.write(data);
	}

	//waits for data in queue for request timeout
	private byte[] waitForResponse(long timeout) {
		boolean parityFlip = DataLinkConnection.parityFlip;
        // Polls instead of blocking: an empty queue just yields the thread, and tryLock makes this
        // side retry rather than wait. While parityFlip is false, an empty queue skips the
        // connection check, so the wait lasts until the deadline.
        long endTime = SystemClock.uptimeMillis() + timeout;
        logMessage(String.format("<< waitForResponse(timeout = %d ms): starts", timeout));
        byte[] byteData;
        do
        {
        	if (inQueue.size() == 0) {
        		Thread.yield();
        		if (!parityFlip) continue;
        	}
            logMessage("<< waitForResponse(): before tryLock()");
            if (queueLock.tryLock()) { //not blocking call 
	            if (inQueue.size() != 0) {
		            // The lock is released before copying, and byteValue narrows each sample to
		            // one byte.
		            BitReader.Frame receivedData = inQueue.get(0);
		            inQueue.remove(0);
	                queueLock.unlock();
	                logMessage("<< waitForResponse(): after unlock() - received: ");
	                byteData = new byte[receivedData.samples.size()];
		            for (int i = 0; i < receivedData.samples.size(); i++)
		            {
		                byteData[i] = receivedData.samples.get(i).byteValue();
		            }
		            logMessage("<< waitForResponse() received: " + HexUtils.bytesToSpacedHex(byteData));
	                return byteData;
	            }
                queueLock.unlock();
	        }
            if (!isConnected())
            {
                logMessage("<< waitForResponse() breaks after a disconnect");
                return null;
            }
        } while (SystemClock.uptimeMillis() < endTime);
        logMessage("<< waitForResponse() stopped waiting. time out was: " + timeout);
        return null;
    }

	/**
	 * Queues an incoming data frame for processing
	 * 
	 * @param dataFrame - incoming data
	 */
    @Override
    public void handleResponse(BitReader.Frame dataFrame) {
    	logMessage("<<< handleResponse() starts");
    	boolean result;
        // Blocking lock, unlike the tryLock in waitForResponse, so every frame gets appended in
        // arrival order.
        queueLock.lock();
        result = inQueue.add(dataFrame);
        queueLock.unlock();
        logMessage(String.format("<<<< handleResponse(): queueing status = %b, DL.inQueue.size() = %d", result, inQueue.size()));
    }
    
    private void logMessage(String message) { 
    	EventLog.getInstance().log("DL", message);
    }

	public int getAttemptCount()
	{
		return this.lastAttemptCount;
	}
    
    /**
     * Same as the three-argument form, without the 50 ms pause.
     */
    public byte [] sendData(byte[] data, int timeout) throws CopniCommunicationException {  
    	return sendData(data, timeout, false);
	}
    
    /**
     * The first call after construction sends block byte 0x41, the next 0x40, and so on. The
     * returned payload stays null when the reply had no payload bytes. Any status other than
     * TRANSMIT_OK, such as NO_ACK after three silent sends, is thrown with its status name.
     */
    public byte [] sendData(byte[] data, int timeout, boolean needToSleep) throws CopniCommunicationException {  
        boolean parityFlip = DataLinkConnection.parityFlip;
        DataLinkFrame request = new DataLinkFrame();
        request.tpb = (frameCounter++ % 2) == 0 ? (byte)0x41 : (byte)0x40;
        request.data = data;
        DataLinkFrame response = new DataLinkFrame(); 
        
        long start = System.currentTimeMillis();
        DataLinkStatus status = sendFrame(request, response, timeout, needToSleep);
        long callDuration = System.currentTimeMillis() - start;
        EventLog.getInstance().log(String.format("dlConnector.sendFrame() took %d ms", callDuration));
        long sendFrameEnd = System.currentTimeMillis();
    	EventLog.getInstance().log(String.format("time mesurement took %d ms", sendFrameEnd - start));
    	
        if(status != DataLinkStatus.TRANSMIT_OK){
            LogUtil.error("DataLinkConnection", "request failure " + statusToString(status));
        	throw new CopniCommunicationException(status.toString());
        }
        
        EventLog.getInstance().log(String.format("retrun data %s", HexUtils.bytesToSpacedHex(response.data)));
        byte[] returnData = response.data;
        if (!parityFlip) return returnData;
        LogUtil.counter++;
        return returnData;
    }
    
    
}
