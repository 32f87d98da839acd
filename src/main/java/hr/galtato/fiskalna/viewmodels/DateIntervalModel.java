/*
 * Holds a from/to date range with each end cut to midnight in the default time zone, and records
 * which preset produced it. The date setters mark the range CUSTOM, so each preset method calls
 * them first and sets its own selection type last; in the other order the type would stay CUSTOM.
 * dateFrom starts as the current moment and dateTo as null, so getDateToString needs a setter or
 * preset to run first.
 */
package hr.galtato.fiskalna.viewmodels;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class DateIntervalModel {

	public DateIntervalSelection getSelectionType() {
		return selectionType;
	}

	private DateIntervalSelection selectionType=DateIntervalSelection.CUSTOM;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private Date dateFrom = new Date();
	private Date dateTo;
	public Date getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(Date dateFrom) {
		DateTime dt=new DateTime(dateFrom.getTime());
		this.dateFrom = new DateTime(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth(),0,0,0).toDate();
		selectionType=DateIntervalSelection.CUSTOM;
	}
	public String getDateFromString(){
		return this.dateFormat.format(dateFrom);
	}
	public Date getDateTo() {
		return dateTo;
	}
	public void setDateTo(Date dateTo) {
		DateTime dt=new DateTime(dateTo.getTime());
		this.dateTo = new DateTime(dt.getYear(),dt.getMonthOfYear(),dt.getDayOfMonth(),0,0,0).toDate();
		selectionType=DateIntervalSelection.CUSTOM;
	}
	public String getDateToString(){
		return this.dateFormat.format(this.dateTo);
	}
	public void setAsToday() {
		Date date = new Date();
		setDateFrom(date);
		setDateTo(date);
		selectionType=DateIntervalSelection.TODAY;
	}
	public void setAsCurrentMonth(){
		DateTime now = new DateTime();		
		setCurrenthMonth(now.getDayOfMonth(), now.getMonthOfYear(), now.getYear());
		selectionType=DateIntervalSelection.CURRENT_MONTH;
	}
	public void setAsLastMonth(){
		DateTime now = new DateTime();		
		now = now.minusMonths(1);
		
		setOnMonth(now.getMonthOfYear(),now.getYear());
		selectionType=DateIntervalSelection.LAST_MONTH;
	}
	private void setOnMonth(int month,int year){
		DateTime dateFrom = new DateTime(year, month, 1,0,0);
		// First of next month minus one second is the month's last day at 23:59:59, which
		// setDateTo cuts to midnight; for a 30-day month the range ends on day 30 at 00:00.
		DateTime dateTo = dateFrom.plusMonths(1).minusSeconds(1);
		setDateFrom(dateFrom.toDate());
		setDateTo(dateTo.toDate());
	}
	private void setCurrenthMonth(int day,int month, int year){
		DateTime dateFrom = new DateTime(year, month, 1,0,0);
		DateTime dateTo = new DateTime(year, month, day,0,0);
		setDateFrom(dateFrom.toDate());
		setDateTo(dateTo.toDate());
		
	}
	
}
