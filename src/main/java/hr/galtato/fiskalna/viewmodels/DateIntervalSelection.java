/*
 * Names how a DateIntervalModel range was last set: preset or custom.
 */
package hr.galtato.fiskalna.viewmodels;

public enum DateIntervalSelection {
	TODAY,
	LAST_MONTH,
	CURRENT_MONTH,
	CUSTOM
}
