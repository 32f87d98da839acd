/*
 * Shows a closure summary: the invoice number range, the total and the deposit. newInstance puts
 * these into arguments, turning the amounts into doubles, and onCreateView reads them back into
 * three text views. The invoice range is shown as plain text and the two amounts are formatted as
 * currency.
 */
package hr.galtato.fiskalna.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.NumberHelpers;

import java.math.BigDecimal;

public class TerminalClosureSummaryFragment extends Fragment {

	private TextView txv_BrRacuna;
	private TextView txv_Ukupno;
	private TextView txv_Polog;
	
	private int FirstInvoice;
	private int LastInvoice;
	/**
	 * Boxed Double fields, so with no arguments Total and Deposit stay null, while the invoice
	 * numbers stay 0.
	 */
	private Double Total;
	private Double Deposit;
	
	@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(
                R.layout.dialog_terminal_closure_summary, container, false);
        
        final Bundle args = getArguments();
        if (args != null) {
        	FirstInvoice = args.getInt("FirstInvoice");
        	LastInvoice = args.getInt("LastInvoice");
        	Total = args.getDouble("Total");
        	Deposit = args.getDouble("Deposit");
        }
        
        txv_BrRacuna = (TextView) view.findViewById(R.id.txv_BrRacuna);
        // The range is joined with the word "do", e.g. FirstInvoice 12 and LastInvoice 40 give "12
        // do 40".
        txv_BrRacuna.setText(FirstInvoice + " do " + LastInvoice);
        
        txv_Ukupno = (TextView) view.findViewById(R.id.txv_Ukupno);
        txv_Ukupno.setText(NumberHelpers.ToCurrency(Total, true));
        
        txv_Polog = (TextView) view.findViewById(R.id.txv_Polog);
        txv_Polog.setText(NumberHelpers.ToCurrency(Deposit, true));

        return view;
	}

	/**
	 * The same argument keys must be read in onCreateView, and a null Total or Deposit throws at
	 * doubleValue().
	 */
	public static TerminalClosureSummaryFragment newInstance(int FirstInvoice, int LastInvoice, BigDecimal Total, BigDecimal Deposit)
	{
		Bundle args = new Bundle();
		args.putInt("FirstInvoice", FirstInvoice);
		args.putInt("LastInvoice", LastInvoice);
		args.putDouble("Total", Total.doubleValue());
		args.putDouble("Deposit", Deposit.doubleValue());
		
		TerminalClosureSummaryFragment fragment = new TerminalClosureSummaryFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
}
