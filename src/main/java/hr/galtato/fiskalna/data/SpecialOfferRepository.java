/*
 * Wraps an ORMLite DAO for special offers: it inserts rows, reads the offers valid at the moment
 * of the call, looks one up by ID, reports whether the table is empty and clears it. Set and
 * GetList print SQL errors and return 0 or an empty list, GetById and DeleteAll pass SQLException
 * to the caller, and getIsRepositoryEmpty rethrows it unchecked.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.SpecialOffer;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SpecialOfferRepository implements IEmptiableRepository {

    protected DatabaseHelper db;
    protected Dao<SpecialOffer, Integer> dao;

    //region Create
    SpecialOfferRepository(Dao<SpecialOffer, Integer> dao, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
    }

    //endregion

    public int Set(SpecialOffer so){
        try {
            // dao.create returns the number of rows inserted, so a normal insert gives 1 and a
            // caught failure gives 0.
            return this.dao.create(so);
        }catch (SQLException e){
            e.printStackTrace();
            return 0;
        }
    }

    public List<SpecialOffer> GetList(){
        try{
            // An offer is current when validTo is null (no end) or later than now; one whose
            // validTo equals the current instant exactly is left out.
            return this.dao.queryBuilder().where().isNull("validTo")
                    .or().gt("validTo", new Date()).query();
        }
        catch (SQLException e){
            e.printStackTrace();
            return Collections.emptyList();
        }

    }
    public SpecialOffer GetById(int id)throws SQLException {
        return this.dao.queryBuilder().where().eq("ID", id).queryForFirst();
    }

    @Override
    public Boolean getIsRepositoryEmpty() {
        try {
            // Fetches at most one row, and null means the table has none.
            return dao.queryBuilder().queryForFirst() == null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void DeleteAll()throws SQLException {
        this.dao.deleteBuilder().delete();
    }

}
