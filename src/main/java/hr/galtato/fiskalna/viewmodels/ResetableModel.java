/*
 * Declares a single no-argument reset method for implementing classes to provide.
 */
package hr.galtato.fiskalna.viewmodels;

public interface ResetableModel {
    public void reset();
}
