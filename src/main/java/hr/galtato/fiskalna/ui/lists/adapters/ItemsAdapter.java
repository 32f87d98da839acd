/*
 * Shows the product catalogue as tiles of image plus styled text and turns taps into invoice
 * actions. getView reuses rows through a ViewHolder, starts an ImageLoader for the item's image,
 * and sets text built by getSpannableText, which first asks SpannableTextCache for the item's ID.
 * A tap passes the item to the hosting context as an ItemsForInvoiceListener, and a long press
 * passes it as a ShowDialogListener, so that context must implement both interfaces.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.ImageLoader;
import hr.galtato.fiskalna.common.SpannableTextCache;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.ui.listeners.ItemsForInvoiceListener;
import hr.galtato.fiskalna.ui.listeners.ShowDialogListener;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;
import hr.galtato.fiskalna.viewmodels.ItemModel;

import java.math.BigDecimal;
import java.util.List;

public class ItemsAdapter extends ArrayAdapter<ItemModel>
{
	public ItemsAdapter(Context context, List<ItemModel> items)
	{
		super(context, R.layout.lay_items, items);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final ItemModel item = getItem(position);

		ViewHolder vh;

		if (convertView == null)
		{
			vh = new ViewHolder();

			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.lay_items, null);

			vh.imgv = (ImageView) convertView.findViewById(R.id.imgv_itemImage);
			vh.txv = (TextView) convertView.findViewById(R.id.tv_itemText);

			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.txv.setText(getSpannableText(item, parent));

		// A new ImageLoader is made on each call, bound to this row's ImageView and given the
		// current item.
		ImageLoader imageLoader = new ImageLoader(parent.getResources(), vh.imgv);
		imageLoader.execute(item);

		// The listeners are replaced on every bind, so a click acts on the item this row now
		// shows, captured as the final item.
		vh.txv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((ItemsForInvoiceListener) parent.getContext()).onItemSelection(new InvoiceItem(item), false);
			}
		});

		// Returning true consumes the long press, so the ordinary click does not also fire and add
		// the item.
		vh.txv.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				InvoiceItem iitem = new InvoiceItem(item);
				((ShowDialogListener) parent.getContext()).onShowDialog(iitem, "Artikli");

				return true;
			}
		});

		return convertView;
	}

	/**
	 * Builds the tile text as code, name, " \n" and price, with the code in italics and the name
	 * in bold. For code "A1" and name "Kava" the text starts "A1Kava \n", the code span covers 0
	 * to 2 and the name span covers 2 to 6. With an active special offer, " - AKCIJA" is appended
	 * and its six letters are coloured gold.
	 */
	private Spannable getSpannableText(ItemModel item, ViewGroup parent)
	{
		Spannable spannableText = SpannableTextCache.INSTANCE.getSpannableText(item.getID());
		if (spannableText == null)
		{

			String _price = NumberHelpers.ToCurrency(new BigDecimal(item.getSpecialOfferPrice()), true).toString();
			String txt = item.getItemCode() + item.getName() + " \n" + _price;

			int startIndexName = txt.indexOf(item.getName());
			int endIndexName = startIndexName + item.getName().length();

			int startIndexCode = txt.indexOf(item.getItemCode());
			// The code starts the text at index 0, so its length is also its end index.
			int endIndexCode = item.getItemCode().length();

			spannableText = new SpannableString(txt);

			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);

			if (item.getSpecialOffer().isActive)
			{
				String specialOfferName = txt + " - AKCIJA";

				spannableText = new SpannableString(specialOfferName);

				int startIndex = specialOfferName.indexOf("AKCIJA");
				ForegroundColorSpan goldSpan = new ForegroundColorSpan(parent.getResources().getColor(R.color.Gold));

				spannableText.setSpan(goldSpan, startIndex, startIndex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			spannableText.setSpan(italicSpan, startIndexCode, endIndexCode, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableText.setSpan(boldSpan, startIndexName, endIndexName, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return spannableText;
	}

	static class ViewHolder
	{
		ImageView imgv;
		TextView txv;
	}
}
