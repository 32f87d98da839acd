/*
 * A plain record of one subscription: company, package limits and prices, payment, included and
 * additional locations and terminals, discounts and amounts, status, and attached documents.
 * Several values appear twice, once raw and once as a ready-made string in the Formatted and
 * String fields. Nothing in this class derives one from the other, so whoever fills the object
 * must set both.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class SubscriptionInfoData {
    public int ID;

    public int CompanyID;

    public String CompanyName;

    public String CompanyOIB;

    public boolean Active;

    public Date InsertTime;

    public Date ValidFrom;

    public Date ValidTo;

    public int SubscriptionPackageID;

    public String SubscriptionPackageName;

    public BigDecimal SubscriptionPackagePrice;

    public int SubscriptionPackageIncludedItems;
    public int SubscriptionPackageIncludedLocations;
    public int SubscriptionPackageIncludedTerminals;

    public BigDecimal SubscriptionPackageAdditionalLocationPrice;

    public BigDecimal SubscriptionPackageAdditionalTerminalPrice;

    public String PaymentNumber;

    public Date PaymentTime;

    public String PaymentTimeFormatted;

    public int SubscriptionLength;

    public int IncludedUsers;

    public int ServiceTermsID;

    public int IncludedLocations;

    public String IncludedLocationsString;

    public int AdditionalLocations;

    public String AdditionalLocationsString;

    public int IncludedTerminals;

    public String IncludedTreminalString;

    public int AdditionalTerminals;

    public String AdditionalTerminalsString;

    public BigDecimal PaymentAmount;

    public BigDecimal Amount;

    public boolean HasActiveOffer;

    public BigDecimal Discount;

    public BigDecimal DiscountAmount;

    public BigDecimal NetAmount;

    public String SubscriptionStatus;

    public boolean RenewEnabled;

    public boolean HasActiveSuccessor;

    public String ValidFromFormatted;

    public String ValidToFormatted;

    public String InsertTimeFormatted;

    /**
     * Holds the attached documents; the field stays null until it is assigned.
     */
    public List<SubscriptionDocumentInfoData> SubscriptionDocuments;
}
