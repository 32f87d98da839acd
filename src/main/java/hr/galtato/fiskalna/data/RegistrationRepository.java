/*
 * Single-row repository for Registration whose Put replaces the stored row and then calls
 * ApplicationSession.createApplicationSession, so that call runs only after the row has been
 * written.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.datasync.ApplicationSession;

public class RegistrationRepository extends SingleRowRepositoryBase<Registration> {

	RegistrationRepository(Dao<Registration, Integer> dao) {
		super(dao);
	}

	@Override
	public int Put(Registration obj) {
		int ret = super.Put(obj);
		
		ApplicationSession.createApplicationSession();
		
		return ret;
	}
}
