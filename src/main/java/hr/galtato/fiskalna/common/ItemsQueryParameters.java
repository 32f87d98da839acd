/*
 * Parcelable holder for an item query, made up of an optional category id, search text and a sort
 * field, which are written to and read back from a Parcel.
 */
package hr.galtato.fiskalna.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemsQueryParameters implements Parcelable {
	
	public Integer categoryID;
	public String query;
	public String sortField;
	
	/*
	 * Dodano zbog implementacije interface a Parcelable
	 * */
	public static final Parcelable.Creator<ItemsQueryParameters> CREATOR = new Parcelable.Creator<ItemsQueryParameters>()
	{
		public ItemsQueryParameters createFromParcel(Parcel in)
		{
			return new ItemsQueryParameters(in);
		}
		
		public ItemsQueryParameters[] newArray(int size)
		{
			return new ItemsQueryParameters[size];
		}
	};
	
	public ItemsQueryParameters(Parcel in)	
	{
		readFromParcel(in);
	}
	
	public ItemsQueryParameters()
	{
	}
	
	// END Parcelable implementaion
	
	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		// The field order here must match readFromParcel exactly: query, then category, then sort
		// field.
		dest.writeString(query);
		dest.writeInt(categoryID == null ? 0 : categoryID);
		dest.writeString(sortField);
	}
	
	public void readFromParcel(Parcel in)
	{
		query = in.readString();
		// 0 is written for a missing category
		int id = in.readInt();
		// As a result, a real category id of 0 comes back as null; any other value round-trips
		// unchanged.
		categoryID = id == 0 ? null : Integer.valueOf(id);
		sortField = in.readString();
	}

	@Override
	public int describeContents()
	{
		// No file descriptors or other special content are written.
		return 0;
	}

}
