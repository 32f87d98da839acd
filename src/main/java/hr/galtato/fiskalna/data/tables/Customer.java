/*
 * Maps a row of the Customers table with ORMLite: a buyer record owned by a company, with name,
 * OIB, address, contact details, description, an archived flag and an isSentToServer flag that
 * starts false. name and OIB share the IX_NameOIB index, and customers sort by name ignoring case.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Customers")
public class Customer implements Comparable<Customer> {
    public static final String IDField = "ID";
    /**
     * Most of these values end with a space, and the annotations use them unchanged, so queries
     * should pass these constants to send exactly the same column strings.
     */
    public static final String OIBField = "OIB ";
    public static final String addressField = "address ";
    public static final String archivedField = "archived ";
    public static final String cityField = "city ";
    public static final String companyIDField = "companyID ";
    public static final String descriptionField = "description ";
    public static final String emailField = "email ";
    /**
     * Unlike its neighbours, this value has no trailing space.
     */
    public static final String isSentToServerField = "isSentToServer";
    public static final String nameField = "name ";
    public static final String otherContactField = "otherContact ";
    public static final String phoneField = "phone ";
    public static final String zipCodeField = "zipCode ";
    /** Unique id of the Customer */
    @DatabaseField(columnName = IDField, id = true)
    private int ID;

    /** ID of company which contains the Customer */
    @DatabaseField(columnName = companyIDField, canBeNull = false)
    private int companyID;
    /** Name of the customer (buyer's name) */
    @DatabaseField(columnName = nameField, canBeNull = false, indexName = "IX_NameOIB")
    private String name;
    /** OIB of the customer */
    @DatabaseField(columnName = OIBField, indexName = "IX_NameOIB")
    private String OIB;
    /** Address of the customer */
    @DatabaseField(columnName = addressField)
    private String address;
    /** City of the customer */
    @DatabaseField(columnName = cityField)
    private String city;
    /** Customer's ZIP code */
    @DatabaseField(columnName = zipCodeField)
    private String zipCode;
    /** Customer's phone, if provided */
    @DatabaseField(columnName = phoneField)
    private String phone;
    /** Customer's e-mail address, if provided */
    @DatabaseField(columnName = emailField)
    private String email;
    /** Some other contact option of customer, if provided */
    @DatabaseField(columnName = otherContactField)
    private String otherContact;
    /** Customer's description */
    @DatabaseField(columnName = descriptionField)
    private String description;
    /** Whether the customer is archived */
    @DatabaseField(columnName = archivedField)
    private boolean archived;

    /**
     * Set to false at construction, so a new Customer counts as not sent until this is set to
     * true.
     */
    @DatabaseField(columnName = isSentToServerField)
    private boolean isSentToServer = false;

    /**
     * ID uses id = true, so the caller assigns it and the database does not generate it.
     */
    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * companyID is a primitive int declared canBeNull = false, so it always carries a number and
     * reads 0 when unset.
     */
    public int getCompanyID() {
        return companyID;
    }
    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    /**
     * name is declared canBeNull = false, and compareTo also reads it.
     */
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getOIB() {
        return OIB;
    }
    public void setOIB(String OIB) {
        this.OIB = OIB;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getOtherContact() {
        return otherContact;
    }
    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getArchived() {
        return archived;
    }
    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getZipCode() {
        return zipCode;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * The getter keeps the get prefix, like the other boolean accessors here.
     */
    public boolean getIsSentToServer() {
        return isSentToServer;
    }
    public void setIsSentToServer(boolean value) {
        this.isSentToServer = value;
    }

    /**
     * compareToIgnoreCase makes "ana" and "Ana" compare as 0, and a null name on either side
     * throws NullPointerException while sorting.
     */
    @Override
    public int compareTo(Customer c) {return this.name.compareToIgnoreCase(c.name);
    }
}
