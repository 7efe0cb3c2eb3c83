/*
 * Runnable that builds one DER decoder and feeds it four fixed byte strings in turn. They are
 * decoded into ODF, AccessControlMainFile, Rule and Condition, and the decoded objects are
 * discarded.
 */
package com.quadedor.copni.card;

import com.quadedor.copni.accesscontrol.arf.AccessControlMainFile;
import com.quadedor.copni.accesscontrol.arf.Condition;
import com.quadedor.copni.accesscontrol.arf.Rule;
import com.quadedor.copni.accesscontrol.arf.pkcs15.ODF;

import java.io.ByteArrayInputStream;

import org.bn.CoderFactory;
import org.bn.IDecoder;

import com.quadedor.log.HexUtils;

class SampleDecodeTask implements Runnable {
	byte[] odfBytes = HexUtils.hexToBytes(
			"A7 06 30 04 04 02 52 07");
	byte[] mainFileBytes = HexUtils.hexToBytes(
			"30 10 04 08 01 02 03 04 05 06 07 08 30 04 04 02 43 00");
	byte[] ruleBytes = HexUtils.hexToBytes(
			"30 10 A0 08 04 06 A0 00 00 01 51 01 30 04 04 02 43 10");
	byte[] conditionBytes = HexUtils.hexToBytes(
			"30 35 04 14 22 22 22 22 22 22 22 22 22 22 22 22 22 22 22 22 22 22 22 22 A0 1D A0 16 A1 14 04 08 80 F2 00 00 FF FF FF FF 04 08 80 CA 00 00 FF FF 00 00 A1 03 80 01 00"); 
	
	@Override
	public void run()
	{
		// Catching Throwable means any failure, including an Error thrown while decoding, is
		// printed and skips the remaining decodes, while run still returns normally.
		try {
			// "DER" selects the distinguished-encoding decoder from the org.bn CoderFactory; this
			// one decoder instance is reused for all four inputs.
			IDecoder decoder = CoderFactory.getInstance().newDecoder("DER");
			
			decoder.decode(new ByteArrayInputStream(odfBytes), ODF.class);
			decoder.decode(new ByteArrayInputStream(mainFileBytes), AccessControlMainFile.class);
			decoder.decode(new ByteArrayInputStream(ruleBytes), Rule.class);
			decoder.decode(new ByteArrayInputStream(conditionBytes), Condition.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
