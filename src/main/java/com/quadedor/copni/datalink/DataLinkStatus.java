/*
 * Lists the link results that sendFrame reports, each tied to a status byte, several of them equal
 * to DataLinkFrame's NAK codes. getValue maps a NAK payload byte back by linear search and falls
 * back to UNKNOWN_STATUS.
 */
package com.quadedor.copni.datalink;

import com.quadedor.copni.log.LogUtil;

public enum DataLinkStatus {
	UNKNOWN_STATUS((byte)0xFF),
	TRANSMIT_OK((byte)0x00), 
	TRANSMIT_TIMEOUT((byte)0x01), 
	RESPONSE_TIMEOUT((byte)0x02), 
	NO_STX(DataLinkFrame.TPB_NAK_STX_MISSING), 
	NO_ETX(DataLinkFrame.TPB_NAK_ETX_MISSING), 
	INCORRECT_LRC(DataLinkFrame.TPB_NAK_INCORRECT_LRC), 
	FRAME_LENGTH_ERROR(DataLinkFrame.TPB_NAK_FRAME_LENGTH_ERR), 
	WRONG_BLOCK_NUMBER(DataLinkFrame.TPB_NAK_WRONG_BLOCK_NUMBER),
	NO_ACK((byte)0x03),
	NO_DEVICE((byte)0x21);
	
	public byte Value;
	
	DataLinkStatus(byte Value){
		this.Value = Value;
	}
	
	public static DataLinkStatus getValue(byte value) {
        for (DataLinkStatus s : DataLinkStatus.values())
        {
            if (value == s.Value) return s;
        }
        LogUtil.trace("DL Status","Unknown status:" + value);
        return UNKNOWN_STATUS;
    }
}
