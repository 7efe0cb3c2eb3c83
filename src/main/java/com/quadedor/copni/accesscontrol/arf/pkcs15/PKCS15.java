/*
 * Marks the ASN.1 module PKCS15, whose tags are implicit by default.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.annotations.ASN1Module;

@ASN1Module(name = "PKCS15", isImplicitTags = true)
public class PKCS15 {}
