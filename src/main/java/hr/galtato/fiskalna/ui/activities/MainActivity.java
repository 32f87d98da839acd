/*
 * Drives the main point-of-sale screen: a category list, a paged item grid filtered by search text
 * and category, and the list of lines on the current invoice or on a chosen desk. Picking items
 * fills the Bucket list, which is totalled into the on-screen sum and handed to an asynchronous
 * save task; the task's progress callbacks re-enable printing, print the receipt and clear the
 * invoice. With desks enabled, a chosen desk's stored lines are merged with the current ones, and
 * saving, undoing or charging the desk writes or drops them through the database. Sync status
 * messages, event-bus events and one-shot alarms refresh items, special offers, notifications and
 * the status bar. The canPrint flag gates printing across saves, terminal-activity checks and
 * progress callbacks.
 */
package hr.galtato.fiskalna.ui.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.HakAppJsonModel;
import hr.galtato.fiskalna.common.HakAppJsonModelItems;
import hr.galtato.fiskalna.common.ItemsQueryParameters;
import hr.galtato.fiskalna.common.NotificationAlarmIsRinging;
import hr.galtato.fiskalna.common.NotificationOnAlarmReceive;
import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.common.PaymentMethod;
import hr.galtato.fiskalna.common.PosNotificationType;
import hr.galtato.fiskalna.common.SpecialOfferAlarmIsRinging;
import hr.galtato.fiskalna.common.SpecialOfferOnAlarmReceive;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.ItemRepository;
import hr.galtato.fiskalna.data.LocalAppSettingsRepository;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.LocalAppSettings;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.data.tables.User;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.datasync.DataSyncService;
import hr.galtato.fiskalna.datasync.status.OnStatusUpdateListener;
import hr.galtato.fiskalna.datasync.status.StatusUpdateMessage;
import hr.galtato.fiskalna.datasync.status.StatusUpdateNotifier;
import hr.galtato.fiskalna.eventbus.events.SubscriptionExpiryEvent;
import hr.galtato.fiskalna.exceptions.InvoiceCounterMismatchException;
import hr.galtato.fiskalna.exceptions.InvoiceCreationException;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.InvoiceHelper;
import hr.galtato.fiskalna.helpers.InvoiceSaveProgress;
import hr.galtato.fiskalna.helpers.InvoiceSaveTask;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.NotificationInfoData;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.posservice.models.SpecialOfferEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferItemsEditData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.printing.devices.PrinterStatus;
import hr.galtato.fiskalna.printing.devices.PrinterStatusListener;
import hr.galtato.fiskalna.printing.devices.VoidPrinter;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.EnhancedListView;
import hr.galtato.fiskalna.ui.ViewServer;
import hr.galtato.fiskalna.ui.dialogs.DepositDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.DesksDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.InvoiceItemOptionsDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.InvoiceOptionsDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.PinDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.PrinterSettingsDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.SettingsDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.TerminalInfoDialogFragment;
import hr.galtato.fiskalna.ui.fragments.NewItemsFragment;
import hr.galtato.fiskalna.ui.listeners.DeskListener;
import hr.galtato.fiskalna.ui.listeners.InvoiceOptionsListener;
import hr.galtato.fiskalna.ui.listeners.ItemsForInvoiceListener;
import hr.galtato.fiskalna.ui.listeners.NotificationListener;
import hr.galtato.fiskalna.ui.listeners.PrinterSettingsChangedListener;
import hr.galtato.fiskalna.ui.listeners.SettingsChangedListener;
import hr.galtato.fiskalna.ui.listeners.ShowCategoriesListener;
import hr.galtato.fiskalna.ui.listeners.ShowDialogListener;
import hr.galtato.fiskalna.ui.listeners.SwipeToDeleteListener;
import hr.galtato.fiskalna.ui.lists.CategoriesListFragment;
import hr.galtato.fiskalna.ui.lists.InvoiceItemListFragment;
import hr.galtato.fiskalna.ui.lists.adapters.InvoiceItemAdapter;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.NotificationType;
import hr.galtato.fiskalna.ui.notifications.TerminalDisabledNotification;
import hr.galtato.fiskalna.updater.UpdateRepository;
import hr.galtato.fiskalna.viewmodels.DeskModel;
import hr.galtato.fiskalna.viewmodels.Desks;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;
import hr.galtato.fiskalna.viewmodels.InvoiceSaveTaskListener;
import hr.galtato.fiskalna.viewmodels.ItemModel;
import hr.galtato.fiskalna.viewmodels.SpecialOffers;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Implements many listener interfaces, so dialogs, list fragments, the status notifier and the
 * save task all call back into this one activity, which owns the invoice and desk state they
 * change.
 */
