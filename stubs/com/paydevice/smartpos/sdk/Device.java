// Stand-in for the PayDevice SmartPOS SDK (not served by any Maven registry): the entry point that
// hands out the terminal's built-in devices. Only the printer (type 0) exists in this stand-in.
// Written from this project's callers.
package com.paydevice.smartpos.sdk;

import com.paydevice.smartpos.sdk.printer.PrinterManager;

public class Device
{
	private static final Device instance = new Device();
	private final PrinterManager printer = new PrinterManager();

	public static Device getInstance()
	{
		return instance;
	}

	public Object getDeviceInstance(int type) throws SmartPosException
	{
		if (type != 0)
			throw new SmartPosException(2);
		return printer;
	}
}
