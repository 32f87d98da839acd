package hr.galtato.fiskalna.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.common.Scrambler;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Customer;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DataSyncTest extends AppTestBase {

    /**
     * The initial sync fills every table the client pulls; the periodic sync of DataSyncService
     * then sends a customer entered on the device and pulls the server's copy back.
     */
    @Test(timeout = 60000)
    public void initialSyncFillsTheDatabaseAndThePeriodicSyncSendsCustomers() throws Exception {
        TestApp.startServer();
        try {
            TestApp.registerTerminal();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TestApp.initialSync(activity);

            DatabaseHelper db = DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication());
            assertTrue(db.getRegistration().Get().getInitialSyncCompleted());
            assertEquals("Kavana Galeb d.o.o.", db.getCompany().Get().getName());
            assertNotNull(db.getCompanySetting().Get());
            assertEquals("PP1", db.getLocation().Get().getCode());
            assertEquals(1L, db.getTerminal().Get().getCode());
            assertEquals(2, db.getUsers().GetAll().size());
            assertEquals(3, db.getTaxes().GetAll().size());
            assertEquals(6, db.getCategories().GetAll().size());
            assertEquals(32, db.getItems().GetAll().size());
            assertEquals(4, db.getCreditCards().GetAll().size());
            assertEquals(1, db.getSpecialOffer().GetList().size());
            assertEquals(2, db.getSpecialOfferitems().GetListbySpecialOfferId(1).size());
            assertEquals(Integer.valueOf(1), db.getInvoiceCounters().GetInvoiceCounterForYear(Calendar.getInstance().get(Calendar.YEAR)));
            assertEquals(2, db.getNotifications().getAllNotifications().size());
            // the private key comes encrypted with the company OIB and opens with Scrambler
            String key = db.getCertificate().Get().getPrivateKey();
            assertFalse(key.contains("RSAKeyValue"));
            assertTrue(Scrambler.decrypt(key, TestApp.OIB).startsWith("<RSAKeyValue><Modulus>"));

            Customer customer = new Customer();
            customer.setCompanyID(1);
            customer.setName("Obrt Jadran");
            customer.setOIB("33580127462");
            customer.setIsSentToServer(false);
            db.getCustomer().insertOrUpdateCustomer(customer);
            Robolectric.buildService(DataSyncService.class).create();
            TestApp.waitFor(() -> {
                java.util.List<Customer> all = db.getCustomer().GetAll();
                return all.size() == 1 && all.get(0).getIsSentToServer();
            });
            assertEquals("Obrt Jadran", db.getCustomer().GetAll().get(0).getName());
        } finally {
            TestApp.stopServer();
        }
    }
}
