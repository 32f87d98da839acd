package hr.galtato.fiskalna.ui.activities;

import static hr.galtato.fiskalna.ui.activities.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.tables.LocalAppSettings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    @Test
    public void sortingAndCategoriesAreAppliedAndKept() throws Exception {
        MainActivity main = open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_layCategories).getVisibility());
        assertTrue(itemText(main, 0), itemText(main, 0).startsWith("001-Espresso"));

        shadowOf(main).clickMenuItem(R.id.main_actionSettings);
        TestApp.idle(Duration.ZERO);
        Dialog settings = dialog(main, "SettingsDialogFragment");
        ((CheckBox) settings.findViewById(R.id.dialog_settings_chkShowCategories)).setChecked(false);
        ((Spinner) settings.findViewById(R.id.dialog_settings_spinnerSort)).setSelection(2);
        click(settings, R.id.dialog_settings_btnAccept);

        assertEquals(View.GONE, main.findViewById(R.id.activity_main_layCategories).getVisibility());
        assertTrue(itemText(main, 0), itemText(main, 0).startsWith("030-Razglednica"));
        LocalAppSettings stored = db().getLocalAppSetting().Get();
        assertFalse(stored.getShowCategories());
        assertEquals("price", stored.getItemSortField());

        // a new main screen starts with them
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle(Duration.ZERO);
        assertEquals(View.GONE, again.findViewById(R.id.activity_main_layCategories).getVisibility());
        assertTrue(itemText(again, 0).startsWith("030-Razglednica"));
    }
}
