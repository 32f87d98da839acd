/*
 * Lookup repository for credit cards. It orders reads by ID and rebuilds the application session
 * after SetAll.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.datasync.ApplicationSession;

import java.sql.SQLException;
import java.util.List;

public class CreditCardRepository extends LookupRepositoryBase<CreditCard>
{
    CreditCardRepository(Dao<CreditCard, Integer> dao)
    {
        super(dao);
    }

    @Override
    public int SetAll(List<CreditCard> data)
    {
        int result = super.SetAll(data);
        ApplicationSession.createApplicationSession();

        return result;
    }

    /**
     * Finds the card's position in the ID-ordered list: for cards with IDs 3, 7 and 9, selecting 7
     * returns 1.
     */
    public int indexOf(Integer selectedCard) {
        return indexOf(this.GetAll(), selectedCard);
    }

    /**
     * A null selection or an ID not in the list returns -1.
     */
    public static int indexOf(List<CreditCard> search, Integer selectedCard) {
        if (selectedCard == null)
            return -1;

        int cnt = search.size();
        for (int i = 0; i < cnt; i++)
        {
            if(search.get(i).getID() == selectedCard)
                return i;
        }
        return -1;
    }

    /**
     * An SQLException is rethrown unchecked, so callers get no empty list on failure.
     */
    @Override
    public List<CreditCard> GetAll() {
        try {
            return dao.queryBuilder().orderBy("ID", true).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
