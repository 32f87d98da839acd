/*
 * Stores and reads trigger rows linked to a special offer through an ORMLite DAO: a bulk insert
 * run as one batch, a lookup by specialOfferID and a delete of every row. SetAll rethrows any
 * failure as RuntimeException, while GetList and DeleteAll declare SQLException.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.SpecialOfferTriggers;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class SpecialOfferTriggersRepository {
    protected DatabaseHelper db;
    protected Dao<SpecialOfferTriggers, Integer> dao;
    //region Create
    SpecialOfferTriggersRepository(Dao<SpecialOfferTriggers, Integer> dao, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
    }

    //endregion

    public int SetAll(final List<SpecialOfferTriggers> triggers){

        try{
            // callBatchTasks runs every create inside one call, and an exception from any create
            // leaves that call and is rethrown unchecked below.
            this.dao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // A null list inserts nothing, and SetAll then returns 0.
                            if (triggers != null) {
                                for (SpecialOfferTriggers triggerPair : triggers) {
                                    dao.create(triggerPair);
                                }
                            }
                            return null;
                        }
                    });
        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }

        // Returns the size of the list instead of counting rows, so three triggers give 3 once the
        // batch finishes without throwing.
        return (triggers == null)?0:triggers.size();
    }

    public List<SpecialOfferTriggers> GetList(int SpecialOfferId) throws SQLException{
        return this.dao.queryBuilder().where().eq("specialOfferID", SpecialOfferId).query();
    }

    public void DeleteAll() throws SQLException{
        this.dao.deleteBuilder().delete();
    }

}
