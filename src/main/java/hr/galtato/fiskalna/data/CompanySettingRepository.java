/*
 * Single-row repository for CompanySetting whose writes through Put also rebuild the application
 * session.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.CompanySetting;

public class CompanySettingRepository extends ApplicationSessionSingleRowRepository<CompanySetting>
{
    CompanySettingRepository(Dao<CompanySetting, Integer> dao)
    {
        super(dao);
    }
}
