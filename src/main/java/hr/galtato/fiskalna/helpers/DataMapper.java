/*
 * Converts records between three shapes: web-service models with public fields, local table
 * objects with setters, and view models for the screens. Each method is a static, stateless copy
 * that builds a new target object. Most single-record mappers return null for a null source, and
 * the list mappers call them once per element. As a result, list order and size are kept, and a
 * null element becomes a null entry. Invoices travel both ways together with their detail and tax
 * child lists, and their printable bytes cross the service boundary as Base64 text. Desk rows and
 * special offers are regrouped rather than copied one to one, and the two desk mappers handle null
 * and empty input differently from the rest.
 */
package hr.galtato.fiskalna.helpers;

import android.content.Context;
import android.util.Base64;

import hr.galtato.fiskalna.data.tables.Category;
import hr.galtato.fiskalna.data.tables.Certificate;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.data.tables.Desk;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceDetail;
import hr.galtato.fiskalna.data.tables.InvoiceTax;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Notification;
import hr.galtato.fiskalna.data.tables.SpecialOffer;
import hr.galtato.fiskalna.data.tables.SpecialOfferItems;
import hr.galtato.fiskalna.data.tables.SpecialOfferLocations;
import hr.galtato.fiskalna.data.tables.SpecialOfferTriggers;
import hr.galtato.fiskalna.data.tables.Subscription;
import hr.galtato.fiskalna.data.tables.Tax;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.data.tables.User;
import hr.galtato.fiskalna.posservice.models.CompanyEditData;
import hr.galtato.fiskalna.posservice.models.CompanySettingEditData;
import hr.galtato.fiskalna.posservice.models.CustomerEditData;
import hr.galtato.fiskalna.posservice.models.CustomerInfoData;
import hr.galtato.fiskalna.posservice.models.InvoiceDetailEditData;
import hr.galtato.fiskalna.posservice.models.InvoiceEditData;
import hr.galtato.fiskalna.posservice.models.InvoiceTaxEditData;
import hr.galtato.fiskalna.posservice.models.ItemInfoData;
import hr.galtato.fiskalna.posservice.models.LocationInfoData;
import hr.galtato.fiskalna.posservice.models.LookupData;
import hr.galtato.fiskalna.posservice.models.NotificationInfoData;
import hr.galtato.fiskalna.posservice.models.PrintableInvoiceData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferItemsEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferLocationsEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferMapperModel;
import hr.galtato.fiskalna.posservice.models.SpecialOfferTriggersEditData;
import hr.galtato.fiskalna.posservice.models.SubscriptionExpiryInfoData;
import hr.galtato.fiskalna.posservice.models.TaxGroupInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalEditData;
import hr.galtato.fiskalna.posservice.models.UserInfoData;
import hr.galtato.fiskalna.viewmodels.DeskModel;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;
import hr.galtato.fiskalna.viewmodels.ItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields, so calls share no state and need no instance. Every result is a newly built
 * object, while strings, dates and other values are handed over by reference as the source holds
 * them.
 */
public class DataMapper {

    /**
     * Picks out only what a print job needs: the company, the invoice ID, the print format as
     * TypeID, and the stored printable bytes as Data. Unlike InvoiceTableToService, there is no
     * Base64 step here; the bytes are passed as returned by getPrintableRaw, so Data is null
     * whenever the invoice has no printable body.
     */
    public static PrintableInvoiceData InvoiceToPrintable(Invoice Invoice) {

        if (Invoice == null) {
            return null;
        } else {

            PrintableInvoiceData result = new PrintableInvoiceData();
            result.CompanyID = Invoice.getCompanyID();
            result.InvoiceID = Invoice.getID();
            result.TypeID = Invoice.getPrintFormatID();
            result.Data = Invoice.getPrintableRaw();

            return result;
        }
    }

    /**
     * Builds the service edit model for an invoice by copying every header field, Base64-encoding
     * the printable bytes, then mapping the detail and tax rows. Child rows get the parent's getID
     * as their InvoiceID rather than a value read from the row, so each one points at this
     * invoice. getDetails and getTaxDetails must not return null, because the for-each loops
     * dereference them directly.
     */
    public static InvoiceEditData InvoiceTableToService(Invoice invoice) {

        if (invoice == null) {
            return null;
        }

        InvoiceEditData invoiceEditData = new InvoiceEditData();

        invoiceEditData.ID = invoice.getID();
        invoiceEditData.ClientID = invoice.getClientID();
        invoiceEditData.StornoReferenceClientID = invoice.getStornoReferenceClientID();
        invoiceEditData.Comment = invoice.getComment();
        invoiceEditData.CompanyID = invoice.getCompanyID();
        invoiceEditData.CreditCardID = invoice.getCreditCardID();
        invoiceEditData.CustomerAddress = invoice.getCustomerAddress();
        invoiceEditData.CustomerCity = invoice.getCustomerCity();
        invoiceEditData.CustomerZipCode = invoice.getCustomerZipCode();
        invoiceEditData.CustomerID = invoice.getCustomerID();
        invoiceEditData.CustomerName = invoice.getCustomerName();
        invoiceEditData.CustomerOIB = invoice.getCustomerOIB();
        invoiceEditData.InsertTime = invoice.getInsertTime();
        invoiceEditData.InvoiceNumber = invoice.getInvoiceNumber();
        invoiceEditData.InvoiceNumberFormated = invoice.getInvoiceNumberFormated();
        invoiceEditData.InvoiceNumberingType = invoice.getInvoiceNumberingType();
        invoiceEditData.InvoiceType = invoice.getInvoiceType();
        invoiceEditData.IsFiscal = invoice.getIsFiscal();
        invoiceEditData.IsSentLater = invoice.getIsSentLater();
        invoiceEditData.IsTaxPayer = invoice.getIsTaxPayer();
        invoiceEditData.JIR = invoice.getJIR();
        invoiceEditData.LocationCode = invoice.getLocationCode();
        invoiceEditData.LocationID = invoice.getLocationID();
        invoiceEditData.NetAmount = invoice.getNetAmount();
        invoiceEditData.ParagonInvoiceNumber = invoice.getParagonInvoiceNumber();
        invoiceEditData.PaymentMethodID = invoice.getPaymentMethodID();
        invoiceEditData.ProtectionCode = invoice.getProtectionCode();
        invoiceEditData.Storno = invoice.getStorno();
        invoiceEditData.StornoReferenceID = invoice.getStornoReferenceID();
        invoiceEditData.StornoTime = invoice.getStornoTime();
        invoiceEditData.StornoUserID = invoice.getStornoUserID();
        invoiceEditData.TaxFreeAmount = invoice.getTaxFreeAmount();
        invoiceEditData.TaxNotApplicableAmount = invoice.getTaxNotApplicableAmount();
        invoiceEditData.DiscountAmount = invoice.getDiscountAmount();
        invoiceEditData.TerminalCode = invoice.getTerminalCode();
        invoiceEditData.TerminalID = invoice.getTerminalID();
        invoiceEditData.TotalAmount = invoice.getTotalAmount();
        invoiceEditData.UserCode = invoice.getUserCode();
        invoiceEditData.UserID = invoice.getUserID();
        invoiceEditData.UserOIB = invoice.getUserOIB();
        invoiceEditData.PrintFormatID = invoice.getPrintFormatID();
        invoiceEditData.PrintLineWidth = invoice.getPrintLineWidth();
        invoiceEditData.PosInvoiceType = invoice.getPosInvoiceType();
        invoiceEditData.CompanyName = invoice.getCompanyName();
        invoiceEditData.CompanyIsDemo = invoice.getCompanyIsDemo();
        invoiceEditData.CompanyIsTaxPayer = invoice.getCompanyIsTaxPayer();
        invoiceEditData.PaymentMethodString = invoice.getPaymentMethodString();
        invoiceEditData.UserDefinedBuyersName = invoice.getUserDefinedBuyersName();
        invoiceEditData.InvoiceFooter = invoice.getInvoiceFooter();
        invoiceEditData.InvoiceHeader = invoice.getInvoiceHeader();
        // Encoding runs only when bytes exist; otherwise PrintableRawBase64 keeps the default of
        // the new edit model. NO_WRAP writes the text as one line with no line breaks, which is
        // the same flag the reverse method passes to Base64.decode.
        if (invoice.getPrintableRaw() != null) {
            invoiceEditData.PrintableRawBase64 = Base64.encodeToString(invoice.getPrintableRaw(), Base64.NO_WRAP);
        }
        invoiceEditData.DeliveryDate = invoice.getDeliveryDate();
        invoiceEditData.PaymentDueDate = invoice.getPaymentDueDate();

        // New lists are created even for an invoice with no rows, so the service model always
        // carries non-null Details and TaxDetails. A null entry in getDetails becomes a null entry
        // here, because InvoiceDetailTableToService returns null for it.
        invoiceEditData.Details = new ArrayList<InvoiceDetailEditData>();
        for (InvoiceDetail invoiceDetail : invoice.getDetails()) {
            invoiceEditData.Details.add(InvoiceDetailTableToService(invoiceDetail, invoice.getID()));
        }
        // Tax summary rows follow the same pattern as details: one edit row per table row, in the
        // same order, each tagged with the parent invoice ID.
        invoiceEditData.TaxDetails = new ArrayList<InvoiceTaxEditData>();
        for (InvoiceTax invoiceTax : invoice.getTaxDetails()) {
            invoiceEditData.TaxDetails.add(InvoiceTaxTableToService(invoiceTax, invoice.getID()));
        }

        return invoiceEditData;
    }

