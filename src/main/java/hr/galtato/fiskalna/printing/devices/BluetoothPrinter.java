/*
 * Drives a paired Bluetooth printer over an RFCOMM socket. Connect opens the socket on a worker
 * thread with a five-second limit and, for devices whose name contains "ori", checks the link with
 * a status query. Print connects on demand and retries once after a write failure.
 * queryPrinterStatusAsync reports the online state and battery level to the listener on the
 * handler's thread. The socket, its two streams and the connected flag are shared by these paths,
 * and Disconnect resets them together.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.helpers.DialogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;

public class BluetoothPrinter extends PrinterBase implements IConnectableTextPrinter {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the printer, and listener callbacks run there.
     */
    private final Handler handler = new Handler();

    private final UUID comService = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private BluetoothAdapter bt;
    private BluetoothDevice device;
    private BluetoothSocket btSocket = null;
    private OutputStream btOutputStream = null;
    private InputStream btInputStream;
    private boolean connected = false;
    /**
     * Set from the device name in the constructor and cleared when a battery query goes
     * unanswered. While it is false, queryStatus returns 0 without touching the streams.
     */
    private boolean supportsBatteryQuery;
    private Activity parentActivity;
    private PrinterStatusListener listener;

    BluetoothPrinter(Activity activity, Printer printer, PrinterSetting settings) {
        super(printer, settings);

        if (activity == null)
            throw new NullPointerException("Parent activity can't be null");

        parentActivity = activity;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            BluetoothManager manager = (BluetoothManager) parentActivity.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bt = manager.getAdapter();
        } else
            bt = BluetoothAdapter.getDefaultAdapter();

        // With no adapter, device stays null, but Connect returns false before it would be used.
        if (bt != null)
            device = bt.getRemoteDevice(this.printer.getDeviceID());

        supportsBatteryQuery = StringUtils.containsIgnoreCase(printer.getDeviceName(), "ori");
    }

    @Override
    public boolean Connect() {
        if (bt == null)
            return false;
        if (!bt.isEnabled())
            return false;

        try {
            // The socket is made once through reflection on channel 1. If reflection fails, the
            // error is only printed and btSocket stays null. The connect inside the task then
            // throws, which ends in the ExecutionException path.
            if (btSocket == null)
                try {
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE});
                    btSocket = (BluetoothSocket) m.invoke(device, Integer.valueOf(1));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

            // An open connection is checked with a status query. A -1 result, meaning a write or
            // read failure, goes to the outer catch, which disconnects and returns false.
            if (connected) {
                if (queryStatus(1) == -1)
                    throw new IOException();
                return true;
            }

            // A running discovery scan slows a Bluetooth connect, so it is stopped first.
            this.bt.cancelDiscovery();

            FutureTask<Boolean> task = new FutureTask<>(
                    new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            btSocket.connect();
                            return true;
                        }
                    }
            );

            // connect() blocks, so it runs on its own thread while task.get limits the wait to 5
            // seconds. On a timeout the task is cancelled and the failure becomes an IOException.
            Thread ct = new Thread(task);
            ct.start();

            try {
                if (task.get(5, TimeUnit.SECONDS)) {
                    btOutputStream = btSocket.getOutputStream();
                    btInputStream = btSocket.getInputStream();
                    connected = true;
                } else {
                    return false;
                }

                if (queryStatus(1) == -1)
                    throw new IOException();

                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                task.cancel(true);
                e.printStackTrace();
                throw new IOException();
            } catch (TimeoutException e) {
                task.cancel(true);
                e.printStackTrace();
                throw new IOException();
            }
            return false;
        } catch (IOException e) {
            Disconnect();
            return false;
        }
    }

    /**
     * Writes a three-byte request whose last byte is status. It returns the first byte read
     * (0–255), or -1 on an I/O error or end of stream. The read blocks until the printer answers.
     */
    private int queryStatus(int status) {
        if (!supportsBatteryQuery)
            return 0;
        try {
            byte[] d = new byte[]{0x10, 4, (byte) status};
            btOutputStream.write(d);
            return btInputStream.read();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Each close is tried on its own and its errors are ignored, including those from null fields,
     * so Disconnect works in any state.
     */
    @Override
    public void Disconnect() {
        try {
            btOutputStream.close();
        } catch (Exception e) {

        }
        try {
            btInputStream.close();
        } catch (Exception e) {

        }
        try {
            btSocket.close();
        } catch (Exception e) {

        }
        btSocket = null;
        btOutputStream = null;
        btInputStream = null;
        connected = false;
    }

    @Override
    public void Print(String text) {
        // On a failed connect a toast appears on the parent activity and nothing is printed.
        if (btSocket == null || !btSocket.isConnected())
            if (!Connect()) {
                DialogHelper.ShowToast("Spajanje na printer nije uspjelo. Provjerite da li je printer upaljen.", parentActivity);
                return;
            }
        try {
            byte[] encoded = super.getEncodedBytes(text);
            btOutputStream.write(encoded);
            btOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();

            Disconnect();

            if (!Connect()) {
                DialogHelper.ShowToast("Spajanje na printer nije uspjelo. Provjerite da li je printer upaljen.", parentActivity);
                return;
            }

            try {
                byte[] encoded = super.getEncodedBytes(text);
                btOutputStream.write(encoded);
                btOutputStream.flush();
            } catch (IOException e2) {
                Disconnect();
            }
        }
    }

    @Override
    public String CheckConnectivityProblem() {
        try {
            // Replaces the adapter field with the default adapter. It returns null when no problem
            // is found and a user message otherwise.
            bt = BluetoothAdapter.getDefaultAdapter();

            if (bt == null)
                return "Uređaj nije opremljen Bluetooth adapterom ili je isti onemogućen";
            if (!bt.isEnabled())
                return "Bluetooth adapter je isključen. Uključite ga u opcijama";
        } catch (Exception ex) {
            return "Pogreška prilikom provjere." + ex.getMessage();
        }

        return null;
    }

    public static IConnectableTextPrinter GetDefaultPrinter() {
        List<IConnectableTextPrinter> printers = GetAvailablePrinters();
        if (printers.size() == 0)
            return null;
        return printers.get(0);
    }

    public static List<IConnectableTextPrinter> GetAvailablePrinters() {
        return new ArrayList<>();
    }

    /**
     * A failed query (-1) becomes 0. fromIndex then clamps values above 5, so a reply byte of 18
     * also ends as BATTERY_UNKNOWN.
     */
    private int getBatteryLevelIndex() {
        int position = queryStatus(5);
        if (position == -1)
            position = 0;
        return position;
    }

    @Override
    public void queryPrinterStatusAsync() {
        // Nothing is queried without a listener. The checks run on a background thread because
        // Connect and the battery query block on socket I/O.
        if (listener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starts offline with an unknown battery. Fields are filled in as checks
                    // succeed, and the finished status is posted once.
                    final PrinterStatus status = new PrinterStatus("[BT] " + printer.getDeviceName(), false, BatteryStatus.BATTERY_UNKNOWN);
                    if (Connect()) {
                        status.setOnline(true);

                        if (supportsBatteryQuery) {
                            // if the printer does not answer the battery query in time, drop the connection and stop asking
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {

                                    }
                                    if (status.getBatteryStatus() == BatteryStatus.BATTERY_UNKNOWN) {
                                        // Closing the socket makes the blocked read in queryStatus
                                        // fail. That yields -1, then index 0, so the outer thread
                                        // can go on and post the status.
                                        BluetoothPrinter.this.Disconnect();
                                        status.setBatteryStatus(BatteryStatus.BATTERY_UNKNOWN);
                                        status.setHasBatteryStatus(false);
                                        supportsBatteryQuery = false;
                                    }
                                }
                            }).start();

                            // A reply of 3 gives BATTERY_MEDIUM. A reply of 0, a failed read or
                            // anything above 5 gives BATTERY_UNKNOWN.
                            status.setBatteryStatus(BatteryStatus.fromIndex(getBatteryLevelIndex()));
                        } else {
                            status.setHasBatteryStatus(false);
                        }
                    } else {
                        // Uses the adapter check to explain the failure. This is null when the
                        // adapter exists and is enabled.
                        status.setAdditionalInfo(CheckConnectivityProblem());
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnPrinterStatus(status);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void setPrinterStatusListener(PrinterStatusListener listener) {
        this.listener = listener;
    }
}
