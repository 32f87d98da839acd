/*
 * Holds an invoice being edited (header values, a discount, optional dates, a customer and a list
 * of InvoiceItem rows) and passes it between Android components as a Parcelable. The no-argument
 * constructor reads the default invoice type and payment method from the company in
 * ApplicationSession, so a session company must exist before that constructor or the Parcel
 * constructor runs. Discount changes are pushed to every item, and the invoice total is recomputed
 * from the items on each read. canPrintWithoutOptions checks the company settings to decide
 * whether the required buyer details are present.
 */
package hr.galtato.fiskalna.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import hr.galtato.fiskalna.common.InvoiceTypes;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.models.CustomerInfoData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class InvoiceModel implements Parcelable
{

    private int ID;
    private String InvoiceType;
    private int PaymentMethodID;
    private Integer CreditCardID;
    private java.math.BigDecimal Discount;
    private java.math.BigDecimal DiscountAmount;
    /**
     * Holds the last sum computed by getTotalAmount. Every call to getTotalAmount overwrites it,
     * so a value from setTotalAmount lasts only until the next read.
     */
    private java.math.BigDecimal TotalAmount;
    private String Note;
    private Date DeliveryDate;
    private Date PaymentDueDate;
    private Integer fromDesk;
    private ArrayList<InvoiceItem> invoiceItems;
    private CustomerInfoData Customer;

    /**
     * Formats as a two-digit day, a two-digit month and a four-digit year, separated by dots. Only
     * the two date-string getters use it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Requires ApplicationSession to hold a company, whose default invoice type and payment method
     * seed the new invoice. All amounts start at 0.00, which has scale 2.
     */
    public InvoiceModel()
    {
        Discount = new BigDecimal("0.00");
        DiscountAmount = new BigDecimal("0.00");
        TotalAmount = new BigDecimal("0.00");
        Company company = ApplicationSession.getApplicationSession().getCompany();
        invoiceItems = new ArrayList<InvoiceItem>();
        InvoiceType = company.getDefaultInvoiceType();
        PaymentMethodID = company.getDefaultPaymentMethodID();
        Customer = new CustomerInfoData();
    }

    /**
     * Each item goes through the InvoiceItem copy constructor, so edits to this copy's items leave
     * src untouched. Customer is the same object as in src, and the BigDecimal values can be
     * shared because BigDecimal is immutable. DeliveryDate, PaymentDueDate and fromDesk are not
     * copied and stay null.
     */
    public InvoiceModel(InvoiceModel src)
    {
        this.ID = src.ID;
        this.InvoiceType = src.InvoiceType;
        this.PaymentMethodID = src.PaymentMethodID;
        this.CreditCardID = src.CreditCardID;

        this.Discount = src.Discount;
        this.DiscountAmount = src.DiscountAmount;
        this.TotalAmount = src.TotalAmount;

        this.Note = src.Note;
        this.Customer = src.Customer;

        ArrayList<InvoiceItem> items = new ArrayList<>();
        for (InvoiceItem iitem : src.invoiceItems)
        {
            items.add(new InvoiceItem(iitem));
        }

        this.invoiceItems = items;
    }

    /**
     * Keeps the given list itself, not a copy. Amounts start at 0.00. No session defaults are
     * applied, so Customer stays null.
     */
    public InvoiceModel(ArrayList<InvoiceItem> invoiceItems)
    {
        super();
        Discount = new BigDecimal("0.00");
        DiscountAmount = new BigDecimal("0.00");
        TotalAmount = new BigDecimal("0.00");
        this.invoiceItems = new ArrayList<>();
        this.invoiceItems = invoiceItems;
    }

    /**
     * Returns null when no delivery date is set. Otherwise it returns a Joda DateTime at the same
     * instant in the default time zone.
     */
    public org.joda.time.DateTime getDeliveryJodaDate()
    {
        if (this.DeliveryDate == null)
            return null;

        return new org.joda.time.DateTime(this.DeliveryDate.getTime());
    }

    public org.joda.time.DateTime getPaymentDueJodaDate()
    {
        if (this.PaymentDueDate == null)
            return null;

        return new org.joda.time.DateTime(this.PaymentDueDate.getTime());
    }

    /**
     * Returns an empty string rather than null when the date is unset, so callers can show the
     * result directly.
     */
    public String getDeliveryDateString()
    {
        if (this.DeliveryDate == null)
            return "";

        return dateFormat.format(DeliveryDate);
    }

    public String getPaymentDueDateString()
    {
        if (this.PaymentDueDate == null)
            return "";

        return dateFormat.format(PaymentDueDate);
    }

    public Date getDeliveryDate()
    {
        return DeliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate)
    {
        DeliveryDate = deliveryDate;
    }

    public Date getPaymentDueDate()
    {
        return PaymentDueDate;
    }

    public void setPaymentDueDate(Date paymentDueDate)
    {
        PaymentDueDate = paymentDueDate;
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getInvoiceType()
    {
        return InvoiceType;
    }

    public void setInvoiceType(String invoiceType)
    {
        this.InvoiceType = invoiceType;
    }

    public int getPaymentMethodID()
    {
        return PaymentMethodID;
    }

    public void setPaymentMethodID(int paymentMethodID)
    {
        this.PaymentMethodID = paymentMethodID;
    }

    public Integer getCreditCardID()
    {
        return CreditCardID;
    }

    public void setCreditCardID(Integer creditCardID)
    {
        this.CreditCardID = creditCardID;
    }

    public BigDecimal getDiscount()
    {
        return Discount;
    }

    public BigDecimal getDiscountAmount()
    {
        return DiscountAmount;
    }

    /**
     * Stores a percentage discount, clears the invoice-level DiscountAmount and gives the same
     * percentage to every item. A zero value, such as 0 or 0.00, first clears each item's own
     * discount amount. The discount must be non-null whenever there is at least one item.
     */
    public void setDiscount(BigDecimal discount)
    {
        this.Discount = discount;
        this.DiscountAmount = BigDecimal.ZERO;
        for (InvoiceItem iitem : invoiceItems)
        {
            if (discount.doubleValue() == 0)
                iitem.setDiscountAmount(BigDecimal.ZERO);
            iitem.setDiscount(this.Discount);
        }
    }

    /**
     * Spreads a fixed amount over the items in list order. setDiscount(ZERO) first drops any
     * percentage and zeroes every item's amount, and then each item absorbs up to its total.
     * Example: with item totals 30.00 and 50.00 and an amount of 40.00, the first item takes
     * 30.00, leaving 10.00, and the second takes 10.00, which ends the loop. Any excess over the
     * sum of the item totals is assigned to no item, but DiscountAmount keeps the full value.
     */
    public void setDiscountAmount(BigDecimal amount)
    {
        setDiscount(BigDecimal.ZERO);
        this.DiscountAmount = amount;
        this.Discount = BigDecimal.ZERO;

        for (InvoiceItem iitem : invoiceItems)
        {
            if (iitem.getTotalAmount().compareTo(amount) >= 0)
            {
                iitem.setDiscountAmount(amount);
                break;
            }
            BigDecimal itemAmount = iitem.getTotalAmount();
            iitem.setDiscountAmount(itemAmount);
            amount = amount.subtract(itemAmount);
        }
    }

    /**
     * Starts from 0.00, so an empty invoice returns 0.00.
     */
    public BigDecimal getTotalAmount()
    {
        TotalAmount = new BigDecimal("0.00");
        for (InvoiceItem iitem : invoiceItems)
        {
            TotalAmount = TotalAmount.add(iitem.getTotalAmount());
        }
        return TotalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount)
    {
        this.TotalAmount = totalAmount;
    }

    /**
     * Returns the live list rather than a copy, so changes to it change the invoice.
     */
    public ArrayList<InvoiceItem> getInvoiceItems()
    {
        return invoiceItems;
    }

    public void setInvoiceItems(ArrayList<InvoiceItem> invoiceItems)
    {
        this.invoiceItems = invoiceItems;
    }

    public String getNote()
    {
        return Note;
    }

    public void setNote(String note)
    {
        this.Note = note;
    }

    public CustomerInfoData getCustomer()
    {
        return Customer;
    }

    public void setCustomer(CustomerInfoData customer)
    {
        this.Customer = customer;
    }

    public Integer getFromDesk()
    {
        return fromDesk;
    }

    public void setFromDesk(Integer fromDesk)
    {
        this.fromDesk = fromDesk;
    }

    public static final Parcelable.Creator<InvoiceModel> CREATOR = new Creator<InvoiceModel>()
    {

        @Override
        public InvoiceModel[] newArray(int size)
        {
            return new InvoiceModel[size];
        }

        @Override
        public InvoiceModel createFromParcel(Parcel in)
        {
            return new InvoiceModel(in);
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Runs the no-argument constructor first, so a session company is needed here too. That
     * constructor also leaves invoiceItems as an empty list for readFromParcel to fill.
     */
    public InvoiceModel(Parcel inParcel)
    {
        this();
        readFromParcel(inParcel);
    }

    /**
     * Writes the fields in a fixed order that readFromParcel reads back identically; changing one
     * side alone misaligns every later field. Amounts travel as strings, so 12.50 comes back as
     * 12.50 with its scale intact. TotalAmount is written as stored, not recomputed. The dates and
     * fromDesk are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(ID);
        dest.writeString(InvoiceType);
        dest.writeInt(PaymentMethodID);
        // writeValue accepts a null CreditCardID, and readValue returns it as null.
        dest.writeValue(CreditCardID);
        dest.writeString(Discount.toString());
        dest.writeString(DiscountAmount.toString());
        dest.writeString(TotalAmount.toString());
        dest.writeString(Note);
        // A null Customer is written as null and read back as null.
        dest.writeParcelable(Customer, flags);
        dest.writeList(invoiceItems);
    }

    public void readFromParcel(Parcel inParcel)
    {
        this.ID = inParcel.readInt();
        this.InvoiceType = inParcel.readString();
        this.PaymentMethodID = inParcel.readInt();
        this.CreditCardID = (Integer) inParcel.readValue(null);
        // Each of these strings must parse as a BigDecimal.
        this.Discount = new BigDecimal(inParcel.readString());
        this.DiscountAmount = new BigDecimal(inParcel.readString());
        this.TotalAmount = new BigDecimal(inParcel.readString());
        this.Note = inParcel.readString();
        this.Customer = inParcel.readParcelable(this.getClass().getClassLoader());
        // readList appends to the existing list, so this relies on invoiceItems being the empty
        // list created by the constructor.
        inParcel.readList(invoiceItems, this.getClass().getClassLoader());
    }

    /**
     * Returns true when there are no company settings, when InvoiceType contains
     * InvoiceTypes.G.Name, or when the settings do not require R1/R2 buyer information.
     * InvoiceType must be non-null.
     */
    public boolean canPrintWithoutOptions()
    {
        CompanySetting cs = ApplicationSession.getApplicationSession().getCompanySettings();
        if (cs == null)
            return true;
        if (InvoiceType.contains(InvoiceTypes.G.Name))
            return true;
        if (cs.getRequireR1R2BuyerInfo())
        {
            // Because && binds tighter than ||, this returns false when the name is empty, when
            // the OIB is empty, or when address, zip code and city are all empty. Example: a
            // customer with a name, an OIB and only a city returns true. Customer must be non-null
            // here.
            return !(StringUtils.isEmpty(Customer.getName()) ||
                    StringUtils.isEmpty(Customer.getOIB()) ||
                    StringUtils.isEmpty(Customer.getAddress()) &&
                            (StringUtils.isEmpty(Customer.getZipCode()) && StringUtils.isEmpty(Customer.getCity())));
        }
        return true;
    }
}
