/*
 * Pairs an AID with a file id and prints both as spaced hex. The fields are package-private, so
 * code in this package sets them directly.
 */
package com.quadedor.copni.card;

import com.quadedor.log.HexUtils;

public class AidFileId {
	byte[] aid;
	byte[] fileId;
	
	@Override
	public String toString() {
		return String.format("aid = %s, fileId = %s",
					HexUtils.bytesToSpacedHex(aid),
					HexUtils.bytesToSpacedHex(fileId));
	}
}
