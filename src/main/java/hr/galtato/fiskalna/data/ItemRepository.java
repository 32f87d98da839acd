/*
 * Queries the item table through ORMLite, chiefly for a paged, sorted and filtered search.
 * GetItemsForSearchQuery builds one QueryBuilder in three steps: a raw ORDER BY chosen from
 * Item.itemSorts, then optional category and text conditions, then two runs, one for the total and
 * one limited to the requested page. Unlike the base class, GetAll and GetByBarcode print SQL
 * errors and return a fallback instead of throwing.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ItemRepository extends LookupRepositoryBase<Item>{

    ItemRepository(Dao<Item, Integer> dao)
    {
        super(dao);
    }

    @Override
    public List<Item> GetAll() {

        List<Item> item = new ArrayList<>();

        try
        {
            item = dao.queryForAll();
        }
        catch (SQLException ex){
            ex.printStackTrace();
        }

        return item;
    }

    public void DeleteAll() {

        try {
            dao.deleteBuilder().delete();
        } catch (SQLException exception) {
            exception.printStackTrace();
            throw new RuntimeException(exception);
        }
    }

    public PaginationResultWrapper<Item> GetItemsForSearchQuery(String searchQuery, Integer categoryID, String sortProperty, boolean sortAscending, long recordsPerPage, long currentPage)
    {
        PaginationResultWrapper<Item> resultSet;
        resultSet = new PaginationResultWrapper<Item>();

        try
        {
            QueryBuilder<Item, Integer> queryBuilder = dao.queryBuilder();
            // With a null or empty sortProperty no ORDER BY is added.
            if(StringUtils.isNotEmpty(sortProperty))
            {
                // Unknown sort properties fall back to "code"
                String resultByClause = "code";
                // Only names listed in Item.itemSorts reach the raw clause; an unknown property
                // sorted descending gives "code COLLATE LOCALIZED DESC, name COLLATE LOCALIZED
                // ASC", with name as tie-breaker unless it is already the sort column.
                for(String itemSort : Item.itemSorts)
                {
                    if(itemSort.equals(sortProperty))
                    {
                        resultByClause = sortProperty;
                        break;
                    }
                }
                String sortColumn = resultByClause;
                resultByClause += " COLLATE LOCALIZED " + (sortAscending ? "ASC" : "DESC");
                if(!sortColumn.equals("name")) resultByClause += ", name COLLATE LOCALIZED ASC";

                queryBuilder.orderByRaw(resultByClause);
            }

            // searchQuery must not be null. These characters are removed because the text is
            // pasted into a quoted raw LIKE literal, where a quote would end the string and % or _
            // would act as wildcards.
            searchQuery = searchQuery.replace("%", "");
            searchQuery = searchQuery.replace("\'", "");
            searchQuery = searchQuery.replace("?", "");
            searchQuery = searchQuery.replace("_", "");

            if(categoryID != null ||
                    StringUtils.isNoneEmpty(searchQuery))
            {
                Where<Item, Integer> conditions = queryBuilder.where();
                if(categoryID != null)
                    conditions.eq("categoryID", categoryID);

                if(StringUtils.isNotEmpty(searchQuery))
                {
                    // Name matching lowercases the column and folds č, ć, š, đ, ž to plain
                    // letters, and the query is accent-stripped and lowercased, so "čaj" finds a
                    // name "čaj" through "caj"; the code column is matched against the
                    // unnormalized text.
                    String normalizedQuery = StringUtils.stripAccents(searchQuery).toLowerCase();
                    if(categoryID != null)
                    {
                        // Combines the category clause already on the stack with (name match OR
                        // code match), giving categoryID = ? AND (...).
                        conditions = conditions.and(conditions,
                                                    conditions.raw("REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(name),'č','c'), 'ć','c'), 'š','s'), 'đ','d'), 'ž','z') LIKE '%" + normalizedQuery + "%'")
                                                            .or()
                                                            .like("code", "%" + searchQuery + "%"));
                    }
                    else
                    {
                        conditions
                                .raw("REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(name),'č','c'), 'ć','c'), 'š','s'), 'đ','d'), 'ž','z') LIKE '%" + normalizedQuery + "%'")
                                .or()
                                .like("code", "%" + searchQuery + "%");
                    }
                }
            }

            // The total comes from running the unpaged query and counting its rows; the same
            // builder is then limited with a 1-based currentPage, e.g. page 3 at 20 per page
            // starts at offset 40.
            resultSet.Total = queryBuilder.query().size();
            resultSet.Data = queryBuilder.limit(recordsPerPage).offset((currentPage-1)*recordsPerPage).query();

        }
        catch (SQLException exception) {

            exception.printStackTrace();
            throw new RuntimeException(exception);
        }

        return resultSet;
    }

    public Item GetByBarcode(String barcode)
    {
        Item item = new Item();
        try
        {
            // Matches the barcode as a substring and returns the first hit, or null when there is
            // none; on SQLException the empty new Item is returned instead.
            item = dao.queryBuilder()
                    .where()
                    .like("barcode", "%" + barcode + "%")
                    .queryForFirst();
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }

        return item;
    }
}
