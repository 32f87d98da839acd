/*
 * Holds one process-wide report controller that the reports screen creates with Init and that
 * every report reaches through getInstance. At construction it captures the activity, the title
 * and check-all views, the listeners, the printer settings, the database helper and the session's
 * location and company, and it builds the report types with names taken from string resources.
 * ActivateReport turns a chosen type into a concrete ReportBase subclass and keeps it as
 * lastReport. When activation succeeds it updates the title and the check-all button, and
 * SelectAll forwards to that same report. Reports read package-private fields such as context,
 * printerSetting, company and location directly.
 */
package hr.galtato.fiskalna.reports;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hr.galtato.fiskalna.common.ReportTypes;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewChangeListener;
import hr.galtato.fiskalna.ui.listeners.ReportPrintListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

public class ReportManager {

    /**
     * Set only by Init. getInstance throws until Init has run, and a later Init replaces the
     * instance.
     */
    private static ReportManager instance;

    /**
     * Shared printout list exposed through getPrintList; nothing in this class fills or clears it.
     */
    List<PosPrintBase> printList = new ArrayList<PosPrintBase>();
    /**
     * Report most recently built by ActivateReport, null until the first call; SelectAll depends
     * on it.
     */
    private ReportBase lastReport = null;

    View layView;
    private TextView txvOptionTitle;
    ReportPreviewChangeListener previewListener;
    ReportPrintListener printListener;
    PrinterSetting printerSetting;

    Context context;
    FragmentManager fm;
    private Button btnCheckAll;
    private Activity baseActivity;

    private ArrayList<ReportTypes> reportTypes;

    Location location;
    Company company;

    //region Public Methods
    public List<PosPrintBase> getPrintList() { return this.printList; }
    public Context getContext() { return this.context; }
    public ArrayList<ReportTypes> GetReportTypes() { return this.reportTypes; }

    public static ReportManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("ReportManager instance not instantiated");
        }
        return instance;
    }

    public static void Init(Activity activity, View v, TextView txvOptionTitle, Button btnCheckAll, ReportPreviewChangeListener previewListener, ReportPrintListener printListener, PrinterSetting printerSetting) {
        instance = new ReportManager(activity, v, txvOptionTitle, btnCheckAll, previewListener, printListener, printerSetting);
    }

    //endregion

    //region Constructor

    private ReportManager(Activity activity, View v, TextView txvOptionTitle, Button btnCheckAll, ReportPreviewChangeListener previewListener, ReportPrintListener printListener, PrinterSetting printerSetting) {
        this.baseActivity = activity;
        layView = v;
        this.txvOptionTitle = txvOptionTitle;
        this.btnCheckAll = btnCheckAll;
        this.previewListener = previewListener;
        this.printListener = printListener;
        this.printerSetting = printerSetting;
        // The activity doubles as the Context that report adapters use through manager.context.
        context = activity;
        fm = activity.getFragmentManager();
        db = DatabaseHelper.GetHelper(activity);
        reportTypes = loadReportTypes();
        // Location and company are read once here, so later printouts use the objects the session
        // returned when Init ran.
        this.location = ApplicationSession.getApplicationSession().getLocation();
        this.company = ApplicationSession.getApplicationSession().getCompany();
    }
    //endregion

    //region Initialization
    private ArrayList<ReportTypes> loadReportTypes() {
        // Builds a parallel list of ReportTypes that keeps each ID but replaces its name with the
        // string resource found for that ID.
        Resources r = baseActivity.getResources();
        String packName = baseActivity.getPackageName();
        ArrayList<ReportTypes> reportTypes = ReportTypes.GetValues();
        ArrayList<ReportTypes> localizedReportTypes = new ArrayList<ReportTypes>(reportTypes.size());
        for (ReportTypes reportType : reportTypes) {
            //noinspection ResourceType
            localizedReportTypes.add(new ReportTypes(
                    reportType.ID,
                    getLocalizedReportName(r, packName, reportType.ID)
            ));
        }
        return localizedReportTypes;
    }

    private String getLocalizedReportName(Resources r, String packName, int reportID) {
        // Looks up a string named code_reporttype_ followed by the ID, so ID 5 gives
        // code_reporttype_5; getIdentifier returns 0 when no such resource exists, and the name
        // then becomes an empty string.
        int nameRessourceID = r.getIdentifier("code_reporttype_" + reportID, "string", packName);
        return nameRessourceID == 0 ? "" : (String) r.getText(nameRessourceID);
    }
    //endregion

    //region Event Handlers
    public void SelectAll() {
        // Throws NullPointerException if no report has been activated yet.
        lastReport.SelectAll();
    }
    //endregion

    DatabaseHelper db;

    public void ActivateReport(ReportTypes type) {
        // Matches on ID rather than object identity because the types handed out by GetReportTypes
        // are new copies with localized names.
        if(type.ID == ReportTypes.LokalniRacuni.ID) {
            // Local invoices take their line width from the currently configured printer, while
            // the other reports read manager.printerSetting when they build printouts.
            lastReport = new LocalInvoicesReport(this, type.Name, PrinterHelper.getConfiguredPrinter(this.baseActivity).getSettings().getLineWidth(), this.baseActivity);
        } else if(type.ID == ReportTypes.RacuniSaServera.ID) {
            lastReport = new ServerInvoicesReport(this, type.Name);
        } else if(type.ID == ReportTypes.ZatvaranjeBlagajne.ID) {
            lastReport = new TerminalClosures(this, type.Name);
        } else if(type.ID == ReportTypes.StanjeZaliha.ID) {
            lastReport = new InventoryStatusReport(this, type.Name);
        } else if (type.ID == ReportTypes.Artikli.ID) {
            lastReport = new InventoryReport(this, type.Name);
        } else if (type.ID == ReportTypes.PrometPoArtiklima.ID) {
            lastReport = new SaleSummary(this, type.Name);
        } else if (type.ID == ReportTypes.RekapitulacijaPoreza.ID) {
            lastReport = new TaxRecapitulationReport(this, type.Name);
        } else if (type.ID == ReportTypes.PrometPoDanima.ID) {
            lastReport = new SaleSummaryByDays(this, type.Name);
        } else {
            // Any other ID throws here, leaving lastReport as it was.
            throw new NotImplementedException("not implemented for other report types");
        }

        // lastReport is replaced even when Activate returns false; only the title text and the
        // check-all button wait for a successful activation.
        if (lastReport.Activate()) {
            txvOptionTitle.setText(lastReport.getHeaderText());
            btnCheckAll.setVisibility(
                    lastReport.canSelectAll ? View.VISIBLE : View.GONE
            );
        }
    }
}
