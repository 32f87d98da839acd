package hr.galtato.fiskalna.exceptions;

/**
 * Exception used to close show dialog and extract results
 *
 */
public class DialogClosedException extends RuntimeException {

	/**
	 * Thrown from a Handler to break out of the nested Looper.loop() in DialogHelper.
	 */
	private static final long serialVersionUID = -3569337847466055794L;

}
