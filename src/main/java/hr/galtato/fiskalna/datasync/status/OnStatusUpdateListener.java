/*
 * Callback that StatusUpdateNotifier runs on the main thread for each dequeued message.
 */
package hr.galtato.fiskalna.datasync.status;

public interface OnStatusUpdateListener {
    public void OnStatusUpdateMessageRecieved(StatusUpdateMessage statusUpdateMessage);
}
