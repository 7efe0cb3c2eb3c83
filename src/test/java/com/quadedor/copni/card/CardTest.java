/*
 * Checks StatusWords on the last two bytes of a response. It also checks that sample
 * access-control files from SampleDecodeTask decode with the org.bn DER decoder into the chain
 * ODF, main file, rule and condition. Each file's path or value is compared as hex.
 */
package com.quadedor.copni.card;

import static org.junit.Assert.*;

import com.quadedor.copni.accesscontrol.arf.AccessControlMainFile;
import com.quadedor.copni.accesscontrol.arf.AccessRule;
import com.quadedor.copni.accesscontrol.arf.APDUFilter;
import com.quadedor.copni.accesscontrol.arf.Condition;
import com.quadedor.copni.accesscontrol.arf.Rule;
import com.quadedor.copni.accesscontrol.arf.pkcs15.ODF;
import com.quadedor.log.HexUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.bn.CoderFactory;
import org.bn.IDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

	@Test
	public void checksStatusWords() {
		// Only the last two bytes count, so 12 90 00 is a success because it ends in 90 00.
		assertTrue(StatusWords.isSuccess(HexUtils.hexToBytes("12 90 00")));
		assertFalse(StatusWords.isFileNotFound(HexUtils.hexToBytes("90 00")));
		assertTrue(StatusWords.isFileNotFound(HexUtils.hexToBytes("6A 82")));
		assertFalse(StatusWords.isSuccess(HexUtils.hexToBytes("6A 82")));
		// 63 00 is neither a success nor "file not found".
		assertFalse(StatusWords.isSuccess(HexUtils.hexToBytes("63 00")));
		assertFalse(StatusWords.isFileNotFound(HexUtils.hexToBytes("63 00")));
	}

	@Test
	public void decodesTheAccessRuleSamples() throws Exception {
		SampleDecodeTask samples = new SampleDecodeTask();
		IDecoder decoder = CoderFactory.getInstance().newDecoder("DER");

		ODF odf = decoder.decode(new ByteArrayInputStream(samples.odfBytes), ODF.class);
		// The ODF holds path 5207. The main file holds refresh tag 0102030405060708 and rules file
		// 4300. The rule targets AID A00000015101 and names conditions file 4310.
		assertEquals("5207", HexUtils.bytesToHex(odf.getValue().getDataObjects().getPath().getPath()));

		AccessControlMainFile main = decoder.decode(new ByteArrayInputStream(samples.mainFileBytes), AccessControlMainFile.class);
		assertEquals("0102030405060708", HexUtils.bytesToHex(main.getRefreshTag()));
		assertEquals("4300", HexUtils.bytesToHex(main.getRulesFile().getPath()));

		Rule rule = decoder.decode(new ByteArrayInputStream(samples.ruleBytes), Rule.class);
		assertEquals("A00000015101", HexUtils.bytesToHex(rule.getTarget().getAid().getAid().getValue()));
		assertEquals("4310", HexUtils.bytesToHex(rule.getConditionsFile().getPath()));

		Condition condition = decoder.decode(new ByteArrayInputStream(samples.conditionBytes), Condition.class);
		assertEquals("22".repeat(20), HexUtils.bytesToHex(condition.getCert().getValue()));
		// The decoded collection is copied into a list so that its rules can be taken by index.
		List<AccessRule> rules = new ArrayList<AccessRule>(condition.getAccessRules().getValue());
		assertEquals(2, rules.size());
		List<String> filters = new ArrayList<String>();
		for (APDUFilter filter : rules.get(0).getApduAccessRule().getApduFilters().getValue())
			filters.add(HexUtils.bytesToHex(filter.getValue()));
		assertEquals(List.of("80F20000FFFFFFFF", "80CA0000FFFF0000"), filters);
		// The second rule is an NFC rule whose permission is false.
		assertTrue(rules.get(1).isNfcAccessRuleSelected());
		assertFalse(rules.get(1).getNfcAccessRule().getNfcPermission().getValue());
	}
}
