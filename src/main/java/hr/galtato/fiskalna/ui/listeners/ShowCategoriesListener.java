package hr.galtato.fiskalna.ui.listeners;

/**
 * Callback koji salje odabranu kategoriju
 */
public interface ShowCategoriesListener {
    /**
     * idKategorija is null when the entry with ID 0 is picked, meaning all articles.
     */
    public void onCategorySelection(Integer idKategorija, String kategorijaNaziv);
}
