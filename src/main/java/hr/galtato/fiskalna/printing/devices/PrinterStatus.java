/*
 * Holds one printer's state as a snapshot: its name, an online flag, an optional battery reading
 * and free-text diagnostics, rendered by toString as a CRLF-separated Croatian text block. Getters
 * are public but setters are package-private, so only code in this package, such as
 * UsbPrinter.getPrinterStatus, can change the online flag or extra info after construction. The
 * three-argument constructor marks a battery reading as present; the two-argument one leaves it
 * absent.
 */
package hr.galtato.fiskalna.printing.devices;

import org.apache.commons.lang3.StringUtils;

public class PrinterStatus {
    private String printerName;
    private boolean online;
    /**
     * Kept separate from batteryStatus, so it can be true while batteryStatus is null; toString
     * then prints BATTERY_UNKNOWN.
     */
    private boolean hasBatteryStatus;
    private BatteryStatus batteryStatus;
    private String additionalInfo;

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getPrinterName() {
        return printerName;
    }

    public boolean isHasBatteryStatus() {
        return hasBatteryStatus;
    }

    public boolean isOnline() {
        return online;
    }

    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    void setBatteryStatus(BatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    void setHasBatteryStatus(boolean hasBatteryStatus) {
        this.hasBatteryStatus = hasBatteryStatus;
    }

    public PrinterStatus(String printerName, boolean onlineStatus) {
        this.printerName = printerName;
        this.online = onlineStatus;
        this.hasBatteryStatus = false;
        this.batteryStatus = null;

    }

    /**
     * Delegates first so name and online are set, then overrides the battery defaults; a null
     * batteryStatus here still sets the flag true.
     */
    public PrinterStatus(String printerName, boolean onlineStatus, BatteryStatus batteryStatus) {
        this(printerName, onlineStatus);
        this.hasBatteryStatus = true;
        this.batteryStatus = batteryStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PrinterStatus))
            return false;
        else {
            PrinterStatus status = ((PrinterStatus) o);
            // Two statuses are equal only when name, battery flag, online flag and battery reading
            // all match; two null readings count as equal.
            return printerName.equals(status.printerName)
                    && hasBatteryStatus == status.hasBatteryStatus
                    && online == status.online
                    && ((batteryStatus == null && status.batteryStatus == null) || (batteryStatus != null && batteryStatus.equals(status.batteryStatus)));

        }
    }

    @Override
    public String toString() {
        StringBuilder statusInfo = new StringBuilder();
        statusInfo.append("Pisač: ");
        statusInfo.append(printerName);
        statusInfo.append("\r\nSpojen: ");
        statusInfo.append(online ? "DA" : "NE");

        if (hasBatteryStatus) {
            statusInfo.append("\r\nBaterija: ");
            // Substitutes the unknown value for a null reading, so the battery line is printed
            // whenever the flag is set.
            BatteryStatus batteryStatus = BatteryStatus.BATTERY_UNKNOWN;
            if (this.batteryStatus != null)
                batteryStatus = this.batteryStatus;

            statusInfo.append(batteryStatus.toString());
        }

        // With a single argument isNoneEmpty is true only when additionalInfo is non-null and
        // non-empty; a blank line separates it from the fields above.
        if (StringUtils.isNoneEmpty(additionalInfo))
            statusInfo.append("\r\n\r\n" + additionalInfo);

        return statusInfo.toString();
    }
}
