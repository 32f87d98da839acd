/*
 * Single-row repository for the Printer row; all behaviour is inherited from
 * SingleRowRepositoryBase.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.Printer;

public class PrinterRepository extends SingleRowRepositoryBase<Printer>{

	PrinterRepository(Dao<Printer, Integer> dao) {
		super(dao);
	}	
}
