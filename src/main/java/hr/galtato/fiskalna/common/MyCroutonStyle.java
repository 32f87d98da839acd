/*
 * Builds a Crouton style that combines the display-time configuration with a fixed opaque
 * background colour and a height of 65; each call returns a new Style.
 */
package hr.galtato.fiskalna.common;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

public class MyCroutonStyle {
	public static Style MyStyle() {
		Configuration config = new Configuration.Builder()
				.setDuration(6000) // 6 secs
				.build();
		// Crouton style
		Style style = new Style.Builder()
				.setConfiguration(config)
                .setBackgroundColorValue(0xFFFF4444)
				.setHeight(65).build();
		return style;
	}

}
