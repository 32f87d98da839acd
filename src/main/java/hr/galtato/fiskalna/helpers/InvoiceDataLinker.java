/*
 * Fills an Invoice's display and print fields from session data. The constructor reads the
 * company, its settings, the location and the credit cards from the ApplicationSession once, so
 * later session changes are not seen by an existing linker. LinkInvoice then sets the company
 * name, header, footer, payment method text, buyer label and print parameters. The static Compile
 * methods build header and footer text from location override texts, falling back to company data,
 * with lines separated by a carriage return.
 */
package hr.galtato.fiskalna.helpers;

import hr.galtato.fiskalna.common.PaymentMethod;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.datasync.ApplicationSession;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InvoiceDataLinker {
    private Company company;
    private CompanySetting companySettings;
    private Location location;
    private List<CreditCard> creditCards;

    private ApplicationSession session;

    public InvoiceDataLinker(ApplicationSession session) {
        this.company = session.getCompany();
        this.companySettings = session.getCompanySettings();
        this.location = session.getLocation();
        this.creditCards = session.getCreditCards();
    }

    /**
     * company and location must be non-null, since their getters are called directly;
     * companySettings and creditCards may be null.
     */
    public void LinkInvoice(Invoice invoiceToCompile, Integer printLineWidth, Integer posInvoiceType) {

        invoiceToCompile.setCompanyName(CompileHeaderCompanyName(company, location));
        invoiceToCompile.setCompanyIsDemo(company.getIsDemo());
        invoiceToCompile.setCompanyIsTaxPayer(company.getIsTaxPayer());

        invoiceToCompile.setPaymentMethodString(compilePaymentMethod(invoiceToCompile));
        // Falls back to the label "KUPAC:" when there are no settings or the configured label is
        // empty.
        invoiceToCompile.setUserDefinedBuyersName(companySettings != null && !StringUtils.isEmpty(companySettings.getUserDefinedBuyersName()) ? companySettings.getUserDefinedBuyersName() : "KUPAC:");
        invoiceToCompile.setInvoiceFooter(CompileFooter(location));
        invoiceToCompile.setInvoiceHeader(CompileHeader(company, location));

        invoiceToCompile.setPosInvoiceType(posInvoiceType);
        invoiceToCompile.setPrintLineWidth(printLineWidth);
    }

    private String compilePaymentMethod(Invoice invoice) {

        final StringBuilder sb = new StringBuilder();

        // An unknown payment method ID gives null here, so nothing is appended.
        PaymentMethod pm = PaymentMethod.Get(invoice.getPaymentMethodID());

        if (pm != null) {
            sb.append(pm.PaymentMethod);

            // A card name is appended only for card payments that have a card ID and a loaded card
            // list.
            if (pm == PaymentMethod.Kartice && invoice.getCreditCardID() != null && creditCards != null) {
                for (CreditCard creditCard : creditCards) {
                    if (creditCard.getID() != invoice.getCreditCardID()) continue;
                    // Only the first card that passes the ID check above is used, giving e.g.
                    // "<method> (name)".
                    sb.append(String.format(" (%s)", creditCard.getName()));
                    break;
                }
            }
        }

        // Null rather than an empty string when no payment method was resolved.
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Blank footer texts keep their line, e.g. texts A, empty, C, null give "A\r\rC\r", so the
     * later lines stay in fixed positions.
     */
    public static String CompileFooter(Location location) {
        //footer
        return combineStrings(location.getInvoiceFooterText1(),
                location.getInvoiceFooterText2(), location.getInvoiceFooterText3(), location.getInvoiceFooterText4());
    }


    public static String CompileHeaderCompanyName(Company company, Location location) {
        // A non-empty first location header text replaces the company name.
        return StringUtils.isEmpty(location.getInvoiceHeaderText1()) ? company.getName() : location.getInvoiceHeaderText1();
    }

    public static String CompileHeader(Company company, Location location) {
        final StringBuilder headBuilder = new StringBuilder();

        // Each of the four lines ends with this separator, including the last, so the header
        // always ends in a carriage return.
        final String NEW_LINE = "\r";

        //header
        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText2())) {
            headBuilder.append(location.getInvoiceHeaderText2());

        } else {
            headBuilder.append(company.getCompanyAddress());
        }

        headBuilder.append(NEW_LINE);

        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText3())) {
            headBuilder.append(location.getInvoiceHeaderText3());

        } else {
            headBuilder.append("OIB: " + company.getOIB());
        }

        headBuilder.append(NEW_LINE);

        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText4())) {
            headBuilder.append(location.getInvoiceHeaderText4());

        } else {
            headBuilder.append("Telefon: " + company.getPhone());
        }

        headBuilder.append(NEW_LINE);

        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText5())) {
            headBuilder.append(location.getInvoiceHeaderText5());

        } else {
            headBuilder.append("E-mail: " + company.getEmail());
        }

        headBuilder.append(NEW_LINE);

        return headBuilder.toString();
    }


    /**
     * vezanje stringova tako da prolazi provjera ako je neki string prazan(da se ne stavlja na hijerarhiji pored
     * sljedeceg stringa)
     */
    private static String combineStrings(String... strings) {
        // A null or empty argument list gives an empty string.
        if (strings == null || strings.length == 0) return "";

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strings.length; i++) {
            if (StringUtils.isNotEmpty(strings[i])) sb.append(strings[i]);
            // The separator is added after every entry except the last, whether or not the entry
            // was blank.
            if (i + 1 < strings.length) sb.append("\r");
        }

        return sb.toString();
    }
}
