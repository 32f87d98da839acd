/*
 * Repository for the Tax table, with all lookup behaviour taken from LookupRepositoryBase and the
 * given DAO.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Tax;

public class TaxRepository extends LookupRepositoryBase<Tax> {

    //region Create

    TaxRepository(Dao<Tax, Integer> dao) {
        super(dao);
    }

    //endregion

}
