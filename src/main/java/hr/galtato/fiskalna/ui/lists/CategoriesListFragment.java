/*
 * Shows the stored categories as a single-choice list and reports taps to the host activity
 * through ShowCategoriesListener. onActivityCreated loads the categories through DatabaseHelper,
 * sorts them and puts a fixed "all items" entry at the top. A tap on that entry sends a null id,
 * so the receiver can treat it as no category filter. The activity must implement
 * ShowCategoriesListener, because it is cast once and kept in a field.
 */
package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Category;
import hr.galtato.fiskalna.ui.listeners.ShowCategoriesListener;
import hr.galtato.fiskalna.ui.lists.adapters.CategoriesAdapter;

import java.util.Collections;
import java.util.List;

public class CategoriesListFragment extends ListFragment {

    /**
     * The fixed top entry has ID 0; onListItemClick matches it by ID, not by object identity.
     */
    private static final Category zeroCategory = new Category(0, "Svi artikli");

    private ShowCategoriesListener showCategoriesListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //baza
        DatabaseHelper db;
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(R.drawable.report_list_selector);
        // This throws ClassCastException if the host activity does not implement
        // ShowCategoriesListener.
        showCategoriesListener = (ShowCategoriesListener) getActivity();
        db = DatabaseHelper.GetHelper(getActivity());
        List<Category> listOfCategories = db.getCategories().GetAll();
        //sortiranje i dodavanje primarne kategorije da ispise sve artikle
        Collections.sort(listOfCategories);
        // Inserting after the sort keeps the fixed entry at index 0, whatever order Category
        // defines.
        listOfCategories.add(0, zeroCategory);
        setListAdapter(new CategoriesAdapter(getActivity(), listOfCategories));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Category kategorija = (Category) l.getItemAtPosition(position);
        Integer kategorijaId =  null;
        //zakljucano na 0 = primarna kategorija, salje null u cijelosti za ispis svih artikala
        if(!kategorija.getID().equals(zeroCategory.getID()))
            kategorijaId = kategorija.getID();
        // The name is always sent, so the fixed entry reports "Svi artikli" together with a null
        // id.
        showCategoriesListener.onCategorySelection(kategorijaId, kategorija.getName());
    }
}
