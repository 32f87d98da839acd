package hr.galtato.fiskalna.ui.listeners;

import java.io.IOException;
import java.util.List;

/**
 * Supplies one page of items per call to an endless list.
 */
public interface EndlessAdapterListener<TListitemType> {
    /**
     * Metoda koja dohvacuje sljedecu stranicu podataka i vraca ih kao listu
     */
    List<TListitemType> loadMoreData() throws IOException;
}
