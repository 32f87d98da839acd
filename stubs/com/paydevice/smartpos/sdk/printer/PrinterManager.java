// Stand-in for the PayDevice SmartPOS SDK (not served by any Maven registry): the built-in printer.
// There is no hardware; it answers as a connected, idle printer with paper and records every byte
// it would have printed, readable through getPrintedBytes(). Written from this project's callers.
package com.paydevice.smartpos.sdk.printer;

import com.paydevice.smartpos.sdk.SmartPosException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class PrinterManager
{
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private String encoding = "CP437";
	private boolean initialised = false;

	public synchronized void init() throws SmartPosException
	{
		initialised = true;
	}

	public synchronized void deinit()
	{
		initialised = false;
	}

	public boolean paperStatus()
	{
		return true;
	}

	public synchronized void setStringEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	/** ESC t n: selects the printer's character code table. */
	public synchronized void cmdSetPrinterLanguage(int codeTable) throws SmartPosException
	{
		send(new byte[] { 0x1B, 0x74, (byte) codeTable });
	}

	public synchronized void sendData(String text) throws SmartPosException
	{
		if (text == null)
			return;
		try
		{
			send(text.getBytes(encoding));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new SmartPosException(2);
		}
	}

	private void send(byte[] data) throws SmartPosException
	{
		if (!initialised)
			throw new SmartPosException(2);
		printed.write(data, 0, data.length);
	}

	/** Everything the printer has received so far. */
	public synchronized byte[] getPrintedBytes()
	{
		return printed.toByteArray();
	}
}
