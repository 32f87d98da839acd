/*
 * Activity with no layout of its own: on creation it asks PrinterHelper to query the configured
 * printer's status, passing itself as context, then finishes at once.
 */
package hr.galtato.fiskalna.ui.activities;

import android.os.Bundle;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.helpers.PrinterHelper;

public class UsbPrinterRecieverActivity extends CrashableActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrinterHelper.queryConfiguredPrinterStatus(this);
        finish();
    }
}
