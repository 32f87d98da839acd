/*
 * Holds an in-memory SparseArray of DeskModel objects keyed by desk number, built from the local
 * app settings and the desk rows in the database, along with the desk currently chosen.
 * populateDeskSparseArray builds the whole array, refreshDeskSparseArray and
 * updateDeskInSparseArray replace single entries, and the query methods scan it for desks with or
 * without invoice items. When a desk is rebuilt from the database, setDeskInvoiceOptions can carry
 * invoice settings over from the entry it replaces. The array stays null until
 * populateDeskSparseArray fills it, so refresh and update must come after it.
 */
package hr.galtato.fiskalna.viewmodels;

import android.content.Context;
import android.util.SparseArray;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Desk;
import hr.galtato.fiskalna.data.tables.LocalAppSettings;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DialogHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Desks {

    private Context ctx;
    private DatabaseHelper db;
    /**
     * Set from outside; no method in this class reads it.
     */
    private DeskModel chosenDesk;
    /**
     * Keyed by desk number, so valueAt walks desks in ascending number order; null until the first
     * successful populate.
     */
    private SparseArray<DeskModel> arrayOfDesks;
    /**
     * Settings as last read by populateDeskSparseArray.
     */
    private LocalAppSettings las;

    public Desks(Context ct) {
        ctx = ct;
        db = DatabaseHelper.GetHelper(ctx);
    }

    public DeskModel getChosenDesk() {
        return chosenDesk;
    }

    public void setChosenDesk(DeskModel chosenDesk) {
        this.chosenDesk = chosenDesk;
    }

    public SparseArray<DeskModel> getArrayOfDesks() {
        return arrayOfDesks;
    }

    public void setArrayOfDesks(SparseArray<DeskModel> arrayOfDesks) {
        this.arrayOfDesks = arrayOfDesks;
    }

    /**
     * Builds a new array and assigns it to arrayOfDesks only at the end, so while the loop runs
     * arrayOfDesks still holds the previous entries that setDeskInvoiceOptions copies from. If
     * desks are turned off or the count text is empty, arrayOfDesks is left as it was, which may
     * be null.
     */
    public void populateDeskSparseArray() {
        las = db.getLocalAppSetting().Get();
        if (las.getDesks()){
            String desksCount = las.getNumberOfDesks();
            if (StringUtils.isNotEmpty(desksCount)) {
                int count = Integer.parseInt(desksCount);
                SparseArray<DeskModel> newDesks = new SparseArray<>(count);
                for (int i = 1; i <= count; i++) {
                    List<Desk> desklist;
                    DeskModel dm;
                    try {
                        // Desk numbers run from 1 to count inclusive, so a count of "3" asks for
                        // desks 1, 2 and 3.
                        desklist = db.getDesk().getByDeskNumber(i);
                        if (!desklist.isEmpty()) {
                            dm = DataMapper.DeskTableToDeskModel(desklist);
                            // On the first build there is nothing to copy, and calling
                            // setDeskInvoiceOptions with a null array would fail on size().
                            if (arrayOfDesks != null)
                                setDeskInvoiceOptions(dm);
                        } else {
                            // A desk with no stored rows still gets an entry, so every number from
                            // 1 to count is present.
                            dm = new DeskModel();
                            dm.setDeskNumber(i);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        DialogHelper.ShowToast("Došlo je do pogreške", ctx);
                        // On a database error the desks read so far replace the old array and the
                        // rest are left out.
                        arrayOfDesks = newDesks;
                        return;
                    }
                    newDesks.put(dm.getDeskNumber(), dm);
                }
                arrayOfDesks = newDesks;
            }
        }
    }

    /**
     * Reads one desk from the database and puts it over the current entry for that number, which
     * means arrayOfDesks must already be populated.
     */
    public void refreshDeskSparseArray(int deskNumber, boolean trueIfNotFiskalnaActivity) {
        DeskModel desk;
        try {
            desk = DataMapper.DeskTableToDeskModel(db.getDesk().getByDeskNumber(deskNumber));
        } catch (SQLException e) {
            e.printStackTrace();
            DialogHelper.ShowToast("Došlo je do pogreške", ctx);
            return;
        }
        // A desk with no invoice items gets its number set from the argument, so it is stored
        // under the number that was asked for.
        if (desk.getInvoiceModel().getInvoiceItems().isEmpty())
            desk.setDeskNumber(deskNumber);

        //If its not a fiskalnaActivity we fill the object with the default options
        if (trueIfNotFiskalnaActivity)
            setDeskInvoiceOptions(desk);

        // Runs after setDeskInvoiceOptions, which has to read the old entry under this key before
        // it is overwritten.
        arrayOfDesks.put(desk.getDeskNumber(), desk);
    }

    public void updateDeskInSparseArray(DeskModel deskModel) {
        arrayOfDesks.put(deskModel.getDeskNumber(), deskModel);
    }

    /**
     * Copies invoice type, payment method, discount, note and customer from the stored entry that
     * has the same desk number; invoice items are left alone.
     */
    private void setDeskInvoiceOptions(DeskModel desk) {
        if (arrayOfDesks.size() == 0 ) {
            return; //There are 0 desks
        }
        DeskModel defaultOptions = arrayOfDesks.get(desk.getDeskNumber());
        if (defaultOptions == null) {
            return; //No stored entry for this desk
        }
        InvoiceModel im = defaultOptions.getInvoiceModel();
        desk.getInvoiceModel().setInvoiceType(im.getInvoiceType());
        desk.getInvoiceModel().setPaymentMethodID(im.getPaymentMethodID());
        desk.getInvoiceModel().setDiscount(im.getDiscount());
        desk.getInvoiceModel().setNote(im.getNote());
        desk.getInvoiceModel().setCustomer(im.getCustomer());
    }

    /**
     * Returns true when the array is null, has no desks, or no desk has invoice items; it stops at
     * the first desk that has items.
     */
    public boolean areEmpty() {
        if (arrayOfDesks == null)
            return true;
        boolean isEmpty = true;
        for (int i = 0; i < arrayOfDesks.size(); i++) {
            DeskModel  dm = arrayOfDesks.valueAt(i);
            List<InvoiceItem> items = dm.getInvoiceModel().getInvoiceItems();
            if (items.size() != 0){
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Collects up to limit desks that have no invoice items, in ascending desk number order. With
     * desks 1 to 5, items on 2 and 4, and limit 2, it returns desks 1 and 3. A limit of 0 returns
     * an empty list, and a negative limit never equals the count, so every empty desk is returned.
     */
    public List<DeskModel> GetDesksForDeletion(int limit) {
        int currCount = 0;
        List<DeskModel> desksToRemove = new ArrayList<>(2);

        if (arrayOfDesks == null)
            return Collections.emptyList();

        for (int i = 0; (i < arrayOfDesks.size()) && (currCount != limit) ; i++) {
            DeskModel  dm = arrayOfDesks.valueAt(i);
            List<InvoiceItem> items = dm.getInvoiceModel().getInvoiceItems();
            if (items.size() == 0) {
                desksToRemove.add(dm);
                currCount++;
            }
        }
        return desksToRemove;
    }

    /**
     * Flattens the array into a list in ascending key order.
     */
    private ArrayList<DeskModel> SparseToArrayList(SparseArray<DeskModel> sparseArray) {
        ArrayList<DeskModel> desks = new ArrayList<>();

        for (int i = 0; i < sparseArray.size(); i++) {
            DeskModel  dm = sparseArray.valueAt(i);
            desks.add(dm);
        }

        return desks;
    }

    /**
     * Keys each desk by its own number; if two desks share a number, the later one in the list
     * wins.
     */
    private SparseArray<DeskModel> ArrayListToSparse(ArrayList<DeskModel> arrayList) {
        SparseArray<DeskModel> sparse = new SparseArray<>();

        for (DeskModel desk:arrayList)
            sparse.put(desk.getDeskNumber(), desk);

        return sparse;
    }

}
