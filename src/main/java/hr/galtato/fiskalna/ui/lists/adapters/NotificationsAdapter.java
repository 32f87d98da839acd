/*
 * Shows TextNotification items as list rows and reuses inflated rows through a ViewHolder kept in
 * each view's tag. Each row shows the message, a read-state label and, for an
 * ActionableNotification, an action label. The message text uses the plain text colour once the
 * notification is read; otherwise it uses the colour that NotificationColorIdentity gives for the
 * notification's type id. Tapping a row flips the read flag on the item itself, saves it through
 * the NotificationManager singleton and reports the new state to the hosting context, which must
 * implement NotificationListener. Tapping the action label runs the action and then closes the
 * notifications dialog.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.NotificationColorIdentity;
import hr.galtato.fiskalna.ui.listeners.NotificationListener;
import hr.galtato.fiskalna.ui.notifications.ActionableNotification;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.TextNotification;

import java.util.List;

public class NotificationsAdapter extends ArrayAdapter<TextNotification> {
    private List<TextNotification> notifications;
    /**
     * Built once from the constructor's context and shared by all rows, both when binding and when
     * a tap changes the state.
     */
    private NotificationColorIdentity notificationColorIdentity;

    public NotificationsAdapter(Context context, List<TextNotification> notifications) {
        super(context, R.layout.list_notifications, notifications);
        notificationColorIdentity = new NotificationColorIdentity(context);
        this.notifications = notifications;
    }

    /**
     * Caches the three row TextViews so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txvText;
        TextView txvAction;
        TextView txvIsRead;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final TextNotification notification = getItem(position);

        final ViewHolder viewHolder;
        final View result;

        // Only a new row is inflated and has its views looked up; a recycled row gets back the
        // holder that was stored in its tag here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.list_notifications, null);
            viewHolder.txvText = (TextView) convertView.findViewById(R.id.list_notifications_txvText);
            viewHolder.txvAction = (TextView) convertView.findViewById(R.id.list_notifications_txvAction);
            viewHolder.txvIsRead = (TextView) convertView.findViewById(R.id.list_notifications_txvIsRead);
            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Both branches set the colour and the label, because a recycled view may still show the
        // state of the notification it held before.
        viewHolder.txvText.setText(notification.getMessage());
        if(notification.getIsRead()) {
            final Resources res = parent.getResources();
            viewHolder.txvText.setTextColor(res.getColor(R.color.TextColor));
            viewHolder.txvIsRead.setText("PROČITANO");
        }else {
            viewHolder.txvIsRead.setText("PROČITAJ");
            viewHolder.txvText.setTextColor(notificationColorIdentity.getColor(notification.getNotificationTypeId()));
        }

        // Plain notifications get GONE rather than a blank text, so a row recycled from an
        // actionable item does not keep its button.
        if (notification instanceof ActionableNotification) {
            viewHolder.txvAction.setVisibility(View.VISIBLE);
            viewHolder.txvAction.setText(((ActionableNotification) notification).getActionName());
            viewHolder.txvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActionableNotification) notification).action();
                    // The dialog closes only after the action has run, so the action still runs
                    // while the dialog is open.
                    NotificationManager.getInstance().closeNotificationsDialog();
                }
            });
        } else {
            viewHolder.txvAction.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures this position's notification and
        // holder, not those of the row the view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException unless the list's context implements
                // NotificationListener.
                final NotificationListener listener = (NotificationListener) parent.getContext();
                // A tap toggles the state. Either way the row updates at once, the state is saved
                // through the manager and the listener is told.
                if(!notification.getIsRead()) {
                    final Resources res = parent.getResources();
                    viewHolder.txvText.setTextColor(res.getColor(R.color.TextColor));
                    viewHolder.txvIsRead.setText("PROČITANO");
                    // The flag is changed on the shared item before the save, so the manager gets
                    // the new state and later binds of this position show it.
                    notification.setIsRead(true);
                    NotificationManager.getInstance().setNotificationIsReadStatus(notification);
                    listener.onNotificationReadStatusChange(true);
                }else{
                    viewHolder.txvIsRead.setText("PROČITAJ");
                    viewHolder.txvText.setTextColor(notificationColorIdentity.getColor(notification.getNotificationTypeId()));
                    notification.setIsRead(false);
                    NotificationManager.getInstance().setNotificationIsReadStatus(notification);
                    listener.onNotificationReadStatusChange(false);
                }
            }
        });

        return result;
    }
}
