package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivitySellingTest extends MainScreenTestBase {

    private static void search(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.activity_main_edtSearch)).setText(text);
        TestApp.idle(Duration.ofSeconds(1));
    }

    @Test
    public void itemsArePagedSearchedFilteredAddedChangedAndRemoved() throws Exception {
        MainActivity main = open();

        // 32 seed items, pages of 30: the first page and a pending row, the rest loads behind it
        assertEquals(31, grid(main).getAdapter().getCount());
        assertEquals(32, itemCount(main));

        // search by name (accents ignored) and by code, after the typing delay
        search(main, "sendvic");
        assertEquals(2, itemCount(main));
        search(main, "029");
        assertEquals(1, itemCount(main));
        assertTrue(itemView(main, 0).getText().toString().contains("Knjiga džepna"));

        // a category (sorted by name: "Tisak" is last) clears the search and shows its items
        ListView categories = main.findViewById(R.id.activity_main_layCategoriesContainer).findViewById(android.R.id.list);
        shadowOf(categories).performItemClick(6);
        TestApp.idle(Duration.ZERO);
        assertEquals("", ((EditText) main.findViewById(R.id.activity_main_edtSearch)).getText().toString());
        assertEquals(5, itemCount(main));
        shadowOf(categories).performItemClick(0);
        TestApp.idle(Duration.ZERO);

        // the same item twice raises its quantity
        tapItem(main, 0);
        tapItem(main, 0);
        tapItem(main, 1);
        assertEquals(2, invoiceList(main).getAdapter().getCount());
        assertEquals("2", ((InvoiceItem) invoiceList(main).getAdapter().getItem(0)).getQuantity().stripTrailingZeros().toPlainString());
        assertEquals("UKUPNO: 4,40 Kn", total(main));

        // item options: a quantity that is not a number, or none, is refused
        shadowOf(invoiceList(main)).performItemClick(0);
        TestApp.idle(Duration.ZERO);
        Dialog options = dialog(main, "OpcijeStavkeDialog");
        for (String bad : new String[]{"abc", ""}) {
            type(options, R.id.dialog_invoice_item_options_edtQuantity, bad);
            click(options, R.id.dialog_invoice_item_options_btnAccept);
            assertTrue(options.isShowing());
            assertNotNull(((EditText) options.findViewById(R.id.dialog_invoice_item_options_edtQuantity)).getError());
        }
        type(options, R.id.dialog_invoice_item_options_edtQuantity, "3");
        type(options, R.id.dialog_invoice_item_options_edtPrice, "2");
        type(options, R.id.dialog_invoice_item_options_edtDiscount, "10");
        click(options, R.id.dialog_invoice_item_options_btnAccept);
        assertNull(dialog(main, "OpcijeStavkeDialog"));
        assertEquals("UKUPNO: 7,00 Kn", total(main)); // 3 x 2,00 less 10 %, and 1,60

        // swiping a row toward the end removes it
        ListView list = invoiceList(main);
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 3f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() * 0.9f, y, 0));
        TestApp.idle(Duration.ofMillis(500));
        assertEquals(1, invoiceList(main).getAdapter().getCount());
        assertEquals("UKUPNO: 5,40 Kn", total(main));

        // the open invoice is kept when the screen is recreated, as on a rotation
        Bundle state = new Bundle();
        main.onSaveInstanceState(state);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        TestApp.idle(Duration.ZERO);
        assertEquals(1, invoiceList(again).getAdapter().getCount());
        assertEquals("UKUPNO: 5,40 Kn", total(again));

        // the whole invoice deleted from the menu, once confirmed
        answer(DialogInterface.BUTTON_POSITIVE);
        menu(main, R.id.main_actionDeleteInvoice, null);
        assertEquals(0, invoiceList(main).getAdapter().getCount());
        assertEquals("UKUPNO: 0,00 Kn", total(main));
    }
}