public class MainActivity extends CrashableActivityBase implements ShowCategoriesListener, ItemsForInvoiceListener, SwipeToDeleteListener, ShowDialogListener,
        InvoiceOptionsListener, PrinterSettingsChangedListener, OnStatusUpdateListener, SettingsChangedListener,
        DeskListener, TimeChangedListener, NotificationListener, InvoiceSaveTaskListener {

    //Konstante
    public final static String PIN_DIALOG_FRAGMENT = "PinDialogFragment";
    public final static String DEPOSIT_DIALOG_FRAGMENT = "DepositDialogFragment";
    protected final static int TERMINAL_CLOSURE_FINISHED = 1135;
    /**
     * Tags for the category, item-grid and invoice-line fragments; ARTIKLI_ZA_KATEGORIJU is
     * instead the bundle key under which the item page is passed, and ARTIKLI_ZA_RACUN_FRAGMENT is
     * the tag findEnhancedListView looks up.
     */
    private static final String KATEGORIJE_FRAGMENT = "kf";
    private static final String ARTIKLI_FRAGMENT = "af";
    private static final String ARTIKLI_ZA_KATEGORIJU = "azk";
    private static final String ARTIKLI_ZA_RACUN_FRAGMENT = "azrf";
    /**
     * Copy of the chosen desk's lines, taken in showOptions just before Bucket is written into the
     * desk model; onInvoiceOptionsDialogDismiss puts it back, so a dismissed options dialog leaves
     * the desk as it was.
     */
    public ArrayList<InvoiceItem> ChosenDeskInvoiceItems;
    //Varijable
    AlarmManager alarmManager;
    /**
     * Pending special-offer alarm times; each time an alarm is armed the earliest is sorted out
     * and removed, so the list shrinks by one per ring until a reload refills it.
     */
    ArrayList<DateTime> timeOfExecutionsList;
    /**
     * Pending notification alarm times, consumed earliest first in the same way as the
     * special-offer list.
     */
    ArrayList<DateTime> timeOfNotificationAlarmExecutionsList;
    /**
     * Animations
     */
    private Animation alertAnimation = null;
    /**
     * Single delayed search action that is reposted on every text change; keeping one instance is
     * what lets removeCallbacks cancel the pending run.
     */
    private SearchRunnable runnableSearch;
    /**
     * Runtime
     */
    private BigDecimal ukupno = new BigDecimal(0);
    /**
     * Category filter for item queries; null means all categories, and hiding the category panel
     * resets it to null.
     */
    private Integer currentCategoryID;
    /**
     * The invoice-line list fragment, found lazily by findEnhancedListView; while it is null
     * ClearInvoice returns without doing anything.
     */
    private Fragment azrf;
    /**
     * List view inside the invoice-line fragment, used to scroll to the line just added or
     * changed.
     */
    private EnhancedListView elv;
    private View azrf_root_view;
    private InvoiceHelper invoiceHelper;
    private StatusUpdateNotifier statusNotifier;
    private InvoiceItemAdapter stavkeNaRacunuAdapter;
    private List<ItemModel> listaArtikala;
    SpecialOffers specialOffers;
    /**
     * Gate for the print button: cleared when a save starts or the terminal is found inactive,
     * restored by save progress or an active-terminal check. The button text is FireBrick while it
     * is false and WhiteSmoke once it is true again.
     */
    private volatile boolean canPrint = true;
    /**
     * Set by ClearInvoice and reset by saveCurrentInvoice, so the progress callback clears the
     * invoice at most once per save even though two of its branches can call ClearInvoice.
     */
    private boolean clearedInvoiceAfterSave = false;
    private FragmentManager fm;
    /**
     * One-shot flag: when true, the next search text change rebuilds the items with no delay;
     * Search resets it in a finally block.
     */
    private boolean isSearchDirectSet = false;
    private DataSyncClient syncClient;
    private LocalAppSettings localAppSettings;
    private Desks desks;
    boolean isTerminalClosureFinished = false;
    MenuItem mItemShowCategories = null;
    /**
     * Tells replaceArtikliFragment to leave out the category filter for one rebuild after the
     * categories panel is toggled; it clears the flag once used.
     */
    boolean hasShowCategoriesChanged = false;
    /**
     * Set by onIssueInvoiceClicked when the options dialog stored a full model on the chosen desk,
     * so btnPrint_onClick keeps that model's lines instead of overwriting them with Bucket; reset
     * after each print attempt.
     */
    boolean isDeskInvoiceModelSet=false;

    /**
     * Stavke trenutnog racuna, odnosno odabranog stola, koje se prikazuju u listi stavki.
     * */
    private ArrayList<InvoiceItem> Bucket;
    /**
     * Lines swiped off a chosen desk; their database rows are deleted when the desk is saved
     * through btnAddToOrChooseDesk_OnClick.
     */
    private ArrayList<InvoiceItem> ItemsForDeletion;
    private UpdateRepository updateRepository;

    //Objekti
    private DatabaseHelper db;

    //Layoutovi
    @BindView(R.id.activity_main_btnAddToOrChooseDesk)
    protected Button btnAddToOrChooseDesk;
    @BindView(R.id.activity_main_layCategories)
    protected View layCategories;
    @BindView(R.id.activity_main_layCreateInvoice)
    protected View layCreateInvoice;
    @BindView(R.id.activity_main_edtSearch)
    protected EditText edtSearch;
    @BindView(R.id.activity_main_btnPrint)
    protected Button btnPrint;
    @BindView(R.id.activity_main_imgvOnline)
    protected ImageView imgvOnline;
    @BindView(R.id.activity_main_imgvPrinterBattery)
    protected ImageView imgvBatteryStatus;
    @BindView(R.id.activity_main_imgvPrinterStatus)
    protected ImageView imgvPrinterStatus;
    @BindView(R.id.activity_main_imgvAlerts)
    protected TextView imgvAlerts;
    @BindView(R.id.activity_main_txvTerminal)
    protected TextView txvTerminal;
    @BindView(R.id.activity_main_txvLocation)
    protected TextView txvLocation;
    @BindView(R.id.activity_main_txvUser)
    protected TextView txvUser;
    @BindView(R.id.activity_main_btnOptions)
    protected Button btnOptions;
    @BindView(R.id.activity_main_btnUndoDeskChanges)
    protected Button btnUndoDeskChanges;
    private InvoiceModel invoiceModel;
    private Handler handler;
    @BindView(R.id.activity_main_layMargin4)
    protected RelativeLayout layMargin4;
    @BindView(R.id.activity_main_txvStol)
    protected TextView txvStol;
    @BindView(R.id.activity_main_txvTotal)
    protected TextView txvTotal;
    private ProgressDialog printerStatusProgressDialog = null;
    private Intent entriesIntent;
    /**
     * Callback for an explicit status query: it closes and nulls the wait dialog, which is what
     * lets queryPrinterAndShowResults start another query, then shows the status text, or an
     * unavailable message when the status is null.
     */
    final private PrinterStatusListener printerStatusListner = new PrinterStatusListener() {
        @Override
        public void OnPrinterStatus(PrinterStatus status) {
            if (printerStatusProgressDialog != null) {
                printerStatusProgressDialog.dismiss();
                printerStatusProgressDialog = null;
            }

            if (status == null) {
                DialogHelper.ShowOk(getString(R.string.code_ma_PodaciOPrinteruNedostupni), MainActivity.this);
            } else {
                DialogHelper.ShowOk(status.toString(), MainActivity.this);
            }
        }
    };

    public BigDecimal getUkupno() {
        return ukupno;
    }

    public void setUkupno(BigDecimal ukupno) {
        this.ukupno = ukupno;
    }

    /**
     * Handles save-task progress: it re-enables printing when the invoice may be cleared or the
     * save failed, clears the invoice, reports any exception by type and prints the receipt when
     * one is supplied. A null progress is ignored.
     */
    @Override
    public void InvoiceSaveTaskProgress(InvoiceSaveProgress progress) {
        if (progress == null) {
            return;
        }
        // Printing is re-enabled on either outcome, so a failed save does not leave the button
        // locked in its FireBrick state.
        if (progress.isSafeToClearInvoice() || progress.getException() != null) {
            canPrint = true;
            btnPrint.setTextColor(getResources().getColor(R.color.WhiteSmoke));
        }

        // Because ClearInvoice sets clearedInvoiceAfterSave, whichever of the two clear calls in
        // this method runs first makes the other one a no-op.
        if (progress.isSafeToClearInvoice() && !clearedInvoiceAfterSave) {
            ClearInvoice();
        }

        Exception exception = progress.getException();

        if (exception != null) {
            // An IOException gets only a toast, while counter mismatches and creation errors get a
            // dialog carrying the exception message; any other exception is printed to the log and
            // its message shown.
            if (exception instanceof IOException) {
                DialogHelper.ShowToast(
                        getString(R.string.code_ma_NaknadnaFiskalizacija),
                        this);
            } else if (exception instanceof InvoiceCounterMismatchException) {
                DialogHelper.ShowOk(
                        getString(R.string.code_ma_NemoguceIzdavanjeRacuna)
                                + " " + exception.getMessage(), this);
            } else if (exception instanceof InvoiceCreationException) {
                DialogHelper.ShowOk(
                        getString(R.string.code_ma_GreskaPrilikomZapisaRacuna)
                                + " " + exception.getMessage(), this);
            } else {
                exception.printStackTrace();
                DialogHelper.ShowOk(exception.getMessage(), this);
            }
        }

        PosPrintInvoice ppi = progress.getPpi();

        // A receipt is printed only when the task supplied a print model; the printer status is
        // queried right after, so the status bar icons reflect the printer state following the
        // job.
        if (ppi != null) {
            if (progress.getMessage() != null) {
                DialogHelper.ShowToast(progress.getMessage(), this);
            }
            PrinterHelper.PrintPosReport(
                    PrinterHelper.getConfiguredPrinter(this), ppi);
            PrinterHelper.queryConfiguredPrinterStatus(this);
            if (progress.isSafeToClearInvoice() && !clearedInvoiceAfterSave) {
                ClearInvoice();
            }
        }
    }

    ;

    /**
     * Builds the screen in a fixed order: settings must be loaded before any item-grid rebuild,
     * since replaceArtikliFragment reads the sort field from them, and special offers must be
     * populated before it too, since setItemSearchBundle feeds them each item page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewServer.get(this).addWindow(this);

        setContentView(R.layout.activity_main); //Assignamo layout
        ButterKnife.bind(this);

        db = DatabaseHelper.GetHelper(this);
        handler = new Handler();

        NotificationManager.init(this);
        syncClient = new DataSyncClient(this, new PosServiceCallableClient());

        // Registers for the event-bus events handled by the onEventMainThread methods; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Chooses the title suffix by comparing build-type labels; each variant appends the
        // session's application version.
        if (StringUtils.equalsIgnoreCase("Release", "Debug")) {
            setTitle(getTitle()
                    + " DEBUG v."
                    + ApplicationSession.getApplicationSession().getApplicationVersion());
            ApplicationSession.getApplicationSession().Login("1");
        } else if (StringUtils.equalsIgnoreCase("Release", "Test")) {
            setTitle(getTitle()
                    + " TESTING v."
                    + ApplicationSession.getApplicationSession().getApplicationVersion());
        } else
            setTitle(getTitle()
                    + " v."
                    + ApplicationSession.getApplicationSession().getApplicationVersion());

        LocalAppSettingsRepository localAppSettingsRepo = db.getLocalAppSetting();

        // On first run default settings are stored; otherwise the stored ones are used and the
        // categories panel is applied once, just before the first draw.
        if (localAppSettingsRepo.getIsRepositoryEmpty()) {
            localAppSettings = new LocalAppSettings();
            localAppSettingsRepo.Put(localAppSettings);
        } else {
            localAppSettings = localAppSettingsRepo.Get();
            final View root_view = findViewById(R.id.activity_main_layRoot);
            if (root_view != null) {
                root_view
                        .getViewTreeObserver()
                        .addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // The listener removes itself so it runs only once;
                                        // returning false skips this frame, so the next one is
                                        // drawn with the panel already shown or hidden.
                                        root_view
                                                .getViewTreeObserver()
                                                .removeOnPreDrawListener(this);
                                        setShowCategories(localAppSettings.getShowCategories(), false);
                                        return false;
                                    }

                                });
            }
        }

        updateRepository = UpdateRepository.getInstance(this);

        invoiceHelper = new InvoiceHelper(this);

        // Created here, before any handler that clears it or removes from it can run.
        mapSelectedItems = new HashMap<>();

        fm = getFragmentManager();

        statusNotifier = new StatusUpdateNotifier(this, this);

        // Touches on the invoice area hide the soft keyboard and are consumed.
        layCreateInvoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return layCreateInvoice_onTouch();
            }
        });

        //region ANIMATIONS
        //region alertAnimation
        alertAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fades the alert badge from transparent to opaque over 800 ms and back again, repeating
        // without end, which gives the blink that setNotificationIcon starts and stops.
        alertAnimation.setDuration(800);
        alertAnimation.setStartOffset(20);
        alertAnimation.setRepeatMode(Animation.REVERSE);
        alertAnimation.setRepeatCount(Animation.INFINITE);
        //endregion alertAnimation
        //endregion

        imgvAlerts.setVisibility(View.GONE);

        // Fresh state first; a saved bundle then replaces the invoice model and the desk array.
        invoiceModel = new InvoiceModel();
        Bucket = new ArrayList<>();
        ItemsForDeletion = new ArrayList<>();
        desks = new Desks(this);
        desks.populateDeskSparseArray();

        // Reads back the keys written by onSaveInstanceState.
        if (savedInstanceState != null) {
            invoiceModel = savedInstanceState.getParcelable("InvoiceModel");
            SparseArray<DeskModel> arrayOfDesks = savedInstanceState.getSparseParcelableArray("ArrayOfDesks");
                desks.setArrayOfDesks(arrayOfDesks);
        }
        // Bucket is taken from the invoice model, new or restored, so restored lines reappear; it
        // must be set before createArtikliZaRacunFragment builds the adapter from it.
        Bucket = invoiceModel.getInvoiceItems();
        specialOffers = new SpecialOffers(this);
        specialOffers.populateSpecialOfferList();
        // The fragments are committed here; the invoice-line fragment is located later, through
        // findEnhancedListView.
        replaceCategoryFragment();
        replaceArtikliFragment();
        createArtikliZaRacunFragment();

        // Makes sure a deposit value exists, defaulting to zero.
        if(db.getDeposit().getDepositValue() == null){
            db.getDeposit().setDepositValue(BigDecimal.ZERO);
        }

        // Shows the restored total and the terminal info, starts background sync and checks for
        // updates before the status checks below.
        bindUkupno(invoiceModel.getTotalAmount());
        bindTerminalInfo();
        runDataSyncService();
        checkIfUpdateIsAvailable();

        runnableSearch = new SearchRunnable();

        // Initial printer status query, so the status bar can show the printer icons.
        PrinterHelper.queryConfiguredPrinterStatus(this);

        amViewsSetVisibillityAndText();
        // Both checks may post notifications; the terminal check can also lock printing.
        checkIfTerminalIsActive();
        checkDefaultInvoiceType();

        getWindow().setBackgroundDrawable(null);
    }

//------------------------------------------------------------ ON/LIFE CYCLE ----------------------------------------------------------------------------------------

    private void consumeHakAppCall() {
        // Compares by identity so the same intent is not imported again on every onResume;
        // onNewIntent installs a new intent object, which passes this check.
        if (entriesIntent == getIntent())
            return;

        entriesIntent = getIntent();
        boolean hasUnmatchedItems = false;

        String jsonString = entriesIntent
                .getStringExtra("hr.galtato.fiskalna.extra.ENTRIES");

        // A missing or empty entries extra means an ordinary launch with nothing to import.
        if (StringUtils.isEmpty(jsonString))
            return;

        // The current lines are discarded before parsing, so a failed import leaves the invoice
        // empty.
        Bucket.clear();

        final HakAppJsonModel hakAppInvoice;

        // Malformed JSON is reported in a dialog and ends the import.
        try {
            hakAppInvoice = new Gson().fromJson(jsonString,
                    HakAppJsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.ShowOk(
                    "Greška prilikom dodavanja artikala. Neispravan json.",
                    this);
            return;
        }

        if (hakAppInvoice != null) {
            try {
                ItemRepository itemRepo = db.getItems();
                itemRepo.GetAll();
                // Each entry is matched to a stored item by barcode; unmatched entries are skipped
                // and reported after the loop.
                for (HakAppJsonModelItems item : hakAppInvoice.items) {
                    Item matchingItem = itemRepo.GetByBarcode(item.id);

                    if (matchingItem == null) {
                        hasUnmatchedItems = true;
                        continue;
                    }

                    ItemModel matchModel = new ItemModel();
                    matchModel.setID(matchingItem.getID());
                    matchModel.setCode(matchingItem.getCode());
                    matchModel.setName(matchingItem.getName());
                    // The unit price is amount divided by quantity, rounded half-up to two
                    // decimals: amount 10.00 and quantity 3 give 3.33, while the line total keeps
                    // the given 10.00. A zero quantity throws ArithmeticException, which the outer
                    // catch turns into the creation-error dialog.
                    matchModel.setRetailPrice(item.amount.divide(item.quantity, 2, RoundingMode.HALF_UP)
                            .setScale(2, RoundingMode.HALF_UP).toString());
                    matchModel.setQuantity(item.quantity.toString());
                    matchModel.setTotalAmount(item.amount.toString());

                    InvoiceItem invoiceItem = new InvoiceItem(matchModel);
                    Bucket.add(invoiceItem);
                }
                // If no entry matched, nothing is bound and the user is told none of the items
                // exist.
                if (Bucket.size() == 0) {
                    DialogHelper.ShowOk(
                            "Navedenih artikala nema u bazi podataka.", this);
                    return;
                }

                invoiceModel.setInvoiceItems(Bucket);

                // Maps the single-letter label to a payment method; any other letter leaves the
                // method unchanged.
                switch (hakAppInvoice.fiscalization_label) {
                    case 'G':
                        invoiceModel.setPaymentMethodID(PaymentMethod.Gotovina.ID);
                        break;

                    case 'K':
                        invoiceModel.setPaymentMethodID(PaymentMethod.Kartice.ID);
                        break;
                    case 'T':
                        invoiceModel.setPaymentMethodID(PaymentMethod.TransakcijskiRacun.ID);
                        break;
                    case 'C':
                        invoiceModel.setPaymentMethodID(PaymentMethod.Cek.ID);
                        break;
                    case 'O':
                        invoiceModel.setPaymentMethodID(PaymentMethod.Ostalo.ID);
                        break;
                }

                // The adapter is notified because Bucket was changed in place rather than
                // replaced.
                stavkeNaRacunuAdapter.notifyDataSetChanged();

                // Calculate total amount and bind it.
                bindUkupno(getTotalAmount());

                if (hasUnmatchedItems) {
                    DialogHelper.ShowOk(
                            "Postoje stavke koje nisu prebačene. Kontaktirajte službu za korisnike.",
                            this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogHelper.ShowOk("Greška prilikom kreiranja računa.", this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the activity intent is what lets the identity check in consumeHakAppCall see
        // the new entries when onResume follows.
        super.onNewIntent(intent);
        setIntent(intent); // onResume will parse.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Status updates stop when state is saved; onResume starts them again.
        statusNotifier.Stop();
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("InvoiceModel", invoiceModel);
        outState.putSparseParcelableArray("ArrayOfDesks",desks.getArrayOfDesks());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resolves the invoice-line list once its fragment exists; onItemSelection depends on elv
        // being set.
        findEnhancedListView();
    }

    /**
     * Starts the background sync service that onDestroy stops; any throwable becomes a toast, so
     * onCreate carries on.
     */
    private void runDataSyncService() {
        try {

            PosServiceCallableClient posServiceCallableClient1 = new PosServiceCallableClient();
            DataSyncClient client = new DataSyncClient(this, posServiceCallableClient1);

            this.startService(new Intent(this, DataSyncService.class));

            DialogHelper.ShowToast("DataSyncService started", this);
        } catch (Throwable ex) {
            DialogHelper.ShowToast("Failed to run DataSyncService", this);
        }
    }
//--------------------------------------------------------- ON/LIFE CYCLE -------------------------------------------------------------------------------------------
//------------------------------------------------------------ TERMINAL ---------------------------------------------------------------------------------------------

    /**
     * Prva od dvije metode koje se sastoje od fragmenata.
     */
    private void replaceCategoryFragment() {
        // Lista kategorija (fragment)
        FragmentTransaction ft = fm.beginTransaction();
        // Replace rather than add, so a rebuild after an item or category update swaps the old
        // fragment out.
        CategoriesListFragment categoriesListFragment = new CategoriesListFragment();
        ft.replace(R.id.activity_main_layCategoriesContainer, categoriesListFragment, KATEGORIJE_FRAGMENT);
        ft.commit();

    }

    private void createArtikliZaRacunFragment() {
        // Lista artikala (fragment)
        FragmentTransaction ft = fm.beginTransaction();
        // Added once, from onCreate; the adapter is built over the Bucket list current at that
        // moment, and later code that assigns a new list to Bucket also builds a new adapter.
        InvoiceItemListFragment invoiceItemListFragment = new InvoiceItemListFragment();
        stavkeNaRacunuAdapter = new InvoiceItemAdapter(this, Bucket);
        invoiceItemListFragment.setListAdapter(stavkeNaRacunuAdapter);
        ft.add(R.id.activity_main_layItemsContainer, invoiceItemListFragment, ARTIKLI_ZA_RACUN_FRAGMENT);
        ft.commit();
    }

    /**
     * Metoda koja omogucuje ispis informacija o prijavljenom korisniku, terminalu i lokaciji.
     */
    public void bindTerminalInfo() {
        // Location and terminal are read without null checks, while a missing user shows an empty
        // name.
        ApplicationSession appSession = ApplicationSession.getApplicationSession();

        Location location = appSession.getLocation();
        Terminal terminal = appSession.getTerminal();
        User user = appSession.getCurrentUser();

        String currentUserName = user != null ? user.getName() : "";

        txvLocation.setText(location.getName());
        txvTerminal.setText(terminal.getName());
        txvUser.setText(currentUserName);
    }

    @OnClick(R.id.activity_main_btnPrint)
    protected void btnPrint_onClick() {
        // Ignored while a save is running or printing is locked.
        if (!canPrint)  return;

        // Invoices that need more input first open the options dialog in printable mode; issuing
        // from there comes back through onIssueInvoiceClicked, which calls this method again.
        if (!invoiceModel.canPrintWithoutOptions()) {
            showOptions(true);
        } else {
            if (desks.getChosenDesk() == null) {
                saveCurrentInvoice(invoiceModel);
            } else {
                // Bucket holds the desk's merged lines; it is copied into the desk model unless
                // the options dialog already stored a complete model there.
                if (!isDeskInvoiceModelSet) {
                    desks.getChosenDesk().getInvoiceModel().setInvoiceItems(Bucket);
                }
                isDeskInvoiceModelSet = false;
                saveCurrentInvoice(desks.getChosenDesk().getInvoiceModel());
            }
        }
    }

//---------------------------------------------------------------- TERMINAL -----------------------------------------------------------------------------------------
//------------------------------------------------------------------ SEARCH ---------------------------------------------------------------------------------------------

    protected InvoiceSaveTask saveCurrentInvoice(InvoiceModel invoiceModel) {
        // An empty invoice returns null without locking the print button.
        if (invoiceModel.getInvoiceItems().size() == 0)
            return null;

        // Locks printing until InvoiceSaveTaskProgress reports an outcome, and arms the
        // single-clear guard for this save.
        canPrint = false;
        btnPrint.setTextColor(getResources().getColor(R.color.FireBrick));
        clearedInvoiceAfterSave = false;

        // The task gets the configured printer's settings and reports back to this activity
        // through InvoiceSaveTaskProgress.
        InvoiceSaveTask task = new InvoiceSaveTask(this,
                PrinterHelper.getConfiguredPrinter(this).getSettings());
        task.setInvoiceSaveTaskListener(this);
        task.execute(invoiceModel);
        return task;
    }

    /**
     * Delayed search action; run rebuilds the item grid, which reads the query straight from the
     * search field.
     */
    protected class SearchRunnable implements Runnable {
        private CharSequence searchString;

        public CharSequence getSearchString() {
            return searchString;
        }

        public void setSearchString(CharSequence searchString) {
            this.searchString = searchString;
        }

        @Override
        public void run() {
            replaceArtikliFragment();
        }
    }

    /**
     * Debounces typing: each change cancels the pending rebuild and posts a new one 1000 ms later,
     * so three letters typed within a second cause a single query; right after a category pick the
     * delay is 0.
     */
    @OnTextChanged(R.id.activity_main_edtSearch)
    public void Search(CharSequence s) {
        try {
            int timeoutMs = isSearchDirectSet ? 0 : 1000;

            this.handler.removeCallbacks(runnableSearch);
            runnableSearch.setSearchString(s);
            this.handler.postDelayed(runnableSearch, timeoutMs);
        } finally {
            isSearchDirectSet = false;
        }
    }

//---------------------------------------------------------------------- SEARCH ------------------------------------------------------------------------------------------------------------------------------------------------

//------------------------------------------------------------ BUTTONS/MENU -------------------------------------------------------------------------
////---------------------------------------------------------------------- FRAGMENTS --------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Each menu entry maps to a handler and is reported as handled; other ids go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_actionAdmin:
                actionAdmin_onClick(item);
                return true;
            case R.id.main_actionDeleteInvoice:
                actionDeleteInvoice_onClick();
                return true;
            case R.id.main_actionInfoBlagajane:
                actionTerminalInfo_Click(item);
                return true;
            case R.id.main_actionKrajRada:
                actionTerminalClosure_onClick();
                return true;
            case R.id.main_actionLogout:
                actionLogout_onClick();
                return true;
            case R.id.main_actionPolog:
                actionDeposit_onClick();
                return true;
            case R.id.main_actionPostavkePrintera:
                actionPrinterSettings_onClick(item);
                return true;
            case R.id.main_actionReport:
                actionReport_onClick();
                return true;
            case R.id.main_actionSettings:
                actionSettings_onClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads one page of items matching the search text, category and sort field, stores the total
     * count in the pagination helper, lets special offers mark the page's items, and puts the page
     * and the query parameters in the bundle for the item fragment.
     */
    private void setItemSearchBundle(Bundle bundle, ItemsQueryParameters queryParams, PaginationHelper pagHelper) {
        ItemRepository repo = db.getItems();
        PaginationResultWrapper<Item> wrapper = repo
                .GetItemsForSearchQuery(queryParams.query,
                        queryParams.categoryID, queryParams.sortField, true,
                        pagHelper.getPageSize(), pagHelper.getPageNumber());

        listaArtikala = DataMapper.ItemTableToItemModelList(wrapper.Data, this);

        pagHelper.setTotal(wrapper.Total);

        // Special offers receive their own list holding the page's items.
        specialOffers.setItemList(new ArrayList<>(listaArtikala));
        specialOffers.ItemsInSpecialOffers();

        bundle.putParcelableArrayList(ARTIKLI_ZA_KATEGORIJU,
                (ArrayList<ItemModel>) listaArtikala);
        bundle.putParcelable("queryParams", queryParams);

    }

    @OnEditorAction(R.id.activity_main_edtSearch)
    protected boolean edtSearch_onEditorAction(int actionId) {
        // Only the Next action is consumed: it hides the keyboard and drops focus; other actions
        // return false so default handling applies.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            edtSearch.clearFocus();

            return true;
        }

        return false;
    }

    @OnClick(R.id.activity_main_btnOptions)
    protected void btnOptions_onClick() {
        showOptions(false);
    }

    /**
     * Returns whether the options dialog was shown; an empty invoice or desk gives a toast and
     * false.
     */
    private boolean showOptions(boolean printable) {
        if (desks.getChosenDesk() == null) {
            if (Bucket != null && Bucket.size() != 0) {
                InvoiceOptionsDialogFragment invoiceOptionsDialog = InvoiceOptionsDialogFragment
                        .newInstance(invoiceModel, printable);
                invoiceOptionsDialog.show(getFragmentManager(), "OpcijeRačunaDialog");
                return true;
            }

            DialogHelper.ShowToast("Račun je prazan", this);
            return false;
        }

        // Bucket is written into the desk model for the dialog; the copy made first lets
        // onInvoiceOptionsDialogDismiss restore the desk's stored lines.
        if (Bucket != null && Bucket.size() != 0) {
            // Kopija stavki stola za povrat ako se dijalog opcija odbaci
            ChosenDeskInvoiceItems = InvoiceItemListDeepCopy(desks.getChosenDesk().getInvoiceModel().getInvoiceItems());
            desks.getChosenDesk().getInvoiceModel().setInvoiceItems(Bucket);
            InvoiceOptionsDialogFragment invoiceOptionsDialog = InvoiceOptionsDialogFragment
                    .newInstance(desks.getChosenDesk().getInvoiceModel(), printable);
            invoiceOptionsDialog.show(getFragmentManager(), "OpcijeRačunaDialog");
            return true;
        }

        DialogHelper.ShowToast("Stol je prazan", this);
        return false;
    }

    /**
     * Returning true consumes the touch after hiding the keyboard.
     */
    protected boolean layCreateInvoice_onTouch() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        return true;
    }

    /**
     * The settings dialog receives the current desk array and reports back through
     * onSettingsChanged.
     */
    private void actionSettings_onClick() {
        SettingsDialogFragment settingsDialogFragment = SettingsDialogFragment
                .newInstance(desks.getArrayOfDesks());
        settingsDialogFragment.setSettingsChangedListener(this);
        settingsDialogFragment.show(getFragmentManager(),
                "SettingsDialogFragment");
    }

    /**
     * Toggles the stored categories flag and rebuilds the grid with the category filter left out
     * once.
     */
    protected void actionShowCategories_onClick() {
        boolean showCategories = !getShowCategories();
        LocalAppSettings appSettings = db.getLocalAppSetting().Get();
        appSettings.setShowCategories(showCategories);
        db.getLocalAppSetting().Put(appSettings);
        setShowCategories(showCategories, true);
    }

    private void actionDeposit_onClick() {
        showPologDialog();
    }

    /**
     * Clears the session user, then asks for a PIN again.
     */
    protected void actionLogout_onClick() {
        ApplicationSession.getApplicationSession().Logout();
        showPinDialog();
    }

    //-------------------------------------------------------------------BUTTONS/MENU ----------------------------------------------------------------------------------------
