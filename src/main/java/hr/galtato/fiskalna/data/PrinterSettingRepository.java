/*
 * Single-row repository whose constructor ensures a PrinterSetting row exists, inserting a
 * default-constructed one when the table is empty.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.PrinterSetting;

public class PrinterSettingRepository extends SingleRowRepositoryBase<PrinterSetting>{

	PrinterSettingRepository(Dao<PrinterSetting, Integer> dao) {
		super(dao);
		
		if(super.Get() == null)
			super.Put(new PrinterSetting());
	}
}
