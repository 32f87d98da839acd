/*
 * Stores the location rows of special offers through ORMLite and lists them per special offer ID.
 * SetAll only appends inside one batch call, so a full refresh needs DeleteAll beforehand. GetList
 * and DeleteAll pass SQLException to the caller.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.SpecialOfferLocations;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class SpecialOfferLocationsRepository {

    protected DatabaseHelper db;
    protected Dao<SpecialOfferLocations, Integer> dao;

    SpecialOfferLocationsRepository(Dao<SpecialOfferLocations, Integer> dao, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
    }

    /**
     * Returns the list size, or 0 for null, and wraps any batch failure in RuntimeException.
     */
    public int SetAll(final List<SpecialOfferLocations> locations)  {

        try {
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {

                    if(locations!= null)	{
                        for(SpecialOfferLocations lookupObject : locations)	{
                            dao.create(lookupObject);
                        }
                    }
                    return null;
                }
            });
        }
        catch(Exception ex) {
            throw new RuntimeException(ex);

        }

        return locations == null ? 0 : locations.size();

    }

    public List<SpecialOfferLocations> GetList(int specialOfferID) throws SQLException {

        return dao.queryBuilder().where().eq("specialOfferID", specialOfferID).query();
    }

    public void DeleteAll() throws SQLException {
        dao.deleteBuilder().delete();
    }
}
