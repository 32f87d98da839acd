/*
 * Enum singleton that holds drawables keyed by integer id in a SparseArray; getImage returns null
 * for ids that are not stored, and ImageLoader treats id 0 as the fallback image.
 */
package hr.galtato.fiskalna.common;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public enum ImageCache {
	
	INSTANCE;
	
	private SparseArray<Drawable> imageCache = new SparseArray<Drawable>();
	
	private SparseArray<Drawable> getImageCache() {
		return this.imageCache;
	}
	
	public void clearImageCache() {
		getImageCache().clear();
	}
	
	public Drawable getImage(int id) {		
		return getImageCache().get(id, null);
	}
	
	public void putImage(int id, Drawable image) {
		 getImageCache().put(id, image);
	}
}
