package hr.galtato.fiskalna.ui;

import android.app.Activity;

/**
 * Common interface for activities that can be forced to clean up their UI and state.
 */
public interface DestroyableActivity {

    /**
     * Forces clean up and refresh of the activity.
     */
    public void destroy();

    /**
     * Gets the current activity
     */
    public Activity getActivity();

}
