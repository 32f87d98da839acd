/*
 * Single-row repository for the Certificate table, using only inherited behaviour.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Certificate;

public class CertificateRepository extends SingleRowRepositoryBase<Certificate>
{
    CertificateRepository(Dao<Certificate, Integer> dao)
    {
        super(dao);
    }
}
