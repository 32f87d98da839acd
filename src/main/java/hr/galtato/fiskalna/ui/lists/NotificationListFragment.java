package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Plain notification list that turns off row selection, so taps leave no checked state; it sets no
 * adapter itself.
 */
public class NotificationListFragment extends ListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }
}
