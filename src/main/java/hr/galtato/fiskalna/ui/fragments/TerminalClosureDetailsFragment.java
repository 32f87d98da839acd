/*
 * Shows the per-payment-type totals of a terminal closure: cash, cards, checks, transactional
 * payments and other. newInstance packs the five amounts into arguments as doubles, and
 * onCreateView reads them back and writes each one, formatted as currency, into its text view. The
 * keys used by the two methods must match for the values to come through.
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

public class TerminalClosureDetailsFragment extends Fragment {

	private TextView txv_Gotovina;
	private TextView txv_Kartice;
	private TextView txv_Cekovi;
	private TextView txv_Transakcijski;
	private TextView txv_Ostalo;
	
	/**
	 * These stay 0 when the fragment has no arguments, so all five fields then show a zero amount.
	 */
	private double Gotovina = 0, Kartice = 0, Cekovi = 0, Ostalo = 0, Transakcijski = 0;

	@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(
                R.layout.fragment_terminal_closure_details, container, false);
        
        final Bundle args = getArguments();
        if (args != null) {
        	// Bundle.getDouble returns 0.0 for a missing key, so any amount left out of the
        	// arguments shows as zero.
        	Gotovina = args.getDouble("Gotovina");
        	Kartice = args.getDouble("Kartice");
        	Cekovi = args.getDouble("Cekovi");
        	Transakcijski = args.getDouble("Transakcijski");
        	Ostalo = args.getDouble("Ostalo");
        }
        
        txv_Gotovina = (TextView) view.findViewById(R.id.fragment_terminal_closure_details_txvCash);
        txv_Gotovina.setText(NumberHelpers.ToCurrency(Gotovina, true));
        
        txv_Kartice = (TextView) view.findViewById(R.id.fragment_terminal_closure_details_txvCreditCards);
        txv_Kartice.setText(NumberHelpers.ToCurrency(Kartice, true));
        
        txv_Cekovi = (TextView) view.findViewById(R.id.fragment_terminal_closure_details_txvChecks);
        txv_Cekovi.setText(NumberHelpers.ToCurrency(Cekovi, true));
        
        txv_Transakcijski = (TextView) view.findViewById(R.id.fragment_terminal_closure_details_txvTransactional);
        txv_Transakcijski.setText(NumberHelpers.ToCurrency(Transakcijski, true));
        
        txv_Ostalo = (TextView) view.findViewById(R.id.fragment_terminal_closure_details_txvOther);
        txv_Ostalo.setText(NumberHelpers.ToCurrency(Ostalo, true));        

        return view;
    }
	
	/**
	 * Each BigDecimal is turned into a double because the arguments store doubles, so a value with
	 * more digits than a double holds is shown as the nearest double. A null amount throws here
	 * when doubleValue() is called.
	 */
	public static TerminalClosureDetailsFragment newInstance(BigDecimal gotovina, BigDecimal kartice, BigDecimal cekovi, BigDecimal transakcijski, BigDecimal ostalo)
	{
		Bundle args = new Bundle();
		args.putDouble("Gotovina", gotovina.doubleValue());
		args.putDouble("Kartice", kartice.doubleValue());
		args.putDouble("Cekovi", cekovi.doubleValue());
		args.putDouble("Transakcijski", transakcijski.doubleValue());
		args.putDouble("Ostalo", ostalo.doubleValue());
		
		TerminalClosureDetailsFragment fragment = new TerminalClosureDetailsFragment();
		// Passing the values as arguments rather than fields lets them survive recreation by the
		// framework.
		fragment.setArguments(args);
		
		return fragment;
	}
}
