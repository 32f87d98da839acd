/*
 * Loads special offers from the local database, decides which are active now, and attaches them to
 * the items in itemList so that ItemModel's price getters apply the discount. Order matters.
 * populateSpecialOfferList fills specialOfferList, setActiveSpecialOffers sets each offer's
 * isActive and records it in mapOfActiveSpecialOffers, and ItemsInSpecialOffers acts only on
 * offers found in that map. Refresh is cleared at the start of each activity pass and set when an
 * offer already in the map changes state. getSequentialDateTimeIntervals lists the times at which
 * interval boundaries fall.
 */
package hr.galtato.fiskalna.viewmodels;

import android.content.Context;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.posservice.models.SpecialOfferEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferItemsEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferLocationsEditData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class SpecialOffers
{

    private List<SpecialOfferEditData> specialOfferList;
    private List<ItemModel> itemList;
    private List<SpecialOfferEditData> activeSpecialOfferList;
    /**
     * Maps an offer ID to whether the offer was active at the last check. Offers never seen active
     * get no entry, so modifyItems ignores them.
     */
    private HashMap<Integer, Boolean> mapOfActiveSpecialOffers;
    private boolean Refresh;
    DatabaseHelper db;

    public SpecialOffers(Context context)
    {
        db = new DatabaseHelper(context);
        specialOfferList = new ArrayList<>();
        mapOfActiveSpecialOffers = new HashMap<>();
        activeSpecialOfferList = new ArrayList<>();
        itemList = new ArrayList<>();
    }

    public List<SpecialOfferEditData> getSpecialOfferList()
    {
        return specialOfferList;
    }

    public void setSpecialOfferList(List<SpecialOfferEditData> specialOfferList)
    {
        this.specialOfferList = specialOfferList;
    }

    public HashMap<Integer, Boolean> getMapOfActiveSpecialOffers()
    {
        return mapOfActiveSpecialOffers;
    }

    public void setMapOfActiveSpecialOffers(HashMap<Integer, Boolean> mapOfActiveSpecialOffers)
    {
        this.mapOfActiveSpecialOffers = mapOfActiveSpecialOffers;
    }

    public List<ItemModel> getItemList()
    {
        return itemList;
    }

    public void setItemList(List<ItemModel> itemList)
    {
        this.itemList = itemList;
    }

    public List<SpecialOfferEditData> getActiveSpecialOfferList()
    {
        return activeSpecialOfferList;
    }

    public void setActiveSpecialOfferList(List<SpecialOfferEditData> activeSpecialOfferList)
    {
        this.activeSpecialOfferList = activeSpecialOfferList;
    }

    public boolean isRefresh()
    {
        return Refresh;
    }

    public void setRefresh(boolean refresh)
    {
        Refresh = refresh;
    }

    /**
     * Rebuilds specialOfferList from scratch and fills each offer's items, locations and triggers
     * from their tables. An offer is kept when it lists no locations or lists the session's
     * current location, so the session must have a location. On SQLException the trace is printed,
     * and the offers added so far stay in the list.
     */
    public void populateSpecialOfferList()
    {
        try
        {
            specialOfferList = new ArrayList<>();
            for (SpecialOfferEditData sf : DataMapper.SpecialOfferTableDataToSpecialOfferEditDataList(db.getSpecialOffer().GetList()))
            {
                sf.SpecialOffers_Items = DataMapper.SpecialOfferItemsTableDataToSpecialOfferItemsEditDataList(db.getSpecialOfferitems().GetListbySpecialOfferId(sf.ID));
                sf.SpecialOffers_Locations = DataMapper.SpecialOfferLocationsTableDataToSpecialOfferLocationsEditDataList(db.getSpecialOfferLocations().GetList(sf.ID));
                sf.SpecialOffers_Triggers = DataMapper.SpecialOfferTriggersTableDataToSpecialOfferTriggersEditDataList(db.getSpecialOfferTriggers().GetList(sf.ID));
                boolean LocationIdMark = false;
                for (SpecialOfferLocationsEditData sofl : sf.SpecialOffers_Locations)
                {
                    if (sofl.LocationID == ApplicationSession.getApplicationSession().getLocation().getID())
                    {
                        LocationIdMark = true;
                    }
                }
                if (sf.SpecialOffers_Locations.isEmpty() || LocationIdMark)
                {
                    specialOfferList.add(sf);
                }
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An active offer with no item list is set on every item; otherwise it is set only on the
     * items whose IDs it lists. An inactive offer replaces the offer on its listed items with a
     * new SpecialOfferEditData. An inactive offer with no item list changes nothing. When several
     * offers reach the same item, the one later in specialOfferList wins.
     */
    private void modifyItems(SpecialOfferEditData sf)
    {
        if (mapOfActiveSpecialOffers.isEmpty())
            return;

        // This null check must come before the next if, because unboxing a missing entry there
        // would throw.
        if (mapOfActiveSpecialOffers.get(sf.ID) == null)
            return;

        if (mapOfActiveSpecialOffers.get(sf.ID))
        {
            if (sf.SpecialOffers_Items.isEmpty())
            {
                for (ItemModel im : getItemList())
                {
                    im.setSpecialOffer(sf);
                }
            }
            else
            {
                for (ItemModel im : getItemList())
                {
                    for (SpecialOfferItemsEditData soie : sf.SpecialOffers_Items)
                    {
                        if (im.getID() == soie.ItemID)
                        {
                            im.setSpecialOffer(sf);
                        }
                    }
                }
            }
        }
        else
        {
            for (ItemModel im : getItemList())
            {
                for (SpecialOfferItemsEditData soie : sf.SpecialOffers_Items)
                {
                    if (im.getID() == soie.ItemID)
                    {
                        SpecialOfferEditData soed = new SpecialOfferEditData();
                        im.setSpecialOffer(soed);
                    }
                }
            }
        }
    }

    public void ItemsInSpecialOffers()
    {
        for (SpecialOfferEditData sf : specialOfferList)
        {
            modifyItems(sf);
        }
    }

    /**
     * Outside the validity range the offer is marked inactive. Without day intervals, the method
     * returns early and the offer's flag and map entry keep their old values. An interval starting
     * at hour 0 on today's weekday counts as active. Otherwise, now must be strictly inside the
     * interval.
     */
    private void setSpecialOfferIsActive(SpecialOfferEditData sfm)
    {
        // Now is read once, so the range check and every interval check compare against the same
        // instant.
        org.joda.time.DateTime todayFullDate = org.joda.time.DateTime.now();

        ArrayList<SimpleDateModel> dateModelArrayList = sfm.getDayTimeIntervals();

        if (!isSpecialOfferValid(sfm, todayFullDate))
        {
            sfm.isActive = false;
            // Boolean.TRUE.equals is false for a missing entry, so Refresh is set only when an
            // offer tracked as active falls outside its validity range.
            if (Boolean.TRUE.equals(mapOfActiveSpecialOffers.get(sfm.ID)))
            {
                mapOfActiveSpecialOffers.put(sfm.ID, false);
                setRefresh(true);
            }
            return;
        }
        if (dateModelArrayList == null)
        {
            return;
        }
        boolean isWorkingIntervalValid = false;
        // The hour-0 match stops the loop early, while a containment match keeps scanning with the
        // same outcome.
        for (SimpleDateModel dateModel : dateModelArrayList)
        {
            if (dateModel.getDateFrom().getHourOfDay() == 0 &&
                    dateModel.getDateFrom().getDayOfWeek() == todayFullDate.getDayOfWeek() && true)
            {
                isWorkingIntervalValid = true;
                break;
            }
            else if (todayFullDate.isAfter(dateModel.getDateFrom()) &&
                    todayFullDate.isBefore(dateModel.getDateTo()))
            {
                isWorkingIntervalValid = true;
            }
        }
        sfm.isActive = isWorkingIntervalValid;
        // A change is reported only for offers already in the map, so an offer becoming active for
        // the first time adds an entry without setting Refresh.
        if (mapOfActiveSpecialOffers.get(sfm.ID) != null)
        {
            if (mapOfActiveSpecialOffers.get(sfm.ID) != isWorkingIntervalValid)
                setRefresh(true);
        }
        if (isWorkingIntervalValid)
        {
            mapOfActiveSpecialOffers.put(sfm.ID, true);
        }
        // an offer already tracked in the map is marked inactive
        else if (mapOfActiveSpecialOffers.get(sfm.ID) != null)
        {
            mapOfActiveSpecialOffers.put(sfm.ID, false);
        }
    }

    /**
     * Refresh is cleared first, so after the loop it shows whether this pass changed any tracked
     * offer.
     */
    public void setActiveSpecialOffers()
    {
        setRefresh(false);
        for (SpecialOfferEditData sf : specialOfferList)
        {
            setSpecialOfferIsActive(sf);
        }
    }

    /**
     * Both bounds are exclusive: the offer is valid strictly after ValidFrom and, when ValidTo is
     * set, strictly before it. A null ValidTo leaves the end open.
     */
    private boolean isSpecialOfferValid(SpecialOfferEditData sfm, DateTime todayFullDate)
    {
        DateTime to;
        if (sfm.ValidTo == null)
        {
            to = null;
        }
        else
        {
            to = new DateTime(sfm.ValidTo);
        }

        return (to != null) ? (todayFullDate.isAfter(new DateTime(sfm.ValidFrom)) && todayFullDate.isBefore(to) && true) : todayFullDate.isAfter(new DateTime(sfm.ValidFrom));
    }

    /**
     * Returns times that are not sorted and may repeat. An interval that has not ended adds its
     * start, or now if it has already started, followed by its end. An interval whose start hour
     * is 0 also adds now, even after it has ended. Example: at 10:00, an interval from 09:00 to
     * 12:00 adds now and 12:00, and one from 14:00 to 16:00 adds 14:00 and 16:00.
     */
    public ArrayList<DateTime> getSequentialDateTimeIntervals()
    {
        ArrayList<DateTime> startTimes = new ArrayList<>();

        for (SpecialOfferEditData sfm : specialOfferList)
        {
            List<SimpleDateModel> sdmList = sfm.getDayTimeIntervals();
            if (sdmList == null)
                continue;

            for (SimpleDateModel sdm : sdmList)
            {
                // Joda's compareTo returns -1 only for an earlier instant, so this keeps intervals
                // that end now or later.
                if (sdm.getDateTo().compareTo(DateTime.now()) != -1)
                {
                    if (sdm.getDateFrom().isBefore(DateTime.now()))
                    {
                        startTimes.add(DateTime.now());
                    }
                    else
                    {
                        startTimes.add(sdm.getDateFrom());
                    }
                    startTimes.add(sdm.getDateTo());
                }
                if (sdm.getDateFrom().getHourOfDay() == 0)
                    startTimes.add(DateTime.now());
            }
        }
        // also include the start of the next day
        startTimes.add(new DateTime().withTimeAtStartOfDay().plusDays(1).withTimeAtStartOfDay());
        return startTimes;
    }

}
