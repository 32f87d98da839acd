/*
 * Holds one process-wide session: terminal, company, location, settings and credit cards cached
 * from the database, plus the logged-in user, online flag, last server time and invoice counter
 * reported by sync. Changes to the user, online state, printer status and clock check become
 * StatusUpdateMessage entries in StatusUpdateQueue, which notifiers hand to UI listeners.
 * createApplicationSession builds the single instance on first use and, on every call, deletes the
 * stored subscription and reloads cached data. getApplicationSession only creates the instance
 * when it is missing. Setters without a public modifier are reachable only from this package.
 */
package hr.galtato.fiskalna.datasync;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Subscription;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.data.tables.User;
import hr.galtato.fiskalna.datasync.status.StatusUpdateMessage;
import hr.galtato.fiskalna.datasync.status.StatusUpdateQueue;
import hr.galtato.fiskalna.printing.devices.PrinterStatus;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.NotificationType;
import hr.galtato.fiskalna.ui.notifications.TimeChangedReceiver;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class ApplicationSession {
    /**
     * Returns the text cached by the last touchSubscriptionInfoText call; it is not refreshed
     * here.
     */
    public String getSubscriptionInfoText() {
        return subscriptionInfoText;
    }
    private static ApplicationSession instance = null;

    /**
     * Clock tolerance in minutes; a larger gap between local and server time raises
     * LOCAL_TIME_INVALID.
     */
    private static final int allowedServerTimeMinutesDifference = 30;
    private DatabaseHelper db = null;
    private DateTime lastSyncTime;
    private String subscriptionInfoText;
    private DateTime lastKnownServerTime;
    /**
     * Integer so it stays null until sync first calls setLastServerInvoiceCounter.
     */
    private Integer lastServerInvoiceCounter;
    /**
     * Starts true, so the first setOnline(false) counts as a change and broadcasts, while
     * setOnline(true) does not.
     */
    private boolean Online = true;
    /**
     * volatile so a value written on one thread is seen by readers on others.
     */
    private volatile String sessionID;
    private User currentUser;
    private String applicationVersion = null;

    private Terminal terminal = null;
    private Company company = null;
    private Location location = null;
    private CompanySetting companySettings = null;
    private List<CreditCard> creditCards = null;
    private Activity mainActivity;

    private PrinterStatus printerStatus;

    private Context ctx;

    private ApplicationSession() { }

    /**
     * On the first call the constructor already runs ReloadData, so data is loaded twice. Every
     * call deletes the stored subscription before reloading, including calls made through
     * getApplicationSession.
     */
    public static ApplicationSession createApplicationSession() {
        if (instance == null) {
            instance = new ApplicationSession(FiskalnaApplication.getMyApplicationContext());
        }
        instance.db.getSubscription().Delete();
        instance.ReloadData();
        return instance;
    }

    /**
     * Only creates the session when it is missing; later calls return the existing instance
     * without reloading anything.
     */
    public static ApplicationSession getApplicationSession() {
        if (instance == null)
            createApplicationSession();

        return instance;
    }

    /**
     * The database helper must be set before ReloadData and touchSubscriptionInfoText, since both
     * read through it. The version name falls back to "???" if the package lookup fails.
     */
    private ApplicationSession(Context ctx) {
        this.db = DatabaseHelper.GetHelper(ctx);

        this.ctx = ctx;

        this.ReloadData();
        this.touchSubscriptionInfoText();
        try {
            applicationVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationVersion = "???";
        }
    }

    public DateTime getLastSyncTime() {
        return lastSyncTime;
    }

    void touchLastSyncTime() {
        lastSyncTime = new DateTime();
    }

    public PrinterStatus getPrinterStatus() {
        return printerStatus;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * A null status is replaced by a placeholder PrinterStatus, so printerStatus is never set to
     * null. A broadcast happens only on the first set or when the new status differs by equals.
     */
    public void setPrinterStatus(PrinterStatus newPrinterStatus) {
        if (newPrinterStatus == null)
            newPrinterStatus = new PrinterStatus("nepoznato", false);

        boolean statusChanged = (printerStatus == null) || !printerStatus.equals(newPrinterStatus);

        printerStatus = newPrinterStatus;
        if (statusChanged)
            broadcastStatusUpdate(StatusUpdate.PRINTER_STATUS_CHANGED);

    }

    /**
     * Example: local 10:00 and server 10:45 give 45 > 30, so LOCAL_TIME_INVALID is broadcast
     * unless its notification is already shown. A later gap of 10 minutes while the notification
     * is shown clears it and broadcasts ONLINE_STATUS_CHANGED. Exactly 30 minutes counts as valid.
     * The stored time is updated in every case.
     */
    void setLastKnownServerTime(DateTime lastKnownServerTime) {
        TimeChangedReceiver.verifyCurrentTimeZone();

        DateTime dateTimeNow = new DateTime();
        // whether the invalid local time notification is currently shown
        boolean timeChangeNoticed = NotificationManager.getInstance().hasNotification(NotificationType.LOCAL_TIME_INVALID);

        // Math.abs treats a server ahead or behind the same way. minutesBetween counts whole
        // minutes, so a gap of 30 min 59 s gives 30.
        int absTimeDifferenceInMinutes = Math.abs(Minutes.minutesBetween(dateTimeNow, lastKnownServerTime).getMinutes());

        if (absTimeDifferenceInMinutes > allowedServerTimeMinutesDifference && !timeChangeNoticed) {
            broadcastStatusUpdate(StatusUpdate.LOCAL_TIME_INVALID);
        } else if (absTimeDifferenceInMinutes <= allowedServerTimeMinutesDifference && timeChangeNoticed) {
            NotificationManager.getInstance().clearNotification(NotificationType.LOCAL_TIME_INVALID);
            broadcastStatusUpdate(StatusUpdate.ONLINE_STATUS_CHANGED);
        }

        this.lastKnownServerTime = lastKnownServerTime;
    }

    public DateTime getLastKnownServerTime() {
        return lastKnownServerTime;
    }

    public boolean getOnline() {
        return Online;
    }

    public String getApplicationVersion() { return applicationVersion; }

    /**
     * Broadcasts only when the value actually changes.
     */
    void setOnline(boolean Online) {
        boolean onlineChanged = this.Online != Online;
        this.Online = Online;
        if (onlineChanged)
            broadcastStatusUpdate(StatusUpdate.ONLINE_STATUS_CHANGED);
    }

    public Integer getLastServerInvoiceCounter() {
        return lastServerInvoiceCounter;
    }

    void setLastServerInvoiceCounter(int lastServerInvoiceCounter) {
        this.lastServerInvoiceCounter = lastServerInvoiceCounter;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public Company getCompany() {
        return company;
    }

    public Location getLocation() {
        return location;
    }

    public CompanySetting getCompanySettings() {
        return companySettings;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Compares references, not equals, so a freshly loaded User object with the same ID still
     * counts as a change and enqueues USER_LOG_IN_OUT. This goes straight to the queue and does
     * not touch lastSyncTime.
     */
    void setCurrentUser(User currentUser) {
        User oldUser = this.currentUser;
        this.currentUser = currentUser;
        if (oldUser != currentUser) {
            StatusUpdateQueue.getQueue().enqueue(new StatusUpdateMessage(StatusUpdate.USER_LOG_IN_OUT));
        }
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * Only UPDATE_STATUS_CHANGED stamps lastSyncTime; the two-argument overload never does.
     */
    public void broadcastStatusUpdate(StatusUpdate statusUpdateType) {
        if (statusUpdateType.equals(StatusUpdate.UPDATE_STATUS_CHANGED)) {
            touchLastSyncTime();
        }

        broadcastStatusUpdate(statusUpdateType, null);
    }

    /**
     * The message is copied to every subscriber queue; see StatusUpdateQueue.enqueue.
     */
    public void broadcastStatusUpdate(StatusUpdate statusUpdateType, String description) {
        StatusUpdateQueue.getQueue().enqueue(new StatusUpdateMessage(statusUpdateType, description));
    }

    /**
     * Yields "" when there is no subscription row or its toString returns null, and caches the
     * result in subscriptionInfoText.
     */
    public String touchSubscriptionInfoText()
    {
        Subscription s = db.getSubscription().Get();
        String sub = "";
        if (s != null )
        {
            sub = s.toString();
            if (sub == null) sub = "";
        }
        subscriptionInfoText = sub;
        return subscriptionInfoText;
    }

    /**
     * Replaces every cached row with a fresh read. A logged-in user is re-fetched by ID, and
     * because that gives a new reference, setCurrentUser broadcasts USER_LOG_IN_OUT.
     */
    public void ReloadData() {
        location = db.getLocation().Get();
        terminal = db.getTerminal().Get();
        company = db.getCompany().Get();
        companySettings = db.getCompanySetting().Get();
        creditCards = db.getCreditCards().GetAll();
        if (currentUser != null)
            setCurrentUser(db.getUsers().Get(currentUser.getID()));
    }

    /**
     * On a PIN with no match the current user is left unchanged and false is returned.
     */
    public boolean Login(String PIN) {
        User user = db.getUsers().Login(PIN);
        if (user == null)
            return false;
        setCurrentUser(user);
        return true;
    }

    public void Logout() {
        setCurrentUser(null);
    }

    /**
     * The counter lives in the database; this does not read or update lastServerInvoiceCounter.
     */
    public int GetNextInvoiceNumber() {
        return db.getInvoiceCounters().IncrementCurrentCounter();
    }

    public void RollbackInvoiceNumber() {
        db.getInvoiceCounters().RollbackCurrentCounter();
    }

    /**
     * Returns null rather than false when terminal or company is not loaded. Otherwise it is true
     * if any one of the three flags is set.
     */
    public Boolean getIsTerminalActive() {
        if (terminal == null || company == null) return null;
        return terminal.getIsEnabled() || terminal.getIsEnabledOverriden() || company.getIsDemo();
    }
}
