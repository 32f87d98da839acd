/*
 * Callback interface whose single no-argument method signals that a time value has changed.
 */
package hr.galtato.fiskalna.ui.activities;

public interface TimeChangedListener {
	void onTimeChanged();
}
