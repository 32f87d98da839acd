/*
 * Generic ORMLite base for tables with many rows, extended by the counter and item repositories.
 * Every operation wraps SQLException in RuntimeException, so callers see only unchecked failures.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class LookupRepositoryBase<T> implements IEmptiableRepository{

	protected Dao<T, Integer> dao;
	
	LookupRepositoryBase(Dao<T, Integer> dao)
	{
		this.dao = dao;
	}

	public int create(T obj)
	{
		try {
			return dao.create(obj);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces the whole table: the delete and all the inserts run inside one callBatchTasks call,
	 * and a null list just empties the table and returns 0.
	 */
	public int SetAll(final List<T> obj) {

		try {
			dao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					dao.deleteBuilder().delete();

					if(obj!= null)	{
						for(T o : obj)	{	
							dao.create(o);
						}
					}
					return null;
				}
			});
		}
		catch(Exception ex) {

			throw new RuntimeException(ex);
		}

		return obj == null ? 0 : obj.size();
	}

	public List<T> GetAll()
	{
		try 
		{
			return dao.queryForAll();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public List<T> GetPage(int pageNumber, long pageSize) {

		try 
		{
			// Pages are 1-based and any value below 1 is treated as 1; page 2 of size 10 reads
			// from offset 10.
			pageNumber = pageNumber < 1 ? 1 : pageNumber;
			return dao.queryBuilder().offset((pageNumber-1)*pageSize).limit(pageSize).query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public int GetPageCount(long pageSize) {
		try {			
			long totalRecords = dao.countOf();
			// Rounds up, so 25 rows at page size 10 give 3 pages.
			return (int)Math.ceil(totalRecords*1.0/pageSize);
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public long Count()
	{
		try 
		{
			return dao.countOf();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public T Get(Integer id) {
		try {
			return dao.queryForId(id);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Boolean getIsRepositoryEmpty() {

		try {
			return dao.queryBuilder().queryForFirst() == null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}	
	}

	public boolean update(T obj) {
		try {
			// createOrUpdate inserts or updates by ID; the result is true whenever no exception is
			// thrown.
			dao.createOrUpdate(obj);
			return true;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public T GetProperTax(Integer taxGroupID) {

		try {
			// Picks the row with the latest validFrom for the tax group, or null when the group
			// has none; it is meaningful only for tables that have these columns.
			return dao.queryBuilder()
					.orderBy("validFrom", false)
					.where()
					.eq("taxGroupID", taxGroupID)
					.queryForFirst();
		} catch (SQLException e) {

			throw new RuntimeException(e);

		}
	}
}
