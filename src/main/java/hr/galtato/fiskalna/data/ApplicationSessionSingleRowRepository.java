/*
 * Generic base for single-row tables whose data feeds the application session. Subclasses only
 * pass in their DAO.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.datasync.ApplicationSession;

/*
* Single-row repository that recreates the application session after each write.
*/
public class ApplicationSessionSingleRowRepository<T> extends SingleRowRepositoryBase<T> {

    ApplicationSessionSingleRowRepository(Dao<T, Integer> dao) {
        super(dao);
    }

    /**
     * The session is rebuilt after the base write, so it reads the new row. The base result is
     * returned unchanged.
     */
    @Override
    public int Put(T data)
    {
        int result = super.Put(data);
        ApplicationSession.createApplicationSession();

        return result;
    }

}
