/*
 * Holds one desk's number and its InvoiceModel and passes them between Android components as a
 * Parcelable. The total is not written to the parcel; getTotal recomputes it from the invoice on
 * every call. writeToParcel and readFromParcel must keep the same order: the int desk number
 * first, then the invoice.
 */
package hr.galtato.fiskalna.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

public class DeskModel implements Parcelable {

	private int DeskNumber;
	private InvoiceModel invoiceModel = new InvoiceModel();
	private double Total;

	public DeskModel() {

	}

	public int getDeskNumber() {
		return DeskNumber;
	}

	public void setDeskNumber(int deskNumber) {
		DeskNumber = deskNumber;
	}

	public InvoiceModel getInvoiceModel() {
		return invoiceModel;
	}

	public void setInvoiceModel(InvoiceModel invoiceModel) {
		this.invoiceModel = invoiceModel;
	}

	public double getTotal() {
		Total = invoiceModel.getTotalAmount().doubleValue();
		return Total;
	}

	/* Parcel */
	public DeskModel(Parcel in) {
		this();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(DeskNumber);
		dest.writeParcelable(invoiceModel, flags);
	}

	public static final Parcelable.Creator<DeskModel> CREATOR = new Parcelable.Creator<DeskModel>() {
		public DeskModel createFromParcel(Parcel in) {
			return new DeskModel(in);
		}

		public DeskModel[] newArray(int size) {
			return new DeskModel[size];
		}
	};

	public void readFromParcel(Parcel in) {
		DeskNumber = in.readInt();
		// This class's loader is passed so the InvoiceModel class can be found when the parcel is
		// read.
		invoiceModel = in.readParcelable(getClass().getClassLoader());
	}

	public int numOfItems() {
		return invoiceModel.getInvoiceItems().size();
	}

}
