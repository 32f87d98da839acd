package hr.galtato.fiskalna.viewmodels;

import org.joda.time.DateTime;

/**
 * One time interval, start and end kept as given.
 */
public class SimpleDateModel {

	private DateTime dateFrom;
	private DateTime dateTo;

	public DateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(DateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	public DateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(DateTime dateTo) {
		this.dateTo = dateTo;
	}
}