//------------------------------------------------------------------ DATA SYNC ---------------------------------------------------------------------------------------------------------------------------------------------
    protected void actionDeleteInvoice_onClick() {
        // Clears only after the user confirms in the yes/no dialog.
        if (YesNo())
            ClearInvoice();
    }

    /**
     * Opens the admin site in a browser with the company permalink appended to the login path, or
     * nothing after it when no company is loaded.
     */
    private void actionAdmin_onClick(MenuItem item) {
        Company company = ApplicationSession.getApplicationSession()
                .getCompany();
        Uri uri = Uri.withAppendedPath(Uri.parse("https://admin.backoffice.example"),
                "Prijava/" + (company != null ? company.getPermalink() : ""));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void actionTerminalInfo_Click(MenuItem item) {
        new TerminalInfoDialogFragment().show(getFragmentManager(), "InfoBlagajne");
    }

    /**
     * Closure is refused while any desk holds lines; otherwise data is synchronised and the
     * returned summary opens the closure screen.
     */
    private void actionTerminalClosure_onClick() {
        if (!desks.areEmpty()) {
            DialogHelper.ShowOk("Provjerite stanje stolova! Zaključenje blagajne nije moguće dok svi stolovi nisu prazni.", this);
            return;
        }
        ProgressDialog pd = DialogHelper.ShowWait(getString(R.string.code_ma_SinkronizacijaUTijeku),
                this);

        TerminalClosureSummaryData result;
        try {
            // The sync call returns here before the wait dialog is dismissed; a null summary means
            // invoices remain unsynchronised.
            result = syncClient.SyncDataAndReturnTerminalClosureSummaryData();
            pd.dismiss();
            if (result != null) {
                Intent intent = new Intent(this, TerminalClosureActivity.class);
                intent.putExtra("TerminalClosureSummaryData", result);
                startActivity(intent);
            } else {
                DialogHelper.ShowOk(
                        getString(R.string.code_ma_NesinkroniziraniRacuni),
                        this);
            }
        } catch (IOException e) {
            // Communication failures and invoice-creation errors each dismiss the wait dialog and
            // show a message.
            pd.dismiss();
            DialogHelper.ShowOk(getString(R.string.code_ma_PogreskaUKomunikaciji),
                    this);
        } catch (InvoiceCreationException e) {
            pd.dismiss();
            DialogHelper.ShowOk(e.getMessage(), this);
        }
    }

    /**
     * Opens the report screen with slide animations.
     */
    private void actionReport_onClick() {
        startActivity(new Intent(this, ReportActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    private void actionPrinterSettings_onClick(MenuItem item) {
        PrinterSettingsDialogFragment printerSettingsDialog = new PrinterSettingsDialogFragment();
        printerSettingsDialog
                .show(getFragmentManager(), "PrinterSetupDialog");
    }

    private boolean getShowCategories() {
        return localAppSettings.getShowCategories();
    }

    /**
     * Hiding categories removes the category filter; the item grid is rebuilt in both cases and
     * the argument is returned.
     */
    private boolean setShowCategories(boolean showCategories, boolean hasShowCategoriesChanged) {
        this.hasShowCategoriesChanged = hasShowCategoriesChanged;
        if (!showCategories) {
            currentCategoryID = null;
        }

        layCategories.setVisibility(showCategories ? View.VISIBLE : View.GONE);
        replaceArtikliFragment();

        return showCategories;
    }

//--------------------------------------------------------------DATA SYNC -----------------------------------------------------------------------------------------------------------------

    private void replaceArtikliFragment() {
        // Rebuilds the item grid from the first page, 30 items per page, using the search text,
        // the current category and the stored sort field.
        Bundle bundle = new Bundle();

        PaginationHelper pagHelper = new PaginationHelper();
        pagHelper.setPageSize(30);

        ItemsQueryParameters queryParams = new ItemsQueryParameters();

        // Right after the categories panel toggles, the category filter is left out for this
        // rebuild and the flag is cleared.
        if (hasShowCategoriesChanged) {
            queryParams.query = edtSearch.getText().toString();
            queryParams.categoryID = null;
            queryParams.sortField = localAppSettings.getItemSortField();

            setItemSearchBundle(bundle, queryParams, pagHelper);
            hasShowCategoriesChanged = false;
        } else {
            queryParams.query = edtSearch.getText().toString();
            queryParams.categoryID = currentCategoryID;
            queryParams.sortField = localAppSettings.getItemSortField();

            setItemSearchBundle(bundle, queryParams, pagHelper);
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        NewItemsFragment nif = new NewItemsFragment(pagHelper, specialOffers);
        nif.setArguments(bundle);
        fragmentTransaction.replace(R.id.gv_items, nif, ARTIKLI_FRAGMENT);
        // commitAllowingStateLoss lets this run from status messages and alarm events that may
        // arrive after state has been saved, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }
//-------------------------------------------------------------- FRAGMENTS -----------------------------------------------------------------------------------------------

    @Override
    public void onCategorySelection(Integer categoryID, String categoryName) {
        // Reselecting the current category does nothing.
        if (currentCategoryID == categoryID) {
            return;
        }
        currentCategoryID = categoryID;

        // Clearing the search text makes the text-changed handler rebuild the grid at once for the
        // new category.
        isSearchDirectSet = true;
        edtSearch.setText("");
    }

    @Override
    public void onItemSelection(InvoiceItem item, boolean replace) {
        // elv must be resolved before it is used for scrolling below.
        findEnhancedListView();

        // Lines are matched by item ID: a match is either replaced at the same position or raised
        // by one, quantity 2 becoming 3; an unmatched item is appended and scrolled into view.
        int idx = checkIfItemExistsAndReturnIndex(item);
        if (idx != -1) {
            InvoiceItem existingItem = Bucket.get(idx);

            if (replace) {
                Bucket.remove(idx);
                // On a desk, changed lines are flagged as recently added.
                if (desks.getChosenDesk() != null) {
                    item.setRecentlyAdded(true);
                }
                Bucket.add(idx, item);
            } else {
                InvoiceItem itemToChange = Bucket.get(idx);
                itemToChange.setQuantity(existingItem.getQuantity().add(
                        BigDecimal.ONE));
                if (desks.getChosenDesk() != null) {
                    Bucket.get(idx).setRecentlyAdded(true);
                }
            }
            stavkeNaRacunuAdapter.notifyDataSetChanged();
            elv.setSelection(idx);
        } else {
            if (desks.getChosenDesk() != null)
                item.setRecentlyAdded(true);

            Bucket.add(item);
            stavkeNaRacunuAdapter.notifyDataSetChanged();
            elv.setSelection(Bucket.size() - 1);
        }

        // Without a desk the invoice model takes Bucket as its lines; with a desk, Bucket reaches
        // the desk only on save, options or print.
        if (desks.getChosenDesk() == null) {
            invoiceModel.setInvoiceItems(Bucket);
        }

        bindUkupno(getTotalAmount());
        amViewsSetVisibillityAndText();
    }

    /**
     * Applies an offer to a line: a whole-offer percentage takes priority; otherwise each offer
     * entry for this item ID sets whichever percentage, amount or discounted price it carries.
     */
    private void setItemFromSpecialOffer(InvoiceItem item) {
        SpecialOfferEditData specialOffer = item.getSpecialOffer();

        if (specialOffer != null) {
            if (specialOffer.DiscountPercent != null) {
                item.setDiscount(specialOffer.DiscountPercent);
            } else {
                for (SpecialOfferItemsEditData soitem : specialOffer.SpecialOffers_Items) {
                    if (soitem.ItemID == item.getID()) {
                        if (soitem.DiscountPercent != null)
                            item.setDiscount(soitem.DiscountPercent);

                        if (soitem.DiscountAmount != null)
                            item.setDiscountAmount(soitem.DiscountAmount);

                        if (soitem.DiscountedPrice != null)
                            item.setPrice(soitem.DiscountedPrice);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate: view server window, status notifier, sync
        // service and event bus.
        super.onDestroy();

        ViewServer.get(this).removeWindow(this);
        statusNotifier.close();
        this.stopService(new Intent(this, DataSyncService.class));

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ViewServer.get(this).setFocusedWindow(this);
        // Imports entries delivered by intent before the PIN check.
        consumeHakAppCall();


        // Status updates stay off once the application has been flagged outdated.
        if (!FiskalnaApplication.isVersionOutdated)
            statusNotifier.Start();

        ApplicationSession applicationSession = ApplicationSession.getApplicationSession();

        if (applicationSession.getCurrentUser() == null) {
            showPinDialog();
        }

        ApplicationSession.getApplicationSession().setMainActivity(this);

        // Both alarm lists are rebuilt and their earliest times armed each time the screen
        // resumes.
        timeOfExecutionsList = specialOffers.getSequentialDateTimeIntervals();
        setSpecialOfferAlarm();

        timeOfNotificationAlarmExecutionsList = new ArrayList<>(db.getNotifications().getSequentialDateTimeIntervals());
        setNotificationsAlarm();

        populateStatusBar();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops status updates and clears the session's reference to this activity while it is not
        // visible.
        statusNotifier.Stop();
        ApplicationSession.getApplicationSession().setMainActivity(null);
    }

    @Override
    public void OnSwipeToDelete(InvoiceItem data, ListView view, Integer position) {
        // Finds the line's position by item ID, counting until the match.
        int idx = -1;

        for (InvoiceItem invoiceItem : Bucket) {
            idx++;

            if (data.getID() == invoiceItem.getID()) {
                break;
            }
        }

        Bucket.remove(idx);

        // On a desk, the removed line is queued for database deletion at save time, and a desk
        // whose lines are all gone is deselected.
        if (desks.getChosenDesk() != null) {
            //Staviti te stavke u listu za brisanje
            setItemsForDeletion(data);
            if (Bucket.isEmpty()) {
                desks.setChosenDesk(null);
                amViewsSetVisibillityAndText();
            }

        }

        // A new adapter replaces the old one, which resets the list position; the passed position
        // is restored below.
        stavkeNaRacunuAdapter = new InvoiceItemAdapter(this, Bucket);

        ((ListFragment) azrf).setListAdapter(stavkeNaRacunuAdapter);

        stavkeNaRacunuAdapter.notifyDataSetChanged();

        // An empty invoice also drops its discount.
        if (Bucket.size() == 0) {
            invoiceModel.setDiscount(BigDecimal.ZERO);
        }

        mapSelectedItems.remove(data.getID());

        bindUkupno(getTotalAmount());

        //Novi adapter resetira listu, pa se vraca odabir na zadanu poziciju
        if (view != null && position != null) {
            view.setSelection(position);
        }

        amViewsSetVisibillityAndText();
    }

    /**
     * Sums the line totals starting from 0.00: lines of 12.50 and 3.00 give 15.50, and a null
     * Bucket gives zero.
     */
    private BigDecimal getTotalAmount() {
        if (Bucket == null)
            return BigDecimal.ZERO;

        BigDecimal ukupno = new BigDecimal("0.00");

        for (InvoiceItem item : Bucket) {
            ukupno = ukupno.add(item.getTotalAmount());
        }
        return ukupno;
    }

    @Override
    public void onShowDialog(InvoiceItem item, String dialog) {

        InvoiceItemOptionsDialogFragment invoiceItemOptionsDialog = InvoiceItemOptionsDialogFragment
                .newInstance(item, dialog);
        invoiceItemOptionsDialog.show(getFragmentManager(),
                "OpcijeStavkeDialog");

    }

    /**
     * Returns the user's answer from the yes/no dialog.
     */
    public boolean YesNo() {
        return DialogHelper.ShowYesNo(
                getString(R.string.code_ma_BrisanjeStavki), this);
    }

    /**
     * Resets the invoice after a save or a confirmed delete, and sets clearedInvoiceAfterSave so
     * save progress does not clear again.
     */
    public void ClearInvoice() {
        if (azrf == null)
            return;

        clearedInvoiceAfterSave = true;

        mapSelectedItems.clear();
        if (desks.getChosenDesk() == null) {
            Bucket = new ArrayList<>();
        } else {
            // With a desk, its database rows for these lines are deleted while it is still chosen,
            // since the deletion reads its number; the desk then gets an empty model and is
            // deselected.
            deleteItemsForDeletion(Bucket);
            Bucket = new ArrayList<>();
            desks.getChosenDesk().setInvoiceModel(new InvoiceModel());
            desks.refreshDeskSparseArray(desks.getChosenDesk().getDeskNumber(), false);
            desks.setChosenDesk(null);
            refreshEnhList();
            bindUkupno(getTotalAmount());
            amViewsSetVisibillityAndText();
        }

        // A new adapter over the new empty Bucket; the total then shows zero and a fresh invoice
        // model starts.
        stavkeNaRacunuAdapter = new InvoiceItemAdapter(this, Bucket);
        ((ListFragment) azrf).setListAdapter(stavkeNaRacunuAdapter);
        stavkeNaRacunuAdapter.notifyDataSetChanged();

        bindUkupno(null);
        amViewsSetVisibillityAndText();

        invoiceModel = new InvoiceModel();
    }

    /**
     * The options dialog hands back the edited model: it becomes the current invoice or the chosen
     * desk's model, and printing proceeds as if the print button was pressed.
     */
    @Override
    public void onIssueInvoiceClicked(InvoiceModel invoiceModel,
                                      boolean printable) {
        if (desks.getChosenDesk() == null)
            this.invoiceModel = invoiceModel;
        else {
            desks.getChosenDesk().setInvoiceModel(invoiceModel);
            isDeskInvoiceModelSet = true;
        }

        btnPrint_onClick();
    }

    /**
     * Writes the upper-cased label and the amount as currency; null shows zero.
     */
    private void bindUkupno(BigDecimal ukupno) {
        BigDecimal totalAmount = ukupno == null ? BigDecimal.ZERO : ukupno;
        txvTotal.setText(
                getString(R.string.txvUkupno).toUpperCase(Locale.getDefault())
                        + ": " + NumberHelpers.ToCurrency(totalAmount,true));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The view focused before dispatch decides whether to check; the focus after dispatch
        // supplies the bounds.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int[] location = new int[2];
            w.getLocationOnScreen(location);
            // Converts the raw screen point into the view's parent coordinates: for a view whose
            // left edge is 20 and which sits at screen x 100, a tap at raw x 90 gives x 10, left
            // of the view.
            float x = event.getRawX() + w.getLeft() - location[0];
            float y = event.getRawY() + w.getTop() - location[1];
            // On a finger lift outside the focused field, the keyboard is hidden and the search
            // field loses focus.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
                    .getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);

                edtSearch.clearFocus();
            }
        }

        return ret;
    }

    @Override
    public void onPrinterSettingsChanged() {
        // Reloads the printer into the invoice helper and refreshes the status icons.
        invoiceHelper.loadPrinter();
        PrinterHelper.queryConfiguredPrinterStatus(this);
    }

    /**
     * Koristiti ovu metodu za obnovu InvoiceItem modela nakon ucitavanja. Npr. nekad moze doci do problema u kontekstu simultanog dodavanja artikala na racun i promjene naziva tijekom sinkronizacije.
     * Pozivanjem ove metode se takve i slicne situacije prevladavaju
     */
    protected void touchInvoiceItemsModel() {
        ItemRepository itemsRepo = db.getItems();
        List<InvoiceItem> invoiceItems = invoiceModel.getInvoiceItems();
        boolean itemNameChanged = false;
        boolean itemRemoved = false;

        // Each line is checked against the item table: a missing item is removed and the scan
        // restarts at index 0 (i = -1, then the increment), and a changed name is copied onto the
        // line.
        for (int i = 0; i < invoiceItems.size(); ++i) {
            InvoiceItem item = invoiceItems.get(i);
            Item artikl = itemsRepo.Get(item.getID());

            if (artikl == null) {
                // chances are, item was deleted.
                invoiceItems.remove(i);
                i = -1;
                itemRemoved = true;
                continue;
            }

            if (!StringUtils.equals(item.getName(), artikl.getName())) {
                itemNameChanged = true;
                item.setName(artikl.getName());
            }
        }

        if (itemNameChanged || itemRemoved)
            stavkeNaRacunuAdapter.notifyDataSetChanged();

        // Removals change the total and are reported to the user.
        if (itemRemoved) {
            bindUkupno(getTotalAmount());
            DialogHelper.ShowOk(getString(R.string.code_ma_IzbaceniArtikli),
                    this);
        }
    }

    protected void showBrojacRacunaError(String message) {
        DialogHelper.ShowOk(message, this);
    }

    /**
     * Refreshes the online icon, the alerts badge and the printer icons; the views' tags hold the
     * last value shown, so images are set again only when the status changes.
     */
    protected void populateStatusBar() {
        boolean online = ApplicationSession.getApplicationSession().getOnline();
        imgvOnline.setImageDrawable(getResources().getDrawable(
                online ? R.drawable.ic_status_online
                        : R.drawable.ic_status_offline));
        setNotificationIcon();

        PrinterStatus ps = ApplicationSession.getApplicationSession()
                .getPrinterStatus();

        if (ps != null) {
            // The battery icon's visibility follows whether the printer reports a battery, and is
            // touched only when it differs.
            if ((imgvBatteryStatus.getVisibility() == View.VISIBLE ? true
                    : false) != ps.isHasBatteryStatus()) {
                imgvBatteryStatus
                        .setVisibility(ps.isHasBatteryStatus() ? View.VISIBLE
                                : View.GONE);
            }
            if (ps.isHasBatteryStatus()
                    && (imgvBatteryStatus.getTag() == null || !imgvBatteryStatus
                    .getTag().equals(ps.getBatteryStatus()))) {
                imgvBatteryStatus.setTag(ps.getBatteryStatus());
                imgvBatteryStatus
                        .setImageResource(ps.getBatteryStatus().getResourceId());
            }
            if (imgvPrinterStatus.getTag() == null
                    || !imgvPrinterStatus.getTag().equals(ps.isOnline())) {
                imgvPrinterStatus.setTag(ps.isOnline());
                imgvPrinterStatus
                        .setImageResource(ps.isOnline() ? R.drawable.ic_printer_ok
                                : R.drawable.ic_printer_fail);
            }
        }
    }

    public void showPinDialog() {
        // The tag lookup keeps a second PIN dialog from being stacked on one already showing.
        PinDialogFragment pinFragment = (PinDialogFragment) getFragmentManager().findFragmentByTag(PIN_DIALOG_FRAGMENT);

        if (pinFragment == null) {
            pinFragment = new PinDialogFragment();
            pinFragment.show(getFragmentManager(), PIN_DIALOG_FRAGMENT);
        }
    }

    public void showPologDialog() {

        DepositDialogFragment nif = new DepositDialogFragment(true);
        nif.show(getFragmentManager(), DEPOSIT_DIALOG_FRAGMENT);

    }

///------------------------------------------------------------------- PRINTERS --------------------------------------------------------------------------------------------

    @OnClick(R.id.activity_main_btnAddToOrChooseDesk)
    protected void btnAddToOrChooseDesk_OnClick() {
        // Saving a desk: pending deletions are applied, the desk model gets a new list with
        // Bucket's lines, the desk is written to the database and deselected, and the screen
        // starts a new invoice.
        if (desks.getChosenDesk() != null) {
            deleteItemsForDeletion(ItemsForDeletion);
            ItemsForDeletion = new ArrayList<>();
            desks.getChosenDesk().getInvoiceModel().setInvoiceItems(new ArrayList<>(Bucket));
            db.getDesk().AddAll(DataMapper.DeskModelToDeskTable(desks.getChosenDesk()));
            desks.refreshDeskSparseArray(desks.getChosenDesk().getDeskNumber(), true);
            desks.setChosenDesk(null);
            Bucket = new ArrayList<>();
            invoiceModel = new InvoiceModel();
            refreshEnhList();
            bindUkupno(getTotalAmount());
            amViewsSetVisibillityAndText();
        } else {
            //Potrebno je odabrati stol
            DesksDialogFragment desksDialog = DesksDialogFragment.newInstance(desks.getArrayOfDesks());
            // With no desk chosen, the dialog lists desks; picking one comes back through
            // OnDeskSelection.
            desksDialog.show(this.getFragmentManager(), "DesksDialog");
        }
    }

    @OnClick(R.id.activity_main_btnUndoDeskChanges)
    protected void btnUndoDeskChanges_OnClick() {
        // Discards unsaved edits: the desk keeps its stored model with the recently-added flags
        // cleared, and Bucket starts empty. The button is shown only while a desk is chosen.
        for (InvoiceItem item : desks.getChosenDesk().getInvoiceModel().getInvoiceItems()) {
            item.setRecentlyAdded(false);
        }
        desks.refreshDeskSparseArray(desks.getChosenDesk().getDeskNumber(), true);
        desks.setChosenDesk(null);
        Bucket = new ArrayList<>();
        refreshEnhList();
        bindUkupno(getTotalAmount());
        amViewsSetVisibillityAndText();
    }

//-------------------------------------------------------------------- PRINTERS --------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void OnStatusUpdateMessageRecieved(StatusUpdateMessage statusUpdateMessage) {
        final NotificationManager notificationManager = NotificationManager.getInstance();
        // UPDATE_STATUS_CHANGED returns before the status bar refresh; every other case refreshes
        // it.
        switch (statusUpdateMessage.getStatusUpdate()) {
            case UPDATE_STATUS_CHANGED:
                return;
            case USER_LOG_IN_OUT:
                bindTerminalInfo();
                break;
            // After item or category sync both lists are rebuilt and the invoice lines checked
            // against the new items.
            case ITEMS_CATEGORIES_UPDATED:
                replaceCategoryFragment();
                replaceArtikliFragment();

                touchInvoiceItemsModel();
                break;
            case COMPANY_METADATA_UPDATED:
                // Company data is reloaded and the private key cache cleared before terminal state
                // and default invoice type are checked again.
                ApplicationSession.getApplicationSession().ReloadData();
                InvoiceRepository.clearPrivateKeyCache();

                checkIfTerminalIsActive();
                checkDefaultInvoiceType();

                break;
            case INVOICE_COUNTER_MISMATCH:
                notificationManager.setNotification(NotificationType.INVOICE_COUNTER_INVALID, statusUpdateMessage.getDescription());
                break;
            case APPLICATION_UPDATE_AVAILABLE:
                checkIfUpdateIsAvailable();
                break;
            case OUTDATED_APPLICATION:
                handleOutdatedVersion();
                break;
            case LOCAL_TIME_INVALID:
                notificationManager.setNotification(NotificationType.LOCAL_TIME_INVALID, "Vrijeme na uređaju nije dobro podešeno");
                break;
            // Offers are reloaded and re-evaluated, and the alarm list rebuilt with its earliest
            // time armed, before the grid is redrawn with the new prices.
            case SPECIALOFFERS_UPDATED:
                specialOffers.populateSpecialOfferList();
                specialOffers.setActiveSpecialOffers();
                specialOffers.ItemsInSpecialOffers();
                timeOfExecutionsList = specialOffers.getSequentialDateTimeIntervals();
                setSpecialOfferAlarm();
                replaceArtikliFragment();
                break;
            case NOTIFICATIONS_UPDATED:
                timeOfNotificationAlarmExecutionsList = new ArrayList<>(db.getNotifications().getSequentialDateTimeIntervals());
                setNotificationsAlarm();
                break;
        }

        populateStatusBar();
    }

    /**
     * Sets a notification when the company has no default invoice type, null or empty, and clears
     * it otherwise.
     */
    private void checkDefaultInvoiceType() {
        final NotificationManager notificationManager = NotificationManager.getInstance();

        String defaultInvoiceType = ApplicationSession.getApplicationSession().getCompany().getDefaultInvoiceType();
        if (defaultInvoiceType == null || defaultInvoiceType.equals(""))
            notificationManager.setNotification(NotificationType.DEFAULT_INVOICE_TYPE_MISSING, "Pretpostavljena vrsta računa nije definirana. Morati ćete potvrditi vrstu računa prilikom svakog izdavanja.");
        else
            notificationManager.clearNotification(NotificationType.DEFAULT_INVOICE_TYPE_MISSING);
    }

    /**
     * Shows or clears the update notification from the update repository's state.
     */
    private void checkIfUpdateIsAvailable() {
        final NotificationManager notificationManager = NotificationManager.getInstance();
        if (updateRepository.isUpdateAvailable()) {
            notificationManager.setNotification(NotificationType.UPDATE_AVAILABLE, updateRepository.getUpdateNotificationMessage());
        } else {
            notificationManager.clearNotification(NotificationType.UPDATE_AVAILABLE);
        }
    }

    private void handleOutdatedVersion() {
        // Status updates stop before the application-wide outdated handling runs.
        statusNotifier.Stop();
        FiskalnaApplication.handleOutdatedVersion(this);
    }


//------------------------------------------------------------------- LOGIN/LOGOUT ---------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Yes finishes the activity and ends the process with System.exit(0); No only closes the
        // dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        MainActivity.this.finish();
                        System.exit(0);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        // Inflate composite view
        LayoutInflater li = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View compositeView = li.inflate(R.layout.dialog_alert, null);
        ((TextView) compositeView
                .findViewById(hr.galtato.fiskalna.R.id.dialog_alert_txvMessage))
                .setText(getString(R.string.code_IzlazakIzApp));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(compositeView);
        builder.setCancelable(true);
        builder.setTitle(R.string.app_name);
        builder.setPositiveButton("Da", dialogClickListener)
                .setNegativeButton("Ne", dialogClickListener).show();
    }

//-------------------------------------------------------------------- LOGIN/LOGOUT ---------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onSettingsChanged(boolean hasShowCategoriesChanged) {
        // Reloads the settings the dialog saved before applying them.
        localAppSettings = db.getLocalAppSetting().Get();

        ListView lvKategorijeArtikala = (ListView) findViewById(R.id.activity_main_layCategoriesContainer)
                .findViewById(android.R.id.list);
        // Checks the first row of the category list.
        lvKategorijeArtikala.setItemChecked(0, true);

        setShowCategories(localAppSettings.getShowCategories(), hasShowCategoriesChanged);

        Integer invoiceCounter = db.getInvoiceCounters()
                .getInvoiceCounterForCurrentYear();
        Integer lastServerInvoiceCounter = ApplicationSession
                .getApplicationSession().getLastServerInvoiceCounter();
        // A counter-mismatch notification is cleared once this year's local counter equals the
        // server's last counter; the Integer is unboxed, so values are compared.
        if (invoiceCounter != null && lastServerInvoiceCounter != null
                && invoiceCounter == lastServerInvoiceCounter.intValue()
                && NotificationManager.getInstance().hasNotification(NotificationType.INVOICE_COUNTER_INVALID)) {
            NotificationManager.getInstance().clearNotification(NotificationType.INVOICE_COUNTER_INVALID);
            populateStatusBar();
        }

        // With desks enabled the desk array is rebuilt; with them disabled, the array is cleared
        // and all stored desks are deleted.
        if (localAppSettings.getDesks())
            desks.populateDeskSparseArray();
        else if (desks.getArrayOfDesks() != null) {
            desks.getArrayOfDesks().clear();
            db.getDesk().DeleteAll();
        }
        amViewsSetVisibillityAndText();
    }

    @OnClick(R.id.activity_main_imgSearchNumeric)
    protected void activity_main_imgSearchNumeric_onClick() {
        // The numeric button switches the search field to a number keypad; losing focus switches
        // it back to text.
        edtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtSearch.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnFocusChange(R.id.activity_main_edtSearch)
    protected void activity_main_edtSearch_onFocusChange() {
        // Restores text input only once focus has actually left the field.
        if (!edtSearch.isFocused()) {
            edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    @OnClick(R.id.activity_main_imgvPrinterStatus)
    protected void imgvPrinterStatus_onClick() {
        // Both printer icons run the same status query.
        queryPrinterAndShowResults();
    }

    @OnClick(R.id.activity_main_imgvPrinterBattery)
    protected void imgvPrinterBattery_onClick() {
        queryPrinterAndShowResults();
    }

    /**
     * queries printer and shows status to user;
     */
    private void queryPrinterAndShowResults() {
        // Without a configured printer, offers to open printer settings.
        if (PrinterHelper.getConfiguredPrinter(this) instanceof VoidPrinter) {
            if (DialogHelper
                    .ShowYesNo(
                            getString(R.string.code_ma_PisacNijePodesen),
                            this)) {
                actionPrinterSettings_onClick(null);
            }
        } else {
            // Only one status query at a time: the listener nulls this dialog when it finishes.
            if (printerStatusProgressDialog != null)
                return;

            printerStatusProgressDialog = new ProgressDialog(MainActivity.this);
            printerStatusProgressDialog.setTitle("Fiskalna");
            printerStatusProgressDialog
                    .setMessage(getString(R.string.code_ma_KomunikacijaSaPisacem));
            printerStatusProgressDialog.setCancelable(false);
            printerStatusProgressDialog.show();
            PrinterHelper.queryConfiguredPrinterStatus(this,
                    printerStatusListner);
        }
    }

    @OnClick(R.id.activity_main_imgvAlerts)
    protected void imgvAlerts_onClick() {
        NotificationManager.getInstance().showNotificationsDialog();
    }

    @OnClick(R.id.activity_main_imgvOnline)
    protected void imgvOnline_onClick() {
        ApplicationSession appSession = ApplicationSession
                .getApplicationSession();
        // Shows online state, last sync time, or the unknown text when there is none, and the
        // database version.
        String vrijeme = getString(R.string.code_ma_Nepoznato);
        if (appSession.getLastSyncTime() != null)
            vrijeme = DateHelper.ToDefaultString(appSession.getLastSyncTime()
                    .toDate());
        String stanjeData = "ONLINE";
        if (!appSession.getOnline())
            stanjeData = "OFFLINE";

        DialogHelper.ShowOk(getString(R.string.code_ma_Status) + stanjeData
                        + getString(R.string.code_ma_ZadnjaProvjera) + vrijeme + "\nDB ver: "
                        + DatabaseHelper.GetHelper(this).GetDatabaseVersion(),
                MainActivity.this);
    }

    @Override
    public void OnDeskSelection(DeskModel DESK) {
        // Merges the desk's stored lines with what was on screen: desk lines come first, matching
        // screen lines add their quantity, new ones are appended. A desk with coffee x2 and a
        // screen with coffee x1 and water x1 gives coffee x3 and water x1, both flagged recently
        // added.
        desks.setChosenDesk(DESK);
        Bucket = createNewUnitedArray(desks.getChosenDesk().getInvoiceModel().getInvoiceItems(), Bucket);
        refreshEnhList();
        bindUkupno(getTotalAmount());
        amViewsSetVisibillityAndText();
    }

    private void amViewsSetVisibillityAndText() {
        // Desk controls show only when desks are enabled in settings.
        if (localAppSettings.getDesks()) {
            layMargin4.setVisibility(View.VISIBLE);
            btnAddToOrChooseDesk.setVisibility(View.VISIBLE);
        } else {
            layMargin4.setVisibility(View.GONE);
            btnAddToOrChooseDesk.setVisibility(View.GONE);
        }

        // Without a desk, the labels revert to the plain invoice texts.
        if (desks.getChosenDesk() == null) {
            txvStol.setText("");
            btnUndoDeskChanges.setVisibility(View.GONE);

            btnAddToOrChooseDesk.setText("ODABERI STOL");
            btnPrint.setText("IZDAVANJE RAČUNA");
            btnPrint.setVisibility(View.VISIBLE);
            btnOptions.setText("OPCIJE RAČUNA");
            return;
        }

        txvStol.setText("Stol " + desks.getChosenDesk().getDeskNumber());
        btnOptions.setText("OPCIJE RAČUNA ZA STOL " + desks.getChosenDesk().getDeskNumber());
        // The save button appears only while Bucket differs from the desk's stored lines, compared
        // with List equality element by element.
        if (!Bucket.equals(desks.getChosenDesk().getInvoiceModel().getInvoiceItems())) {
            btnAddToOrChooseDesk.setVisibility(View.VISIBLE);
            btnAddToOrChooseDesk.setText("SPREMI STOL");
        } else {
            btnAddToOrChooseDesk.setVisibility(View.GONE);
        }
        btnUndoDeskChanges.setVisibility(View.VISIBLE);
        btnUndoDeskChanges.setText("OTKAŽI");

        btnPrint.setText("NAPLATI STOL " + desks.getChosenDesk().getDeskNumber());
    }

    /**
     * Builds a new adapter over the current Bucket; needed whenever Bucket is replaced by a new
     * list.
     */
    private void refreshEnhList() {
        stavkeNaRacunuAdapter = new InvoiceItemAdapter(this, Bucket);
        ((ListFragment) azrf).setListAdapter(stavkeNaRacunuAdapter);
    }

//--------------------------------------------------------------Settings ----------------------------------------------------------------------------------------------------------------------------
//---------------------------------------------------------- ON DESK SELECTION ----------------------------------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private ArrayList<InvoiceItem> createNewUnitedArray(ArrayList<InvoiceItem> first, ArrayList<InvoiceItem> second) {
        // Works on a copy of first, so an index into first is also an index into united; appended
        // items land past those indexes and do not shift the matches.
        ArrayList<InvoiceItem> united = new ArrayList<>(InvoiceItemListDeepCopy(first));
        boolean contains = false;
        int i = 0;

        // An empty side returns a copy of the other, with no recently-added flags set.
        if (second.isEmpty()) {
            return InvoiceItemListDeepCopy(first);
        } else if (first.isEmpty()) {
            return InvoiceItemListDeepCopy(second);
        }

        // For each item of second, i walks first until the ID matches; on a match its quantity is
        // added to the united line at i, otherwise the item is appended, and both cases set
        // recently added.
        for (InvoiceItem item1 : second) {
            for(InvoiceItem item2 : first) {
                if (item1.getID() == item2.getID()) {
                    contains = true;
                    break;
                }
                i++;
            }
            if (contains) {
                InvoiceItem newItem = united.get(i);
                newItem.setQuantity(newItem.getQuantity().add(item1.getQuantity()));

                newItem.setRecentlyAdded(true);
                united.set(i, newItem);
            } else {
                item1.setRecentlyAdded(true);

                united.add(item1);
            }

            contains = false;
            i = 0;
        }

        return united;
    }

//---------------------------------------------------------- CREATE NEW UNITED ARRAY ----------------------------------------------------------------------------------------------------------------------
    private Map<Integer, Boolean> mapSelectedItems;

    private void setItemsForDeletion(InvoiceItem item) {
        ItemsForDeletion.add(item);
    }

    /**
     * Deletes each line's row for the chosen desk and refreshes that desk; a desk must be chosen
     * when this runs.
     */
    private void deleteItemsForDeletion(ArrayList<InvoiceItem> items) {
        for (InvoiceItem item : items) {
            db.getDesk().DeleteItem(desks.getChosenDesk().getDeskNumber(), item.getID());
            desks.refreshDeskSparseArray(desks.getChosenDesk().getDeskNumber(), true);
        }
    }

    /**
     * Each element is replaced by a new InvoiceItem built from it, so the returned list holds new
     * objects rather than the originals.
     */
    private ArrayList<InvoiceItem> InvoiceItemListDeepCopy(ArrayList<InvoiceItem> INVOICE_ITEMS) {
        ArrayList<InvoiceItem> invoiceItems = new ArrayList<>();
        for (InvoiceItem item : INVOICE_ITEMS) {
            invoiceItems.add(new InvoiceItem(item));
        }

        return invoiceItems;
    }

//------------------------------------------------------------ DELETE ITEMS FOR DELETION ---------------------------------------------------------------------------------------------------------------------
    @Override
    public void onInvoiceOptionsDialogDismiss() {
        // Puts back the copy taken in showOptions, undoing the Bucket written into the desk model.
        if (desks.getChosenDesk() != null) {
            desks.getChosenDesk().getInvoiceModel().setInvoiceItems(ChosenDeskInvoiceItems);
        }
    }

    /**
     * Sorts ascending and removes the earliest time: [10:00, 08:00, 09:00] returns 08:00 and
     * leaves [09:00, 10:00]. An empty list returns null and no alarm is armed.
     */
    private DateTime getNextDateForSpecialOfferAlarm() {
        if (timeOfExecutionsList.isEmpty())
            return null;

        Collections.sort(timeOfExecutionsList);

        DateTime firstDateTime = timeOfExecutionsList.get(0);
        timeOfExecutionsList.remove(0);
        return firstDateTime;

    }

    public void setSpecialOfferAlarm() {
        DateTime nextDate = getNextDateForSpecialOfferAlarm();

        if (nextDate == null)
            return;

        // A one-shot broadcast at wall-clock time that wakes the device and reaches the
        // special-offer receiver.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getBaseContext(),
                SpecialOfferOnAlarmReceive.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextDate.getMillis(),
                pendingIntent);
    }

    /**
     * Delivered by EventBus on the main thread; active offers and prices are re-evaluated, the
     * grid rebuilt, and the next offer time armed.
     */
    public void onEventMainThread(SpecialOfferAlarmIsRinging event) {

        if (event.IsRinging()) {
            specialOffers.setActiveSpecialOffers();
            // Check for validity and repool all items on screen.
            specialOffers.ItemsInSpecialOffers();
            replaceArtikliFragment();

            // Now register for another alarm.
            setSpecialOfferAlarm();
        }

    }

    /**
     * Limits the subscription-expiry notice to one per activity instance.
     */
    boolean showOnce = true;

    public void onEventMainThread(SubscriptionExpiryEvent event) {
        if (StringUtils.isNotEmpty(event.getExpiryMessage()) && showOnce) {
            showOnce = false;
            String message = event.getExpiryMessage();

            final NotificationManager notificationManager = NotificationManager.getInstance();
            notificationManager.setNotification(NotificationType.SUBSCRIPTION_EXPIRATION, message);
            populateStatusBar();

            // The dialog is posted one second later through the handler.
            DialogHelper.ShowOkDelayed(message, handler, 1000, this);
        }
    }

    @Override
    public void onTimeChanged(){

    }

    /**
     * Cases: terminal inactive with printing allowed locks printing with a notification and
     * delayed dialog; inactive and already locked does nothing; active or unknown and allowed does
     * nothing; active or unknown and locked unlocks printing and clears the notification.
     */
    private void checkIfTerminalIsActive() {
        Boolean isTerminalActive = ApplicationSession.getApplicationSession().getIsTerminalActive();

        if ((isTerminalActive != null && !isTerminalActive) || canPrint) {
            if (isTerminalActive != null && !isTerminalActive && canPrint) {

                canPrint = false;
                btnPrint.setTextColor(getResources().getColor(R.color.FireBrick));
                NotificationManager.getInstance().setNotification(NotificationType.TERMINAL_DISABLED,
                        TerminalDisabledNotification.NOTIFICATION_MESSAGE);

                DialogHelper.ShowOkDelayed(TerminalDisabledNotification.NOTIFICATION_MESSAGE,
                        handler, 1000, this);
            }
        } else {
            canPrint = true;
            btnPrint.setTextColor(getResources().getColor(R.color.WhiteSmoke));
            NotificationManager.getInstance().clearNotification(NotificationType.TERMINAL_DISABLED);
        }
    }

    public void setNotificationsAlarm() {
        DateTime nextDate = getNextDateForNotificationsAlarm();

        if (nextDate == null)
            return;

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(getBaseContext(), NotificationOnAlarmReceive.class);

        // Same one-shot pattern as the offer alarm, aimed at the notification receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, nextDate.getMillis(), pendingIntent);
    }

    /**
     * Same earliest-first consumption as the special-offer list.
     */
    private DateTime getNextDateForNotificationsAlarm() {
        if (timeOfNotificationAlarmExecutionsList.isEmpty())
            return null;

        Collections.sort(timeOfNotificationAlarmExecutionsList);

        DateTime firstDateTime = timeOfNotificationAlarmExecutionsList.get(0);
        timeOfNotificationAlarmExecutionsList.remove(0);
        return firstDateTime;
    }

    public void onEventMainThread(NotificationAlarmIsRinging event) {
        if (event.IsRinging()) {
            // Loads the notifications active today, hands them to the notification manager, shows
            // the urgent ones in the banner, refreshes the status bar and arms the next time.
            List<NotificationInfoData> currentNotifications = new ArrayList<>(DataMapper
                    .NotificationTableDataToNotificationInfoDataList(db.getNotifications()
                            .getAllNotificationsActiveOnCurrentDate()));

            NotificationManager.getInstance().setPosNotifications(currentNotifications);

            List<NotificationInfoData> urgentNotifications = new ArrayList<>();
            for (NotificationInfoData notification : currentNotifications) {
                if (notification.NotificationTypeID == PosNotificationType.URGENT_MESSAGE.getValue())
                    urgentNotifications.add(notification);
            }
            showUrgentMessageNotifications(urgentNotifications);

            populateStatusBar();

            // Now register for another alarm.
            setNotificationsAlarm();
        }
    }

    private void showUrgentMessageNotifications(List<NotificationInfoData> notifications) {

        RelativeLayout urgentMessageNotificationRelLay = (RelativeLayout) findViewById(R.id.activity_main_urgent_notification);
        // Messages are joined, each followed by " - ": two messages A and B show as "A - B - "; an
        // empty list hides the banner.
        if (notifications.size() > 0) {
            StringBuilder allUrgentMessages = new StringBuilder();
            for (NotificationInfoData notification : notifications) {
                allUrgentMessages.append(notification.Message);
                allUrgentMessages.append(" - ");
            }
            TextView urgentMessageTextView = (TextView) findViewById(R.id.txvUrgentMessage);
            urgentMessageTextView.setText(allUrgentMessages.toString());
            urgentMessageNotificationRelLay.setVisibility(View.VISIBLE);
        } else {
            urgentMessageNotificationRelLay.setVisibility(View.GONE);
        }
    }

    private void setNotificationIcon() {
        NotificationManager notificationManager = NotificationManager.getInstance();

        // The badge's tag holds the unread count last shown, so blinking restarts only when that
        // count changes.
        int imgvAlertsVisibility = imgvAlerts.getVisibility();
        boolean hasUnreadNotifications = notificationManager.hasUnreadNotifications();
        Integer numberOfUnreadNotifications = notificationManager.numberOfUnreadNotifications();
        Integer totalNotifications = notificationManager.size();
        boolean isNumberOfUnreadNotificationsChanged = !numberOfUnreadNotifications.equals(imgvAlerts.getTag());

        // Three states: a changed unread count with some unread blinks with the number; none
        // unread but some present shows a steady empty badge; none at all hides it and resets the
        // animation and tag. An unchanged unread count leaves the badge as it is.
        if (hasUnreadNotifications && isNumberOfUnreadNotificationsChanged) {
            imgvAlerts.startAnimation(alertAnimation);
            imgvAlerts.setVisibility(View.VISIBLE);
            imgvAlerts.setTag(numberOfUnreadNotifications);
            imgvAlerts.setText(numberOfUnreadNotifications.toString());
        } else if (!hasUnreadNotifications && totalNotifications > 0) {
            imgvAlerts.clearAnimation();
            imgvAlerts.setVisibility(View.VISIBLE);
            imgvAlerts.setTag(numberOfUnreadNotifications);
            imgvAlerts.setText("");
        } else if (totalNotifications <= 0) {
            imgvAlerts.setVisibility(View.GONE);
            alertAnimation.cancel();
            alertAnimation.reset();
            imgvAlerts.setTag(0);
        }

    }

    @Override
    public void onNotificationReadStatusChange(boolean isChanged) {
        // Refreshes the badge whatever the flag says.
        setNotificationIcon();
    }

    /**
     * Resolves the invoice-line fragment, its view and the list inside it on the first call only;
     * it relies on the fragment's view already existing.
     */
    private void findEnhancedListView() {
        if (this.azrf == null) {
            this.azrf = this.fm.findFragmentByTag(ARTIKLI_ZA_RACUN_FRAGMENT);
            this.azrf_root_view = this.azrf.getView();
            this.elv = (EnhancedListView) this.
                    azrf_root_view.findViewById(android.R.id.list);
        }
    }

    /**
     * Returns the position of the first Bucket line with the same item ID, or -1.
     */
    private int checkIfItemExistsAndReturnIndex(InvoiceItem item) {
        boolean exists = false;
        int idx = -1;

        for (InvoiceItem invoiceItem : Bucket) {
            idx++;

            if (invoiceItem.getID() == item.getID()) {
                exists = true;
                break;
            }
        }

        return exists ? idx : -1;
    }
}
