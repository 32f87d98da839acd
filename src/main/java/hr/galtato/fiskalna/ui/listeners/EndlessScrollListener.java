package hr.galtato.fiskalna.ui.listeners;

import android.widget.AbsListView;

//TODO: preko parsiranja headera ispunjavati totalItemCountServer
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * Značajke
     */
    //reference na total broj svih zapisa sa servera
    public long totalItemCountServer;
    //brojac trenutne stranice, povecava se pri dohvacanju slijedece stranice sa servera
    public int currentPageNumber = 1;
    //pocetni brojac page-a
    public int defaultPageNumber = 1;
    //previousTotalItem / cacheSize (spremljeni broj prikazanih item-a sa lokalne cache-a)
    public int previousTotalItemCountLocal;
    //zastavica koja oznacava da se u toku ucitava novi niz podataka sa servera
    public boolean loading;
    //spremljeni indeks posljednjeg prikazanog itema
    public int previousLastItem;

    /**
     * Konstruktor
     */
    public EndlessScrollListener(long totalItemCountServer) {
        // Counters start at zero, so the first list end reached can request a page.
        this.previousTotalItemCountLocal = 0;
        this.totalItemCountServer = totalItemCountServer;
        this.previousLastItem = 0;
        this.loading = false;
    }

    /**
     * Empty on purpose: only onScroll drives paging.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        //ukoliko je poslani totalItemCount manji od postojeceg, dolazi do novog upita prema serveru
        //resetiraju se brojace
        if(totalItemCount < previousTotalItemCountLocal){
            // A shrinking count means the adapter got a new data set, so paging restarts from
            // defaultPageNumber.
            this.currentPageNumber = this.defaultPageNumber;
            this.previousTotalItemCountLocal = 0;
            this.previousLastItem = 0;
            this.loading = false;
        }
        // If currently in the loading state, loading is true via flag setting, it must have
        // just finished loading. Update the previous total item count.
        if (loading && totalItemCount > previousTotalItemCountLocal) {
            // The flag clears only when the count grows, so a load that adds no rows keeps loading
            // true and blocks further requests.
            loading = false;
            previousTotalItemCountLocal = totalItemCount;
            currentPageNumber++;
        }
        // Otherwise, it is not loading, and has not just finished.

        // Means the previous data set has been fully loaded.
        final int lastItem = firstVisibleItem + visibleItemCount;
        // In this case, we need to check if the currently visible last view
        // meets the listSize of the list. If so, that means there's more to load
        // so we load more, and set loading flags. If it does not, in that case,
        // it means, there is no more to load.
        if (!loading && lastItem == totalItemCount) {
            // This condition is when it is the initial page load, so the
            // data set is empty, so we need to load the initial set of items.
            // Also, this condition checks when the current scroll reaches the
            // end of the last item. This means it needs to load the next
            // batch of items
            // we set loading to true immediately, so that will not keep
            // calling the next page load while we already loading it.
                // make sure we never call for the same list item listSize
            if (previousLastItem != lastItem) {
                // Requests the page after the current one. E.g. currentPageNumber 1 asks for 2,
                // which becomes current once the rows arrive.
                onLoadMore(currentPageNumber + 1);
                // With an empty list lastItem and previousLastItem are both 0, so no request is
                // made.
                previousLastItem = lastItem;
                loading = true;
            }

        }
    }

    /**
     * Must add the requested page to the adapter; paging resumes only after totalItemCount grows.
     */
    public abstract void onLoadMore(int page);
}
