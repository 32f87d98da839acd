/*
 * Background task that finds a drawable for an ItemModel and sets it on an ImageView held through
 * a weak reference, so a discarded view is not kept alive. It checks ImageCache by item id first,
 * then decodes the item's image bytes, and falls back to the cached image under id 0 when the
 * bytes are empty.
 */
package hr.galtato.fiskalna.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import hr.galtato.fiskalna.viewmodels.ItemModel;

import java.lang.ref.WeakReference;

public class ImageLoader extends AsyncTask<ItemModel, Void, Drawable>
{
	private final Resources resources;
	private final WeakReference<ImageView> imageViewReference;
	
	public ImageLoader(Resources res, ImageView imageView)
	{
		this.resources = res;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}
	
	@Override
	protected Drawable doInBackground(ItemModel... models)
	{
		// Only the first argument is used.
		ItemModel itemModel = models[0];
		Drawable bitmap = ImageCache.INSTANCE.getImage(itemModel.getID());
		byte[] imagebytes = itemModel.getImageBytes();
		
		if(bitmap == null)
		{
			if (imagebytes.length != 0)
			{
				Bitmap imageBitmap = null;
				
				imageBitmap = BitmapFactory.decodeByteArray(imagebytes, 0, imagebytes.length);
				
				// The decoded drawable is returned without being stored in ImageCache.
				bitmap = new BitmapDrawable(resources, imageBitmap);					
			} 
			else 
			{
				bitmap = ImageCache.INSTANCE.getImage(0);
			}
		}		
		return bitmap;
	}

	@Override
	protected void onPostExecute(Drawable result)
	{
		if (this.imageViewReference != null)
		{
			ImageView imageView = this.imageViewReference.get();
			
			if (imageView != null)
			{
				imageView.setImageDrawable(result);
			}
		}		
	}

}
