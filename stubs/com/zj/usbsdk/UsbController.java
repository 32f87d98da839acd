// Stand-in for the ZJ USB printer SDK (not served by any Maven registry): lists the attached USB
// devices through Android's UsbManager and takes the bytes meant for a printer. There is no
// hardware behind it; every byte sent is recorded per device, readable through getSentBytes().
// Written from this project's callers.
package com.zj.usbsdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UsbController
{
	private static final Map<String, ByteArrayOutputStream> sent = new HashMap<String, ByteArrayOutputStream>();

	private UsbManager usbManager;

	/** The handler would receive the SDK's connection messages; this stand-in sends none. */
	public UsbController(Context context, Handler handler)
	{
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}

	public HashMap<String, UsbDevice> getUsbList()
	{
		if (usbManager == null)
			return new HashMap<String, UsbDevice>();
		return usbManager.getDeviceList();
	}

	/** The attached device with these vendor and product IDs, or null. */
	public UsbDevice getDev(int vendorId, int productId)
	{
		for (UsbDevice device : getUsbList().values())
		{
			if (device.getVendorId() == vendorId && device.getProductId() == productId)
				return device;
		}
		return null;
	}

	public void sendByte(byte[] data, UsbDevice device)
	{
		if (usbManager == null || device == null || data == null)
			return;
		synchronized (sent)
		{
			ByteArrayOutputStream out = sent.get(device.getDeviceName());
			if (out == null)
			{
				out = new ByteArrayOutputStream();
				sent.put(device.getDeviceName(), out);
			}
			out.write(data, 0, data.length);
		}
	}

	public void close()
	{
		usbManager = null;
	}

	/** Every byte sent so far to the device with this name (UsbDevice.getDeviceName()). */
	public static byte[] getSentBytes(String deviceName)
	{
		synchronized (sent)
		{
			ByteArrayOutputStream out = sent.get(deviceName);
			return out == null ? new byte[0] : out.toByteArray();
		}
	}
}
