/*
 * One item entry: a string id with a BigDecimal amount and quantity, all as public fields.
 */
package hr.galtato.fiskalna.common;

import java.math.BigDecimal;

public class HakAppJsonModelItems {
    public BigDecimal amount;
    public String id;
    public BigDecimal quantity;
}
