/*
 * Single-row repository for Location whose Put stores the row first and then calls
 * ApplicationSession.createApplicationSession, so that call runs only after the write succeeds.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.datasync.ApplicationSession;

public class LocationRepository extends SingleRowRepositoryBase<Location>{

	LocationRepository(Dao<Location, Integer> dao) {
		super(dao);
	}

	@Override
	public int Put(Location obj) {
		int ret = super.Put(obj);
		ApplicationSession.createApplicationSession();
		return ret;
	}	
}
