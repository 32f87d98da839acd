/*
 * Unchecked signal that handleMessage throws to break out of Looper.loop.
 */
package hr.galtato.fiskalna.posservice;

public class PosServiceOperationCompletedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
