/*
 * Requires non-empty text, except during focus-driven validation (no owning validator, or one not
 * in a manual run). Then the focused field always passes, so leaving one field does not flag the
 * field just entered.
 */
package hr.galtato.fiskalna.ui;

import android.widget.EditText;

import org.apache.commons.lang3.StringUtils;

public class RequiredFieldValidator extends FiskalnaRule<EditText> {

    public RequiredFieldValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(EditText view) {
        String txtValue = view.getText().toString();
        boolean valid = StringUtils.isNotEmpty(txtValue);

        boolean manualValidation = owningValidator != null && owningValidator.isManualValidationInProgress();
        if (manualValidation == false) {
            if (view.hasFocus())
                valid = true;
        }

        return valid;
    }
}
