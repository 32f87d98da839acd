/*
 * Base for Saripaar rules that need the FiskalnaValidator running them. FiskalnaValidator.put sets
 * owningValidator on every such rule it registers, so subclasses can query
 * isManualValidationInProgress.
 */
package hr.galtato.fiskalna.ui;

import com.mobsandgeeks.saripaar.Rule;

public abstract class FiskalnaRule<T> extends Rule<T> {

    protected FiskalnaValidator owningValidator;

	public FiskalnaValidator getOwningValidator() {
		return owningValidator;
	}

	void setOwningValidator(FiskalnaValidator owningValidator) {
		this.owningValidator = owningValidator;
	}

	public FiskalnaRule(String message) {
		super(message);		
	}
	

	public FiskalnaRule(String message, FiskalnaValidator fValidator) {
		super(message);		
        this.owningValidator = fValidator;
	}	

    
}
