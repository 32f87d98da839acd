/*
 * Tax recapitulation for the current interval: loads simplified per-tax rows from the POS service,
 * lists them with TaxRecapitulationAdapter and prints them all as one PosPrintTaxRecapitulation.
 * Rows have no printout of their own and no action.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.models.SimplifiedTaxRecapitulationInfoData;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintTaxRecapitulation;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.TaxRecapitulationAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class TaxRecapitulationReport extends ReportBase<SimplifiedTaxRecapitulationInfoData> {
    private ReportPreviewListener reportPreviewListener;
    private List<SimplifiedTaxRecapitulationInfoData> printPreviewReportItems = new ArrayList<>();

    protected TaxRecapitulationReport(ReportManager manager, String headerText) {
        super(manager, 0, headerText, false, true, false);
    }

    @Override
    public void Action(SimplifiedTaxRecapitulationInfoData item, int position) {
    }

    @Override
    protected List<SimplifiedTaxRecapitulationInfoData> loadData() throws IOException, CancellationException {
        // The query is scoped by the session ID and by the from and to dates of the inherited
        // lastInterval.
        List<SimplifiedTaxRecapitulationInfoData> items = posClient.GetSimplifiedTaxRecapitulation(
                ApplicationSession.getApplicationSession().getSessionID(),
                lastInterval.getDateFrom(),
                lastInterval.getDateTo()
                );
        // A null from the service abandons the load with a CancellationException.
        if(items == null) {
            throw new CancellationException();
        }
        // The rows of each successful load are also appended to printPreviewReportItems; nothing
        // in this class clears that list.
        printPreviewReportItems.addAll(items);
        return items;
    }

    @Override
    protected PosPrintBase getPrintoutForSingle(SimplifiedTaxRecapitulationInfoData item) throws IOException {
        // Returns null, so only list printing applies to this report.
        return null;
    }

    @Override
    protected PosPrintBase getPrintoutForList(List<SimplifiedTaxRecapitulationInfoData> items) {
        // Unlike the sales summaries, the whole lastInterval object goes to the printout instead
        // of its two dates.
        return new PosPrintTaxRecapitulation(
                manager.printerSetting.getLineWidth(),
                manager.company,
                manager.location,
                items,
                lastInterval
        );
    }

    @Override
    protected BaseAdapter getDataAdapter(List<SimplifiedTaxRecapitulationInfoData> items) {
        return new TaxRecapitulationAdapter(
                manager.context,
                items
        );
    }
}
