/*
 * Text notification for TERMINAL_DISABLED with the MESSAGE type id. A static message text is kept
 * alongside it, while the constructor stores whatever message it is given.
 */
package hr.galtato.fiskalna.ui.notifications;

import hr.galtato.fiskalna.common.PosNotificationType;

public class TerminalDisabledNotification extends TextNotification {

    protected TerminalDisabledNotification(String message) {
        super(NotificationType.TERMINAL_DISABLED, PosNotificationType.MESSAGE.getValue(), message);
    }
    public static String NOTIFICATION_MESSAGE="Onemogućen rad na terminalu! Za više informacija nazovite Primjer.example korisničku podršku na tel. 01/555 0100";
}
