package com.quadedor.copni.exception;

public class CopniException extends Exception 
{

	/**
	 * Exception serial UID
	 */
	private static final long serialVersionUID = 8522856599820958134L;

	/**
	 * Static, so one value is shared by every CopniException and subclass instance; setting it
	 * through one exception changes it for all of them.
	 */
	public static int code;

	/**
	 * Exception constructor
	 */
	public CopniException()
	{
		super();
	}
	
	/**
	 * Exception constructor
	 * 
	 * @param detailMessage
	 */
	public CopniException(String detailMessage)
	{
		super(detailMessage);
	}
	
	/**
	 * Exception constructor
	 * 
	 * @param throwable
	 */
	public CopniException(Throwable throwable)
	{
		super(throwable);
	}
	
	/**
	 * Exception constructor
	 * 
	 * @param detailMessage
	 * @param throwable
	 */
	public CopniException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