    /**
     * Copies one tax summary row: base amount, tax amount, tax ID, percent and type. invoiceID is
     * supplied by the caller, the parent invoice, and no link stored on the row is read. The
     * reverse method, InvoiceTaxEditDataServiceToInvoiceTaxTable, does not copy InvoiceID back, so
     * on the way in the link comes only from the parent's TaxDetails list.
     */
    public static InvoiceTaxEditData InvoiceTaxTableToService(InvoiceTax invoiceTax, long invoiceID) {
        if (invoiceTax == null) {
            return null;
        }
        InvoiceTaxEditData result = new InvoiceTaxEditData();
        result.ID = invoiceTax.getID();
        result.InvoiceID = invoiceID;
        result.BaseAmount = invoiceTax.getBaseAmount();
        result.TaxAmount = invoiceTax.getTaxAmount();
        result.TaxID = invoiceTax.getTaxID();
        result.TaxPercent = invoiceTax.getTaxPercent();
        result.TaxType = invoiceTax.getTaxType();

        return result;
    }

    /**
     * Copies one invoice line. Each of its two tax slots, Tax1 and Tax2, is copied as ID, type,
     * percent and amount, together with the unit of measure, the discount fields and the special
     * offer that applied. As with tax rows, InvoiceID is the parent ID the caller passes in, not a
     * value taken from invoiceDetail.
     */
    public static InvoiceDetailEditData InvoiceDetailTableToService(InvoiceDetail invoiceDetail, long invoiceID) {
        if (invoiceDetail == null) {
            return null;
        }
        InvoiceDetailEditData result = new InvoiceDetailEditData();

        result.ID = invoiceDetail.getID();
        result.InvoiceID = invoiceID;
        result.Comment = invoiceDetail.getComment();
        result.Discount = invoiceDetail.getDiscount();
        result.DiscountAmount = invoiceDetail.getDiscountAmount();
        result.ItemCode = invoiceDetail.getItemCode();
        result.ItemID = invoiceDetail.getItemID();
        result.ItemName = invoiceDetail.getItemName();
        result.ItemNameCustom = invoiceDetail.getItemNameCustom();
        result.NetAmount = invoiceDetail.getNetAmount();
        result.Price = invoiceDetail.getPrice();
        result.Quantity = invoiceDetail.getQuantity();
        result.Tax1Amount = invoiceDetail.getTax1Amount();
        result.Tax1ID = invoiceDetail.getTax1ID();
        result.Tax1Percent = invoiceDetail.getTax1Percent();
        result.Tax1Type = invoiceDetail.getTax1Type();
        result.Tax2Amount = invoiceDetail.getTax2Amount();
        result.Tax2ID = invoiceDetail.getTax2ID();
        result.Tax2Percent = invoiceDetail.getTax2Percent();
        result.Tax2Type = invoiceDetail.getTax2Type();
        result.TotalAmount = invoiceDetail.getTotalAmount();
        result.UnitOfMeasureID = invoiceDetail.getUnitOfMeasureID();
        result.UnitOfMeasureName = invoiceDetail.getUnitOfMeasureName();
        result.SpecialOfferID = invoiceDetail.getSpecialOfferID();

        return result;

    }

    /**
     * Builds a table Item from a service item by copying thirty-nine fields one to one. It sets
     * the same fields in the same order as ItemServiceToTable, but ItemsListServiceToTable uses
     * that other method. A change to the item field set therefore has to be made in both to keep
     * single and list imports alike. Neither method sets image bytes, which ItemTableToItemModel
     * later reads and replaces with an empty array when missing.
     */
    public static Item ServiceItemToRepositoryItem(ItemInfoData Item) {
        if (Item == null) {
            return null;
        }
        Item ItemDTO = new Item();
        ItemDTO.setArchived(Item.Archived);
        ItemDTO.setBarcode(Item.Barcode);
        ItemDTO.setBrandID(Item.BrandID);
        ItemDTO.setBrandName(Item.BrandName);
        ItemDTO.setCategoryID(Item.CategoryID);
        ItemDTO.setCategoryName(Item.CategoryName);
        ItemDTO.setCode(Item.Code);
        ItemDTO.setCompanyID(Item.CompanyID);
        ItemDTO.setDescription(Item.Description);
        ItemDTO.setFeeAmount(Item.FeeAmount);
        ItemDTO.setFeeName(Item.FeeName);
        ItemDTO.setFeeType(Item.FeeType);
        ItemDTO.setID(Item.ID);
        ItemDTO.setImageRelativePath(Item.ImageRelativePath);
        ItemDTO.setImageUri(Item.ImageUri);
        ItemDTO.setIsZeroInventoryCount(Item.IsZeroInventoryCount);
        ItemDTO.setItemCategoryLocationName(Item.ItemCategoryLocationName);
        ItemDTO.setItemFileID(Item.ItemFileID);
        ItemDTO.setItemTypeID(Item.ItemTypeID);
        ItemDTO.setLocationID(Item.LocationID);
        ItemDTO.setMarkupPercent(Item.MarkupPercent);
        ItemDTO.setName(Item.Name);
        ItemDTO.setNetPrice(Item.NetPrice);
        ItemDTO.setRetailPrice(Item.RetailPrice);
        ItemDTO.setStockMinQuantity(Item.StockMinQuantity);
        ItemDTO.setStockTracking(Item.StockTracking);
        ItemDTO.setSupplierID(Item.SupplierID);
        ItemDTO.setSupplierName(Item.SupplierName);
        ItemDTO.setSupplyPrice(Item.SupplyPrice);
        ItemDTO.setTax1ID(Item.Tax1ID);
        ItemDTO.setTax1Percent(Item.Tax1Percent);
        ItemDTO.setTax1Type(Item.Tax1Type);
        ItemDTO.setTax2ID(Item.Tax2ID);
        ItemDTO.setTax2Percent(Item.Tax2Percent);
        ItemDTO.setTax2Type(Item.Tax2Type);
        ItemDTO.setTaxGroupID(Item.TaxGroupID);
        ItemDTO.setTypeName(Item.TypeName);
        ItemDTO.setUnitOfMeasure(Item.UnitOfMeasure);
        ItemDTO.setUnitOfMeasureID(Item.UnitOfMeasureID);

        return ItemDTO;
    }

    /**
     * Copies the nine company-wide settings, among them the residence tax module and its adult and
     * child tax IDs, the terminal closures report type and the R1/R2 buyer info requirement.
     * Values are taken as the service holds them; nothing is defaulted or derived.
     */
    public static CompanySetting CompanySettingServiceToTable(CompanySettingEditData CompanySetting) {
        if (CompanySetting == null) {
            return null;
        }
        CompanySetting result = new CompanySetting();

        result.setCompanyID(CompanySetting.CompanyID);
        result.setID(CompanySetting.ID);
        result.setResidenceTaxAdultsID(CompanySetting.ResidenceTaxAdultsID);
        result.setResidenceTaxChildrenID(CompanySetting.ResidenceTaxChildrenID);
        result.setResidenceTaxModule(CompanySetting.ResidenceTaxModule);
        result.setSameAsInInvoices(CompanySetting.SameAsInInvoices);
        result.setTerminalClosuresReportTypeID(CompanySetting.TerminalClosuresReportTypeID);
        result.setUserDefinedBuyersName(CompanySetting.UserDefinedBuyersName);
        result.setRequireR1R2BuyerInfo(CompanySetting.RequireR1R2BuyerInfo);

        return result;
    }

