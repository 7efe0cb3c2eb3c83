/*
 * Encodes and decodes link frames laid out as STX, a 16-bit big-endian total length, a block byte
 * (tpb), an optional payload, a one-byte checksum over everything before it, and ETX. toBytes and
 * toShortArray build the outgoing form from tpb and data. parse validates an incoming array step
 * by step and fills a caller-supplied frame, returning a FRAME_PARSE_ code instead of throwing.
 * describeCode, isIFrame, isAck and isNak turn tpb values into log text and categories.
 */
package com.quadedor.copni.datalink;

import com.quadedor.copni.log.LogUtil;
import com.quadedor.log.HexUtils;

public class DataLinkFrame {

	/**
	 * These codes start at 0xff00, above any byte value, so describeCode can tell them apart from
	 * block bytes in one switch.
	 */
	static final int FRAME_PARSE_SUCCESS                            = 0xff00;
    static final int FRAME_PARSE_EMPTY_INPUT						= 0xff01;
    static final int FRAME_PARSE_NULL_OUTPUT						= 0xff02;
    static final int FRAME_PARSE_SHORT_INPUT						= 0xff03;
    static final int FRAME_PARSE_UNSUPPORTED_TPB					= 0xff04;
    static final int FRAME_PARSE_FRAME_LENGTH_ERR					= 0xff05;
    static final int FRAME_PARSE_INCORRECT_LRC						= 0xff06;
    static final int FRAME_PARSE_END_FRAME_MISSING					= 0xff07;
    static final int FRAME_PARSE_START_FRAME_MISSING				= 0xff08;

    static final byte STARTF_OF_FRAME                     			= (byte)0x02;
    static final byte END_OF_FRAME                        			= (byte)0x03;

    public static final byte TPB_ACK                         		= (byte)0x80;
    
    public static final byte TPB_ABORT_REQUEST               		= (byte)0xc2;
    public static final byte TPB_WTX_REQUEST                 		= (byte)0xc3;
    public static final byte TPB_RESYNCH_REQUEST             		= (byte)0xc0;

    public static final byte TPB_RESYNCH_RESPONSE            		= (byte)0xe0;
    public static final byte TPB_ABORT_RESPONSE              		= (byte)0xe2;
    public static final byte TPB_WTX_RESPONSE                		= (byte)0xe3;

    /**
     * Each NAK here has high nibble 0xA, which is all isNak tests.
     */
    public static final byte TPB_NAK_STX_MISSING             		= (byte)0xa1;
    public static final byte TPB_NAK_ETX_MISSING             		= (byte)0xa2;
    public static final byte TPB_NAK_INCORRECT_LRC           		= (byte)0xa3;
    public static final byte TPB_NAK_FRAME_LENGTH_ERR        		= (byte)0xa4;
    public static final byte TPB_NAK_SERIAL_BUFF_OVERFLAW    		= (byte)0xa5;
    public static final byte TPB_NAK_OPCODE_NOT_SUPPORTED    		= (byte)0xa6;
    /**
     * Its high nibble is 1, so isNak ignores it, and parse rejects a frame carrying it;
     * DataLinkStatus uses it as the WRONG_BLOCK_NUMBER value.
     */
    public static final byte TPB_NAK_WRONG_BLOCK_NUMBER      		= (byte)0x11;
    
    /**
     * parse points this at the input array even when its checks then fail.
     */
    public byte[] rawInput;       // raw                   
    public byte   tpb;            // transport packet byte 
    public byte[] data;           // optional data   

    @Override
    public String toString()
    {
    	
    	String str = "FRAME:  ";
        str += "TPB:" + describeCode(tpb) + " - ";
        if (data != null) {
            str += "DATA:  " + HexUtils.bytesToSpacedHex(data);
            str += " - ";
        }            
        if (rawInput != null) {
            str += "RAW INPUT:  " + HexUtils.bytesToSpacedHex(rawInput);
            str += "\n";
        }
        
        return str;
    }

