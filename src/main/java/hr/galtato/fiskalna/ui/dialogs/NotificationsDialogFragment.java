/*
 * Builds a cancelable dialog that lists the current text notifications. onCreateDialog inflates
 * the layout, binds the Accept button through ButterKnife and fills a ListView from
 * NotificationManager's entries via NotificationsAdapter. Accept closes the dialog, as do a back
 * press and a touch outside it.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.ui.lists.adapters.NotificationsAdapter;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.TextNotification;

import java.util.ArrayList;

public class NotificationsDialogFragment extends DialogFragment {
  @BindView(R.id.dialog_notifications_btnAccept) protected Button btnAccept;

  private ArrayList<TextNotification> listOfNotifications;


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // dobavi new Dialog
    final Dialog dialog = super.onCreateDialog(savedInstanceState);

    // nadji LayoutInflater
    LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // napuni prikaz sadrzaja View-a i postavi ga u Dialog
    View vRootView = vi.inflate(R.layout.dialog_notifications, null);
    dialog.setContentView(vRootView);

    dialog.setTitle(R.string.code_diagNotifications_Title);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    // bind ButterKnife
    ButterKnife.bind(this, vRootView);

    // The list view is looked up directly instead of bound, so only this method can reach it.
    ListView lvNotifications = ((ListView)vRootView.findViewById(R.id.dialog_notifications_lv));

    // The cast needs toList to return an ArrayList instance; the same list object is kept in
    // listOfNotifications and given to the adapter.
    listOfNotifications = (ArrayList<TextNotification>) NotificationManager.getInstance().toList();
    NotificationsAdapter myAdapter = new NotificationsAdapter(this.getActivity(), listOfNotifications);

    lvNotifications.setAdapter(myAdapter);

    // Sets the window to 700 pixels wide, with its height following the content.
    dialog.getWindow().setLayout(700, WindowManager.LayoutParams.WRAP_CONTENT);

    return dialog;
  }


  @OnClick(R.id.dialog_notifications_btnAccept)
  protected void btnAccept_onClick() {
    dismiss();
  }
}
