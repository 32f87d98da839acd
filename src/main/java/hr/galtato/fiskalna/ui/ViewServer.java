package hr.galtato.fiskalna.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Development aid: keeps a register of the app's open windows (their root views by title) and of
 * the window in focus, for a view-hierarchy inspector. It opens no socket and changes no view.
 */
public class ViewServer {

    private static ViewServer server;

    private final Map<View, String> windows = new HashMap<View, String>();
    private View focusedWindow;

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (server == null)
            server = new ViewServer();
        return server;
    }

    public synchronized void addWindow(Activity activity) {
        CharSequence title = activity.getTitle();
        String name = (title == null || title.length() == 0) ? activity.getClass().getCanonicalName() : title.toString();
        windows.put(activity.getWindow().getDecorView(), name + "/" + Integer.toHexString(activity.hashCode()));
    }

    public synchronized void removeWindow(Activity activity) {
        View view = activity.getWindow().getDecorView();
        windows.remove(view);
        if (view == focusedWindow)
            focusedWindow = null;
    }

    public synchronized void setFocusedWindow(Activity activity) {
        focusedWindow = activity.getWindow().getDecorView();
    }
}
