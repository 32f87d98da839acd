/*
 * Builds the printer configured in the database, queries its status and prints compiled POS
 * reports. Status queries attach one shared listener that stores each status in the application
 * session and then passes it to the caller's optional listener. Printing compiles the report,
 * swaps its escape tags for the control codes held in the printer settings and sends the text to
 * the printer.
 */
package hr.galtato.fiskalna.helpers;

import android.app.Activity;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.printing.PosEscapeTags;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.devices.IConnectableTextPrinter;
import hr.galtato.fiskalna.printing.devices.PrinterBase;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;
import hr.galtato.fiskalna.printing.devices.PrinterStatus;
import hr.galtato.fiskalna.printing.devices.PrinterStatusListener;

import org.apache.commons.lang3.StringUtils;

/**
 * This is a printer helper that can determine the correct type of a printer to be instantiated based on database settings.
 *It is also used for querying the connected printer's status, and to print POS text (already formatted and processed).
 */
public class PrinterHelper {

    //optional listener that is notified in addition to the session update
    private static PrinterStatusListener customListener;

    /**
     * The same instance is attached to every printer that is queried, so the session receives each
     * status whichever caller asked for it.
     */
    private static PrinterStatusListener statusListener = new PrinterStatusListener() {
        @Override
        public void OnPrinterStatus(PrinterStatus status) {

            //every updated status, no matter which listener will be used, will be put into current session
            ApplicationSession.getApplicationSession().setPrinterStatus(status);

            // The equality check stops this listener from calling itself if it had been passed in
            // as the custom listener.
            if(customListener!=null && !statusListener.equals(customListener)) {
                customListener.OnPrinterStatus(status);
            }
        }
    };

    public static PrinterBase getConfiguredPrinter(Activity context) {
        DatabaseHelper db = DatabaseHelper.GetHelper(context);

        PrinterBase printer = PrinterFactory.CreatePrinter(context,
                db.getPrinter().Get(),
                db.getPrinterSetting().Get());

        return printer;
    }

    public static void queryConfiguredPrinterStatus(Activity context) {
        queryConfiguredPrinterStatus(context,null);
    }

    public static void queryConfiguredPrinterStatus(Activity context, PrinterStatusListener listener) {
        IConnectableTextPrinter printer = (IConnectableTextPrinter) getConfiguredPrinter(context);
        // The custom listener is static and is replaced on each query, null included, so a status
        // that arrives late for an earlier query goes to the most recent caller's listener.
        customListener = listener;

        if(printer!=null) {
            printer.setPrinterStatusListener(statusListener);
            printer.queryPrinterStatusAsync();
        }
    }

    public static void PrintPosReport(PrinterBase printer, PosPrintBase report) {

        String content = report.Compile();
        String replacedContent = replaceEscapeTags(content, printer.getSettings());

        ((IConnectableTextPrinter)printer).Print(replacedContent);
    }

    /**
     * A setting that is empty turns its tag into an empty string, so the tag vanishes from the
     * output.
     */
    private static String replaceEscapeTags(String content, PrinterSetting settings) {

        content = content.replace("{B+}", getControlCode(settings.getBoldOn()));
        content = content.replace("{B-}", getControlCode(settings.getBoldOff()));
        content = content.replace("{D+}", getControlCode(settings.getDoubleHeightOn()));
        content = content.replace("{D-}", getControlCode(settings.getDoubleHeightOff()));
        content = content.replace("{PC}", getControlCode(settings.getPartialCut()));
        content = content.replace("{OD}", getControlCode(settings.getDrawer()));
        content = content.replace("{LP}", getControlCode(settings.getLogoPrint()));

        //remove everything that was not handled
        content = PosEscapeTags.RemoveAllTags(content);

        return content;
    }

    /**
     * Each comma-separated item that parses as an integer becomes the single char with that code,
     * and anything else is appended as text: "27,100" gives two chars with codes 27 and 100, and
     * "27,x" gives char 27 followed by "x".
     */
    private static String getControlCode(String in) {

        if(StringUtils.isEmpty(in))
            return "";

        StringBuilder sb = new StringBuilder();

        String[] items = in.split(",");

        for (String item : items
                ) {
            try {
                sb.append((char) Integer.parseInt(item));
            }
            catch (Exception ex)
            {
                sb.append(item);
            }
        }

        return sb.toString();
    }
}
