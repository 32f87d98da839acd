/*
 * One tax line of a recapitulation, with a label built from its type and rate.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class SimplifiedTaxRecapitulationInfoData {
    public String TaxType;
    public BigDecimal TaxRate;
    public BigDecimal TaxBase;
    public BigDecimal TaxAmount;

    /**
     * Example: type "PDV" and rate 25.00 give "PDV 25.00%"; TaxRate must be non-null.
     */
    public String GetTaxTypeFormatted() {
        return (TaxType + " " + TaxRate.toString() +"%");
    }
}
