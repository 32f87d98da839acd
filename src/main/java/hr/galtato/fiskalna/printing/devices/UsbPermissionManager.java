/*
 * Obtains user permission for a USB device synchronously. requestPermission registers a receiver,
 * asks UsbManager for permission, then runs Looper.loop() on the calling thread until the receiver
 * throws to break out. The receiver compares against targetDevice, so the target is set before
 * registering, and a static lock lets only one request wait at a time across instances. tryConnect
 * then checks that the device can actually be opened.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.util.Log;

public class UsbPermissionManager {

    /**
     * Static, so it serialises requests across all instances, not only within one instance as the
     * synchronized method does.
     */
    private static Object locker = new Object();
    private static final String ACTION_USB_PERMISSION = "hr.galtato.fiskalna.USB_PERMISSION";
    private Context ctx;

    /**
     * Used only as control flow to leave Looper.loop(); being a RuntimeException, it is absorbed
     * by the catch in requestPermission.
     */
    protected class PermissionCheckCompleteException extends RuntimeException{

    }

    // Throws out of the Looper.loop() in requestPermission once the permission answer arrives
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ACTION_USB_PERMISSION.equals(action))
                return;

            UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if(device != null)
            {
                // An answer for a different device leaves the loop running.
                if (targetDevice.equals(device)) {
                    throw new PermissionCheckCompleteException();
                }
            }
            else
            {
                // An intent without a device also ends the loop; it is caught the same way, and
                // the result is then decided by hasPermission.
                throw new RuntimeException("Device not found");
            }
        }
    };
    private PendingIntent permissionIntent;
    private UsbManager usbManager;
    private IntentFilter intentFilter;
    private UsbDevice targetDevice = null;

    public UsbPermissionManager(Context ctx) {
        this.ctx = ctx;

        usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);

        // The system delivers the user's answer as a broadcast with ACTION_USB_PERMISSION, which
        // intentFilter matches.
        permissionIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ACTION_USB_PERMISSION), 0);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_USB_PERMISSION);
    }

    public synchronized boolean requestPermission(UsbDevice device){
        synchronized (locker){
            // Permission is already granted, so no dialog is shown and no loop is entered.
            if (usbManager.hasPermission(device))
                return true;

            this.targetDevice = device;
            ctx.registerReceiver(receiver, intentFilter);
            usbManager.requestPermission(device, permissionIntent);
           
            // Blocks until the receiver throws to end the loop
            try {
                // Nothing here calls quit on the looper, so the loop ends only through an
                // exception thrown by the receiver.
                Looper.loop();
            }
            catch (RuntimeException brex){}
            finally {
                // Unregisters even after an exception, so a later request can register the
                // receiver again.
                ctx.unregisterReceiver(receiver);
            }

            // Asks UsbManager again instead of reading the broadcast's answer, which also covers
            // the "Device not found" exit.
            return usbManager.hasPermission(device);
        }
    }

    public boolean tryConnect(UsbDevice device) {
        try {
            // Opens and closes at once as a probe only; any exception is logged and false is
            // returned.
            UsbDeviceConnection connection = usbManager.openDevice(device);
            connection.close();
            return true;
        }
        catch (Exception e){
            Log.w("UsbConnection", e.getMessage());
        }

        return false;
    }
}
