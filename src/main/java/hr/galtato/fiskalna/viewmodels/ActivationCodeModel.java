/*
 * Declares one setter through which a model receives its initial string.
 */
package hr.galtato.fiskalna.viewmodels;

public interface ActivationCodeModel {
	void setInitalAC(String ac);
}
