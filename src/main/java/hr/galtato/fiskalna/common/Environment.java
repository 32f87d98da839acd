/*
 * Shared app-wide settings: a parsed terms-of-use document Uri, a mutable flag for simulating POS
 * service errors, and a helper that applies slide-in and slide-out activity transitions.
 */
package hr.galtato.fiskalna.common;

import android.app.Activity;
import android.net.Uri;

public class Environment
{
	public static final Uri TERMSOFUSE_URL = Uri.parse("http://blob.cashreg.example/public/Op%C4%87i%20uvjeti.pdf");
	
	public static boolean SimulatePosServiceErrors = false;
	
	public static void overrideAnimation(Activity activity)
	{
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
