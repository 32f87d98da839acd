/*
 * Stores special-offer item rows through ORMLite and lists them by special offer ID or by item ID.
 * SetAll appends rows in one batch call, so replacing the data needs DeleteAll first. Unlike most
 * repositories here, the query and delete methods throw SQLException directly.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.SpecialOfferItems;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class SpecialOfferItemsRepository {

    protected DatabaseHelper db;
    protected Dao<SpecialOfferItems, Integer> dao;

    SpecialOfferItemsRepository(Dao<SpecialOfferItems, Integer> dao, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
    }

    /**
     * Returns the input size (0 for null) rather than a count of inserted rows; any failure during
     * the batch is rethrown as RuntimeException.
     */
    public int SetAll(final List<SpecialOfferItems> lookupObjects)  {

        try {
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {

                    if(lookupObjects!= null)	{
                        for(SpecialOfferItems lookupObject : lookupObjects)	{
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

        return lookupObjects == null ? 0 : lookupObjects.size();

    }

    public List<SpecialOfferItems> GetListbySpecialOfferId(int specialOfferID) throws SQLException {

        return dao.queryBuilder().where().eq("specialOfferID", specialOfferID).query();
    }

    public List<SpecialOfferItems> GetListByItemId(int itemID) throws SQLException {

        return dao.queryBuilder().where().eq("itemID", itemID).query();
    }

    public void DeleteAll() throws SQLException {
        dao.deleteBuilder().delete();
    }
}
