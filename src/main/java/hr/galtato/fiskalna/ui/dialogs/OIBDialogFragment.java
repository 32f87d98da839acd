/*
 * Shows a dialog that cannot be cancelled, where the user types an OIB or an activation code. The
 * input is checked locally, then the POS service is asked for the matching company, and the result
 * goes to the registered OIBListener before the dialog closes. Enter, the keyboard's Done action
 * and the Accept button all call validateAndNotify, which shows a progress bar in place of the
 * buttons while the lookup runs. Back asks whether to quit. setListener must be called before a
 * lookup succeeds, because listener is used without a null check.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.MyCroutonStyle;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;
import hr.galtato.fiskalna.ui.CustomValidationRules;
import hr.galtato.fiskalna.ui.FiskalnaValidator;
import hr.galtato.fiskalna.ui.listeners.OIBListener;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Dijalog za unos OIB-a ili aktivacijskog koda.
 * Podaci o tvrtki pronadjeni na servisu javljaju se OIBListener-u.
 */
public class OIBDialogFragment extends DialogFragment {
  @BindView(R.id.dialog_oib_or_ac_btnAccept) protected Button btnAccept;
  @BindView(R.id.dialog_oib_or_ac_edtOibOrAc) protected EditText edtOibOrAc;
  @BindView(R.id.dialog_oib_or_ac_pbWait) protected ProgressBar pbWait;
  @BindView(R.id.dialog_oib_or_ac_layButtons) protected View layButtons;

  /**
   * validator and client are both created in onCreateDialog, so validateAndNotify works only after
   * the dialog has been built.
   */
  private FiskalnaValidator validator;
  private IPosServiceClient client;
  /**
   * Listener za povratnu vrijednost
   */
  private OIBListener listener;

  public OIBListener getListener() {
    return listener;
  }

  public void setListener(OIBListener listener) {
    this.listener = listener;
  }


  /**
   * The validator is created early, but its rule is registered after ButterKnife.bind because
   * edtOibOrAc is null until the binding runs.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // dobavi new Dialog
    final Dialog dialog = super.onCreateDialog(savedInstanceState);

    // instance validatora
    validator = new FiskalnaValidator(this, this.getActivity(), true);

    // nadji LayoutInflater
    LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // napuni prikaz sadrzaja View-a i postavi ga u Dialog
    View vRootView = vi.inflate(R.layout.dialog_oib_or_ac, null);
    dialog.setContentView(vRootView);

    dialog.setTitle(R.string.code_diagOib_Title);
    // Back and outside touches do not close the dialog, so the key listener below decides what
    // Back does.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    // Enter potvrdjuje unos, Back nudi izlazak iz aplikacije
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so each press acts once and not again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_ENTER) {
            validateAndNotify();
            return true;
          }
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            // System.exit ends the whole process when DialogHelper.ShowYesNo returns true;
            // otherwise the method returns false and the dialog stays open.
            if (DialogHelper.ShowYesNo(getActivity().getString(R.string.code_IzlazakIzApp), getActivity())) {
              System.exit(0);
              return true;
            }
          }
        }
        return false;
      }
    });

    // klijent za provjeru OIB-a ili aktivacijskog koda na servisu
    client = new PosServiceCallableClient();

    // bind ButterKnife
    ButterKnife.bind(this, vRootView);

    // Labels the soft keyboard's action key with the Accept button text and makes it send
    // IME_ACTION_DONE, the action edtOibOrAc_onEditorAction checks for.
    edtOibOrAc.setImeActionLabel(btnAccept.getText(), EditorInfo.IME_ACTION_DONE);

    //inicjalizirajmo validator
    validator.put(edtOibOrAc, CustomValidationRules.isNotEmpty("Niste upisali OIB ili Aktivacijski kod!"));
    if (StringUtils.equalsIgnoreCase("Release", "Debug")) {
      edtOibOrAc.setText("12345678901");
    }

    // Starts with the buttons visible and the input enabled.
    showLoading(false);

    return dialog;
  }

  /**
   * The progress bar and the button row are never shown together, and the input is disabled while
   * loading so the text cannot change during a lookup.
   */
  private void showLoading(boolean isLoading) {
    if (isLoading) {
      pbWait.setVisibility(View.VISIBLE);
      layButtons.setVisibility(View.GONE);
    } else {
      pbWait.setVisibility(View.GONE);
      layButtons.setVisibility(View.VISIBLE);
    }
    edtOibOrAc.setEnabled(!isLoading);
  }


  // provjerava unos i na servisu trazi podatke o tvrtki
  private void validateAndNotify() {
    // validate(true) applies the isNotEmpty rule; on failure this method does nothing more.
    if (validator.validate(true)) {
      try {
        // Clears earlier messages so a new error does not appear under an old one.
        Crouton.clearCroutonsForActivity(this.getActivity());
        showLoading(true);
        String oibOrAc = edtOibOrAc.getText().toString();

        // Called synchronously, so the dialog waits for the reply; null means the text matched no
        // company, and IOException means communication failed.
        CompanyRegisteredInfoData data = client.IsCompanyAlreadyRegisteredThroughAcOrOib(oibOrAc);
        if (data != null) {
          // dismiss runs after the listener call, so the listener gets the data while the dialog
          // is still showing.
          listener.onOIBEntered(data);
          dismiss();
        } else {
          //poruka da uneseni tekst nije ni OIB ni AC
          Crouton.showText(getActivity(), "Une\u0161eni tekst nije OIB ili Aktivacijski kod! Poku\u0161ajte ponovno!", MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
        }
      } catch (IOException e) {
        e.printStackTrace();
        showLoading(false);
        Crouton.showText(getActivity(), getString(R.string.code_PogreskaUKomunikaciji), MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
      } finally {
        // Runs on every path, so the buttons come back after a success, a null reply or an error.
        showLoading(false);
      }

    }

  }


  ////////////////////////////
  //      CLICK EVENTS      //
  ////////////////////////////

  @OnClick(R.id.dialog_oib_or_ac_btnAccept)
  protected void btnAccept_onClick() {
    validateAndNotify();
  }

  /**
   * Returning true consumes the Done action; other actions return false and get the editor's
   * default handling.
   */
  @OnEditorAction(R.id.dialog_oib_or_ac_edtOibOrAc)
  public boolean edtOibOrAc_onEditorAction(int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      validateAndNotify();
      return true;
    }
    return false;
  }

}