    /**
     * The parameter is a CompanyEditData even though it is named CompanySetting. Identity,
     * contact, fiscal, tax payer, demo and link fields are copied one to one, and nothing is
     * computed from other fields.
     */
    public static Company CompanyServiceToTable(CompanyEditData CompanySetting) {
        if (CompanySetting == null) {
            return null;
        }
        Company result = new Company();

        result.setAddress(CompanySetting.Address);
        result.setAdminLink(CompanySetting.AdminLink);
        result.setDefaultInvoiceType(CompanySetting.DefaultInvoiceType);
        result.setDefaultPaymentMethodID(CompanySetting.DefaultPaymentMethodID);
        result.setEmail(CompanySetting.Email);
        result.setFax(CompanySetting.Fax);
        result.setFiskalnaClientDownload(CompanySetting.FiskalnaClientDownload);
        result.setID(CompanySetting.ID);
        result.setIsDemo(CompanySetting.IsDemo);
        result.setIsDisabled(CompanySetting.IsDisabled);
        result.setIsFiscal(CompanySetting.IsFiscal);
        result.setIsNetPrice(CompanySetting.IsNetPrice);
        result.setIsTaxPayer(CompanySetting.IsTaxPayer);
        result.setLogoUri(CompanySetting.LogoUri);
        result.setModuleID(CompanySetting.ModuleID);
        result.setName(CompanySetting.Name);
        result.setOIB(CompanySetting.OIB);
        result.setPermalink(CompanySetting.Permalink);
        result.setPhone(CompanySetting.Phone);
        result.setPlace(CompanySetting.Place);
        result.setPosLink(CompanySetting.PosLink);
        result.setUnregisterLocations(CompanySetting.UnregisterLocations);
        result.setZipCode(CompanySetting.ZipCode);

        return result;
    }

    /**
     * Categories and credit cards share the lookup shape ID, Name, Value. Both are filled from
     * LookupData in the same three steps, so which table a lookup lands in depends only on which
     * method the caller picks.
     */
    public static Category CategoryServiceToTable(LookupData Category) {
        if (Category == null) {
            return null;
        }

        Category result = new Category();
        result.setID(Category.ID);
        result.setName(Category.Name);
        result.setValue(Category.Value);

        return result;
    }

    /**
     * Same three-field copy as CategoryServiceToTable, but into the credit card table type.
     * CreditCardsListServiceToTable sends each element of a lookup list through here.
     */
    public static CreditCard CreditCardServiceToTable(LookupData CreditCard) {
        if (CreditCard == null) {
            return null;
        }

        CreditCard result = new CreditCard();
        result.setID(CreditCard.ID);
        result.setName(CreditCard.Name);
        result.setValue(CreditCard.Value);

        return result;
    }

    /**
     * Copies a location one to one. This includes five header lines and four footer lines for
     * invoices, the same set for quotations, the numbering type with its display string, the
     * fiscal and disabled flags with their display strings, the address parts and the working
     * hours.
     */
    public static Location LocationServiceToTable(LocationInfoData Location) {
        if (Location == null) {
            return null;
        }
        Location result = new Location();

        result.setActivation(Location.Activation);
        result.setActivationDate(Location.ActivationDate);
        result.setAddressFull(Location.AddressFull);
        result.setCity(Location.City);
        result.setCode(Location.Code);
        result.setCompanyID(Location.CompanyID);
        result.setDistrict(Location.District);
        result.setID(Location.ID);
        result.setInvoiceFooterText1(Location.InvoiceFooterText1);
        result.setInvoiceFooterText2(Location.InvoiceFooterText2);
        result.setInvoiceFooterText3(Location.InvoiceFooterText3);
        result.setInvoiceFooterText4(Location.InvoiceFooterText4);
        result.setInvoiceHeaderText1(Location.InvoiceHeaderText1);
        result.setInvoiceHeaderText2(Location.InvoiceHeaderText2);
        result.setInvoiceHeaderText3(Location.InvoiceHeaderText3);
        result.setInvoiceHeaderText4(Location.InvoiceHeaderText4);
        result.setInvoiceHeaderText5(Location.InvoiceHeaderText5);
        result.setInvoiceNumberingType(Location.InvoiceNumberingType);
        result.setInvoiceNumberingTypeString(Location.InvoiceNumberingTypeString);
        result.setIsDefault(Location.IsDefault);
        result.setIsDisabled(Location.IsDisabled);
        result.setIsDisabledString(Location.IsDisabledString);
        result.setIsFiscal(Location.IsFiscal);
        result.setIsFiscalString(Location.IsFiscalString);
        result.setName(Location.Name);
        result.setNubmerOfTerminals(Location.NubmerOfTerminals);
        result.setQuotationFooterText1(Location.QuotationFooterText1);
        result.setQuotationFooterText2(Location.QuotationFooterText2);
        result.setQuotationFooterText3(Location.QuotationFooterText3);
        result.setQuotationFooterText4(Location.QuotationFooterText4);
        result.setQuotationHeaderText1(Location.QuotationHeaderText1);
        result.setQuotationHeaderText2(Location.QuotationHeaderText2);
        result.setQuotationHeaderText3(Location.QuotationHeaderText3);
        result.setQuotationHeaderText4(Location.QuotationHeaderText4);
        result.setQuotationHeaderText5(Location.QuotationHeaderText5);
        result.setSameAsInInvoices(Location.SameAsInInvoices);
        result.setStreetName(Location.StreetName);
        result.setStreetNumber(Location.StreetNumber);
        result.setStreetNumberAdition(Location.StreetNumberAdition);
        result.setWorkingHours(Location.WorkingHours);
        result.setZIPCode(Location.ZIPCode);

        return result;
    }

    /**
     * Copies the subscription status: the valid and expiring flags, the counts of expiring and
     * total terminals, the days until expiry, and the Timestamp exactly as the service sent it.
     */
    public static Subscription SubscriptionServiceToTable(SubscriptionExpiryInfoData Subscription) {
        if (Subscription == null) {
            return null;
        }

        Subscription result = new Subscription();
        result.setSubscriptionValid(Subscription.SubscriptionValid);
        result.setSubscriptionExpiring(Subscription.SubscriptionExpiring);
        result.setExpiringTerminals(Subscription.ExpiringTerminals);
        result.setTotalTerminals(Subscription.TotalTerminals);
        result.setExpiryInDays(Subscription.ExpiryInDays);
        result.setTimestamp(Subscription.Timestamp);

        return result;
    }

    /**
     * Flattens a tax group with its three rates, PDV, PNP and Ostalo, into one table row, each
     * rate as ID, code, name, percent and type. The service ID goes into TaxGroupID, not into the
     * table's ID, so this method leaves the row's own key unset.
     */
    public static Tax TaxServiceToTable(TaxGroupInfoData Tax) {
        if (Tax == null) {
            return null;
        }

        Tax result = new Tax();

        result.setCompanyID(Tax.CompanyID);
        result.setDesciption(Tax.Desciption);
        result.setTaxGroupID(Tax.ID);
        result.setName(Tax.Name);
        result.setOstaloCode(Tax.OstaloCode);
        result.setOstaloID(Tax.OstaloID);
        result.setOstaloName(Tax.OstaloName);
        result.setOstaloPercent(Tax.OstaloPercent);
        result.setOstaloType(Tax.OstaloType);
        result.setPDVCode(Tax.PDVCode);
        result.setPDVID(Tax.PDVID);
        result.setPDVName(Tax.PDVName);
        result.setPDVPercent(Tax.PDVPercent);
        result.setPDVType(Tax.PDVType);
        result.setPNPCode(Tax.PNPCode);
        result.setPNPID(Tax.PNPID);
        result.setPNPName(Tax.PNPName);
        result.setPNPPercent(Tax.PNPPercent);
        result.setPNPType(Tax.PNPType);
        // ValidFrom is dereferenced, so a tax group without it throws NullPointerException. Called
        // through TaxesListServiceToTable, that also stops the whole list from being mapped. The
        // table keeps only the value that getDate returns.
        result.setValidFrom(Tax.ValidFrom.getDate());

        return result;
    }

