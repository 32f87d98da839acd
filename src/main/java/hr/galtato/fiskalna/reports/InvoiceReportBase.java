/*
 * Cancels (stornos) an invoice chosen in a report list, for either local or server invoice lists.
 * Action rejects other action ids, refuses to run when the company is fiscal but the location is
 * not, and refuses server storno while local invoices are unsynced. It then asks the subclass for
 * the invoice through getStornableInvoice and passes it to InvoiceHelper.stornoAndSync. On success
 * the new storno invoice is printed through the manager's print listener, the list is reloaded and
 * row 0 is focused; otherwise the previously checked row is reselected and scrolled to.
 */
package hr.galtato.fiskalna.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.AdapterView;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.exceptions.DuplicateInvoiceNumberException;
import hr.galtato.fiskalna.exceptions.InvoiceCounterMismatchException;
import hr.galtato.fiskalna.exceptions.InvoiceCreationException;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.InvoiceHelper;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Base togo reporta invoice tipa
 * 
 */
public abstract class InvoiceReportBase<T> extends ReportBase<T> {

	/**
	 * Konstruktor
	 * @param manager
	 * @param localizedName
	 * @param needsInterval
	 * @param isLocal
	 */
	protected InvoiceReportBase(ReportManager manager, String localizedName, boolean needsInterval, boolean isLocal) {
		// Single choice makes instantPreview false in ReportBase, so rows are previewed one at a
		// time on click, and canSelectAll is fixed to true.
		super(manager, ListView.CHOICE_MODE_SINGLE, localizedName, true, needsInterval, isLocal);
	}

	@Override
	public void Action(T item, int actionId) {
		// Only the two storno ids pass; any other id, e.g. 3, throws.
		if (actionId != ACTION_STORNO && actionId != ACTION_STORNO_SERVER)
			throw new UnsupportedOperationException("ActionId" + actionId + " is not supported action for " + this.getClass().getSimpleName());
		
		// provjera fiskalizacije
		if (manager.db.getCompany().Get().getIsFiscal() && !manager.db.getLocation().Get().getIsFiscal()){
			DialogHelper.ShowOk("Nije moguće izdati račun jer ste obveznici fiskalizacije, a ova lokacija nije prijavljena poreznoj upravi. Putem administracijskog portala fiskalne aktivirajte lokaciju u poreznoj upravi.", manager.getContext());
			return;
		}
		
		// ako storniram online račun moram provjeriti za sve nesinkronizirane račune, i ne dopustiti online storno ako ih ima
		if (actionId == ACTION_STORNO_SERVER && !manager.db.getInvoices().getUnsyncedInvoiceClientIDs().isEmpty()){
			DialogHelper.ShowOk("Nije moguće stornirati račun sa servera je postoje nesinkronizirani lokalni računi. Provjerite vezu na Internet i pokušajte kasnije, ili stornirajte s popisa lokalnih računa", manager.getContext());
			return;
		}

		ProgressDialog pdia = null;
		// Stays null unless stornoAndSync returns; null later means nothing is printed and the old
		// selection is kept.
		Integer storno = null;
		try {
			pdia = DialogHelper.ShowWait(getString(R.string.code_repoa_StorniranjeUTijeku), manager.context);
			// URADI STORNIRANJE
			Invoice si = getStornableInvoice(item);
			InvoiceHelper insrv = new InvoiceHelper((Activity)manager.context);
			storno = insrv.stornoAndSync(si);
		} catch (CancellationException ce){
			// Cancellation leaves silently; the finally block still dismisses the wait dialog.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			// This error and a counter mismatch do not return, so execution continues to the
			// refresh below with storno null.
			DialogHelper.ShowOk(getString(R.string.code_repoa_GreskaPrilikomStorniranja), manager.context);
		} catch (DuplicateInvoiceNumberException die){
			die.printStackTrace();
			DialogHelper.ShowOk(die.getMessage(), manager.context);
			return;
		} catch (InvoiceCreationException ice){
			ice.printStackTrace();
			DialogHelper.ShowOk(getString(R.string.code_repoa_GreskaPrilikomZapisaRac) + ice.getMessage(), manager.context);
			return;
		} catch (InvoiceCounterMismatchException icme){
			icme.printStackTrace();
			DialogHelper.ShowOk(getString(R.string.code_repoa_StorniranjeNijeMoguce) + icme.getMessage(), manager.context);
		} finally {
			pdia.dismiss();
		}
		
		// Read before Refresh replaces the adapter, so the previous selection can be restored
		// afterwards.
		long id = getSelectedItemId();
		int position = getListView().getCheckedItemPosition();
		boolean scroll = true;
		
		if (storno != null){			
			// ISPIŠI STORNO RAČUN
			Invoice real = manager.db.getInvoices().GetInvoiceFromViewModel(storno);
			PosPrintInvoice pc = PosPrintInvoice.FromRaw(real.getPrintableRaw());
			manager.printListener.onReportPrint(pc);
			
			// After a successful storno focus moves to row 0 without scrolling; the id comes from
			// the adapter still in place, before Refresh reloads it.
			id = getListAdapter().getItemId(0);
			position = 0;
			scroll = false;
		}
		
		Refresh();
		
		// fokusiraj poziciju
		if (position != AdapterView.INVALID_POSITION) {
			// Re-clicking builds the preview for that row; local reports handle it at once, server
			// ones after a 50 ms delay.
			onListItemClick(getListView(), getView(), position, id);
			if (scroll)
				getListView().smoothScrollToPosition(position);
		}
	}

	/**
	 * Vraća odabrani storinable račun, iovisno o tome da li je iz baze ili sa servera. Ako fail baca IO
	 * @param raw Row iz adaptera
	 * @return
	 */
	protected abstract Invoice getStornableInvoice(T raw) throws IOException;
}