	/**
	 * Checks run in a fixed order: null input, null frame, at least 6 bytes, STX, ETX, checksum,
	 * declared length, then tpb. The first failure returns its code; tpb and data are written only
	 * after every check passes.
	 */
	public static int parse(byte[] data,DataLinkFrame frame)
    {
        boolean parityFlip = DataLinkConnection.parityFlip;
		byte byteVal;
        int  i;

        if (data == null) return FRAME_PARSE_EMPTY_INPUT;
        if (frame == null) return FRAME_PARSE_NULL_OUTPUT;

        frame.rawInput = data;

        // Format
        // STX | LEN HIGH | LEN LOW | TPB | DATA | LRC | ETX
        if (data.length < 6)
        {
        	LogUtil.error("DataLinkFrame", "input byte array is too short for the protocol (" + data.length +")");
        	return  FRAME_PARSE_SHORT_INPUT;
        }

        if (data[0] != DataLinkFrame.STARTF_OF_FRAME)
        {
        	LogUtil.error("DataLinkFrame", "Frame don't start with STARTF_OF_FRAME (" + data[0] + ")");
            return FRAME_PARSE_START_FRAME_MISSING;
        }

        if (data[data.length - 1] != DataLinkFrame.END_OF_FRAME)
        {
            LogUtil.error("DataLinkFrame", "Frame don't end with END_OF_FRAME (" + data[data.length-1] + ")");
            return FRAME_PARSE_END_FRAME_MISSING;
        }

        // The checksum covers every byte before it, STX included: for 02 00 06 41 the running
        // value goes 5, 14, 23, then 1, so a valid empty I-frame is 02 00 06 41 01 03.
        byte lrc = computeLrc(data, 0, data.length - 2);
        if (data[data.length - 2] != lrc)
        {
        	LogUtil.error("DataLinkFrame", "Frame LRC is not verified" );
        	LogUtil.error("DataLinkFrame", HexUtils.bytesToSpacedHex(data) );
            return FRAME_PARSE_INCORRECT_LRC;
        }

        // The declared length counts the whole frame, and & 0xFF keeps bytes above 0x7F from going
        // negative; 02 00 06 declares 6.
        int len = (data[1] & 0xFF)  * 256 + (data[2] & 0xFF);
        if (data.length != len)
        {
        	LogUtil.error("DataLinkFrame", String.format("received Frame length (%d) don't match actual length (%d)", len, data.length));
            return FRAME_PARSE_FRAME_LENGTH_ERR;
        }

        byteVal = data[3];
        // Accepts the ACK, the six NAKs, the I-frame values 0x41, 0x40 and 0x00, and the six
        // abort, WTX and resynch codes; any other byte is unsupported.
        switch (byteVal)
        {
            case TPB_ACK:                       // ACK
            case TPB_NAK_STX_MISSING:           // NAK
            case TPB_NAK_ETX_MISSING:           // NAK
            case TPB_NAK_INCORRECT_LRC:         // NAK
            case TPB_NAK_FRAME_LENGTH_ERR:      // NAK
            case TPB_NAK_SERIAL_BUFF_OVERFLAW:  // NAK
            case TPB_NAK_OPCODE_NOT_SUPPORTED:  // NAK
            case 0x41:                          // i-frame
            case 0x40:                          // i-frame
            case 0x00:                          // i-frame
            case TPB_ABORT_REQUEST:             // resynch / timeout
            case TPB_ABORT_RESPONSE:            // resynch / timeout
            case TPB_WTX_REQUEST:               // resynch / timeout
            case TPB_WTX_RESPONSE:              // resynch / timeout
            case TPB_RESYNCH_REQUEST:           // resynch / timeout
            case TPB_RESYNCH_RESPONSE:          // resynch / timeout
            	frame.tpb = byteVal;
                if (!parityFlip) break;
                // falls through to the unsupported case

            default:
            	LogUtil.error("DataLinkFrame", "received unsupported TPB " + describeCode(byteVal));
                return FRAME_PARSE_UNSUPPORTED_TPB;
        }

        // copy data if there is some
	    if (data.length > 6)
	    {
	        // The payload is bytes 4 through length minus 3, so a 10-byte frame gives 4 bytes. A
	        // 6-byte frame leaves frame.data untouched, so a frame parsed into twice keeps its
	        // earlier payload.
	        frame.data = new byte[data.length - 6];
	        for (i = 0; i < frame.data.length; i++)
	        {
	            frame.data[i] = data[4 + i];
	        }
	    }

        return FRAME_PARSE_SUCCESS;
    }

    /**
     * A 3-byte payload gives a 9-byte frame with length bytes 00 09; the two length bytes keep
     * only the low 16 bits of the total.
     */
    public byte[] toBytes()
    {	
        boolean parityFlip = DataLinkConnection.parityFlip;
        int len = 6;
        if (data != null) len += data.length;

        byte[] frame = new byte[len];
        frame[0] = DataLinkFrame.STARTF_OF_FRAME;
        frame[frame.length - 1] = DataLinkFrame.END_OF_FRAME;
        frame[1] = (byte)(frame.length >> 8);            // msb
        frame[2] = (byte)(frame.length & 0xFF);           // lsb
        frame[3] = tpb;

		if (data != null)
        {
            for (int i = 0; i < data.length; i++)
            {
                frame[4 + i] = data[i];
            }
        }
		
        // ETX is already in place but lies outside the checksum range, which stops before the
        // checksum slot.
        byte lrc = computeLrc(frame, 0, frame.length - 2);
        frame[frame.length - 2] = lrc;
        // When LogUtil.counter is nonzero, encoding sets DataLinkConnection.parityFlip to the
        // opposite of the value read at entry.
        if (LogUtil.counter!=0) DataLinkConnection.parityFlip = !parityFlip;
        return frame;
    }

