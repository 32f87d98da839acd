/*
 * Maps one row of the Printers table through ORMLite, holding a device type code, a device
 * identifier and a display name. toString turns the type into a label using the PrinterFactory
 * constants, and getVoidPrinter creates an unsaved placeholder. Equality and hashing depend only
 * on deviceID, so sets and maps treat two objects with the same deviceID as one printer, whatever
 * their ID, type or name.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import hr.galtato.fiskalna.printing.devices.PrinterFactory;

import org.apache.commons.lang3.StringUtils;

@DatabaseTable(tableName = "Printers")
public class Printer {
    /**
     * generatedId means the database assigns the ID when the row is created, so new printers can
     * leave it at 0.
     */
    @DatabaseField(columnName = IDField, generatedId = true)
    private int ID;
    @DatabaseField(columnName = deviceTypeField)
    private int deviceType;
    @DatabaseField(columnName = deviceIDField)
    private String deviceID;
    @DatabaseField(columnName = deviceNameField)
    private String deviceName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public String getDeviceID() {
        return deviceID;
    }
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        // Label prefix depends on deviceType. VOIDPRINTER, which getVoidPrinter uses, gets no
        // prefix, and any type not listed shows (?).
        if(this.deviceType == PrinterFactory.USBPRINTER) result.append("(USB)");
        else if(this.deviceType == PrinterFactory.BTPRINTER) result.append("(BT)");
        else if(this.deviceType == PrinterFactory.PAYDEVICESMARTPOSTPRINTER) result.append("(Integrated)");
        else if(this.deviceType == PrinterFactory.VOIDPRINTER) result.append("");
        else result.append("(?)");
        // The name always follows a space, and the final trim removes that space when the prefix
        // is empty. A void printer therefore shows only its name, with no leading blank. A null
        // name appears as "null".
        result.append(" " + this.deviceName);

        return result.toString().trim();
    }

    /**
     * Placeholder printer of type VOIDPRINTER with no deviceID. It is not saved here, so its ID
     * stays 0.
     */
    public static Printer getVoidPrinter() {
        Printer printer = new Printer();
        printer.setDeviceType(PrinterFactory.VOIDPRINTER);
        printer.setDeviceName("(nema printera)");
        return printer;
    }

    /**
     * The hash is built from deviceID alone, to stay consistent with equals. Every printer with a
     * null deviceID, including each void printer, hashes to 0.
     */
    public int hashCode() {
        return this.deviceID == null ? 0 : this.deviceID.hashCode();
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        // Comparing getClass() values, rather than using instanceof, means a subclass instance is
        // never equal to a plain Printer.
        if ((o == null) || (o.getClass() != this.getClass())) return false;

        // StringUtils.equals treats two nulls as equal, so any two printers without a deviceID
        // compare equal.
        return StringUtils.equals(
                ((Printer)o).deviceID,
                this.deviceID);
    }

    public static final String IDField = "ID";
    public static final String deviceTypeField = "deviceType";
    public static final String deviceIDField = "deviceID";
    public static final String deviceNameField = "deviceName";
}
