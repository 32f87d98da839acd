/*
 * Callback that hands its implementer a PosPrintBase printer for report printing.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.printing.PosPrintBase;

public interface ReportPrintListener {
    public void onReportPrint(PosPrintBase printer);
}
