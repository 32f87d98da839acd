/*
 * Subscription states, from UNKNOWN through VALID and ABOUT_TO_EXPIRE to EXPIRED.
 */
package hr.galtato.fiskalna.datasync;

public enum SubscriptionStatus
{
	UNKNOWN,
    VALID,
	ABOUT_TO_EXPIRE,
    EXPIRED,
    ;
}
