/*
 * Checked exception carrying both the message passed to Exception and the card operation that
 * failed, taken from the Operation enum.
 */
package com.quadedor.copni.card;

public class CardException extends Exception {
	private static final long serialVersionUID = 1L;

	public enum Operation {
		UNSPECIFIED,
		CALCULATE_CERTIFICATE_HASH,
		READ_AC_CONDITIONS_FILE,
		READ_AC_RULES_FILE,
		READ_AC_MAIN_FILE,
		READ_DODF_FILE,
		READ_ODF_FILE,
		READ_FILE,
		SELECT_FILE,
		REQUEST,
		RESOLVE_CONFLICT,
		RESOLVE_ACCESS_CONTROL_CONFLICTS,
		INIT,
		READ_EF_DIR_FILE,
		IS_APDU_ALLOWED,
		CHANGE_REFRESH_TAG,
		WRITE_FILE,
		READ_PKCS15_FILES,
		SELECT_AC_MAIN_FILE,
		READ_RULES_AND_CONDITIONS,
	}
	
	private Operation operation;
	private String message;
	
	/**
	 * Passes message to super so getMessage returns it; operation is kept only in the private
	 * field.
	 */
	public CardException(Operation operation, String message) {
		super(message);
		this.operation = operation;
		this.message = message;
	}

}
