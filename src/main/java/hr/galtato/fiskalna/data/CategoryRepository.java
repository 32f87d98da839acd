/*
 * Repository for the Categories lookup table. It adds a full delete and a fixed seed of sample
 * rows on top of LookupRepositoryBase.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import hr.galtato.fiskalna.data.tables.Category;

import java.sql.SQLException;

public class CategoryRepository extends LookupRepositoryBase<Category>
{
    CategoryRepository(Dao<Category, Integer> dao)
    {
        super(dao);
    }
    /**
     * A delete builder with no where clause removes every row. An SQLException is printed and
     * otherwise ignored.
     */
    public void DeleteAll(){
        DeleteBuilder<Category, Integer> delBuilder = null;
        try {
            delBuilder = dao.deleteBuilder();
            delBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Inserts rows with IDs 1 to 10 and a null third column. The positional INSERT depends on the
     * table's column order. If IDs already exist, the first failing insert throws, and the
     * remaining inserts in the try block are skipped.
     */
    public void Generate(){
        try {
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "1", "Opcenito");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "2", "Testing");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "3", "Alkoholna pica");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "4", "Žestice");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "5", "Droga");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "6", "Žitarice");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "7", "Gume");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "8", "Bezalkoholna pica");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "9", "Rublje");
            dao.executeRaw("INSERT INTO Categories VALUES (?,?, null)", "10", "Neprocjenjivi preparati");
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void test(){
    }

}
