/*
 * Fills the activity's item grid with an endless-scrolling adapter built from the argument item
 * list, query parameters, a pager and special offers. Image and text caches are reset on each
 * activity creation, and a default image is stored under key 0. The pager is saved to and restored
 * from instance state, while the special offers come only through the constructor.
 */
package hr.galtato.fiskalna.ui.fragments;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.GridView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.ImageCache;
import hr.galtato.fiskalna.common.ItemsQueryParameters;
import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.common.SpannableTextCache;
import hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters.ItemsEndlessAdapter;
import hr.galtato.fiskalna.viewmodels.ItemModel;
import hr.galtato.fiskalna.viewmodels.SpecialOffers;

import java.util.List;

public class NewItemsFragment extends Fragment {

	 private List<ItemModel> listaArtikala;
	 private ItemsQueryParameters qp;
	 private ImageCache imageCache;
	 private SpannableTextCache spannableTextCache;
	 private GridView gridview;
	 private PaginationHelper pager;
	 SpecialOffers specialOffers;

	 /**
	  * The framework needs this no-argument constructor when it recreates the fragment; pager then
	  * comes from saved state, and specialOffers stays null.
	  */
	 public NewItemsFragment(){}
	 	 
	 public NewItemsFragment(PaginationHelper pager, SpecialOffers offers){
	 this.pager = pager;	
	 this.specialOffers = offers;
	 }

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A restored pager replaces the one passed to the constructor, so paging continues from
		// the saved state.
		if (savedInstanceState != null) {
			// Re-initialize fragment from saved instance state
			this.pager = savedInstanceState.getParcelable("pager");
		}
		
		final Bundle args = getArguments();
		if (args != null) {
	      listaArtikala = args.getParcelableArrayList("azk");
	      // qp is dereferenced when building the adapter, so the arguments must carry
	      // "queryParams".
	      qp = args.getParcelable("queryParams");
		}

		imageCache = ImageCache.INSTANCE;
		imageCache.clearImageCache();

		// add default 'no image'
		BitmapDrawable image = new BitmapDrawable(
				getResources(),
				BitmapFactory.decodeResource(
						getResources(), 
						R.drawable.no_image
				)
		);

		// Stored right after the cache is cleared, so key 0 always holds the placeholder image
		// from then on.
		imageCache.putImage(0, image);

		spannableTextCache = SpannableTextCache.INSTANCE;
		spannableTextCache.clearSpannableTextCache();

		// The grid is looked up in the activity's layout rather than in a fragment view, so the
		// host layout must contain gv_items.
		gridview = (GridView) getActivity().findViewById(R.id.gv_items);
        gridview.setAdapter(new ItemsEndlessAdapter(getActivity().getBaseContext(), listaArtikala, this.pager, qp.query, qp.categoryID, qp.sortField, this.specialOffers));

	}
	
	@Override
    public void onSaveInstanceState(final Bundle outState) {
       super.onSaveInstanceState(outState);
       // Only the pager survives recreation; the list and query come back from the arguments.
       outState.putParcelable("pager", this.pager);
    }	
   
};
