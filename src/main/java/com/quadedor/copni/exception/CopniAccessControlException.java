/*
 * Checked CopniException subtype for access-control failures, created only with a detail message.
 */
package com.quadedor.copni.exception;

public class CopniAccessControlException extends CopniException {

	private static final long serialVersionUID = 7256118713738275399L;

	public CopniAccessControlException(String detailMessage) {
		super(detailMessage);
	}
}
