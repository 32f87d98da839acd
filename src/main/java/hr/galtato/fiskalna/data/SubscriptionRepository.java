/*
 * Repository for the Subscription table that adds nothing to the single-row behaviour inherited
 * from SingleRowRepositoryBase.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Subscription;

public class SubscriptionRepository extends SingleRowRepositoryBase<Subscription> {

    //region Create
    SubscriptionRepository(Dao<Subscription, Integer> dao) {
        super(dao);
    }

    //endregion

}