    /**
     * Copies a terminal's code, name, company and location links, invoice prefix, the new, online
     * and offline-support flags, and both the enabled flag and whether that flag was overridden.
     */
    public static Terminal TerminalServiceToTable(TerminalEditData Terminal) {
        if (Terminal == null) {
            return null;
        }

        Terminal result = new Terminal();
        result.setCode(Terminal.Code);
        result.setCompanyID(Terminal.CompanyID);
        result.setID(Terminal.ID);
        result.setInvoicePrefix(Terminal.InvoicePrefix);
        result.setIsNew(Terminal.IsNew);
        result.setIsOnline(Terminal.IsOnline);
        result.setLocationID(Terminal.LocationID);
        result.setName(Terminal.Name);
        result.setSupportsOffline(Terminal.SupportsOffline);
        result.setIsEnabled(Terminal.IsEnabled);
        result.setIsEnabledOverriden(Terminal.IsEnabledOverriden);

        return result;
    }

    /**
     * Copies a user account one to one. PosPin and OIB are stored exactly as received, with no
     * hashing, trimming or format check in this method.
     */
    public static User UserServiceToTable(UserInfoData User) {
        if (User == null) {
            return null;
        }

        User newUser = new User();

        newUser.setActivationTime(User.ActivationTime);
        newUser.setCompanyID(User.CompanyID);
        newUser.setCompanyName(User.CompanyName);
        newUser.setEmail(User.Email);
        newUser.setID(User.ID);
        newUser.setIsActive(User.IsActive);
        newUser.setIsAdmin(User.IsAdmin);
        newUser.setIsDefault(User.IsDefault);
        newUser.setName(User.Name);
        newUser.setOIB(User.OIB);
        newUser.setPermalink(User.Permalink);
        newUser.setPosPin(User.PosPin);
        newUser.setTerminalCode(User.TerminalCode);
        newUser.setUsername(User.Username);

        return newUser;
    }

    /**
     * Same thirty-nine-field copy as ServiceItemToRepositoryItem. This is the variant that
     * ItemsListServiceToTable calls for each element.
     */
    public static Item ItemServiceToTable(ItemInfoData Item) {
        if (Item == null) {
            return null;
        }
        Item newItem = new Item();

        newItem.setArchived(Item.Archived);
        newItem.setBarcode(Item.Barcode);
        newItem.setBrandID(Item.BrandID);
        newItem.setBrandName(Item.BrandName);
        newItem.setCategoryID(Item.CategoryID);
        newItem.setCategoryName(Item.CategoryName);
        newItem.setCode(Item.Code);
        newItem.setCompanyID(Item.CompanyID);
        newItem.setDescription(Item.Description);
        newItem.setFeeAmount(Item.FeeAmount);
        newItem.setFeeName(Item.FeeName);
        newItem.setFeeType(Item.FeeType);
        newItem.setID(Item.ID);
        newItem.setImageRelativePath(Item.ImageRelativePath);
        newItem.setImageUri(Item.ImageUri);
        newItem.setIsZeroInventoryCount(Item.IsZeroInventoryCount);
        newItem.setItemCategoryLocationName(Item.ItemCategoryLocationName);
        newItem.setItemFileID(Item.ItemFileID);
        newItem.setItemTypeID(Item.ItemTypeID);
        newItem.setLocationID(Item.LocationID);
        newItem.setMarkupPercent(Item.MarkupPercent);
        newItem.setName(Item.Name);
        newItem.setNetPrice(Item.NetPrice);
        newItem.setRetailPrice(Item.RetailPrice);
        newItem.setStockMinQuantity(Item.StockMinQuantity);
        newItem.setStockTracking(Item.StockTracking);
        newItem.setSupplierID(Item.SupplierID);
        newItem.setSupplierName(Item.SupplierName);
        newItem.setSupplyPrice(Item.SupplyPrice);
        newItem.setTax1ID(Item.Tax1ID);
        newItem.setTax1Percent(Item.Tax1Percent);
        newItem.setTax1Type(Item.Tax1Type);
        newItem.setTax2ID(Item.Tax2ID);
        newItem.setTax2Percent(Item.Tax2Percent);
        newItem.setTax2Type(Item.Tax2Type);
        newItem.setTaxGroupID(Item.TaxGroupID);
        newItem.setTypeName(Item.TypeName);
        newItem.setUnitOfMeasure(Item.UnitOfMeasure);
        newItem.setUnitOfMeasureID(Item.UnitOfMeasureID);

        return newItem;
    }

    /**
     * Wraps the string from the service in a Certificate, storing it unchanged as the private key.
     * No parsing or decoding happens here, so the stored text keeps whatever format the service
     * used. Null input gives null rather than an empty certificate.
     */
    public static Certificate CertificateServiceToTable(String certificateDataResult) {
        if (certificateDataResult == null) {
            return null;
        }
        Certificate certificate = new Certificate();
        certificate.setPrivateKey(certificateDataResult);

        return certificate;
    }


    // LISTS

    public static List<CreditCard> CreditCardsListServiceToTable(List<LookupData> CreditCardsList) {
        // Maps a lookup list to credit card rows through CreditCardServiceToTable, one output per
        // input in the same order. A null list returns null, while an empty list returns an empty
        // ArrayList, and callers may need to tell these apart.
        if (CreditCardsList == null) {
            return null;
        }

        List<CreditCard> newCreditCardsList = new ArrayList<CreditCard>();

        for (LookupData CreditCard : CreditCardsList) {
            newCreditCardsList.add(CreditCardServiceToTable(CreditCard));
        }

        return newCreditCardsList;
    }

    /**
     * Maps each tax group through TaxServiceToTable. Because that method dereferences ValidFrom,
     * one entry without it aborts the call, and no partial list is returned.
     */
    public static List<Tax> TaxesListServiceToTable(List<TaxGroupInfoData> TaxesList) {
        if (TaxesList == null) {
            return null;
        }

        List<Tax> newTaxesList = new ArrayList<Tax>();

        for (TaxGroupInfoData Tax : TaxesList) {
            newTaxesList.add(TaxServiceToTable(Tax));
        }

        return newTaxesList;
    }

    /**
     * One User per UserInfoData, in the same order. A null list gives null, and a null element
     * becomes a null User in the result.
     */
    public static List<User> UsersListServiceToTable(List<UserInfoData> UsersList) {
        if (UsersList == null) {
            return null;
        }

        List<User> newUserList = new ArrayList<User>();

        for (UserInfoData User : UsersList) {
            newUserList.add(UserServiceToTable(User));
        }

        return newUserList;
    }

    /**
     * Maps lookup entries to category rows through CategoryServiceToTable, keeping order and size.
     * A null list returns null.
     */
    public static List<Category> CategoriesListServiceToTable(List<LookupData> CategoriesList) {
        if (CategoriesList == null) {
            return null;
        }

        List<Category> newCategoryList = new ArrayList<Category>();

        for (LookupData Category : CategoriesList) {
            newCategoryList.add(CategoryServiceToTable(Category));
        }

        return newCategoryList;
    }

    /**
     * Maps service items to table rows through ItemServiceToTable, keeping order and size. A null
     * list returns null.
     */
    public static List<Item> ItemsListServiceToTable(List<ItemInfoData> ItemsList) {
        if (ItemsList == null) {
            return null;
        }

        List<Item> newItemList = new ArrayList<Item>();

        for (ItemInfoData Item : ItemsList) {
            newItemList.add(ItemServiceToTable(Item));
        }

        return newItemList;
    }

