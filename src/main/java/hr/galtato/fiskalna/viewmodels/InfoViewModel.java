/*
 * Builds a summary of all stored invoices: how many there are, the deposit, and the amounts paid
 * in cash, by card and by any other payment method, plus a grand total. All the figures are worked
 * out once in Create and read through getters afterwards.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.common.PaymentMethod;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Invoice;

import java.math.BigDecimal;
import java.util.List;

public class InfoViewModel {
    private int InvoiceCount = 0;
    private BigDecimal Deposit = BigDecimal.ZERO;
    private BigDecimal CashAmount = BigDecimal.ZERO;
    private BigDecimal CardAmount = BigDecimal.ZERO;
    private BigDecimal OtherAmount = BigDecimal.ZERO;
    private BigDecimal InvoiceAmount = BigDecimal.ZERO;
    private BigDecimal TotalAmount = BigDecimal.ZERO;

    /**
     * Private, so instances come only from Create.
     */
    private InfoViewModel() { }

    public int getInvoiceCount() {
        return InvoiceCount;
    }

    public BigDecimal getDeposit() {
        return Deposit;
    }

    public BigDecimal getCashAmount() {
        return CashAmount;
    }

    public BigDecimal getCardAmount() {
        return CardAmount;
    }

    public BigDecimal getOtherAmount() {
        return OtherAmount;
    }

    public BigDecimal getTotalAmount() {
        return TotalAmount;
    }

    /**
     * Returns null if reading or summing fails, so callers need to check the result.
     */
    public static InfoViewModel Create(DatabaseHelper db) {
        try {
            InfoViewModel ivm = new InfoViewModel();
            List<Invoice> invoices = db.getInvoices().getAll();
            ivm.InvoiceCount = invoices.size();
            ivm.Deposit = db.getDeposit().getDepositValue();
            for (Invoice i : invoices) {
                BigDecimal amount = i.getTotalAmount();
                // Each invoice goes to cash or card by payment method ID, but is always added to
                // InvoiceAmount, and that is the sum OtherAmount is derived from.
                if (i.getPaymentMethodID() == PaymentMethod.Gotovina.ID)
                    ivm.CashAmount = ivm.CashAmount.add(amount);
                else if (i.getPaymentMethodID() == PaymentMethod.Kartice.ID)
                    ivm.CardAmount = ivm.CardAmount.add(amount);
                ivm.InvoiceAmount = ivm.InvoiceAmount.add(amount);
            }
            // Other is whatever is neither cash nor card: with cash 100, card 50 and another
            // method 20, InvoiceAmount is 170 and OtherAmount is 170 − 50 − 100 = 20.
            ivm.OtherAmount = ivm.InvoiceAmount.subtract(ivm.CardAmount).subtract(ivm.CashAmount);
            // Adding a deposit of 30 to that 170 gives a TotalAmount of 200.
            ivm.TotalAmount = ivm.InvoiceAmount.add(ivm.Deposit);
            return ivm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
