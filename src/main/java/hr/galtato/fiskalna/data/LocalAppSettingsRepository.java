/*
 * Single-row repository for LocalAppSettings; ShowCategories fetches the stored row through the
 * inherited Get and returns nothing.
 */
package hr.galtato.fiskalna.data;

import com.j256.ormlite.dao.Dao;

import hr.galtato.fiskalna.data.tables.LocalAppSettings;

public class LocalAppSettingsRepository extends SingleRowRepositoryBase<LocalAppSettings>{

    LocalAppSettingsRepository(Dao<LocalAppSettings, Integer> dao) {
        super(dao);
    }

    public void ShowCategories(){

        LocalAppSettings localAppSettings = Get();


    }


}
