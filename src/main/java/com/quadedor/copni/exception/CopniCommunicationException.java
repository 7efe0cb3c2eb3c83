/*
 * Checked CopniException subtype for communication failures, built with a message, a cause, both,
 * or neither, each passed straight to the parent constructor.
 */
package com.quadedor.copni.exception;

public class CopniCommunicationException extends CopniException 
{
	private static final long serialVersionUID = -7075278408356618407L;
	
	public CopniCommunicationException()
	{
		super();
	}
	
	public CopniCommunicationException(String detailMessage)
	{
		super(detailMessage);
	}
	
	/**
	 * With only a cause, the standard Throwable constructor sets the detail message to the cause's
	 * toString, or null when the cause is null.
	 */
	public CopniCommunicationException(Throwable throwable)
	{
		super(throwable);
	}
	
	public CopniCommunicationException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
