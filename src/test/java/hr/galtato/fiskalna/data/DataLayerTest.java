/*
 * Exercises the local database through DatabaseHelper alone, without the server: storing,
 * searching, sorting and paging items, checking invoice numbers and unsent invoices within one
 * year, and converting dates to and from the service's string formats. Each test gets the helper
 * for the Robolectric application, so it works on that test's own database.
 */
package hr.galtato.fiskalna.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.exceptions.DuplicateInvoiceNumberException;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataLayerTest extends AppTestBase {

    /**
     * Odd ids get category 1 and even ids category 0; the price is parsed from a string into an
     * exact BigDecimal, so 9.50 keeps its scale of two.
     */
    private static Item item(int id, String code, String name, String price) {
        Item item = new Item();
        item.setID(id);
        item.setCode(code);
        item.setName(name);
        item.setCategoryID(id % 2);
        item.setRetailPrice(new BigDecimal(price));
        return item;
    }

    @Test
    public void schemaIsCreatedAndItemsAreStoredSearchedSortedAndPaged() {
        DatabaseHelper db = DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication());
        List<Item> items = new ArrayList<>();
        items.add(item(1, "A1", "Ćevapi", "45.00"));
        items.add(item(2, "A2", "Kava", "9.50"));
        items.add(item(3, "A3", "Čaj", "12.00"));
        items.add(item(4, "B4", "Sok", "100.00"));
        // The count of 4 checks that SetAll kept every row of the list.
        db.getItems().SetAll(items);
        assertEquals(4, db.getItems().GetAll().size());

        // the name is matched without Croatian letters, the code as typed
        PaginationResultWrapper<Item> found = db.getItems().GetItemsForSearchQuery("cevap", null, "name", true, 20, 1);
        // Total counts every match, not just the page returned.
        assertEquals(1, found.Total);
        assertEquals("Ćevapi", found.Data.get(0).getName());
        // "A" on the code column matches A1, A2 and A3 but not B4, giving 3.
        assertEquals(3, db.getItems().GetItemsForSearchQuery("A", null, "code", true, 20, 1).Total);

        // the price sorts as a number, and pages follow each other
        PaginationHelper pager = new PaginationHelper();
        // With page size 3 and prices 9.50, 12.00, 45.00 and 100.00 in ascending order, page one
        // holds the first three and page two only 100.00. The two queries below are written alike,
        // so the test relies on getPageNumber moving on between them.
        pager.setPageSize(3);
        List<Item> first = db.getItems().GetItemsForSearchQuery("", null, "price", true, pager.getPageSize(), pager.getPageNumber()).Data;
        List<Item> second = db.getItems().GetItemsForSearchQuery("", null, "price", true, pager.getPageSize(), pager.getPageNumber()).Data;
        // Kava at 9.50 first and Ćevapi at 45.00 third show numeric order; compared as text,
        // 100.00 and 12.00 would come before 9.50.
        assertEquals("Kava", first.get(0).getName());
        assertEquals("Ćevapi", first.get(2).getName());
        assertEquals(1, second.size());
        // compareTo rather than equals, because BigDecimal.equals also compares scale and 100
        // differs from 100.00 in scale.
        assertEquals(0, new BigDecimal("100").compareTo(second.get(0).getRetailPrice()));
    }

    @Test
    public void invoiceNumbersAndUnsentInvoicesAreCountedWithinTheirYear() throws Exception {
        DatabaseHelper db = DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication());
        // The counter says the next number is 1, and the invoice created below also carries number
        // 1, dated 31 December of last year.
        db.getInvoiceCounters().setCurrentInvoiceNumber(1);
        int lastYear = new DateTime().getYear() - 1;
        Invoice invoice = new Invoice();
        invoice.setInsertTime(new DateTime(lastYear, 12, 31, 12, 0).toDate());
        invoice.setInvoiceNumber(1);
        invoice.setInvoiceNumberFormated("1/PP1/1");
        db.getDao(Invoice.class).create(invoice);

        // last year's invoice 1 leaves number 1 free this year, and its year still has it unsent
        db.getInvoices().validateNextInvoiceNumber();
        assertTrue(db.getInvoices().ExistUnsentInvoicesForYear(lastYear));

        // Moving the same invoice into the current year makes its number 1 clash with the counter,
        // so validation must now throw.
        invoice.setInsertTime(new Date());
        db.getDao(Invoice.class).update(invoice);
        try {
            db.getInvoices().validateNextInvoiceNumber();
            fail("number 1 is taken this year");
        } catch (DuplicateInvoiceNumberException expected) {
        }
    }

    @Test
    public void serviceDatesRoundTrip() {
        Date date = new Date(1400000000000L);
        String value = DateHelper.ToDataContractJsonSerializerValue(date, true);
        assertEquals("/Date(1400000000000+0200)/", value);
        // The input keeps its JSON quotes and escaped slashes, as the value appears in a response
        // body.
        assertEquals(date, DateHelper.FromDataContractJsonSerializerValue("\"\\/Date(1400000000000+0200)\\/\""));
        // A plain ISO date is not in this format and yields null rather than an exception.
        assertNull(DateHelper.FromDataContractJsonSerializerValue("2014-05-13"));
        assertEquals("2014-05-13T18:53:20", DateHelper.ToISO8601String(date, false));
    }
}
