/*
 * Declares the ASN.1 module ARF with isImplicitTags false, so tags are not implicit.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.annotations.ASN1Module;

@ASN1Module(name = "ARF", isImplicitTags = false)

public class ARF {
}
