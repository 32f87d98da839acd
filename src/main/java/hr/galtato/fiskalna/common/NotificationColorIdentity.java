/*
 * Maps each PosNotificationType value to a colour read from app resources. Constructing with a
 * Context rebuilds the static table shared by all instances and fills it with four entries made by
 * the two-int constructor; getColor then looks up an entry by type value. A Context constructor
 * must have built the table before getColor is used.
 */
package hr.galtato.fiskalna.common;

import android.content.Context;
import android.util.SparseArray;

import hr.galtato.fiskalna.R;

public class NotificationColorIdentity {

    /**
     * Static, so every Context-constructed instance replaces the table that all other instances
     * see.
     */
    private static SparseArray<NotificationColorIdentity> list;

    private int notificationTypeId;
    private int notificationColorId;
    private Context ctx;

    /**
     * Builds the list with Notification Types and Colors
     * @param ctx ("this" context)
     */
    public NotificationColorIdentity(Context ctx){
        this.ctx = ctx;
        setColorList();
    }

    public NotificationColorIdentity(int notificationTypeId, int notificationColorId){
        this.notificationTypeId = notificationTypeId;
        this.notificationColorId = notificationColorId;
    }

    private void setColorList(){
        // A fresh array is created each time, so repeated construction does not duplicate keys.
        list = new SparseArray<NotificationColorIdentity>();

        NotificationColorIdentity urgentMessage = new NotificationColorIdentity(PosNotificationType.URGENT_MESSAGE.getValue(), this.ctx.getResources().getColor(R.color.NotificationUrgentMessage));
        NotificationColorIdentity message = new NotificationColorIdentity(PosNotificationType.MESSAGE.getValue(), this.ctx.getResources().getColor(R.color.NotificationMessage));
        NotificationColorIdentity userMessage = new NotificationColorIdentity(PosNotificationType.USER_MESSAGE.getValue(), this.ctx.getResources().getColor(R.color.NotificationUserMessage));
        NotificationColorIdentity advert = new NotificationColorIdentity(PosNotificationType.ADVERT.getValue(), this.ctx.getResources().getColor(R.color.NotificationAdvert));

        // keyed by the value of PosNotificationType
        list.append(PosNotificationType.URGENT_MESSAGE.getValue(), urgentMessage);
        list.append(PosNotificationType.MESSAGE.getValue(), message);
        list.append(PosNotificationType.USER_MESSAGE.getValue(), userMessage);
        list.append(PosNotificationType.ADVERT.getValue(), advert);

    }

    /**
     *
     * @param notificationType : PosNotificationType as integer eg.
     *                         PosNotificationType.URGENT_MESSAGE.getValue() will return "2"
     *
     * @return color ID
     */
    public int getColor(int notificationType){
        // An unknown type value yields null here, and reading its field then throws
        // NullPointerException; the value returned is a resolved colour value, not a resource id.
        NotificationColorIdentity identityInstance = list.get(notificationType);
        return identityInstance.notificationColorId;
    }


}
