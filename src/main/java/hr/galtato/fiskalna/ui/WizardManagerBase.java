/*
 * Drives a wizard as a sequence of DialogFragment pages, showing at most one at a time. start
 * builds the page list once through prepareWizardPages, resets the model and shows page 0. Pages
 * then call moveNext and moveBack, while subclasses supply complete, abort and action. currentPage
 * is -1 while no page has been shown. Each page switch removes the old fragment and adds the new
 * one in a single FragmentTransaction.
 */
package hr.galtato.fiskalna.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import hr.galtato.fiskalna.ui.listeners.WizardActionListener;
import hr.galtato.fiskalna.viewmodels.ResetableModel;

import java.util.ArrayList;
import java.util.List;

public abstract class WizardManagerBase<T extends ResetableModel> {

    protected T wizardModel = null;

    protected Activity baseActivity = null;
    protected WizardActionListener listener = null;

    private List<WizardPageDialogFragment> wizardPages = null;

    private FragmentManager fm = null;

    private int currentPage = -1;

    private boolean prepared = false;

    public WizardManagerBase(Activity baseActivity, T wizardModel, WizardActionListener listener) {
        this.baseActivity = baseActivity;
        this.wizardModel = wizardModel;
        this.fm = baseActivity.getFragmentManager();
        this.currentPage = -1;
        this.listener = listener;

        this.wizardPages = new ArrayList<WizardPageDialogFragment>();
    }

    protected abstract void prepareWizardPages();

    protected void addWizardPage(WizardPageDialogFragment page) {
        if (prepared) {
            throw new RuntimeException("Can't add new pages after wizard was started");
        }

        wizardPages.add(page);
    }

    public T getTarget() {
        return wizardModel;
    }

    public void moveNext() {
        int maxPages = wizardPages.size() - 1;
        int prevPage = currentPage;

        // Moving past the last page: with four pages and currentPage 3, page 3 is removed and
        // complete() runs, while currentPage stays 3.
        if (currentPage == maxPages) {
            showPage(prevPage, -1);
            complete();
        } else {
            currentPage++;
            showPage(prevPage, currentPage);
        }
    }

    public void showCurrentPage() {
        showPage(currentPage, currentPage);
    }

    private void showPage(int oldPage, int pageIndex) {
        FragmentTransaction ft = fm.beginTransaction();

        if (oldPage >= 0) {
            WizardPageDialogFragment old = wizardPages.get(oldPage);
            ft.remove(old);
        }

        if (pageIndex >= 0) {
            WizardPageDialogFragment next = wizardPages.get(pageIndex);
            // The tag is the page's simple class name, so two pages of the same class would share
            // a tag.
            ft.add(next, getFragmentTag(next));
        }

        ft.commit();
    }

    private String getFragmentTag(DialogFragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public abstract void action(int actionId);

    protected abstract void complete();

    protected abstract boolean abort();

    public void moveBack() {
        if (currentPage >= 0) {
            WizardPageDialogFragment page = wizardPages.get(currentPage);
            if (!page.canGoBack())
                return;
        }

        // Back from the first page asks abort(). When it returns true, currentPage becomes -1 and
        // page 0 is removed without another page being shown.
        if (currentPage == 0) {
            if (!abort()) {
                return;
            }
        }

        int oldPage = currentPage--;
        showPage(oldPage, currentPage);
    }

    public void start() {

        if (!prepared) {
            prepareWizardPages();

            if (wizardPages.size() == 0)
                throw new RuntimeException("No wizard pages found.");

            prepared = true;
        }

        // The model is reset on every start, restarts included, while the page list built the
        // first time is reused.
        wizardModel.reset();

        currentPage = -1;

        moveNext();
    }

    /**
     * Removes the shown page but leaves currentPage unchanged, so showCurrentPage can add it
     * again.
     */
    public void close() {
        showPage(currentPage, -1);
    }
}
