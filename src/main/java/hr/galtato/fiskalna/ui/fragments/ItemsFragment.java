/*
 * Lays out a grid-like run of item tiles, each an image plus text, across the width of the
 * fragment's root view. Tile size is worked out once, on the first global layout, because the
 * width is only known then. The tile count from the previous layout, held in a static shared data
 * holder, feeds the next calculation, so each instance depends on what earlier ones stored.
 * Tapping a tile passes a new invoice item to the host activity, and long-pressing asks the
 * activity to show a dialog for it.
 */
package hr.galtato.fiskalna.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.GlobalDataHolder;
import hr.galtato.fiskalna.common.ImageCache;
import hr.galtato.fiskalna.ui.CustomViews.ItemTextView;
import hr.galtato.fiskalna.ui.listeners.ItemsForInvoiceListener;
import hr.galtato.fiskalna.ui.listeners.ShowDialogListener;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;
import hr.galtato.fiskalna.viewmodels.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class ItemsFragment extends Fragment {

    /**
     * Starts at -1 as an "unset" marker; being static, it is read from resources once and then
     * shared by all instances.
     */
    private static float density = -1;
    private List<ItemModel> listaArtikala;
    private GlobalDataHolder gdh;
    private ImageCache imageCache;
    /**
     * Static, so every ItemsFragment reuses one holder and sees the tile count and width stored by
     * the previous layout pass.
     */
    private static GlobalDataHolder gdhInstance;

    // will be used as whole item width
    private int cijeli_artikl_width;
    // will be used as whole item height
    private int txv_artikl_height = 75;
    private int txv_artikl_width, image_width = 75, l_margina = 5, zbroj_margina;
    // internal variables
    private int broj_artikala, ostatak, container_width, container_height;;

    /**
     * Only inflates the layout and sizes the tile height; views are added later, once the width is
     * known.
     */
    @Override
	public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (density == -1)
        {
            density = getResources().getDisplayMetrics().density;
        }

        final View rootView = inflater.inflate(
                R.layout.fragment_item_list, container, false);

        // Density is rounded before scaling, so at density 1.5 the height becomes 2 * 75 = 150 px,
        // not 112.
        txv_artikl_height = Math.round(density) * 75;

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View itemsFragmentRootView = getView();
        listaArtikala = new ArrayList<ItemModel>();

        // Created only on first use and then kept for the life of the process.
        gdhInstance = (gdhInstance == null) ? new GlobalDataHolder() : gdhInstance;
        gdh = gdhInstance;

        final Bundle args = getArguments();
        if (args != null) {
            // The item list comes from the "azk" argument; with no arguments the list stays empty
            // and no tiles are added.
            listaArtikala = args.getParcelableArrayList("azk");
        }

        imageCache = ImageCache.INSTANCE;        
        // Clearing here makes generateViews decode every item image again for this fragment.
        imageCache.clearImageCache();
        
        ViewTreeObserver vto = itemsFragmentRootView.getViewTreeObserver();
        // getWidth() is zero before layout, so sizing waits for the first global layout callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
            	final Activity activity = getActivity();
                // The callback can fire after the fragment has been detached; with no activity
                // there is nothing to build.
                if (activity == null) {
                    return;
                }

                // The listener removes itself before doing any work, so tiles are generated only
                // once even though layout passes repeat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    itemsFragmentRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    itemsFragmentRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                container_width = itemsFragmentRootView.getWidth();
                setBrojArtikala(container_width);

                calculateWidthAndHight();
                generateViews(itemsFragmentRootView);

                // Stored for the next layout pass, whose calculateWidthAndHight reads these values
                // back.
                gdh.setBroj_artikala(broj_artikala);
                gdh.setCijeli_artikl_width(cijeli_artikl_width);
            }
        });
    }
    
    /**
     * Works out tile widths from the current container width and the count and width stored by the
     * previous pass. For example, with stored width 200 and count 3 on a 1000 px container, the
     * remainder is 400, at least half of 200, so the count becomes 4. Margins are then 5 + 5 * 4 =
     * 25, the usable width is 975, the text width is 975 / 4 - 75 = 168, and the whole tile is
     * 243.
     */
    private void calculateWidthAndHight()
    {
        ostatak = container_width - gdh.getCijeli_artikl_width() * gdh.getBroj_artikala();
        // The first check skips the bump when the stored product is zero; the second adds a column
        // only if at least half a stored tile's width is left over.
        if (ostatak != container_width && ostatak >= gdh.getCijeli_artikl_width() * 50 / 100)
        {
            broj_artikala = gdh.getBroj_artikala() + 1;
        }
        
        zbroj_margina = l_margina + l_margina * broj_artikala;

        container_width = container_width - zbroj_margina;

        // broj_artikala is always at least 2 after setBrojArtikala, so this division cannot be by
        // zero.
        txv_artikl_width = container_width / broj_artikala - image_width;

        cijeli_artikl_width = image_width + txv_artikl_width;
    }

    private void generateViews(View rootView)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // One LayoutParams instance with 5 px left and top margins is shared by every tile created
        // below.
        layoutParams.setMargins(5, 5, 0, 0);
        
        for(final ItemModel artikl : listaArtikala)
        {
			BitmapDrawable decoded = null;
			// Images are cached by item ID, so items that share an ID decode only once.
			Drawable image = imageCache.getImage(artikl.getID());

			if (image == null)
			{
				// decode and cache the item image, if it has one
				byte[] imageBytes = artikl.getImageBytes();
				// An empty byte array means the item has no picture, and the tile is built with a
				// null image.
				if (imageBytes.length != 0)
				{
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					decoded = new BitmapDrawable(getResources(), bitmap);
					imageCache.putImage(artikl.getID(), decoded);
				}
				image = decoded;
			}
			
			final ItemTextView txv = new ItemTextView(this.getActivity(), layoutParams, cijeli_artikl_width, txv_artikl_height, image, artikl);	
        	
            // Each handler reads the tile and item through final captured locals, so every click
            // refers to its own item.
            txv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						txv.setBackgroundDrawable(getResources().getDrawable(R.drawable.artikli_selector));
					} else {
						txv.setBackground(getResources().getDrawable(R.drawable.artikli_selector));
					}

					// A fresh InvoiceItem is made per click; the host activity must implement
					// ItemsForInvoiceListener or the cast throws.
					InvoiceItem item = new InvoiceItem(artikl);
					((ItemsForInvoiceListener)getActivity()).onItemSelection(item, false);
				}
			});
            
            txv.setOnLongClickListener(new View.OnLongClickListener() {			
				@Override
				public boolean onLongClick(View v) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						txv.setBackgroundDrawable(getResources().getDrawable(R.drawable.artikli_selector));
					} else {
						txv.setBackground(getResources().getDrawable(R.drawable.artikli_selector));
					}
					
					InvoiceItem item = new InvoiceItem(artikl);				
					((ShowDialogListener)getActivity()).onShowDialog(item, "Artikli");
					
					// Returning true consumes the long press, so the plain click handler does not
					// also fire.
					return true;
				}
			});
            
            ((ViewGroup)rootView).addView(txv);
        };
    }
    
    /**
     * Picks the column count from the width in rounded-density units, e.g. 1280 px at density 2
     * gives 640 and so 4 columns.
     */
    private void setBrojArtikala(int container_width)
    {
        int width_dp = container_width / Math.round(density);

        if (width_dp <= 483)
        {
            broj_artikala = 2;
        }
        else if (width_dp <= 604)
        {
            broj_artikala = 3;
        }
        else if (width_dp == 613)
        {
            broj_artikala = 3;
        }
        else
        {
            broj_artikala = 4;
        }
    }    
}
