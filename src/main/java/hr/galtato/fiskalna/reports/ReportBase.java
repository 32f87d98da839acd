package hr.galtato.fiskalna.reports;

import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.ui.dialogs.DatePickerDialogFragment;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Baza za sve reporte/akcije. 
 * 
 */
public abstract class ReportBase<T> extends ListFragment {

	protected int id;	
	protected boolean canSelectAll;
	protected boolean needsInterval;
	protected DateIntervalModel lastInterval;
	protected ReportManager manager;
	protected boolean instantPreview;
	protected String localizedName;
	protected boolean isLocal;
	/**
	 * Written by onListItemClick and read later by itemSelectRunnable, so only the last clicked
	 * position is used.
	 */
	private  volatile  int lastPosition;
	private Handler handler;
	private Runnable itemSelectRunnable;
	private List<T> listData;
	private BaseAdapter dataAdapter;
	protected int choiceMode;
	IPosServiceClient posClient;
	public static int ACTION_STORNO = 1; 
	public static int ACTION_STORNO_SERVER = 2;
	private String headerText;
	/**
	 * Upper bound for SelectAll; subclasses keep it in step with the adapter.
	 */
	public int reportItemCount;// broj itema u reportu
	
	public String getHeaderText() {
		return headerText;
	}

	/**
	 * Konstruktor
	 * @param manager
	 * @param localizedName Lokalizirani naziv reporta (za prikaz u UI)
	 * @param canSelectAll Da li repor nakon ispisa mozes select all
	 * @param needsInterval Da li report zahtjeva date interval
	 * @param isLocal Da li report gađa lokalnu bazu pa da ga odradimo direktno ili je za server i koristi callable
	 */
	protected ReportBase(ReportManager manager, int choiceMode, String localizedName, boolean canSelectAll, boolean needsInterval, boolean isLocal) {
		super();
		this.manager = manager;
		this.choiceMode = choiceMode;		
		this.localizedName = localizedName;
		this.canSelectAll = canSelectAll;
		this.needsInterval = needsInterval;
		this.isLocal = isLocal;
		// Only reports without row selection preview the whole list on Refresh; the others preview
		// one row at a time.
		this.instantPreview = (choiceMode == ListView.CHOICE_MODE_NONE);
		posClient = new PosServiceCallableClient();
		
		// The handler exists only for server reports with selectable rows, the only case in which
		// onListItemClick uses it.
		if (!isLocal && choiceMode != ListView.CHOICE_MODE_NONE){
			handler = new Handler(Looper.getMainLooper());
			itemSelectRunnable = new Runnable() {
				@Override
				public void run() {
					listItemClick(getListView(), lastPosition);
				}
			};
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView list = getListView();
		
		list.setChoiceMode(choiceMode);
		list.setSelector(R.drawable.report_list_selector);			
	}
	
	/**
	 * Aktivira report: po potrebi učitava datumski interval, osvježava listu i postavlja naslov.
	 */
	public boolean Activate(){
		
		// A cancelled picker leaves lastInterval null and activation returns false without
		// loading.
		if (needsInterval){
			LoadDateInterval();
			if (lastInterval == null)
				return false;
		}
		
		Refresh();

		if (!instantPreview)
			manager.previewListener.OnReportPreviewChange("", false);
		
		headerText = localizedName;
		if (needsInterval){
			// Only the interval part is lowercased, e.g. "Promet" with a custom range gives
			// "Promet (from - to)".
			headerText = headerText + " (" + getFriendlyIntervalName() + ")";
		}
		return true;
	}

	private String getFriendlyIntervalName(){
		String name;
		
		switch(lastInterval.getSelectionType()){
		case TODAY:
			name = manager.context.getString(R.string.diagDP_rbtnDanas);
			break;
		case CURRENT_MONTH:
			name = manager.context.getString(R.string.diagDP_rbtnTekuciMj);
			break;
		case LAST_MONTH:
			name = manager.context.getString(R.string.diagDP_rbtnProsliMj);
			break;
		default:
			name = lastInterval.getDateFromString() +  " - " + lastInterval.getDateToString();
		}
		
		return name.toLowerCase();
	}
	
	/**
	 * Renderira listu
	 */
	protected void showFragment(){
		// ovdje prvo ode back stack, pa se zamijeni fragment u layoutu ovim reportom
		manager.fm.popBackStackImmediate(); 

		FragmentTransaction ftran = manager.fm.beginTransaction();
		ftran.replace(manager.layView.getId(), this, this.getClass().getName());
		ftran.commit();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		// Clicks are ignored when rows cannot be selected.
		if (choiceMode == ListView.CHOICE_MODE_NONE) return;
		
		// za server asinkrono dohvati podatke, sa malim delayom...
		if (isLocal){
			listItemClick(l, position);
		} else {
			lastPosition = position;
			handler.removeCallbacks(itemSelectRunnable);
			// The 50 ms delay replaces any pending fetch, so rapid clicks load only the last row.
			handler.postDelayed(itemSelectRunnable, 50);
		}
	}
	
	private void listItemClick(ListView l, int position){
		
		ProgressDialog blocker = null;
		
		try {
			blocker = DialogHelper.ShowWait("Dohvat podataka u tijeku...", manager.context);
			// Returns the list to single choice after SelectAll switched it to multiple.
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			String previewText = "";
			PosPrintBase ppb = null;

			manager.previewListener.OnReportPreviewChange(previewText, true);

			l.clearChoices();
			l.setItemChecked(position, true);

			// Cleared before fetching, so after a failure nothing stale remains to print.
			manager.printList.clear();
			try {
				// On cancellation ppb stays null and the preview ends up empty without a message.
				ppb = getPrintoutForSingle((T)l.getItemAtPosition(position));
				previewText = ppb.getPrintPreview();
			} catch (CancellationException ce){
				
			} catch (IOException e) {
				e.printStackTrace();
				DialogHelper.ShowOk(manager.context.getString(R.string.code_PogreskaUKomunikaciji), manager.context);
			}
			
    		if (ppb != null)
    			manager.printList.add(ppb);
    		
    		manager.previewListener.OnReportPreviewChange(previewText, false);
		} finally {
			if (blocker != null)
				blocker.dismiss();
		}
		
	}
	
	/**
	 * Ponovno učitava podatke, postavlja adapter liste i prikazuje report
	 */
	public final void Refresh(){
		
		ProgressDialog blocker = null;
		
		// Only server reports show a wait dialog while loading.
		if (!isLocal){
			blocker = DialogHelper.ShowWait(manager.context.getString(R.string.code_DohvatPodataka), manager.context);
		}
		
		String previewText = "";
		
		if (instantPreview)
			this.manager.printList.clear();
			
		try {
			listData = loadData();
			if (instantPreview){
				PosPrintBase ppb = getPrintoutForList(listData);
	    		manager.printList.add(ppb);
	    		previewText = ppb.getPrintPreview();				
			}
		} catch (CancellationException ce){
			return;
		} catch (IOException e) {
			e.printStackTrace();
			DialogHelper.ShowOk(manager.context.getString(R.string.code_PogreskaUKomunikaciji), "Greška", manager.context);
			return;
		} finally {
			if (blocker != null)
				blocker.dismiss();
		}
		
		dataAdapter = getDataAdapter(listData);
		setListAdapter(dataAdapter);
		
		if (instantPreview)
			manager.previewListener.OnReportPreviewChange(previewText, false);
		
		showFragment();
	}

	/** Metoda koja vraća data adapter za ucitavanje u listu.
	 * @param data
	 * @return
	 */
	protected abstract BaseAdapter getDataAdapter(List<T> data);

	/**
	 * Učitava podatke koji se prikazuju u listi
	 * 
	 * @return
	 */
	protected abstract List<T> loadData() throws IOException;
	
	/**
	 * Prikazuje odabir datumskog intervala i pamti odabrani interval
	 */
	protected DateIntervalModel LoadDateInterval(){
		lastInterval = DatePickerDialogFragment.ShowPicker(manager.fm);
		return lastInterval;
	}

	public void SelectAll() {		
		if (!canSelectAll)
			return;
		
		ProgressDialog blocker = null;

		manager.previewListener.OnReportPreviewChange("", true);
		ListAdapter bua = getListAdapter();
		List<PosPrintBase> lpb = new ArrayList<PosPrintBase>(reportItemCount);
		StringBuilder sb = new StringBuilder();

		if (!isLocal){
			blocker = DialogHelper.ShowWait(manager.context.getString(R.string.code_DohvatPodataka), manager.context, true);
			// Determinate progress: after the 3rd of 10 rows it shows 3/10.
			blocker.setMax(reportItemCount);
			blocker.setIndeterminate(false);
		}
		
		try {
			for (int pos = 0; pos < reportItemCount; pos++){
				PosPrintBase ppb = getPrintoutForSingle((T)bua.getItem(pos));
				lpb.add(ppb);
				// Each preview is followed by a blank line; the trailing one is trimmed at the
				// end.
				sb.append(ppb.getPrintPreview() + "\r\n\r\n");
				if (!isLocal){								
					blocker.setProgress(pos + 1);
				}
			}
			
		} catch (CancellationException ce){
			// On failure no rows are checked and printList keeps its previous content; finally
			// still clears the busy state.
			return;
		} catch (IOException e){
			e.printStackTrace();
			DialogHelper.ShowOk(manager.context.getString(R.string.code_PogreskaUKomunikaciji), "Greška", manager.context);
			return;
		} finally {
			if (blocker != null)
				blocker.dismiss();
			manager.previewListener.OnReportPreviewChange("", false);
		}

		// označi sve stavke
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for(int i = 0; i < reportItemCount; i++)
		   getListView().setItemChecked(i, true);
		
		// printList is replaced only after every row has been fetched.
		this.manager.printList.clear();
		this.manager.printList.addAll(lpb);
		
		manager.previewListener.OnReportPreviewChange(sb.toString().trim(), false);

	}

	/** Pomoćna metoda za rendiranje previewa paged podataka
	 * @param data
	 */
	protected void showPreviewPaged(List<T> data) {
		
		// Same preview logic as in Refresh, but for already loaded page data and without
		// reloading.
		String previewText = "";
		if (instantPreview)
			this.manager.printList.clear();
		
		if (instantPreview){
			PosPrintBase ppb = getPrintoutForList(data);
    		manager.printList.add(ppb);
    		previewText = ppb.getPrintPreview();				
		}
	
		if (instantPreview)
			manager.previewListener.OnReportPreviewChange(previewText, false);
	}

	@SuppressWarnings("unused")
	private class PrintPreviewParams {
		ListView lv;
		int position;
	}
	
	/** 
	 * Vraća printable kopiju za jedan item.
	 */
	protected abstract PosPrintBase getPrintoutForSingle(T data) throws CancellationException, IOException;

	/** Vraća printable kopiju za listu
	 * @param data
	 * @return
	 */
	protected abstract PosPrintBase getPrintoutForList(List<T> data);
	
	/** Akcija koju treba vršit nad itemom, na primjer storno računa, i sl.
	 * @param data Item nad kojim se vrši akcija
	 * @param actionId Id akcije koja se zove
	 */
	public abstract void Action(T data, int actionId);
}
