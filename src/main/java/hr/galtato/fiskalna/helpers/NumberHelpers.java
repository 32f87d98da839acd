package hr.galtato.fiskalna.helpers;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Number parsing and formatting helpers. Formats use Croatian locale symbols: comma for decimals,
 * dot for grouping.
 */
public final class NumberHelpers {

    public static final MathContext Decimal20 = new MathContext(20, RoundingMode.HALF_UP);
    public static final MathContext Decimal2 = new MathContext(2, RoundingMode.HALF_UP);

    private static DecimalFormatSymbols symbolsHr = DecimalFormatSymbols.getInstance(new Locale("hr"));
    private static DecimalFormat dfQuantityLong= new DecimalFormat("#0.#####",symbolsHr);
    private static DecimalFormat dfQuantityShort= new DecimalFormat("#0.##",symbolsHr);
    private static DecimalFormat dfTaxPercent= new DecimalFormat("#0.##",symbolsHr);
    private static DecimalFormat dfPercent = new DecimalFormat("#0.00",symbolsHr);

    private static NumberFormat nfCurrency = null;

    /**
     * This instance is created once and shared by all currency formatting.
     */
    private static NumberFormat getNfCurrency() {
        if(nfCurrency == null){
            nfCurrency = NumberFormat.getNumberInstance(new Locale("hr"));
            nfCurrency.setMinimumFractionDigits(2);
        }
        return nfCurrency;
    }
    //region StringValueOf

    public static String StringValueOf(final boolean value) {
        return String.valueOf(value);
    }

    public static String StringValueOf(final int value) {
        return String.valueOf(value);
    }

    public static String StringValueOf(final long value) {
        return String.valueOf(value);
    }

    public static String StringValueOf(final byte value) {
        return String.valueOf(value);
    }

    public static String StringValueOf(final short value) {
        return String.valueOf(value);
    }


    public static String StringValueOf(final float value) {
        return String.valueOf(value);}

    public static String StringValueOf(final double value) {
        return String.valueOf(value);
    }


    public static String StringValueOf(final char value) {
        return String.valueOf(value);
    }

    /**
     * Strings are returned as they are and null becomes an empty string.
     */
    public static String StringValueOf(final Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Converts Croatian-formatted text to plain notation, e.g. "1.234,56" becomes "1234.56".
     */
    public static String toPlainNumberString(String number) {
        return StringUtils.replace(StringUtils.replace(number, ".", ""), ",",".");

    }
    /**
     * No grouping is added, e.g. 1234.56 becomes "1234,56".
     */
    public static String toPlainNumberString(BigDecimal number) {
        String numberString = number.toPlainString();
        return StringUtils.replace(numberString, ".", ",");

    }

    //endregion

    public static BigDecimal CalculateTaxAmount(BigDecimal konacanIznos, BigDecimal porez, BigDecimal kolicina, int scale){

        //zaokruživat ćemo na maksimalan broj decimala kod korisnika, a ne na 2
        BigDecimal EnZero = new BigDecimal("0.00");
        // A zero rate always returns 0.00, whatever the requested scale.
        if(porez.compareTo(EnZero) == 0)
            return EnZero;

        // setScale without a rounding mode throws ArithmeticException if an input has more
        // decimals than scale.
        porez = porez.setScale(scale);
        konacanIznos = konacanIznos.setScale(scale);
        kolicina = kolicina.setScale(scale);

        // The quotient is rounded HALF_UP to six decimals. Example with scale 2:
        // 125.00 / 125.000000 = 1.000000, times kolicina 25.00 gives
        // 25.00.
        BigDecimal poreznaOsnovica = konacanIznos.divide(porez.add(new BigDecimal("100.000000")), 6, RoundingMode.HALF_UP); //dijeli konačan iznos
        //da dobijemo poreznu osnovicu
        BigDecimal poreznaOsnovicaZaStavke = poreznaOsnovica.setScale(6, BigDecimal.ROUND_HALF_UP); //da ne zarokuri na manje decimala od svih operacija

        BigDecimal porezniIznosZaStavke = poreznaOsnovicaZaStavke.multiply(kolicina);
        //zaokruživat ćemo na maksimalan broj decimala kod korisnika, a ne na 2
        BigDecimal porezniIznos = porezniIznosZaStavke.setScale(scale, BigDecimal.ROUND_HALF_UP); //zaokruži

        return porezniIznos;
    }

    /**
     * Creates new BigDecimal from string input, with default value of "0".
     * Returns null if the input string contains anything but a number.
     * Input with no content is interpretet as "0"
     * @param input The number which will be parsed in a BigDecimal number
     * @param alternativeAsZero If true a zero result is returned as null
     * @return New BigDecimal or null if argument contains non-parsable characters.
     */
    public static BigDecimal parseBigDecimal(String input, boolean alternativeAsZero) {
        try {
            String validString = StringUtils.isEmpty(input) ? "0" : input.toString();
            BigDecimal bd = new BigDecimal(validString);

            // The comparison goes through doubleValue, so "0", "0.00" and empty input all count as
            // zero and give null when the flag is set.
            return ((alternativeAsZero) && bd.doubleValue() == BigDecimal.ZERO.doubleValue()) ? null : bd;
        } catch (NumberFormatException numberFormatException) {
            return null;
        }
    }

    public static String ToCurrency(BigDecimal number) {

        return ToCurrency(number, false);
    }

    public static String ToCurrency(BigDecimal number, boolean units) {

        if(number==null) return "";

        // Rounded HALF_UP to two decimals before formatting, e.g. 1234.567 becomes "1.234,57".
        String result = getNfCurrency().format(number.setScale(2, RoundingMode.HALF_UP));
        if(result.startsWith("- ")) //remove space between minus sign and number
            result = "-" + result.substring(2);

        if(units){
            result = result + " Kn";
        }
        return result;
    }

    public static String ToCurrency(Double number, boolean units) {

        if(number==null) return "";
        getNfCurrency().setMinimumFractionDigits(2);
        // The BigDecimal takes the exact binary value of the double. The rounding to two decimals
        // below gives the displayed cents.
        BigDecimal temp = new BigDecimal(number.doubleValue());
        String result = getNfCurrency().format(temp.setScale(2, RoundingMode.HALF_UP));
        if(result.startsWith("- ")) //remove space between minus sign and number
            result = "-" + result.substring(2);

        if(units){
            result = result + " Kn";
        }
        return result;
    }

    public static String ToQuantity(BigDecimal number, boolean longFormat) {

        return longFormat ? dfQuantityLong.format(number) : dfQuantityShort.format(number);
    }
    public static String ToPercent(BigDecimal number, boolean percentSign) {

        String result =dfPercent.format(number);
        if(percentSign) return result + "%";

        return result;
    }

    public static String ToTaxPercent(BigDecimal number, boolean displayZeroPercent){
        String result = dfTaxPercent.format(number);
        // The flag only decides whether "%" is appended, for any value.
        if (displayZeroPercent) return result + "%";

     return result;
    }

    //returns 1 if version1 parameter is greater than version2
    //returns -1 if version2 parameter is greater than version1
    //returns 0 if they are equal
    public static Integer versionCompare(String version1, String version2) {

        if(version1 == null && version2 == null) return 0;
        if(version1 == null) return -1;
        if(version2 == null) return 1;

        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // the strings are equal or one string is a substring of the other
            // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
            return Integer.signum(vals1.length - vals2.length);
        }
    }
}
