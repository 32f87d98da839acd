/*
 * Checks where the admin entry points lead. adminAddress builds AdminActivity and returns the URL
 * its WebView last loaded. With a registered, logged-in terminal, the main menu's admin item must
 * fire a VIEW intent for the company's back-office page, while the admin activity loads the
 * company's login page. After the singletons are reset, the activity falls back to the login page
 * without a company part. The server is stopped after each test.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdminTest extends AppTestBase {

    @After
    public void stop() {
        TestApp.stopServer();
    }

    private static String adminAddress() {
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        WebView web = admin.findViewById(R.id.activity_admin_wvAdmin);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void adminOpensTheCompanyLoginInItsWebViewAndTheMenuInABrowser() throws Exception {
        TestApp.startServer();
        TestApp.registerTerminal();
        MainActivity main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.main_actionAdmin));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://admin.backoffice.example/Prijava/kavana-galeb", browser.getData().toString());

        assertEquals("https://admin.example/Prijava/kavana-galeb", adminAddress());
    }

    @Test
    public void withoutCompanyAdminOpensThePlainLoginPage() throws Exception {
        // Resetting the singletons leaves no registered company for the activity to read.
        TestApp.resetSingletons();
        assertEquals("https://admin.example/Prijava/", adminAddress());
    }
}
