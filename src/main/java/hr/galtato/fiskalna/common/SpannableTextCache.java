/*
 * Process-wide cache of Spannable texts keyed by resource id, held by a single enum constant.
 */
package hr.galtato.fiskalna.common;

import android.text.Spannable;
import android.util.SparseArray;

public enum SpannableTextCache {
    INSTANCE;

    private SparseArray<Spannable> spannableTextCache = new SparseArray<Spannable>();


    private SparseArray<Spannable> getSpannableTextCache() {
        return spannableTextCache;
    }

    public void clearSpannableTextCache() {
        getSpannableTextCache().clear();
    }

    /**
     * Returns null when nothing has been stored for the id, so callers build the text and put it
     * on a miss.
     */
    public Spannable getSpannableText(int resourceId) {
        return getSpannableTextCache().get(resourceId, null);
    }

    public void putSpannableText(int resourceId, Spannable spannableText) {
        getSpannableTextCache().put(resourceId, spannableText);
    }

}
