/*
 * Persists per-desk item rows through an ORMLite DAO, where a row is identified by its desk number
 * plus item ID. AddAll upserts a whole list inside one batch call, using getByItemID to find an
 * existing row and copying the new amounts onto it. The other methods query by desk, delete single
 * rows, model-derived rows or everything, and check for emptiness. Delete methods print SQL errors
 * and carry on, while query methods let SQLException reach the caller.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import hr.galtato.fiskalna.data.tables.Desk;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.viewmodels.DeskModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DeskRepository {

    protected DatabaseHelper db;
    protected Dao<Desk, Integer> dao;

    DeskRepository(Dao<Desk, Integer> dao, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
    }

    public Desk getByItemID(int table_number, int item_id) throws SQLException {

        // Returns the first row matching both desk number and item ID, or null when there is none;
        // AddAll relies on that null to choose between insert and update.
        return dao.queryBuilder().where().eq("deskNumber", table_number).and().eq("itemID", item_id).queryForFirst();
    }

    public List<Desk> getByDeskNumber(int table_number) throws SQLException {

        return dao.queryBuilder().where().eq("deskNumber", table_number)
                .query();
    }


    /**
     * Finds the row by the same pair as getByItemID before deleting it; an SQLException is printed
     * and swallowed, so callers get no failure signal.
     */
    public void DeleteItem(int table_number, int item_id) {
        try {

            Desk deskItem = dao.queryBuilder().where().eq("deskNumber", table_number).and().eq("itemID", item_id).queryForFirst();
            dao.delete(deskItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the size of the input list (0 for null), not a count of rows actually inserted or
     * changed; any failure inside the batch is rethrown as RuntimeException.
     */
    public int AddAll(final List<Desk> desks) {

        try {
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {

                    if (desks != null) {
                        for (Desk desk : desks) {

                            Desk existingDesk = getByItemID(desk.getDeskNumber(), desk.getItemID());

                            if (existingDesk == null) {
                                dao.create(desk);
                            } else {

                                // Update the fields of the existing Desk with the new values
                                existingDesk = updateDeskFields(existingDesk, desk);
                                dao.update(existingDesk);
                            }

                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }

        return desks == null ? 0 : desks.size();
    }

    /**
     * Copies only quantity, price, discount, discount amount and total amount; desk number, item
     * ID and any other stored fields keep their old values.
     */
    private Desk updateDeskFields(Desk existingDesk, Desk newDesk) {
        existingDesk.setQuantity(newDesk.getQuantity());
        existingDesk.setPrice(newDesk.getPrice());
        existingDesk.setDiscount(newDesk.getDiscount());
        existingDesk.setDiscountAmount(newDesk.getDiscountAmount());
        existingDesk.setTotalAmount(newDesk.getTotalAmount());

        return existingDesk;
    }

    public void DeleteDesks(List<DeskModel> list) {
        {
            try {

                List<Desk> listOfDesks = new ArrayList<>();

                for (DeskModel deskModel : list) {

                    // One DeskModel can expand to several Desk rows; all of them are gathered so
                    // that one ORMLite delete call removes them, and that call matches rows by ID.
                    List<Desk> desksFromItem = DataMapper.DeskModelToDeskTable(deskModel);

                    for (Desk desk : desksFromItem) {
                        listOfDesks.add(desk);
                    }
                }

                dao.delete(listOfDesks);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void DeleteAll() {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean isDbEmpty() throws SQLException {

        Desk desk = dao.queryBuilder().queryForFirst();

        if (desk == null)
            return true;

        return false;
    }

    public List<Desk> getAll() throws SQLException {

        return dao.queryBuilder().orderBy("deskNumber", false).query();
    }

    public List<Integer> getDistinctDeskNumbers() throws SQLException {
        List<Integer> deskNumbers = new ArrayList<>();

        QueryBuilder<Desk, Integer> queryBuilder = dao.queryBuilder();
        // distinct() applies to whole rows, so a desk number still repeats across items; the loop
        // below keeps each number once in ascending order, e.g. rows for desks 3, 1, 3 give [1,
        // 3].
        queryBuilder.orderBy("deskNumber", true).distinct();
        List<Desk> desks = queryBuilder.query();

        for (Desk desk : desks) {
            if (!deskNumbers.contains(desk.getDeskNumber())) {
                deskNumbers.add(desk.getDeskNumber());
            }
        }

        return deskNumbers;
    }
}