    /**
     * Rebuilds a table Invoice from the service model, the reverse of InvoiceTableToService.
     * Details and TaxDetails must be non-null, since both loops dereference them. Child rows come
     * back without an InvoiceID, so they belong to this invoice only through its two lists.
     */
    public static Invoice InvoiceEditDataServiceToInvoiceTable(InvoiceEditData invoiceEditData) {

        if (invoiceEditData == null) {
            return null;
        }
        Invoice invoice = new Invoice();

        // The ID is narrowed to int before setID. A value that fits in an int passes through
        // unchanged; a larger one does not keep its value after the cast.
        invoice.setID((int) invoiceEditData.ID);
        invoice.setClientID(invoiceEditData.ClientID);
        invoice.setStornoReferenceClientID(invoiceEditData.StornoReferenceClientID);
        invoice.setComment(invoiceEditData.Comment);
        invoice.setCompanyID(invoiceEditData.CompanyID);
        invoice.setCreditCardID(invoiceEditData.CreditCardID);
        invoice.setCustomerAddress(invoiceEditData.CustomerAddress);
        invoice.setCustomerCity(invoiceEditData.CustomerCity);
        invoice.setCustomerZipCode(invoiceEditData.CustomerZipCode);
        invoice.setCustomerID(invoiceEditData.CustomerID);
        invoice.setCustomerName(invoiceEditData.CustomerName);
        invoice.setCustomerOIB(invoiceEditData.CustomerOIB);
        invoice.setInsertTime(invoiceEditData.InsertTime);
        invoice.setInvoiceNumber(invoiceEditData.InvoiceNumber);
        invoice.setInvoiceNumberFormated(invoiceEditData.InvoiceNumberFormated);
        invoice.setInvoiceNumberingType(invoiceEditData.InvoiceNumberingType);
        invoice.setInvoiceType(invoiceEditData.InvoiceType);
        invoice.setIsFiscal(invoiceEditData.IsFiscal);
        invoice.setIsSentLater(invoiceEditData.IsSentLater);
        invoice.setIsTaxPayer(invoiceEditData.IsTaxPayer);
        invoice.setJIR(invoiceEditData.JIR);
        invoice.setLocationCode(invoiceEditData.LocationCode);
        invoice.setLocationID(invoiceEditData.LocationID);
        invoice.setNetAmount(invoiceEditData.NetAmount);
        invoice.setParagonInvoiceNumber(invoiceEditData.ParagonInvoiceNumber);
        invoice.setPaymentMethodID(invoiceEditData.PaymentMethodID);
        invoice.setProtectionCode(invoiceEditData.ProtectionCode);
        invoice.setStorno(invoiceEditData.Storno);
        invoice.setStornoReferenceID(invoiceEditData.StornoReferenceID);
        invoice.setStornoTime(invoiceEditData.StornoTime);
        invoice.setStornoUserID(invoiceEditData.StornoUserID);
        invoice.setTaxFreeAmount(invoiceEditData.TaxFreeAmount);
        invoice.setTaxNotApplicableAmount(invoiceEditData.TaxNotApplicableAmount);
        invoice.setDiscountAmount(invoiceEditData.DiscountAmount);
        invoice.setTerminalCode(invoiceEditData.TerminalCode);
        invoice.setTerminalID(invoiceEditData.TerminalID);
        invoice.setTotalAmount(invoiceEditData.TotalAmount);
        invoice.setUserCode(invoiceEditData.UserCode);
        invoice.setUserID(invoiceEditData.UserID);
        invoice.setUserOIB(invoiceEditData.UserOIB);
        invoice.setPrintFormatID(invoiceEditData.PrintFormatID);
        invoice.setPrintLineWidth(invoiceEditData.PrintLineWidth);
        invoice.setPosInvoiceType(invoiceEditData.PosInvoiceType);
        invoice.setCompanyName(invoiceEditData.CompanyName);
        invoice.setCompanyIsDemo(invoiceEditData.CompanyIsDemo);
        invoice.setCompanyIsTaxPayer(invoiceEditData.CompanyIsTaxPayer);
        invoice.setPaymentMethodString(invoiceEditData.PaymentMethodString);
        invoice.setUserDefinedBuyersName(invoiceEditData.UserDefinedBuyersName);
        invoice.setInvoiceFooter(invoiceEditData.InvoiceFooter);
        invoice.setInvoiceHeader(invoiceEditData.InvoiceHeader);

        // isNotEmpty rejects both null and the empty string, so either leaves the printable bytes
        // unset instead of calling decode. Text that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException, which aborts the whole mapping.
        if (StringUtils.isNotEmpty(invoiceEditData.PrintableRawBase64)) {
            invoice.setPrintableRaw(Base64.decode(invoiceEditData.PrintableRawBase64, Base64.NO_WRAP));
        }

        invoice.setPaymentDueDate(invoiceEditData.PaymentDueDate);
        invoice.setDeliveryDate(invoiceEditData.DeliveryDate);

        // setDetails installs a new list first, and the loop then adds to it through getDetails.
        // This relies on getDetails returning the list that was just set; the tax list below
        // follows the same two steps.
        invoice.setDetails(new ArrayList<InvoiceDetail>());
        for (InvoiceDetailEditData invoiceDetail : invoiceEditData.Details) {
            invoice.getDetails().add(InvoiceDetailEditDataServiceToInvoiceDetailTable(invoiceDetail));
        }

        invoice.setTaxDetails(new ArrayList<InvoiceTax>());
        for (InvoiceTaxEditData invoiceTax : invoiceEditData.TaxDetails) {
            invoice.getTaxDetails().add(InvoiceTaxEditDataServiceToInvoiceTaxTable(invoiceTax));
        }

        return invoice;
    }

    /**
     * Copies one invoice line back into a table detail, including both tax slots and the special
     * offer ID. Unlike InvoiceDetailTableToService, which receives the parent ID from its caller,
     * this method sets no InvoiceID.
     */
    public static InvoiceDetail InvoiceDetailEditDataServiceToInvoiceDetailTable(InvoiceDetailEditData invoiceDetailEditData) {
        if (invoiceDetailEditData == null) {
            return null;
        }

        InvoiceDetail result = new InvoiceDetail();

        result.setID(invoiceDetailEditData.ID);
        result.setComment(invoiceDetailEditData.Comment);
        result.setDiscount(invoiceDetailEditData.Discount);
        result.setDiscountAmount(invoiceDetailEditData.DiscountAmount);
        result.setItemCode(invoiceDetailEditData.ItemCode);
        result.setItemID(invoiceDetailEditData.ItemID);
        result.setItemName(invoiceDetailEditData.ItemName);
        result.setItemNameCustom(invoiceDetailEditData.ItemNameCustom);
        result.setNetAmount(invoiceDetailEditData.NetAmount);
        result.setPrice(invoiceDetailEditData.Price);
        result.setQuantity(invoiceDetailEditData.Quantity);
        result.setTax1Amount(invoiceDetailEditData.Tax1Amount);
        result.setTax1ID(invoiceDetailEditData.Tax1ID);
        result.setTax1Percent(invoiceDetailEditData.Tax1Percent);
        result.setTax1Type(invoiceDetailEditData.Tax1Type);
        result.setTax2Amount(invoiceDetailEditData.Tax2Amount);
        result.setTax2ID(invoiceDetailEditData.Tax2ID);
        result.setTax2Percent(invoiceDetailEditData.Tax2Percent);
        result.setTax2Type(invoiceDetailEditData.Tax2Type);
        result.setTotalAmount(invoiceDetailEditData.TotalAmount);
        result.setUnitOfMeasureID(invoiceDetailEditData.UnitOfMeasureID);
        result.setUnitOfMeasureName(invoiceDetailEditData.UnitOfMeasureName);
        result.setSpecialOfferID(invoiceDetailEditData.SpecialOfferID);

        return result;
    }

    /**
     * Copies one tax summary row back into the table type. InvoiceID is left unset, as with
     * details; the parent invoice links it through getTaxDetails.
     */
    public static InvoiceTax InvoiceTaxEditDataServiceToInvoiceTaxTable(InvoiceTaxEditData InvoiceTaxData) {
        if (InvoiceTaxData == null) {
            return null;
        }

        InvoiceTax result = new InvoiceTax();

        result.setID(InvoiceTaxData.ID);
        result.setBaseAmount(InvoiceTaxData.BaseAmount);
        result.setTaxAmount(InvoiceTaxData.TaxAmount);
        result.setTaxID(InvoiceTaxData.TaxID);
        result.setTaxPercent(InvoiceTaxData.TaxPercent);
        result.setTaxType(InvoiceTaxData.TaxType);

        return result;
    }

    /**
     * Builds the small item model used by item views: ID, code, name, image bytes and retail price
     * as text. Other table fields, such as taxes and stock data, are not carried over.
     */
    public static ItemModel ItemTableToItemModel(Item itemTable) {
        if (itemTable == null) {
            return null;
        } else {

            ItemModel result = new ItemModel();
            result.setID(itemTable.getID());
            result.setCode(itemTable.getCode());
            result.setName(itemTable.getName());
            // A missing image becomes a zero-length array, so the model never receives null image
            // bytes and its users can check the length instead of testing for null.
            result.setImageBytes(itemTable.getImageBytes() != null ? itemTable.getImageBytes() : new byte[0]);
            // getRetailPrice must be non-null. As a BigDecimal it is written with
            // toEngineeringString, which gives plain digits for ordinary prices, so 12.50 stays
            // "12.50". Only when exponent notation is needed does it use an exponent that is a
            // multiple of three, so 1E+4 becomes "10E+3".
            result.setRetailPrice(itemTable.getRetailPrice().toEngineeringString());

            return result;

        }
    }

