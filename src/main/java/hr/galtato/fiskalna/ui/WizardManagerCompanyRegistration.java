/*
 * Runs the company registration wizard over a CompanyRegistrationViewModel. Its four pages appear
 * in the order prepareWizardPages adds them, since WizardManagerBase shows pages by list index.
 * Finishing, aborting and page-specific actions are forwarded to the WizardActionListener passed
 * in.
 */
package hr.galtato.fiskalna.ui;

import android.app.Activity;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.ui.dialogs.CompanyRegistrationDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.CompanyRegistrationFinishedDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.CompanyRegistrationFinishedInfoDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.PrinterSettingsDialogFragment;
import hr.galtato.fiskalna.ui.listeners.WizardActionListener;
import hr.galtato.fiskalna.viewmodels.CompanyRegistrationViewModel;

public class WizardManagerCompanyRegistration extends WizardManagerBase<CompanyRegistrationViewModel> {

    private DatabaseHelper db;

    public WizardManagerCompanyRegistration(Activity baseActivity, CompanyRegistrationViewModel wizardModel, WizardActionListener listener) {
        super(baseActivity, wizardModel, listener);

        db = DatabaseHelper.GetHelper(baseActivity);
    }

    @Override
    protected void prepareWizardPages() {
        // Company registration
        addWizardPage(new CompanyRegistrationDialogFragment(this));

        // Company account creation finished
        addWizardPage(new CompanyRegistrationFinishedDialogFragment(this));

        // Printer settings
        addWizardPage(new PrinterSettingsDialogFragment(this));

        // Company account creation finished info, shown last
        addWizardPage(new CompanyRegistrationFinishedInfoDialogFragment(this));
    }

    @Override
    protected void complete() {
        listener.wizardComplete();
    }

    @Override
    protected boolean abort() {
        // A false result keeps the first page open when the user goes back from it.
        return listener.wizardAbort();
    }

    @Override
    public void action(int actionId) {
        // Action ids pass through unchanged; the listener decides what each one does.
        listener.wizardAction(actionId);
    }
}
