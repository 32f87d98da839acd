/*
 * Pairs each QR print method with a numeric id and a display label. The int overload of valueOf
 * maps a stored id back to its constant, and toString returns the label.
 */
package hr.galtato.fiskalna.common;

public enum QrCodePrintMethod {
    NativeEsc(1, "Standardno (ESC/POS)"),
    ImageEsc(2, "Slika (ESC/POS)"),
    NativeStar(3, "Standardno (Star)"),
    RpEsc(4, "RP (ESC/POS)");

    public final int id;
    public final String description;

    QrCodePrintMethod(int id, String description) {
        this.id = id;
        this.description = description;
    }

    /**
     * An unknown id, such as 0 or 5, throws IllegalArgumentException instead of returning null.
     */
    public static QrCodePrintMethod valueOf(int i) {
        if (i == NativeEsc.id)
            return NativeEsc;
        else if (i == ImageEsc.id)
            return ImageEsc;
        else if (i == NativeStar.id)
            return NativeStar;
        else if (i == RpEsc.id)
            return RpEsc;
        else
            throw new IllegalArgumentException();
    }

    /**
     * Shows the label, so a list of these constants renders as readable text.
     */
    @Override
    public String toString() {
        return description;
    }
}
