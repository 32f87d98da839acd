package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdminTest extends AppTestBase {

    @Test
    public void withoutCompanyAdminOpensThePlainLoginPage() {
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        WebView web = admin.findViewById(R.id.activity_admin_wvAdmin);
        assertEquals("https://admin.example/Prijava/", shadowOf(web).getLastLoadedUrl());
    }
}
