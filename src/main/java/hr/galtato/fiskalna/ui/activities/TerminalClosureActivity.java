/*
 * Closure screen for the cash terminal. The totals come from a serialized intent extra. An options
 * list fragment drives createSpecifiedFragment, which swaps the content area between summary,
 * details, per-user, per-item and per-tax views. The close button calls the server's CloseTerminal
 * under a wait dialog. On success it zeroes the local deposit, deletes all stored invoices and
 * shows a finish dialog with the closure id. On IOException it shows an error and allows another
 * attempt.
 */
package hr.galtato.fiskalna.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.TerminalClosureOptions;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.DepositRepository;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.ui.dialogs.TerminalClosureFinishDialogFragment;
import hr.galtato.fiskalna.ui.fragments.TerminalClosureDetailsFragment;
import hr.galtato.fiskalna.ui.fragments.TerminalClosureSummaryFragment;
import hr.galtato.fiskalna.ui.listeners.TerminalClosureOptionsListener;
import hr.galtato.fiskalna.ui.lists.TerminalClosureItemListFragment;
import hr.galtato.fiskalna.ui.lists.TerminalClosureOptionsListFragment;
import hr.galtato.fiskalna.ui.lists.TerminalClosureTaxListFragment;
import hr.galtato.fiskalna.ui.lists.TerminalClosureUserListFragment;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class TerminalClosureActivity extends CrashableActivityBase implements TerminalClosureOptionsListener {
	@BindView(R.id.activity_terminal_closure_txvOptionTitle)
	protected TextView txvOptionTitle;
	@BindView(R.id.activity_terminal_closure_btnClose)
	protected Button btnClose;
	private FragmentManager fm;
  /**
   * Holds whichever transaction was begun last; each helper begins and commits its own transaction
   * before returning.
   */
  private FragmentTransaction ft;
	private DepositRepository dr;
	/**
	 * Totals supplied by the launching intent; the fragments read their values from this object.
	 */
	private TerminalClosureSummaryData terminalClosureSummaryData;
  private DataSyncClient syncClient;
  private DatabaseHelper db;
  /**
   * Set to false before the server call, and back to true when the call fails, so the user can
   * try the closure again.
   */
  boolean canClose = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_closure);
		ButterKnife.bind(this);

    syncClient = new DataSyncClient(this, new PosServiceCallableClient());
		terminalClosureSummaryData = new TerminalClosureSummaryData();
		// The intent must carry this extra. Without it the field is null, and showing the summary
		// fails with a NullPointerException.
		terminalClosureSummaryData = (TerminalClosureSummaryData) getIntent().getSerializableExtra("TerminalClosureSummaryData");

		fm = getFragmentManager();

    db = DatabaseHelper.GetHelper(this);
		// Deposit repository; its current value feeds the summary view.
		dr = db.getDeposit();

		createZBOpcijeFragment();
		// The summary is the first view shown.
		createSpecifiedFragment(TerminalClosureOptions.Sumarno.ID);
	}

	@OnClick(R.id.activity_terminal_closure_btnClose)
	protected void btnClose_onClick(){
    // canClose stays false after a successful closure, so later presses do nothing. Only the
    // IOException path resets it.
    if (canClose){
      canClose = false;
      ProgressDialog pd = null;
      final int closureId;
      try {
        pd = DialogHelper.ShowWait(getString(R.string.code_tca_ZatvaranjeBlagajneUTijeku), this);
        // CloseTerminal runs on the click thread while the wait dialog is showing; the id it
        // returns is passed to the finish dialog.
        closureId = syncClient.CloseTerminal();
      } catch (IOException ex){
        canClose = true;
        DialogHelper.ShowOk(getString(R.string.code_tca_GreskaPrilikomZatvaranja), this);
        return;
      } finally {
        pd.dismiss();
      }

      // Local data is reset only after the server has confirmed the closure: the deposit goes to
      // zero and every stored invoice is deleted. A failed call leaves both untouched.
      db.getDeposit().setDepositValue(BigDecimal.ZERO);
      db.getInvoices().DeleteAll();
      TerminalClosureFinishDialogFragment terminalClosureFinishDialogFragment = new TerminalClosureFinishDialogFragment();
      terminalClosureFinishDialogFragment.setClosureID(closureId);
      terminalClosureFinishDialogFragment.show(getFragmentManager(), "TerminalClosureFinishDialogFragment");
    }
	}

	@Override
	public void onOpcijaSelected(TerminalClosureOptions opcija) {
		createSpecifiedFragment(opcija.ID);
	}

	private void createZBOpcijeFragment(){
		ft = fm.beginTransaction();
		Fragment zbOpcijeF = new TerminalClosureOptionsListFragment();
		ft.add(R.id.activity_terminal_closure_layOptionsContainer, zbOpcijeF, "ZBOpcijeF");
		ft.commit();
	}

	/**
	 * The title is set before the replace so that it matches the fragment shown. Tagging by class
	 * name gives each kind of view its own tag.
	 */
	private void showFragment(String optionTitle, Fragment fragment){
		txvOptionTitle.setText(optionTitle);
		ft = fm.beginTransaction();
		ft.replace(R.id.activity_terminal_closure_layView, fragment, fragment.getClass().getSimpleName());
		ft.commit();
	}

	/**
	 * Ids 1 to 5 must match the TerminalClosureOptions IDs, and 1 is the view shown at startup;
	 * any other value throws. The raw ArrayList casts require the summary lists to be ArrayList
	 * instances at runtime.
	 */
	public void createSpecifiedFragment(int reportNumber) {
		switch (reportNumber) {
			// The deposit value is read from the repository each time the summary is shown, not
			// taken from the intent data.
			case 1: showFragment("Sumarno", TerminalClosureSummaryFragment.newInstance(terminalClosureSummaryData.FirstInvoiceNumber,
             terminalClosureSummaryData.LastInvoiceNumber,
             terminalClosureSummaryData.TotalAmount,
             dr.getDepositValue())); break;
			case 2: showFragment("Detaljno", TerminalClosureDetailsFragment.newInstance(terminalClosureSummaryData.CashAmount,
             terminalClosureSummaryData.CardAmount,
             terminalClosureSummaryData.CheckAmount,
             terminalClosureSummaryData.TransactionAmount,
             terminalClosureSummaryData.OtherAmount));
				break;
			case 3: showFragment("Korisnici", TerminalClosureUserListFragment.newInstance((ArrayList)terminalClosureSummaryData.UserSummaries)); break;
			case 4: showFragment("Artikli", TerminalClosureItemListFragment.newInstance((ArrayList)terminalClosureSummaryData.ItemSummaries)); break;
			case 5: showFragment("Porezi", TerminalClosureTaxListFragment.newInstance((ArrayList)terminalClosureSummaryData.TaxSummaries)); break;
			default: throw new RuntimeException("Unknown report fragment");
		}
	}
}
