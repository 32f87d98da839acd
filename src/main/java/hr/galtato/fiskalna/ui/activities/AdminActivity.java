/*
 * Hosts the web administration site in a WebView with JavaScript enabled. The constructor picks
 * the login URL from the session's company, and onCreate wires the page, progress and download
 * callbacks and then loads that URL. Page callbacks drive the window progress bars, replace a
 * failed load with a local error page, and finish the activity once a logout page has loaded.
 * Downloads go to the system DownloadManager with the WebView's cookies, under a file name taken
 * from Content-Disposition or the URL path. Back walks WebView history until the home or login
 * page, where it asks before closing.
 */
package hr.galtato.fiskalna.ui.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DialogHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class AdminActivity extends CrashableActivityBase {
	@BindView(R.id.activity_admin_wvAdmin)
	protected WebView wvAdmin;

	/**
	 * Fixed at construction, so a company change in the session is not seen until a new activity
	 * instance is created.
	 */
	private final String loginUrl;
	private final String homeUrl;
	private String originalUrl = null;
	private boolean isLogout = false;
	/**
	 * Chooses the wording of the exit prompt in onBackPressed: true when no company was found in
	 * the session.
	 */
	private boolean returnToRegistration;

	/**
	 * Runs before onCreate. With no company, the login path has no permalink segment; otherwise
	 * the company permalink is appended after Prijava/.
	 */
	public AdminActivity() {
	Company c = ApplicationSession.getApplicationSession().getCompany();
	if (c == null) {
	loginUrl = Uri.withAppendedPath(Uri.parse("https://admin.example"), "Prijava/").toString();
	returnToRegistration = true;
	} else {
	loginUrl = Uri.withAppendedPath(Uri.parse("https://admin.example"), "Prijava/" + c.getPermalink()).toString();
	returnToRegistration = false;
	}

	homeUrl = "https://admin.example";

	isLogout = false;
	}



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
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
				setProgressBarIndeterminateVisibility(false);
				setProgressBarVisibility(false);

				String html = generateErrorHtml(errorCode, description, failingUrl);
				wvAdmin.loadData(html, "text/html; charset=UTF-8", null);
				isLogout = false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				setProgressBarIndeterminateVisibility(true);
				setProgressBarVisibility(true);

				// Only flags the logout; the activity closes in onPageFinished after the logout
				// page has finished loading.
				if (StringUtils.endsWithIgnoreCase(url, "/Account/Logout")) {
					isLogout = true;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setProgressBarIndeterminateVisibility(false);
				setProgressBarVisibility(false);
				if (originalUrl != null) {
					originalUrl = url;
				}

				if (isLogout) {
					finish();
				}
			}
		});
		wvAdmin.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Window progress runs from 0 to 10000, so the WebView's 0–100 value is scaled;
				// for example, 45 becomes 4500.
				setProgress(newProgress * 100);
				if (newProgress == 100) {
					setProgressBarIndeterminateVisibility(false);
					setProgressBarVisibility(false);
				}
			}
		});
		wvAdmin.setDownloadListener(new DownloadListener() {
			// The Referer and the cookies that CookieManager holds for this URL are copied onto
			// the request, so the download carries the WebView's session.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri source = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(source);
				String cookie = CookieManager.getInstance().getCookie(url);
				request.addRequestHeader("Referer", url);
				request.addRequestHeader("Cookie", cookie);
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				String filename = getDownloadFilename(source, contentDisposition);
				request.setTitle(filename);
				request.setDescription(filename);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
				DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
				downloadManager.enqueue(request);
				DialogHelper.ShowToast("Starting download " + filename + " ...", getApplicationContext());
			}
		});
		wvAdmin.loadUrl(loginUrl);
	}

	/**
	 * Starts from the decoded last path segment, for example ".../files/Report%20A.pdf" gives
	 * "Report A.pdf". A quoted filename in Content-Disposition overrides it. An empty path makes
	 * get(-1) throw, which falls back to temp.tmp.
	 */
	private String getDownloadFilename(Uri source, String contentDisposition) {
		String filename = "temp.tmp";
		try {
			List<String> segments = source.getPathSegments();
			filename = Uri.decode(segments.get(segments.size() - 1 ));
		}
		catch (Exception e) {
			    filename = "temp.tmp";
		}
		final String regex = "filename=\"(.+?)\"";
		final Pattern pattern = Pattern.compile(regex);
		// A null header is matched as an empty string, so only the URL-derived name is used. An
		// unquoted filename= value does not match.
		final Matcher matcher = pattern.matcher(contentDisposition == null ? "" : contentDisposition);
		if(matcher.find())
			return baseName(matcher.group(1));
		return baseName(filename);
	}

	/**
	 * Keeps the text after the last '/' or '\', so "x\y/a.pdf" becomes "a.pdf". With no separator,
	 * -1 + 1 keeps the whole name. An empty result, "." or ".." become temp.tmp.
	 */
	private static String baseName(String name) {
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (base.isEmpty() || base.equals(".") || base.equals(".."))
			return "temp.tmp";
		return base;
	}

	/**
	 * Builds a Croatian error page from the code and the description.
	 */
	private static String generateErrorHtml(int errorCode, String description, String failingUrl) {
		StringBuilder html = new StringBuilder("<html><body>").append("<h1>Došlo je do pogreške (").append(errorCode).append(") </h1><hr />").append(description)
		    .append("<ul><li>provjerite da li imate vezu na Internet</li><li>pokušajte ponovno kasnije</li></ul>")
		    .append("</body></html>");

		return html.toString();
	}

    @Override
	public void onBackPressed() {
		// Trailing slashes are removed before comparing, and an empty current URL counts as home.
		// At home or login, the activity finishes only if the user confirms; anywhere else,
		// WebView history goes back one step.
		String unifiedHomeUrl = StringUtils.removeEnd(homeUrl, "/");
		String currentUrl = wvAdmin.getUrl();
		currentUrl = StringUtils.isEmpty(currentUrl) ? unifiedHomeUrl : StringUtils.removeEnd(currentUrl, "/");
		if (StringUtils.equalsIgnoreCase(currentUrl, unifiedHomeUrl) || currentUrl.equals(StringUtils.removeEnd(loginUrl, "/"))) {
			if (DialogHelper.ShowYesNo("Povratak na " + (returnToRegistration ? " prethodni korak" : "blagajnu?"), "Fiskalna Admin", this)) {
			finish();
			}
		} else {
			wvAdmin.goBack();
		}
	}
}