    /**
     * Converts each stored item with ItemTableToItemModel, keeping list order. A null list returns
     * null, and a null element becomes a null model.
     */
    public static List<ItemModel> ItemTableToItemModelList(List<Item> itemList, Context context) {

        if (itemList == null) {
            return null;
        }

        List<ItemModel> newItemModelList = new ArrayList<ItemModel>();

        for (Item item : itemList) {
            newItemModelList.add(ItemTableToItemModel(item));
        }

        return newItemModelList;
    }

    /**
     * Copies the seven customer fields (ID, company, name, OIB, address, zip code, city) from the
     * read model to the edit model. Every customer mapper below moves this same seven-field set
     * between CustomerInfoData, CustomerEditData and the Customer table, so adding a field means
     * changing all of them.
     */
    public static CustomerEditData CustomerInfoToCustomerEditData(CustomerInfoData id) {
        if (id == null) {
            return null;
        } else {

            CustomerEditData customerEditData = new CustomerEditData();

            customerEditData.ID = id.ID;
            customerEditData.CompanyID = id.CompanyID;
            customerEditData.Name = id.Name;
            customerEditData.OIB = id.OIB;
            customerEditData.Address = id.Address;
            customerEditData.ZipCode = id.ZipCode;
            customerEditData.City = id.City;

            return customerEditData;
        }
    }

    /**
     * Edit model to table row with the same seven fields, filling the Customer through its
     * setters.
     */
    public static Customer CustomerEditDataToCustomerTable(CustomerEditData customerEditData) {
        if (customerEditData == null) {
            return null;

        } else {

            Customer customer = new Customer();

            customer.setID(customerEditData.ID);
            customer.setCompanyID(customerEditData.CompanyID);
            customer.setName(customerEditData.Name);
            customer.setOIB(customerEditData.OIB);
            customer.setAddress(customerEditData.Address);
            customer.setZipCode(customerEditData.ZipCode);
            customer.setCity(customerEditData.City);

            return customer;

        }
    }


    /**
     * Info model to table row with the same seven fields. CustomerInfoDataListToCustomerList calls
     * this for each element.
     */
    public static Customer CustomerInfoDataToCustomerTable(CustomerInfoData customerInfoData) {
        if (customerInfoData == null) {
            return null;

        } else {

            Customer customer = new Customer();

            customer.setID(customerInfoData.ID);
            customer.setCompanyID(customerInfoData.CompanyID);
            customer.setName(customerInfoData.Name);
            customer.setOIB(customerInfoData.OIB);
            customer.setAddress(customerInfoData.Address);
            customer.setZipCode(customerInfoData.ZipCode);
            customer.setCity(customerInfoData.City);

            return customer;

        }
    }


    /**
     * Table row back to the info model. This direction fills CustomerInfoData through its setters,
     * while CustomerInfoToCustomerEditData reads its public fields directly.
     */
    public static CustomerInfoData CustomerToCustomerInfoData(Customer customerTable) {
        if (customerTable == null) {
            return null;

        } else {

            CustomerInfoData customerInfoData = new CustomerInfoData();

            customerInfoData.setID(customerTable.getID());
            customerInfoData.setCompanyID(customerTable.getCompanyID());
            customerInfoData.setName(customerTable.getName());
            customerInfoData.setOIB(customerTable.getOIB());
            customerInfoData.setAddress(customerTable.getAddress());
            customerInfoData.setZipCode(customerTable.getZipCode());
            customerInfoData.setCity(customerTable.getCity());

            return customerInfoData;

        }
    }

    /**
     * Maps stored customers to info models one by one, in list order. A null list gives null, and
     * a null element gives a null entry.
     */
    public static List<CustomerInfoData> CustomerToCustomerInfoDataList(List<Customer> customerList) {

        if (customerList == null) {
            return null;
        }

        List<CustomerInfoData> CustomerInfoDataList = new ArrayList<CustomerInfoData>();

        for (Customer Customer : customerList) {
            CustomerInfoDataList.add(CustomerToCustomerInfoData(Customer));
        }

        return CustomerInfoDataList;

    }

    /**
     * Maps info models to table rows one by one through CustomerInfoDataToCustomerTable, in list
     * order. A null list gives null.
     */
    public static List<Customer> CustomerInfoDataListToCustomerList(List<CustomerInfoData> customerInfoDataList) {

        if (customerInfoDataList == null) {
            return null;
        }

        List<Customer> customerList = new ArrayList<Customer>();

        for (CustomerInfoData customerInfoData : customerInfoDataList) {
            customerList.add(CustomerInfoDataToCustomerTable(customerInfoData));
        }

        return customerList;

    }

    /**
     * Table row straight to the edit model, with the same seven fields, so a stored customer can
     * be edited without passing through CustomerInfoData.
     */
    public static CustomerEditData CustomerToCustomerEditData(Customer customer) {
        if (customer == null) {
            return null;

        } else {
            CustomerEditData customerEditData = new CustomerEditData();

            customerEditData.ID = customer.getID();
            customerEditData.CompanyID = customer.getCompanyID();
            customerEditData.Name = customer.getName();
            customerEditData.OIB = customer.getOIB();
            customerEditData.Address = customer.getAddress();
            customerEditData.ZipCode = customer.getZipCode();
            customerEditData.City = customer.getCity();

            return customerEditData;
        }
    }

    /**
     * Groups the stored rows of one desk into a model: the desk number comes from the first row,
     * then one InvoiceItem is added per row in list order. All rows are taken as one desk, since
     * later rows' desk numbers are never read. Rows for desks 3 and 5 together give a desk 3 model
     * holding every item. The list must not be null, because isEmpty is called on it directly.
     */
    public static DeskModel DeskTableToDeskModel(List<Desk> deskList) {

        // An empty list returns a new DeskModel on which this method sets no desk number. Desk 7
        // with no items is written by DeskModelToDeskTable as zero rows, and reading those rows
        // back gives this default model rather than desk 7.
        if (deskList.isEmpty()) {
            return new DeskModel();
        }

        DeskModel result = new DeskModel();

        result.setDeskNumber(deskList.get(0).getDeskNumber());

        // Each row becomes one invoice line with its item ID, code, name, quantity, price,
        // discount, discount amount and total. The add call depends on a new DeskModel already
        // holding a non-null invoice model and item list.
        for (Desk desk : deskList) {

            InvoiceItem invoiceItem = new InvoiceItem();
            invoiceItem.setID(desk.getItemID());
            invoiceItem.setCode(desk.getItemCode());
            invoiceItem.setName(desk.getItemName());
            invoiceItem.setQuantity(desk.getQuantity());
            invoiceItem.setPrice(desk.getPrice());
            invoiceItem.setDiscount(desk.getDiscount());
            invoiceItem.setDiscountAmount(desk.getDiscountAmount());
            invoiceItem.setTotalAmount(desk.getTotalAmount());

            result.getInvoiceModel().getInvoiceItems().add(invoiceItem);

        }

        return result;
    }

    /**
     * Splits a desk model into one table row per invoice item, each stamped with the model's desk
     * number. Desk 4 with three items gives three rows, all with desk number 4. This is the
     * inverse of DeskTableToDeskModel as long as the desk has at least one item.
     */
    public static List<Desk> DeskModelToDeskTable(DeskModel deskModel) {

        // A null model gives Collections.emptyList(), which cannot be changed: adding to it throws
        // UnsupportedOperationException. The non-null path instead returns a modifiable ArrayList.
        if (deskModel == null) {
            return Collections.emptyList();
        }

        List<Desk> result = new ArrayList<>();
        for (InvoiceItem invoiceItem : deskModel.getInvoiceModel().getInvoiceItems()) {

            Desk desk = new Desk();
            desk.setDeskNumber(deskModel.getDeskNumber());
            desk.setItemID(invoiceItem.getID());
            desk.setItemCode(invoiceItem.getCode());
            desk.setItemName(invoiceItem.getName());
            desk.setQuantity(invoiceItem.getQuantity());
            desk.setPrice(invoiceItem.getPrice());
            desk.setDiscount(invoiceItem.getDiscount());
            desk.setDiscountAmount(invoiceItem.getDiscountAmount());
            desk.setTotalAmount(invoiceItem.getTotalAmount());

            result.add(desk);
        }

        return result;
    }

