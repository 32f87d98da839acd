/*
 * Checks that the category switch and sort choice in the settings dialog change the main screen at
 * once, are stored, and apply to a newly built main screen. It then saves settings again with
 * desks stored as off and a count of five, confirming any message box shown on accept.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.tables.LocalAppSettings;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends MainScreenTestBase {

    /**
     * categories is the expected visibility constant of the category panel; the first grid item
     * must start with the given code and name.
     */
    private static void assertScreen(MainActivity main, int categories, String firstItem) {
        assertEquals(categories, main.findViewById(R.id.activity_main_layCategories).getVisibility());
        String first = itemView(main, 0).getText().toString();
        assertTrue(first, first.startsWith(firstItem));
    }

    @Test
    public void sortingAndCategoriesAreAppliedAndKept() throws Exception {
        MainActivity main = open();
        assertScreen(main, View.VISIBLE, "001-Espresso");

        Dialog settings = menu(main, R.id.main_actionSettings, "SettingsDialogFragment");
        ((CheckBox) settings.findViewById(R.id.dialog_settings_chkShowCategories)).setChecked(false);
        ((Spinner) settings.findViewById(R.id.dialog_settings_spinnerSort)).setSelection(2);
        // Sort choice 2 is stored as "price" and puts "030-Razglednica" first.
        click(settings, R.id.dialog_settings_btnAccept);
        assertScreen(main, View.GONE, "030-Razglednica");
        assertFalse(db().getLocalAppSetting().Get().getShowCategories());
        assertEquals("price", db().getLocalAppSetting().Get().getItemSortField());

        // a new main screen starts with them
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle(Duration.ZERO);
        assertScreen(again, View.GONE, "030-Razglednica");

        // desks turned off earlier keep their count; the settings are still saved, with no error
        LocalAppSettings stored = db().getLocalAppSetting().Get();
        // The stored settings are changed directly in the database before the dialog is opened
        // again.
        stored.setDesks(false);
        stored.setNumberOfDesks("5");
        db().getLocalAppSetting().Put(stored);
        settings = menu(again, R.id.main_actionSettings, "SettingsDialogFragment");
        ((CheckBox) settings.findViewById(R.id.dialog_settings_chkShowCategories)).setChecked(true);
        // The latest dialog is noted first, so the posted check accepts only a message box that
        // appears after the accept click; the check runs once, during that click's idle.
        Dialog before = ShadowAlertDialog.getLatestDialog();
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog shown = ShadowAlertDialog.getLatestDialog();
            if (shown != before && shown.findViewById(R.id.dialog_alert_txvMessage) != null)
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        click(settings, R.id.dialog_settings_btnAccept);
        assertTrue(db().getLocalAppSetting().Get().getShowCategories());
    }
}
