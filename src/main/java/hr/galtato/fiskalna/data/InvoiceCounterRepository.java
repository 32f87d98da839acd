/*
 * Keeps one next-invoice-number row per calendar year, read and written by year, with the current
 * year as the default. IncrementCurrentCounter and RollbackCurrentCounter both go through
 * adjustCounter, which serializes the read-modify-write on a static semaphore shared by every
 * instance in this process. The set methods write without taking that semaphore.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.InvoiceCounter;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.concurrent.Semaphore;

import org.joda.time.DateTime;

public class InvoiceCounterRepository extends LookupRepositoryBase<InvoiceCounter>{

	// Serializes counter changes across all instances
	private static Semaphore counterChangeSemaphore = new Semaphore(1);
	
	
	InvoiceCounterRepository(Dao<InvoiceCounter, Integer> dao) 
	{
		super(dao);
	}

	public Integer getInvoiceCounterForCurrentYear()
	{
		return GetInvoiceCounterForYear(new DateTime().year().get());
	}
	
	public Integer GetInvoiceCounterForYear(int Year)
	{
		InvoiceCounter invoiceCounter;
		try {

			invoiceCounter = dao.queryBuilder()
					.where()
					.eq("counterYear", Year)
					.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}	
		
		// Null means no counter row exists yet for that year.
		return invoiceCounter == null ? null : invoiceCounter.getNextNumber();
		
	}
	
	public void setCurrentInvoiceNumber(int nextInvoiceNumber)
	{
		setInvoiceNumber(new DateTime().year().get(), nextInvoiceNumber);
	}
	
	public void setInvoiceNumber(int Year, int nextInvoiceNumber)
	{
		InvoiceCounter invoiceCounter;
		try {

			invoiceCounter = dao.queryBuilder()
					.where()
					.eq("counterYear", Year)
					.queryForFirst();
			
			// Upsert: reuse the year's row when it exists, otherwise start a new one;
			// createOrUpdate then writes either case.
			if(null == invoiceCounter)
				invoiceCounter = new InvoiceCounter();
			
			invoiceCounter.setCounterYear(Year);
			invoiceCounter.setNextNumber(nextInvoiceNumber);
				
			dao.createOrUpdate(invoiceCounter);

		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}	
		
		return;
		
	}
	
	public int IncrementCurrentCounter() {
		
		return adjustCounter(1);		
	}
	
	public void RollbackCurrentCounter() {
		
		adjustCounter(-1);		
	}
	
	private int adjustCounter(int incrementDecrementValue) {
		boolean acquired = false;
		
		try
		{		
			// Race condition safe
			counterChangeSemaphore.acquire();
			acquired = true;
			
			InvoiceCounter invoiceCounter =  dao.queryBuilder()
					.where()
					.eq("counterYear", Calendar.getInstance().get(Calendar.YEAR))
					.queryForFirst();

			// Returns the number from before the adjustment: a stored 42 returns 42 and leaves 43
			// after an increment, and a rollback from 43 stores 42. Without a row for the current
			// year the dereference fails and surfaces as the generic RuntimeException below.
			int ret = invoiceCounter.getNextNumber();
			invoiceCounter.setNextNumber(ret+incrementDecrementValue);
			dao.update(invoiceCounter);
			
			return ret;
		}
		catch(Exception ex) {
			throw new RuntimeException("Counter adjustment failed!");
		}
		finally {
			if(acquired)
				counterChangeSemaphore.release();
		}
	}	
}
