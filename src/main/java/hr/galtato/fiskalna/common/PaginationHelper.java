package hr.galtato.fiskalna.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging state of one list: the first load reads page 1, and each later call of getPageNumber
 * moves on to the next page, so an endless adapter reading it gets page after page. It is kept
 * in the items fragment's saved state.
 */
public class PaginationHelper implements Parcelable {
	
	private int pageNumber = 1;//current no of the page
	private int pageSize = 20;
	private long total = 0;

	public int getPageNumber() {
		return pageNumber++;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public PaginationHelper() {}

	private PaginationHelper(Parcel in) {
		pageNumber = in.readInt();
		pageSize = in.readInt();
		total = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pageNumber);
		dest.writeInt(pageSize);
		dest.writeLong(total);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<PaginationHelper> CREATOR = new Parcelable.Creator<PaginationHelper>() {
		@Override
		public PaginationHelper createFromParcel(Parcel in) {
			return new PaginationHelper(in);
		}

		@Override
		public PaginationHelper[] newArray(int size) {
			return new PaginationHelper[size];
		}
	};
}
