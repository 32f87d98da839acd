/*
 * Base for wizard pages that a WizardManagerBase shows as dialogs. When the dialog is created, the
 * page copies the manager's model into wizardModel, titles the dialog, makes it non-cancelable and
 * maps the back key to moveBack. bindModel runs on every resume, so a page shown again refreshes
 * its fields. Navigation goes through the manager, and a page without one can only dismiss itself.
 */
package hr.galtato.fiskalna.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class WizardPageDialogFragment extends DialogFragment {

    protected WizardManagerBase<?> manager = null;

    protected Object wizardModel;

    public WizardPageDialogFragment() {
        super();
    }

    public WizardPageDialogFragment(WizardManagerBase<?> manager) {
        super();
        this.manager = manager;
    }

    public abstract String getPageTitle();

    public abstract void bindModel();

    public abstract boolean canGoBack();

    @Override
    public void onResume() {
        super.onResume();

        bindModel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        bindPage();

        Dialog dlg = super.onCreateDialog(savedInstanceState);

        dlg.setTitle(getPageTitle());
        dlg.setCancelable(false);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Acting only on ACTION_DOWN stops the matching key-up event from moving back a
                // second time. Returning true also stops the dialog's own back handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        moveBack();
                        return true;
                    }
                }
                return false;
            }
        });

        return dlg;
    }

    private void bindPage() {
        if (manager != null)
            this.wizardModel = manager.getTarget();
    }

    protected void moveNext() {
        if (manager == null)
            throw new RuntimeException("Can't move next, no manager");

        manager.moveNext();
    }

    protected void moveBack() {
        if (manager == null)
            dismiss();
        else
            manager.moveBack();
    }
}