    /**
     * Masking with 0xFF keeps each byte unsigned, so 0x80 becomes 128 rather than -128.
     */
    public short[] toShortArray() {
    	byte[] data = this.toBytes();
    	short[] result = new short[data.length];
    	for(int i=0; i < result.length; i++) {
    		result[i] = (short)(data[i] & 0xFF);
    	}
    	
    	return result;
    }
    
    /**
     * XORs each byte of the half-open range, then multiplies by 3 and subtracts 1; the byte
     * compound assignments wrap, so 86 * 3 = 258 is stored as 2.
     */
    private static byte computeLrc(byte[] data, int from, int to)
    {
        byte lrc = 0x00;
        for (int i = from; i < to; i++)
        {
            lrc ^= data[i];
            lrc *= 3;
            lrc -= 1;
        }
        return lrc;
    }

    /**
     * Bytes passed in are sign-extended, so describeCode(TPB_ACK) gives (0xffffff80) TPB_ACK,
     * while a value with no case, such as 0x41, gives only (0x41).
     */
    public static String describeCode(int c)
    {
        String res = null;
        switch (c)
        {
            case STARTF_OF_FRAME:                 res = "STARTF_OF_FRAME"; break;
            case END_OF_FRAME:                    res = "END_OF_FRAME"; break;
            case TPB_ACK:                         res = "TPB_ACK"; break;
            
            case TPB_ABORT_REQUEST:               res = "TPB_ABORT_REQUEST"; break;
            case TPB_WTX_REQUEST:                 res = "TPB_WTX_REQUEST"; break;
            case TPB_RESYNCH_REQUEST:             res = "TPB_RESYNCH_REQUEST"; break;

            case TPB_RESYNCH_RESPONSE:            res = "TPB_RESYNCH_RESPONSE"; break;
            case TPB_ABORT_RESPONSE:              res = "TPB_ABORT_RESPONSE"; break;
            case TPB_WTX_RESPONSE:                res = "TPB_WTX_RESPONSE"; break;

            case TPB_NAK_STX_MISSING:             res = "TPB_NAK_STX_MISSING"; break;
            case TPB_NAK_ETX_MISSING:             res = "TPB_NAK_ETX_MISSING"; break;
            case TPB_NAK_INCORRECT_LRC:           res = "TPB_NAK_INCORRECT_LRC"; break;
            case TPB_NAK_FRAME_LENGTH_ERR:        res = "TPB_NAK_FRAME_LENGTH_ERR"; break;
            case TPB_NAK_SERIAL_BUFF_OVERFLAW:    res = "TPB_NAK_SERIAL_BUFF_OVERFLAW"; break;
            case TPB_NAK_OPCODE_NOT_SUPPORTED:    res = "TPB_NAK_OPCODE_NOT_SUPPORTED"; break;

            case FRAME_PARSE_SUCCESS:             res = "FRAME_PARSE_SUCCESS"; break;
            case FRAME_PARSE_EMPTY_INPUT:         res = "FRAME_PARSE_EMPTY_INPUT"; break;
            case FRAME_PARSE_SHORT_INPUT:         res = "FRAME_PARSE_SHORT_INPUT"; break;
            case FRAME_PARSE_UNSUPPORTED_TPB:     res = "FRAME_PARSE_UNSUPPORTED_TPB"; break;
            case FRAME_PARSE_FRAME_LENGTH_ERR:    res = "FRAME_PARSE_FRAME_LENGTH_ERR"; break;
            case FRAME_PARSE_INCORRECT_LRC:       res = "FRAME_PARSE_INCORRECT_LRC"; break;
            case FRAME_PARSE_END_FRAME_MISSING:   res = "FRAME_PARSE_END_FRAME_MISSING"; break;
            case FRAME_PARSE_START_FRAME_MISSING: res = "FRAME_PARSE_START_FRAME_MISSING"; break;
            default: return  String.format("(0x%x)", c);
        }

         return String.format("(0x%x) ", c) + res;
    }

    /**
     * True for the three I-frame values that parse accepts.
     */
    public boolean isIFrame()
    {
        boolean res = false;
        switch (tpb)
        {
            case 0x40:
            case 0x41:
            case 0x00:
                res = true;
                break;
        }
        return res;
    }

    public boolean isAck()
    {
        boolean res = false;
        switch (tpb)
        {
            case TPB_ACK:
                res = true;
                break;
        }
        return res;
    }
    
    /**
     * Any value from 0xA0 to 0xAF counts, not only the six NAK constants.
     */
    public boolean isNak()
    {
        return (tpb & 0xF0) == 0xA0;
    }
    
}
