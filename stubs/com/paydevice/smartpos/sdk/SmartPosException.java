// Stand-in for the PayDevice SmartPOS SDK (not served by any Maven registry): the SDK's error,
// carrying a numeric error code. Written from this project's callers.
package com.paydevice.smartpos.sdk;

public class SmartPosException extends Exception
{
	private final int errorCode;

	public SmartPosException(int errorCode)
	{
		super("SmartPOS error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
