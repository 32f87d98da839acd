/*
 * Generic base for tables that hold one row: Get returns the first row or null, Put swaps the
 * contents, and every SQLException becomes a RuntimeException.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public abstract class SingleRowRepositoryBase<T> implements IEmptiableRepository{

	protected Dao<T, Integer> dao;

	SingleRowRepositoryBase(Dao<T, Integer> dao)
	{
		this.dao = dao;
	}

	public T Get()
	{
		try 
		{
			return dao.queryBuilder().queryForFirst();			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public int Put(final T obj) {

		try {
			dao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					// Clearing first keeps the table at one row; the delete and createOrUpdate
					// share one callBatchTasks call, and the method always returns 1.
					dao.deleteBuilder().delete();

					dao.createOrUpdate(obj);

					return null;
				}
			});
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}

		return 1;
	}

	public void Delete() 
	{
		try {
			dao.deleteBuilder().delete();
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
}
