/*
 * Single-row repository for Company whose writes through Put also rebuild the application session.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Company;

public class CompanyRepository extends ApplicationSessionSingleRowRepository<Company>
{
    CompanyRepository(Dao<Company, Integer> dao)
    {
        super(dao);
    }
}
