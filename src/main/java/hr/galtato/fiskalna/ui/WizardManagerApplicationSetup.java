/*
 * Runs the application setup wizard over an ApplicationSetupModel. Its pages, shown in the order
 * added, are company, terminal, printer settings and a finish page. Completion, abort and page
 * actions are all passed to the WizardActionListener.
 */
package hr.galtato.fiskalna.ui;

import android.app.Activity;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.ui.dialogs.PrinterSettingsDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.SetupCompanyDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.SetupFinishDialogFragment;
import hr.galtato.fiskalna.ui.dialogs.SetupTerminalDialogFragment;
import hr.galtato.fiskalna.ui.listeners.WizardActionListener;
import hr.galtato.fiskalna.viewmodels.ApplicationSetupModel;

public class WizardManagerApplicationSetup extends WizardManagerBase<ApplicationSetupModel> {

    private DatabaseHelper db = null;

    public WizardManagerApplicationSetup(Activity baseActivity, ApplicationSetupModel wizardModel, WizardActionListener listener) {
        super(baseActivity, wizardModel, listener);

        db = DatabaseHelper.GetHelper(baseActivity);
    }

    @Override
    protected void prepareWizardPages() {
        addWizardPage(new SetupCompanyDialogFragment(this));
        addWizardPage(new SetupTerminalDialogFragment(this));
        addWizardPage(new PrinterSettingsDialogFragment(this));
        addWizardPage(new SetupFinishDialogFragment(this));
    }

    @Override
    protected void complete() {
        listener.wizardComplete();
    }

    @Override
    protected boolean abort() {
        // The listener's answer decides whether going back from the first page closes the wizard;
        // false keeps that page open.
        return listener.wizardAbort();
    }

    @Override
    public void action(int actionId) {
        listener.wizardAction(actionId);
    }
}
