/*
 * Builds a fixed-size, clickable TextView tile for one ItemModel. The constructor stores the
 * layout params, size, left drawable and item, then init applies layout, colours, padding and text
 * size, and sets the styled text built by setTextViewText. The text is the item code followed
 * directly by the name, then a line break and the formatted special-offer price. The code is
 * italic, the name is bold, and an active special offer appends a gold AKCIJA marker. Screen
 * density is read once into a static field shared by every instance.
 */
package hr.galtato.fiskalna.ui.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.viewmodels.ItemModel;

import java.math.BigDecimal;

public class ItemTextView extends TextView
{
	private RelativeLayout.LayoutParams layoutParams;
    private int txvWidth;
	private int txvHeight;
	private Drawable image;
	private ItemModel item;
	/**
	 * -1 marks "not read yet"; the first constructor call fills it from the display metrics, and
	 * later instances reuse that value.
	 */
	private static float density = -1;

    public ItemTextView(Context context, RelativeLayout.LayoutParams lparams, int width, int height, Drawable img, ItemModel it) {
        super(context);
		layoutParams=lparams;
		txvWidth = width;
		txvHeight = height;
		image = img;
		item = it;
		// Density is read after super(context), because getResources needs the view's context.
		if (density == -1) {
			density = getResources().getDisplayMetrics().density;
		}
		init(this);
    }

	/**
	 * Must run after the constructor has assigned every field, since it reads layoutParams, the
	 * size, image and item.
	 */
	private void init(ItemTextView txvItem) {
		txvItem.setLayoutParams(layoutParams);
		txvItem.setWidth(txvWidth);
		txvItem.setHeight(txvHeight);
		txvItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		txvItem.setBackgroundColor(this.getResources().getColor(R.color.ArtikliPozadina));
		txvItem.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
		txvItem.setCompoundDrawablePadding(5);
		// With a drawable, the left padding is 0 so the image sits against the edge; the 5 px
		// compound padding still separates it from the text.
		if (image == null)
			txvItem.setPadding(5, 5, 5, 5);
		else
			txvItem.setPadding(0, 5, 5, 5);

		txvItem.setText(setTextViewText(), TextView.BufferType.SPANNABLE);
        txvItem.setTextColor(this.getResources().getColor(R.color.YT));
		// 0.75 is the ldpi density; those screens get 18 sp text, all others get 14 sp.
		if (density == 0.75) {
			txvItem.setTextSize(18);
		} else {
			txvItem.setTextSize(14);
		}
		txvItem.setClickable(true);
		}

    /**
     * Example: code "A1" and name "Kava" give "A1Kava \n" followed by the price. The code span
     * covers 0..2 and the name span covers 2..6.
     */
    private Spannable setTextViewText() {
        String priceString = NumberHelpers.ToCurrency(new BigDecimal(item.getSpecialOfferPrice()),true).toString();

        // build the spannable string and work out the indexes of the words to be styled
        String allTxvText =  item.getItemCode() + item.getName() + " \n" +
                priceString;
        int nameStartIndex = allTxvText.indexOf(item.getName());
        int nameEndIndex = item.getName().length()+nameStartIndex;
        int codeStartIndex = allTxvText.indexOf(item.getItemCode());
        // The code is always the prefix of the text, so its length alone is the end index.
        int codeEndIndex = item.getItemCode().length();

        Spannable wordtoSpanPrice = new SpannableString(allTxvText);

        StyleSpan spanName = new StyleSpan(Typeface.BOLD);
		StyleSpan spanNameTitle = new StyleSpan(Typeface.ITALIC);

        // if it is an offer, append a gold "AKCIJA" marker
        if (item.getSpecialOffer().isActive) {
            // Appending keeps the earlier indexes valid, because the new string starts with the
            // same text.
            String StrOffer = allTxvText + " - AKCIJA";
            wordtoSpanPrice = new SpannableString(StrOffer);
            int k = StrOffer.indexOf("AKCIJA");
            wordtoSpanPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Gold)),k,k+6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // set the style of the words in the given indexes in the spanable string
        wordtoSpanPrice.setSpan(spanNameTitle, codeStartIndex, codeEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		wordtoSpanPrice.setSpan(spanName, nameStartIndex, nameEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // return the spannable string for the textview
        return wordtoSpanPrice;
    }

}
