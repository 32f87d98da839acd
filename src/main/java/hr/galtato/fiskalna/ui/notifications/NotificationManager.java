/*
 * Singleton that holds local warnings keyed by type alongside a list of POS notification records,
 * and merges both into one list for the notifications dialog. Local warnings are created through a
 * switch on NotificationType. Each change to either source rebuilds the combined list, and that
 * list's read flags feed the unread count. POS entries are reloaded from the database through the
 * static main activity, so init must run before anything converts them or writes their read
 * status.
 */
package hr.galtato.fiskalna.ui.notifications;

import android.app.Activity;

import hr.galtato.fiskalna.common.PosNotificationType;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.posservice.models.NotificationInfoData;
import hr.galtato.fiskalna.ui.dialogs.NotificationsDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NotificationManager {
    private static NotificationManager instance;
    private NotificationsDialogFragment notificationsDialog = null;
    /**
     * One entry per type: setNotification keeps the first instance stored for a type, and that
     * instance carries the read flag.
     */
    private HashMap<NotificationType, TextNotification> notifications = new HashMap<>();
    /**
     * Only the IDs of these records are used during conversion; the messages and read flags shown
     * come from the reloaded database rows.
     */
    private List<NotificationInfoData> posNotifications = new ArrayList();
    /**
     * Snapshot built by toList; numberOfUnreadNotifications counts over this list rather than over
     * the map and POS list directly.
     */
    private List<TextNotification> combinedNotifications = new ArrayList<>();
    /**
     * Static, so notifications can read it without holding the manager; it stays null until init
     * is called.
     */
    private static Activity mainActivity;
    private static DatabaseHelper db;

    public static Activity getMainActivity() {
        return mainActivity;
    }
    /**
     * Must be called with the host activity before dialogs are shown or POS records are converted.
     */
    public static void init(Activity mainActivityRef) {
        mainActivity = mainActivityRef;
    }

    private NotificationManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static NotificationManager getInstance() {
        if (instance == null)
            instance = new NotificationManager();

        return instance;
    }

    /**
     * Counts POS records as passed in, before conversion, so a record that the conversion skips is
     * still counted.
     */
    public int size() {
        return notifications.size() + posNotifications.size();
    }

    /**
     * A type that is already present keeps its existing instance and message, so a second call
     * with new text changes nothing; clear the type first to replace it.
     */
    public void setNotification(NotificationType type, String message) {
        if (notifications.containsKey(type))
            return;

        notifications.put(type, create(type, message));
        toList();
    }

    public boolean hasNotification(NotificationType type) {
        return notifications.containsKey(type);
    }

    /**
     * Removing a type that is absent is harmless; the combined list is rebuilt either way.
     */
    public void clearNotification(NotificationType type) {
        notifications.remove(type);
        toList();
    }

    public void clearAll() {
        notifications.clear();
    }

    public boolean hasNotifications() {
        return (notifications.size() + posNotifications.size()) > 0;
    }

    public TextNotification get(NotificationType type) {
        return notifications.get(type);
    }

    /**
     * Maps each local warning type to its class. POSNOTIFICATION and any other unlisted type
     * throw, so POS entries have to come in through setPosNotifications instead.
     */
    private TextNotification create(NotificationType type, String notificationData) {
        switch (type) {
            case INVOICE_COUNTER_INVALID:
                return new InvoiceCounterInvalidNotification(notificationData);
            case LOCAL_TIME_INVALID:
                return new LocalTimeInvalidNotification(notificationData);
            case SUBSCRIPTION_EXPIRATION:
                return new SubscriptionExpiryNotification(notificationData);
            case UPDATE_AVAILABLE:
                return new UpdateAvailableNotification(notificationData);
            case UNFISCALIZED_INVOICES_EXIST:
                return new UnfiscalizedInvoicesNotification(notificationData);
            case TERMINAL_DISABLED:
                return new TerminalDisabledNotification(notificationData);
            case DEFAULT_INVOICE_TYPE_MISSING:
                return new DefaultInvoiceTypeMissingNotification(notificationData);
            default:
                throw new RuntimeException("Unknown fiskalna notification type");
        }
    }

    /**
     * Does nothing if no dialog has been shown yet.
     */
    public void closeNotificationsDialog() {
        if (notificationsDialog == null)
            return;

        notificationsDialog.dismiss();
    }

    /**
     * Any open dialog is closed first so that only one is shown; no dialog opens without an
     * activity or when there are no notifications.
     */
    public void showNotificationsDialog() {
        closeNotificationsDialog();

        if (mainActivity != null && hasNotifications()) {
            notificationsDialog = new NotificationsDialogFragment();
            notificationsDialog.show(mainActivity.getFragmentManager(), NotificationsDialogFragment.class.getSimpleName());
        }
    }

    /**
     * The list is stored as given and is converted straight away through the database.
     */
    public void setPosNotifications(List<NotificationInfoData> notifications) {
        posNotifications = notifications;
        toList();
    }

    public List<TextNotification> toList() {
        // Local warnings come first in HashMap order and the POS entries follow, then the whole
        // list is reversed, so POS entries end up ahead of local ones. For example, warning [A]
        // and POS entries [P1, P2] as reloaded give [P2, P1, A].
        List<TextNotification> textNotifications = new ArrayList<>(notifications.values());
        textNotifications.addAll(convertPosNotificationsToTextNotifications());
        Collections.reverse(textNotifications);
        // The returned list is the stored snapshot itself.
        combinedNotifications = new ArrayList<>(textNotifications);
        return combinedNotifications;
    }

    private List<TextNotification> convertPosNotificationsToTextNotifications() {
        // An empty list skips the database query entirely.
        if (posNotifications.size() == 0) {
            return new ArrayList<>();
        }
        List<Integer> notificationIds = new ArrayList<>(posNotifications.size());

        for (NotificationInfoData notificationInfoData : posNotifications)
            notificationIds.add(notificationInfoData.ID);

        // Reloads the records by their IDs through the database helper, which uses the main
        // activity as its context; conversion then works on the reloaded list, not on the list
        // passed in.
        List<NotificationInfoData> dataList = DataMapper.NotificationTableDataToNotificationInfoDataList(
                DatabaseHelper.GetHelper(mainActivity).getNotifications().getAllNotificationsWithIdsWithinRange(notificationIds));

        List<TextNotification> notifications = new ArrayList();

        // Each record's type id picks one of four classes; a record with any other type id is
        // dropped without an error.
        for (NotificationInfoData notification : dataList) {
            if (notification.NotificationTypeID == PosNotificationType.MESSAGE.getValue()) {
                MessageNotification messageNotification = new MessageNotification(notification.Message, notification.ID, notification.NotificationTypeID);
                messageNotification.setIsRead(notification.IsRead);
                notifications.add(messageNotification);
            } else if (notification.NotificationTypeID == PosNotificationType.URGENT_MESSAGE.getValue()) {
                UrgentMessageNotification urgentMessageNotification = new UrgentMessageNotification(notification.Message, notification.ID, notification.NotificationTypeID);
                urgentMessageNotification.setIsRead(notification.IsRead);
                notifications.add(urgentMessageNotification);
            } else if (notification.NotificationTypeID == PosNotificationType.ADVERT.getValue()) {
                AdvertNotification advertNotification = new AdvertNotification(notification.Message, notification.ID, notification.NotificationTypeID);
                advertNotification.setIsRead(notification.IsRead);
                notifications.add(advertNotification);
            } else if (notification.NotificationTypeID == PosNotificationType.USER_MESSAGE.getValue()) {
                UserMessageNotification userMessageNotification = new UserMessageNotification(notification.Message, notification.ID, notification.NotificationTypeID);
                userMessageNotification.setIsRead(notification.IsRead);
                notifications.add(userMessageNotification);
            }

        }

        return notifications;
    }

    public void setNotificationIsReadStatus(TextNotification notification) {
        // With neither local nor POS entries there is nothing to update, so only the list is
        // rebuilt.
        if (!((notifications.size() + posNotifications.size()) != 0)) {
            toList();
            return;
        }

        // POS entries keep their read flag in the database by record id. Local warnings are put
        // back into the map under their type, which replaces the stored instance.
        if (notification instanceof GenericNotification) {
            DatabaseHelper.GetHelper(mainActivity).getNotifications().updateIsReadStatus(notification.getNotificationId(), notification.getIsRead());
        } else {
            notifications.put(notification.getType(), notification);
        }

        toList();
    }

    /**
     * Counts over the last snapshot from toList, not over the map and POS list directly.
     */
    public int numberOfUnreadNotifications() {
        int counter = 0;
        for (TextNotification notification : combinedNotifications)
            if (!notification.getIsRead())
                counter++;

        return counter;
    }

    public boolean hasUnreadNotifications() {
        return numberOfUnreadNotifications() > 0;
    }

}
