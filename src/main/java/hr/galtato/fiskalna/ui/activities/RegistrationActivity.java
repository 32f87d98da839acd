package hr.galtato.fiskalna.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.DialogHelper;

import org.apache.commons.lang3.StringUtils;

public class RegistrationActivity extends CrashableActivityBase
{
    @BindView(R.id.activity_admin_wvAdmin)
    protected WebView wvAdmin;

    private String registrationUrl;
    /**
     * A page URL ending in this suffix, compared case-sensitively, is taken as the end of
     * registration.
     */
    private final String registrationCompleteSufix = ".pdf";


    public RegistrationActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin);
        ButterKnife.bind(this);

        wvAdmin.getSettings().setJavaScriptEnabled(true);

        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        //noinspection deprecation
        wvAdmin.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                // The toast text is the string resource followed directly by the WebView's error
                // description.
                DialogHelper.ShowToast(getString(R.string.code_ra_GreskaUKomunikaciji) + description, RegistrationActivity.this);
                setProgressBarIndeterminateVisibility(false);
                setProgressBarVisibility(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The completion URL is intercepted before super is called, so progress bars are
                // not started for it, and the app returns to SplashScreenActivity.
                if (StringUtils.endsWith(url,registrationCompleteSufix))
                {
                    goBackToLogin();
                }

                else  {
                    super.onPageStarted(view, url, favicon);
                    setProgressBarIndeterminateVisibility(true);
                    setProgressBarVisibility(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressBarIndeterminateVisibility(false);
                setProgressBarVisibility(false);
            }
        });
        wvAdmin.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Scales the 0–100 WebView progress to the window's 0–10000 range; at 100, both
                // bars are hidden.
                setProgress(newProgress * 100);
                if (newProgress == 100) {
                    setProgressBarIndeterminateVisibility(false);
                    setProgressBarVisibility(false);
                }
            }
        });

        // The registration path comes from a string resource and is appended to the admin site
        // address.
        registrationUrl = Uri.withAppendedPath(Uri.parse("https://admin.example"), getString(R.string.code_ra_Registracija)).toString();
        wvAdmin.loadUrl(registrationUrl);
    }

    /**
     * Starts SplashScreenActivity and then finishes this activity, so back cannot return to the
     * registration page.
     */
    private void goBackToLogin() {
        Intent intent = new Intent(RegistrationActivity.this,
                SplashScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button leaves without confirmation, unlike the back key.
            case android.R.id.home:
                goBackToLogin();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves only when the user confirms; otherwise the page stays, and WebView history is not
        // used.
        if (DialogHelper.ShowYesNo(getString(R.string.code_ra_PovratakNaPrijavu), getTitle().toString(),this)) {
            goBackToLogin();
        }
    }
}
