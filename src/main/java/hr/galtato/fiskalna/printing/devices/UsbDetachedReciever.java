/*
 * Broadcast receiver that, for any intent delivered to it, re-queries the configured printer's
 * status through PrinterHelper, using the session's main activity as context.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.PrinterHelper;

public class UsbDetachedReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = ApplicationSession.getApplicationSession().getMainActivity();
        // Without a main activity the broadcast is ignored.
        if (activity == null)
            return;

        PrinterHelper.queryConfiguredPrinterStatus(activity);
    }
}