    /**
     * Copies only the offer header: name, discount percent, validity window, day-of-week mask and
     * manual choice flag. Its item, location and trigger lists are mapped by separate methods, and
     * SpecialOfferEditDataToSpecialOfferMapperModel combines all four.
     */
    public static SpecialOffer SpecialOfferEditDataToSpecialOfferTableData(SpecialOfferEditData specialOfferEditData) {

        if (specialOfferEditData == null) {
            return null;
        }

        SpecialOffer result = new SpecialOffer();

        result.setID(specialOfferEditData.ID);
        result.setCompanyID(specialOfferEditData.CompanyID);
        result.setName(specialOfferEditData.Name);
        result.setDiscountPercent(specialOfferEditData.DiscountPercent);
        result.setValidFrom(specialOfferEditData.ValidFrom);
        result.setValidTo(specialOfferEditData.ValidTo);
        result.setdayOfWeekMask(specialOfferEditData.DayOfWeekMask);
        result.setIsManualChoice(specialOfferEditData.IsManualChoice);

        return result;

    }

    /**
     * Header back to the edit model with the same eight fields. The SpecialOffers_Items,
     * SpecialOffers_Locations and SpecialOffers_Triggers lists are not set here, so a caller that
     * needs them has to map them separately.
     */
    public static SpecialOfferEditData SpecialOfferTableDataToSpecialOfferEditData(SpecialOffer specialOffer) {

        if (specialOffer == null) {
            return null;
        }

        SpecialOfferEditData result = new SpecialOfferEditData();

        result.ID = specialOffer.getID();
        result.CompanyID = specialOffer.getCompanyID();
        result.Name = specialOffer.getName();
        result.DiscountPercent = specialOffer.getDiscountPercent();
        result.ValidFrom = specialOffer.getValidFrom();
        result.ValidTo = specialOffer.getValidTo();
        result.DayOfWeekMask = specialOffer.getDayOfWeekMask();
        result.IsManualChoice = specialOffer.getIsManualChoice();

        return result;

    }

    /**
     * Copies one item rule of an offer: which item, and its discount as percent, amount and
     * resulting price. No row ID is copied, so in the copied data only the SpecialOfferID and
     * ItemID pair identifies the row.
     */
    public static SpecialOfferItems SpecialOfferItemsEditDataToSpecialOfferItemsTableData(SpecialOfferItemsEditData specialOfferItemsEditData) {

        if (specialOfferItemsEditData == null) {
            return null;
        }

        SpecialOfferItems result = new SpecialOfferItems();

        result.setSpecialOfferID(specialOfferItemsEditData.SpecialOfferID);
        result.setItemID(specialOfferItemsEditData.ItemID);
        result.setDiscountPercent(specialOfferItemsEditData.DiscountPercent);
        result.setDiscountAmount(specialOfferItemsEditData.DiscountAmount);
        result.setDiscountedPrice(specialOfferItemsEditData.DiscountedPrice);

        return result;

    }

    /**
     * Links an offer to one location; the copied row consists of just the two IDs.
     */
    public static SpecialOfferLocations SpecialOfferLocationsEditDataToSpecialOfferLocationsTableData(SpecialOfferLocationsEditData specialOfferLocationsEditData) {

        if (specialOfferLocationsEditData == null) {
            return null;
        }

        SpecialOfferLocations result = new SpecialOfferLocations();

        result.setSpecialOfferID(specialOfferLocationsEditData.SpecialOfferID);
        result.setLocationID(specialOfferLocationsEditData.LocationID);

        return result;

    }

    /**
     * Location link back to the edit model, using the same two IDs.
     */
    public static SpecialOfferLocationsEditData SpecialOfferLocationsTableDataToSpecialOfferLocationsEditData(SpecialOfferLocations specialOfferLocations) {

        if (specialOfferLocations == null) {
            return null;
        }

        SpecialOfferLocationsEditData result = new SpecialOfferLocationsEditData();

        result.SpecialOfferID = specialOfferLocations.getSpecialOfferID();
        result.LocationID = specialOfferLocations.getLocationID();

        return result;

    }

    /**
     * Copies one time window of an offer, with start and end each split into hour and minute
     * fields. A window from 16:30 to 18:00 is HourFrom 16, MinutesFrom 30, HourTo 18, MinutesTo 0.
     * Unlike item and location rows, the trigger's own ID is copied too.
     */
    public static SpecialOfferTriggers SpecialOfferTriggerssEditDataToSpecialOfferTriggersTableData(SpecialOfferTriggersEditData specialOfferTriggersEditData) {

        if (specialOfferTriggersEditData == null) {
            return null;
        }

        SpecialOfferTriggers result = new SpecialOfferTriggers();

        result.setID(specialOfferTriggersEditData.ID);
        result.setSpecialOfferID(specialOfferTriggersEditData.SpecialOfferID);
        result.setHourFrom(specialOfferTriggersEditData.HourFrom);
        result.setHourTo(specialOfferTriggersEditData.HourTo);
        result.setMinutesFrom(specialOfferTriggersEditData.MinutesFrom);
        result.setMinutesTo(specialOfferTriggersEditData.MinutesTo);

        return result;

    }

    /**
     * Trigger back to the edit model with the same six fields, including its own ID.
     */
    public static SpecialOfferTriggersEditData SpecialOfferTriggersTableDataToSpecialOfferTriggerssEditData(SpecialOfferTriggers specialOfferTriggers) {

        if (specialOfferTriggers == null) {
            return null;
        }

        SpecialOfferTriggersEditData result = new SpecialOfferTriggersEditData();

        result.ID = specialOfferTriggers.getID();
        result.SpecialOfferID = specialOfferTriggers.getSpecialOfferID();
        result.HourFrom = specialOfferTriggers.getHourFrom();
        result.HourTo = specialOfferTriggers.getHourTo();
        result.MinutesFrom = specialOfferTriggers.getMinutesFrom();
        result.MinutesTo = specialOfferTriggers.getMinutesTo();

        return result;

    }

    /**
     * Maps offer item rules one by one, keeping order. A null list returns null, which the mapper
     * model then stores as null.
     */
    public static List<SpecialOfferItems> SpecialOfferItemsEditDataToSpecialOfferItemsList(List<SpecialOfferItemsEditData> specialOfferItemsList) {

        if (specialOfferItemsList == null) {
            return null;
        }

        List<SpecialOfferItems> result = new ArrayList<SpecialOfferItems>();

        for (SpecialOfferItemsEditData specialOfferItems : specialOfferItemsList) {

            result.add(SpecialOfferItemsEditDataToSpecialOfferItemsTableData(specialOfferItems));

        }

        return result;

    }

    /**
     * Maps offer location links one by one, keeping order. A null list returns null.
     */
    public static List<SpecialOfferLocations> SpecialOfferLocationsEditDataToSpecialOfferLocationsList(List<SpecialOfferLocationsEditData> specialOfferLocationsList) {

        if (specialOfferLocationsList == null) {
            return null;
        }

        List<SpecialOfferLocations> result = new ArrayList<SpecialOfferLocations>();

        for (SpecialOfferLocationsEditData specialOfferLocations : specialOfferLocationsList) {

            result.add(SpecialOfferLocationsEditDataToSpecialOfferLocationsTableData(specialOfferLocations));

        }

        return result;

    }

    /**
     * Location links back to edit models, keeping order. A null list returns null.
     */
    public static List<SpecialOfferLocationsEditData> SpecialOfferLocationsTableDataToSpecialOfferLocationsEditDataList(List<SpecialOfferLocations> specialOfferLocationsList) {

        if (specialOfferLocationsList == null) {
            return null;
        }

        List<SpecialOfferLocationsEditData> result = new ArrayList<SpecialOfferLocationsEditData>();

        for (SpecialOfferLocations specialOfferLocations : specialOfferLocationsList) {

            result.add(SpecialOfferLocationsTableDataToSpecialOfferLocationsEditData(specialOfferLocations));

        }

        return result;

    }

