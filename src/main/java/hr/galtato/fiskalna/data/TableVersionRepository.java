package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import hr.galtato.fiskalna.data.tables.TableVersion;

import java.sql.SQLException;

/**
 * Version rows, looked up by table name.
 */
public class TableVersionRepository extends LookupRepositoryBase<TableVersion> {

    //region Create

    PreparedQuery<TableVersion> findRow;

    TableVersionRepository(Dao<TableVersion, Integer> dao) {
        super(dao);

        try {
            findRow = this.dao.queryBuilder().where().eq("tableName", "?").prepare();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    //endregion

    //region Services

    /**
     * Find the TableVersion row by table name
     * @param tableName table name to be found
     * @return TableVersion row for the given table name
     */
    public TableVersion Find(String tableName) {
        try {
            // First matching row, or null. A query error is swallowed and also gives null, so null
            // does not prove the name is absent.
            return dao.queryBuilder().where().eq("tableName", tableName).queryForFirst();
        } catch (SQLException ignore) {
            return null;
        }
    }

    //endregion

}