    /**
     * Maps offer time windows one by one, keeping order. A null list returns null.
     */
    public static List<SpecialOfferTriggers> SpecialOfferTriggersEditDataToSpecialOfferTriggersList(List<SpecialOfferTriggersEditData> specialOfferTriggersList) {

        if (specialOfferTriggersList == null) {
            return null;
        }

        List<SpecialOfferTriggers> result = new ArrayList<SpecialOfferTriggers>();

        for (SpecialOfferTriggersEditData specialOfferTriggers : specialOfferTriggersList) {

            result.add(SpecialOfferTriggerssEditDataToSpecialOfferTriggersTableData(specialOfferTriggers));

        }

        return result;

    }

    /**
     * Time windows back to edit models, keeping order. A null list returns null.
     */
    public static List<SpecialOfferTriggersEditData> SpecialOfferTriggersTableDataToSpecialOfferTriggersEditDataList(List<SpecialOfferTriggers> specialOfferTriggersList) {

        if (specialOfferTriggersList == null) {
            return null;
        }

        List<SpecialOfferTriggersEditData> result = new ArrayList<SpecialOfferTriggersEditData>();

        for (SpecialOfferTriggers specialOfferTriggers : specialOfferTriggersList) {

            result.add(SpecialOfferTriggersTableDataToSpecialOfferTriggerssEditData(specialOfferTriggers));

        }

        return result;

    }

    /**
     * Bundles an offer for storage: the header goes through
     * SpecialOfferEditDataToSpecialOfferTableData, and each child list goes through its own list
     * mapper. A null child list in the edit data stays null in the model rather than becoming
     * empty, so users must check each of the three lists.
     */
    public static SpecialOfferMapperModel SpecialOfferEditDataToSpecialOfferMapperModel(SpecialOfferEditData specialOfferEditData) {

        if (specialOfferEditData == null) {
            return null;
        }

        SpecialOfferMapperModel result = new SpecialOfferMapperModel();

        // The header mapping does not stamp its ID onto the children. Each child keeps the
        // SpecialOfferID it carried in the edit data, so the bundle links up only if the service
        // filled those IDs.
        result.specialOffer = SpecialOfferEditDataToSpecialOfferTableData(specialOfferEditData);
        result.SpecialOffers_Items = SpecialOfferItemsEditDataToSpecialOfferItemsList(specialOfferEditData.SpecialOffers_Items);
        result.SpecialOffers_Locations = SpecialOfferLocationsEditDataToSpecialOfferLocationsList(specialOfferEditData.SpecialOffers_Locations);
        result.SpecialOffers_Triggers = SpecialOfferTriggersEditDataToSpecialOfferTriggersList(specialOfferEditData.SpecialOffers_Triggers);

        return result;

    }

    /**
     * List overload sharing its name with the single-offer version; the compiler picks between
     * them by the argument's static type. Each offer becomes one bundle, in order, and a null
     * element becomes a null bundle.
     */
    public static List<SpecialOfferMapperModel> SpecialOfferEditDataToSpecialOfferMapperModel(List<SpecialOfferEditData> specialOfferEditDataList) {

        if (specialOfferEditDataList == null) {
            return null;
        }

        List<SpecialOfferMapperModel> result = new ArrayList<SpecialOfferMapperModel>();

        for (SpecialOfferEditData specialOfferEditData : specialOfferEditDataList) {

            result.add(SpecialOfferEditDataToSpecialOfferMapperModel(specialOfferEditData));

        }

        return result;

    }

    /**
     * Item rule back to the edit model with the same five fields; as in the other direction, there
     * is no row ID.
     */
    public static SpecialOfferItemsEditData SpecialOfferItemsTableDataToSpecialOfferItemsEditData(SpecialOfferItems specialOfferItemsEditData) {

        if (specialOfferItemsEditData == null) {
            return null;
        }

        SpecialOfferItemsEditData result = new SpecialOfferItemsEditData();

        result.SpecialOfferID = specialOfferItemsEditData.getSpecialOfferID();
        result.ItemID = specialOfferItemsEditData.getItemID();
        result.DiscountPercent = specialOfferItemsEditData.getDiscountPercent();
        result.DiscountAmount = specialOfferItemsEditData.getDiscountAmount();
        result.DiscountedPrice = specialOfferItemsEditData.getDiscountedPrice();

        return result;

    }

    /**
     * Item rules back to edit models, keeping order. A null list returns null.
     */
    public static List<SpecialOfferItemsEditData> SpecialOfferItemsTableDataToSpecialOfferItemsEditDataList(List<SpecialOfferItems> specialOfferItemsList) {

        if (specialOfferItemsList == null) {
            return null;
        }

        List<SpecialOfferItemsEditData> result = new ArrayList<SpecialOfferItemsEditData>();

        for (SpecialOfferItems specialOfferItems : specialOfferItemsList) {

            result.add(SpecialOfferItemsTableDataToSpecialOfferItemsEditData(specialOfferItems));

        }

        return result;

    }


    /**
     * Converts only headers, through SpecialOfferTableDataToSpecialOfferEditData, so each result
     * lacks its items, locations and triggers until they are mapped separately.
     */
    public static List<SpecialOfferEditData> SpecialOfferTableDataToSpecialOfferEditDataList(List<SpecialOffer> specialOfferList) {

        if (specialOfferList == null) {
            return null;
        }

        List<SpecialOfferEditData> result = new ArrayList<SpecialOfferEditData>();

        for (SpecialOffer specialOffer : specialOfferList) {

            result.add(SpecialOfferTableDataToSpecialOfferEditData(specialOffer));

        }

        return result;

    }


    /**
     * Copies a notification with its ten fields: message, active flag, start and end dates, type
     * ID and type, platform, creation time and read flag. The reverse method copies the same ten
     * fields, so the read state survives a round trip.
     */
    public static Notification NotificationInfoDataToNotificationTableData(NotificationInfoData notificationInfoData) {

        if (notificationInfoData == null) {
            return null;
        }

        Notification result = new Notification();

        result.setID(notificationInfoData.ID);
        result.setMessage(notificationInfoData.Message);
        result.setIsActive(notificationInfoData.IsActive);
        result.setStartDate(notificationInfoData.StartDate);
        result.setEndDate(notificationInfoData.EndDate);
        result.setNotificationTypeID(notificationInfoData.NotificationTypeID);
        result.setNotificationType(notificationInfoData.NotificationType);
        result.setPlatformID(notificationInfoData.PlatformID);
        result.setCreatedOn(notificationInfoData.CreatedOn);
        result.setIsRead(notificationInfoData.IsRead);

        return result;
    }

    /**
     * Maps notifications from the service one by one, keeping order. A null list returns null.
     */
    public static List<Notification> NotificationInfoDataToNotificationTableDataList(List<NotificationInfoData> notificationInfoDataList) {

        if (notificationInfoDataList == null) {
            return null;
        }

        List<Notification> result = new ArrayList<Notification>();

        for (NotificationInfoData notificationInfoData : notificationInfoDataList) {

            result.add(NotificationInfoDataToNotificationTableData(notificationInfoData));

        }

        return result;

    }

    /**
     * Notification table row back to the info model, filling the same ten public fields.
     */
    public static NotificationInfoData NotificationTableDataToNotificationInfoData(Notification notification) {

        if (notification == null) {
            return null;
        }

        NotificationInfoData result = new NotificationInfoData();

        result.ID = notification.getID();
        result.Message = notification.getMessage();
        result.IsActive = notification.getIsActive();
        result.StartDate = notification.getStartDate();
        result.EndDate = notification.getEndDate();
        result.NotificationTypeID = notification.getNotificationTypeID();
        result.NotificationType = notification.getNotificationType();
        result.PlatformID = notification.getPlatformID();
        result.CreatedOn = notification.getCreatedOn();
        result.IsRead = notification.getIsRead();

        return result;
    }

    /**
     * Stored notifications back to info models, keeping order. A null list returns null, and a
     * null element becomes a null entry.
     */
    public static List<NotificationInfoData> NotificationTableDataToNotificationInfoDataList(List<Notification> notificationList) {

        if (notificationList == null) {
            return null;
        }

        List<NotificationInfoData> result = new ArrayList<NotificationInfoData>();

        for (Notification notification : notificationList) {

            result.add(NotificationTableDataToNotificationInfoData(notification));

        }

        return result;

    }

}
