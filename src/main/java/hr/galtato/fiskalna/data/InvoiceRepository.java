/*
 * Stores invoices with their detail and tax rows through ORMLite DAOs, and builds new invoices
 * either from sale items or by reversing a stored invoice. CreateNewInvoice and StornoInvoice both
 * start from NewInvoice, which rejects a next number already used this year. Both fill the invoice
 * from the session's company, location, terminal and user, then link print data. CreateNewInvoice
 * returns the invoice unsaved for the caller to pass to SaveInvoice, while StornoInvoice calls
 * SaveInvoice itself. SaveInvoice sets time, number and protection code, writes the invoice and
 * its children in one transaction, and rolls the session's number back on any failure. A static
 * private-key cache is shared by every instance.
 */
package hr.galtato.fiskalna.data;

import android.app.Activity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;

import hr.galtato.fiskalna.common.PaymentMethod;
import hr.galtato.fiskalna.common.PrintFormatTypes;
import hr.galtato.fiskalna.common.Scrambler;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceDetail;
import hr.galtato.fiskalna.data.tables.InvoiceTax;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.data.tables.Tax;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.data.tables.User;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.exceptions.DuplicateInvoiceNumberException;
import hr.galtato.fiskalna.exceptions.InvoiceCreationException;
import hr.galtato.fiskalna.helpers.FiscalHelper;
import hr.galtato.fiskalna.helpers.InvoiceDataLinker;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Each query method wraps SQLException in RuntimeException after printing it, so callers see
 * unchecked failures except where a method declares its own exceptions.
 */
public class InvoiceRepository {
    protected DatabaseHelper db;
    protected Dao<Invoice, Integer> dao;
    protected Dao<InvoiceDetail, Integer> daoInvoiceDetail;
    protected Dao<InvoiceTax, Integer> daoInvoiceTax;

    /**
     * Package-private, so instances come from inside the data package; db supplies the counters,
     * items, taxes and certificate repositories used below.
     */
    InvoiceRepository(Dao<Invoice, Integer> dao, Dao<InvoiceDetail, Integer> daoInvoiceDetail, Dao<InvoiceTax, Integer> daoInvoiceTax, DatabaseHelper db) {
        this.db = db;
        this.dao = dao;
        this.daoInvoiceDetail = daoInvoiceDetail;
        this.daoInvoiceTax = daoInvoiceTax;
    }

    /**
     * The client ID is "A" followed by a random UUID string. It links a storno invoice to its
     * original and is the key for GetByClientId, ExistsByClientId and the unsynced list.
     */
    private static String generateClientID() {
        return "A" + UUID.randomUUID().toString();
    }


    /**
     * Deletes every row through the invoice DAO only; the detail and tax DAOs are not called here.
     */
    public void TestClearAll(){
        try {
            dao.deleteBuilder().delete();
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Validation runs before anything is built, so a duplicate number throws before any object
     * exists. The detail and tax collections start as empty lists because both builders add to
     * them directly and createInvoice iterates them.
     */
    public Invoice NewInvoice() throws DuplicateInvoiceNumberException {
        validateNextInvoiceNumber();
        Invoice inv = new Invoice();
        inv.setDetails(new ArrayList<>());
        inv.setTaxDetails(new ArrayList<>());
        return inv;
    }

    /**
     * Writes only the invoice row; details and taxes are not touched. Every column is written from
     * the object, so the caller's object must carry a valid ID and all its current fields.
     */
    public void Update(Invoice inv) {
        try {
            dao.update(inv);
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks that no stored invoice already uses the next invoice number for the current year.
     *
     * @throws DuplicateInvoiceNumberException
     */
    void validateNextInvoiceNumber() throws DuplicateInvoiceNumberException {
        // With no counter for the current year there is nothing to compare, so the check passes.
        Integer currentInvoiceNumber = db.getInvoiceCounters().getInvoiceCounterForCurrentYear();
        if (currentInvoiceNumber == null) return; // this is more like a precondition
        try {
            // The match is on invoiceNumber among invoices inserted in the current year.
            Date startOfYear = new DateTime().withDayOfYear(1).withTimeAtStartOfDay().toDate();
            // queryForFirst returns null when no row matches, which is the passing case below.
            Invoice similar = dao.queryBuilder().where().eq("invoiceNumber", currentInvoiceNumber).and().ge("insertTime", startOfYear).queryForFirst();
            if (similar == null) return; // this is more like a precondition
            throw new DuplicateInvoiceNumberException(
                    "Račun s brojem " +
                            currentInvoiceNumber +
                            " vć postoji!\r\n\r\n" +
                            "Pogledajte popis lokalnih računa u izvještajima, te provjerite broj sljedećeg računa u postavkama aplikacije."
            );
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The order matters: insert time and number must be set before the formatted number and the
     * protection code, which both read them.
     */
    public int SaveInvoice(Invoice inv) throws InvoiceCreationException {
        try {
            inv.setInsertTime(new Date());
            // The number is taken from the session here and handed back in the catch below, so a
            // failed save does not use up a number.
            inv.setInvoiceNumber(ApplicationSession.getApplicationSession().GetNextInvoiceNumber());
            // For example, number 15 at location "PP1" and terminal 3 gives "15/PP1/3".
            inv.setInvoiceNumberFormated(getNumberFormated(inv.getLocationCode(), inv.getTerminalCode(), inv.getInvoiceNumber()));
            // Only a fiscal invoice not paid by transaction account gets a protection code. It
            // must run after the insert time and invoice number are set, because generateCode
            // signs both of them together with the location, terminal and total.
            if(inv.getPaymentMethodID()!=PaymentMethod.TransakcijskiRacun.ID && inv.getIsFiscal()){
                inv.setProtectionCode(generateCode(inv));
            }
            // Returns the generated ID of the new invoice row.
            return createInvoice(inv);
        }
        catch (Exception e) {
            // Any failure lands here, whether a missing or undecryptable key in generateCode or an
            // insert error. The number is rolled back and only the message survives in the
            // InvoiceCreationException.
            ApplicationSession.getApplicationSession().RollbackInvoiceNumber();
            throw new InvoiceCreationException(ExceptionUtils.getMessage(e));
        }
    }

    public List<Invoice> getAll() {
        try {
            return dao.queryForAll();
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * callInTransaction commits only when call() returns and rolls back when it throws, so the
     * invoice and its children are written together or not at all.
     */
    private int createInvoice(final Invoice inv) {
        try {
            return TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // The invoice is created first so its generated ID is set on inv before the
                    // child rows reference it through setInvoice; the ID returned below also
                    // depends on this.
                    dao.create(inv);
                    for (InvoiceTax aInvoiceTax : inv.getTaxDetails()) {
                        aInvoiceTax.setInvoice(inv);
                        daoInvoiceTax.create(aInvoiceTax);
                    }
                    for (InvoiceDetail invoiceDetail : inv.getDetails()) {
                        invoiceDetail.setInvoice(inv);
                        daoInvoiceDetail.create(invoiceDetail);
                    }
                    return inv.getID();
                }
            });
        }
        catch (java.sql.SQLException e) {
            // Turned into a RuntimeException, which SaveInvoice's catch handles by rolling back
            // the number.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a complete but unsaved invoice in stages: per-line amounts and taxes, one InvoiceTax
     * per tax ID, rounding to six places, invoice totals, and finally print data. It throws
     * DuplicateInvoiceNumberException from NewInvoice, and a RuntimeException when an item's tax
     * group has no tax.
     */
    public Invoice CreateNewInvoice(List<InvoiceItem> invoiceItemVMs, String invoiceType, int paymentMethodID, String customerOIB, String customerName, String customerAddress, String customerZip, String customerCity, Integer creditCardID, String comment, Date paymentDueDate, Date deliveryDate, Activity activity) throws DuplicateInvoiceNumberException {
        // 1. get all stuff
        ApplicationSession appSession = ApplicationSession.getApplicationSession();

        // 2. try to fill out as much of the invoice as possible
        Invoice inv = NewInvoice(); // validates and stuff

        //temp totals
        BigDecimal totalDiscountAmount = new BigDecimal(0);
        // Gross is the sum of line totals after any net-price gross-up; tax is the sum of both tax
        // amounts of every line.
        BigDecimal totalGrossAmount = new BigDecimal(0);
        BigDecimal totalTaxAmount = new BigDecimal(0);

        // Kept on the invoice only when the company is a tax payer; otherwise zero is stored.
        BigDecimal taxFreeAmount = new BigDecimal(0);
        BigDecimal taxNotApplicableAmount = new BigDecimal(0);

        Company company = appSession.getCompany();

        Location location = appSession.getLocation();

        Terminal terminal = appSession.getTerminal();

        User user = appSession.getCurrentUser();

        //
        inv.setID(0);

        inv.setCompanyID(company.getID());
        inv.setUserID(user.getID());
        inv.setLocationID(location.getID());
        inv.setTerminalID(terminal.getID());
        inv.setPaymentMethodID(paymentMethodID);
        // A new client ID is made for every invoice built here.
        inv.setClientID(InvoiceRepository.generateClientID());

        inv.setUserOIB(user.getOIB());

        inv.setCustomerOIB(customerOIB);
        inv.setCustomerName(customerName);
        inv.setCustomerAddress(customerAddress);
        inv.setCustomerZipCode(customerZip);
        inv.setCustomerCity(customerCity);

        inv.setInvoiceNumberingType(location.getInvoiceNumberingType());

        inv.setInvoiceType(invoiceType);

        inv.setLocationCode(location.getCode());
        inv.setTerminalCode(terminal.getCode());
        inv.setUserCode(user.getTerminalCode());

        inv.setIsTaxPayer(company.getIsTaxPayer());
        // A demo company never produces fiscal invoices, and SaveInvoice only generates a
        // protection code when this flag is true.
        inv.setIsFiscal(company.getIsFiscal() && !company.getIsDemo());

        inv.setCreditCardID(creditCardID);
        inv.setComment(comment);

        inv.setPaymentDueDate(paymentDueDate);
        inv.setDeliveryDate(deliveryDate);


        // set taxes
        Collection<InvoiceDetail> invDetails = inv.getDetails();
        Collection<InvoiceTax> invTaxes = inv.getTaxDetails();


        ItemRepository ItemRepo = db.getItems();
        TaxRepository TaxesRepo = db.getTaxes();
        // 3. keep adding stuff
        for (InvoiceItem iVM : invoiceItemVMs) {
            // Code, name and unit come from the stored item, while price, quantity, discount and
            // total come from the view model.
            Item item = ItemRepo.Get(iVM.getID());

            InvoiceDetail invDetail = new InvoiceDetail();
            invDetail.setID(0);
            invDetail.setItemID(iVM.getID());
            invDetail.setItemCode(item.getCode());
            invDetail.setItemName(item.getName());
            invDetail.setUnitOfMeasureID(item.getUnitOfMeasureID());
            invDetail.setUnitOfMeasureName(item.getUnitOfMeasure());
            // Starts at zero and is recomputed after the taxes as total minus both tax amounts.
            invDetail.setNetAmount(new BigDecimal(0));
            invDetail.setPrice(iVM.getPrice());
            invDetail.setQuantity(iVM.getQuantity());
            invDetail.setDiscount(iVM.getDiscount());
            invDetail.setDiscountAmount(iVM.getDiscountAmount());
            invDetail.setTotalAmount(iVM.getTotalAmount());

            // The tax is chosen by the item's tax group.
            Tax tax = TaxesRepo.GetProperTax(item.getTaxGroupID());


            // Aborts the whole invoice; nothing has been saved at this point.
            if(tax==null){
                // this is not good. We don't have a tax that we could apply to the items we are selling
                String errMsg = "Ne postoje podaci za poreznu grupu " + item.getTaxGroupID();
                throw new RuntimeException(errMsg);
            }


            // The combined rate, passed to CalculateTaxAmount as the second percent for both
            // taxes.
            BigDecimal tmpPercent = new BigDecimal("0.00");

            // With no PDV, PNP or Ostalo ID the whole line total counts as not applicable. The tax
            // fields are left unset, and the sums below use the detail's initial tax amounts.
            if (tax.getPDVID() == null && tax.getPNPID() == null && tax.getOstaloID() == null) {
                // no tax rule applies to this item
                taxNotApplicableAmount = taxNotApplicableAmount.add(invDetail.getTotalAmount());
            }
            else {
                //there is some tax rule defined there

                //set pdv percent
                if (tax.getPDVPercent() != null) {
                    tmpPercent = tax.getPDVPercent();
                }
                // A non-tax-payer drops only the PDV part, because PNP is added afterwards. With
                // PDV 25.00 and PNP 3.00 a tax payer gets 28.00 and a non-tax-payer 3.00.
                if (!inv.getIsTaxPayer()) {
                    //if we are not in the taxation area null the tax
                    tmpPercent = new BigDecimal ("0.00");
                }

                //add pnp percent to the pdv percent
                if (tax.getPNPPercent() != null) {
                    tmpPercent= tmpPercent.add(tax.getPNPPercent());
                }

                // ostalo percent is read but not included in the combined percent
                BigDecimal ostaloPercent = new BigDecimal ("0.00");
                if (tax.getOstaloPercent() != null) {
                    ostaloPercent = tax.getOstaloPercent();
                }
                // Two places with half-up rounding, so the zero test below compares like scales.
                tmpPercent= tmpPercent.setScale(2, BigDecimal.ROUND_HALF_UP);

                // the whole amount is tax free if it's OSLPDV, or if the combined percent is zero and the type isn't PPOM
                if(tax.getPDVType().equals("OSLPDV") || (tmpPercent.compareTo(new BigDecimal("0.00"))==0 && !tax.getPDVType().equals("PPOM"))){
                    taxFreeAmount = taxFreeAmount.add(invDetail.getTotalAmount()).setScale(6, BigDecimal.ROUND_HALF_UP);
                }
                BigDecimal discount = new BigDecimal("0");
                BigDecimal totalAmount = invDetail.getTotalAmount();
                // For net-price companies the view-model total has no tax in it, so it is raised
                // by PDV plus PNP. The full PDV percent is used here even for a non-tax-payer.
                if (company.getIsNetPrice()) {
                    BigDecimal hundred = new BigDecimal("100.00");
                    BigDecimal pdvPercent = tax.getPDVPercent() == null ? BigDecimal.ZERO.setScale(2) : tax.getPDVPercent();
                    BigDecimal pnpPercent = tax.getPNPPercent() == null ? BigDecimal.ZERO.setScale(2) : tax.getPNPPercent();

                    // The quotient keeps the scale of the sum, so 25.00 plus 3.00 gives 0.28.
                    BigDecimal netPriceFmultiplier = pdvPercent.add(pnpPercent).divide(hundred, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP);
                    //now apply it to
                    totalAmount = totalAmount.multiply(BigDecimal.ONE.add(netPriceFmultiplier).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
                }


                // From here on the detail's total is the gross amount that both tax amounts are
                // taken from.
                invDetail.setTotalAmount(totalAmount);
                // PDV is recorded only for tax payers, but PNP below is recorded whenever it
                // exists.
                if (tax.getPDVID() != null && inv.getIsTaxPayer()) {
                    invDetail.setTax1ID(tax.getPDVID());
                    invDetail.setTax1Type(tax.getPDVType());
                    invDetail.setTax1Percent(tax.getPDVPercent());
                    // Arguments are the single rate, the combined rate, the gross line total and a
                    // scale of 6.
                    invDetail.setTax1Amount(NumberHelpers.CalculateTaxAmount(tax.getPDVPercent(), tmpPercent, invDetail.getTotalAmount(), 6));
                }

                if (tax.getPNPID() != null) {
                    invDetail.setTax2ID(tax.getPNPID());
                    invDetail.setTax2Type(tax.getPNPType());
                    invDetail.setTax2Percent(tax.getPNPPercent());
                    invDetail.setTax2Amount(NumberHelpers.CalculateTaxAmount(tax.getPNPPercent(), tmpPercent, invDetail.getTotalAmount(), 6));
                }

                // A special offer with ID 0 is treated as none.
                if (iVM.getSpecialOffer() != null && iVM.getSpecialOffer().ID!=0) {
                    invDetail.setSpecialOfferID(iVM.getSpecialOffer().ID);
                }
            }

            // If the two tax amounts are 25.00 and 3.00 on a gross total of 128.00, the net amount
            // is 100.00.
            BigDecimal unitAmountPDVAndPNP = invDetail.getTax1Amount().add(invDetail.getTax2Amount());
            invDetail.setNetAmount(invDetail.getTotalAmount().subtract(unitAmountPDVAndPNP));

            totalTaxAmount = totalTaxAmount.add(unitAmountPDVAndPNP);

            // Discounts are taken as given by the view model, not recomputed.
            totalDiscountAmount = totalDiscountAmount.add(invDetail.getDiscountAmount());
            totalGrossAmount = totalGrossAmount.add(invDetail.getTotalAmount());

            invDetails.add(invDetail);
        }

        // invTaxes is the same collection as inv.getTaxDetails(), so an entry added for one line
        // is found by later lines with the same tax ID. PDV is merged in this pass and PNP in the
        // next. A line carrying both adds its net amount to the base of each entry.
        for (InvoiceDetail invDetail : invDetails) {
            if (invDetail.getTax1ID() != null) {
                InvoiceTax invTax = findInvoiceTax(invTaxes, invDetail.getTax1ID());
                if (invTax == null) {
                    invTax = new InvoiceTax();
                    invTax.setID(Long.valueOf(0));
                    invTax.setTaxID(invDetail.getTax1ID());
                    invTax.setTaxType(invDetail.getTax1Type());
                    invTax.setTaxPercent(invDetail.getTax1Percent());
                    inv.getTaxDetails().add(invTax);
                }
                invTax.setTaxAmount(invTax.getTaxAmount().add(invDetail.getTax1Amount()));
                invTax.setBaseAmount(invTax.getBaseAmount().add(invDetail.getNetAmount()));
            }
        }
        for (InvoiceDetail invDetail : invDetails) {
            if (invDetail.getTax2ID() != null) {
                InvoiceTax invTax = findInvoiceTax(invTaxes, invDetail.getTax2ID());
                if (invTax == null) {
                    invTax = new InvoiceTax();
                    invTax.setID(Long.valueOf(0));
                    invTax.setTaxID(invDetail.getTax2ID());
                    invTax.setTaxType(invDetail.getTax2Type());
                    invTax.setTaxPercent(invDetail.getTax2Percent());
                    inv.getTaxDetails().add(invTax);
                }
                invTax.setTaxAmount(invTax.getTaxAmount().add(invDetail.getTax2Amount()));
                invTax.setBaseAmount(invTax.getBaseAmount().add(invDetail.getNetAmount()));
            }
        }
        // Rounding to six places happens once after merging, so per-line values are summed before
        // rounding.
        for (InvoiceTax ia : invTaxes) {
            ia.setBaseAmount(ia.getBaseAmount().setScale(6, RoundingMode.HALF_UP));
            ia.setTaxAmount(ia.getTaxAmount().setScale(6, RoundingMode.HALF_UP));
        }
        for(InvoiceDetail aInvoiceDetail : invDetails) {
            aInvoiceDetail.setNetAmount(aInvoiceDetail.getNetAmount().setScale(6, RoundingMode.HALF_UP));
        }
        //// END OF TAXES


        // TOTALS
        inv.setNetAmount(totalGrossAmount.subtract(totalTaxAmount.setScale(6, RoundingMode.HALF_UP)));


        // Non-tax-payers store zero for both, even though the sums were built up in the loop.
        inv.setTaxFreeAmount(inv.getIsTaxPayer() ? taxFreeAmount : BigDecimal.ZERO);
        inv.setTaxNotApplicableAmount(inv.getIsTaxPayer() ? taxNotApplicableAmount : BigDecimal.ZERO);

        // The total is the sum of the possibly grossed-up line totals, and the discount is the sum
        // of the line discount amounts.
        inv.setTotalAmount(totalGrossAmount);
        inv.setDiscountAmount(totalDiscountAmount);

        // The activity is needed only to read the configured printer in linkPrintableData, which
        // runs last once every amount is set.
        inv.setPrintFormatID(PrintFormatTypes.Pos.ID);

        linkPrintableData(inv, activity);

        // 4. return, the caller saves it
        return inv;
    }

    /**
     * Passes the configured printer's line width to the linker, with mode 0 when compact print is
     * on and 1 otherwise.
     */
    private void linkPrintableData(Invoice inv, Activity activity) {
        InvoiceDataLinker idl = new InvoiceDataLinker(ApplicationSession.getApplicationSession());
        PrinterSetting setting = PrinterHelper.getConfiguredPrinter(activity).getSettings();
        idl.LinkInvoice(inv, setting.getLineWidth(), setting.getCompactPrint() ? 0 : 1);
    }

    /**
     * Builds a reversing invoice that copies the original and negates its amounts, then saves it.
     * If the original is stored locally, it is then flagged as reversed through Update. It throws
     * InvoiceCreationException for a fiscal original under a demo company, and also when saving
     * fails.
     */
    public Invoice StornoInvoice(Invoice storniraniRacun, Activity activity) throws DuplicateInvoiceNumberException, InvoiceCreationException {
        // 1. get all stuff
        ApplicationSession appSession = ApplicationSession.getApplicationSession();

        // 2. try to fill out as much of the invoice as possible
        Invoice inv = NewInvoice(); // validates and stuff

        //temp totals
        BigDecimal invDetailNetAmount = new BigDecimal(0);

        BigDecimal totalDiscountAmount = new BigDecimal(0);
        BigDecimal totalGrossAmount = new BigDecimal(0);
        BigDecimal totalTaxAmount = new BigDecimal(0);
        BigDecimal totalBasePDV = new BigDecimal(0);

        Company company = appSession.getCompany();
        // The demo check follows NewInvoice, so a duplicate number is reported first.
        if(storniraniRacun.getIsFiscal() && company.getIsDemo()){
            throw new InvoiceCreationException("Ovaj račun nije moguće stornirati s demo licencom jer je isti prijavljen u Poreznoj upravi");
        }
        Location location = appSession.getLocation();
        Terminal terminal = appSession.getTerminal();
        User user = appSession.getCurrentUser();

        inv.setID(0);

        inv.setCompanyID(company.getID());
        inv.setUserID(user.getID());
        inv.setLocationID(location.getID());
        inv.setTerminalID(terminal.getID());
        // Payment method and fiscal flag are copied from the original, so SaveInvoice's
        // protection-code rule follows the original invoice.
        inv.setPaymentMethodID(storniraniRacun.getPaymentMethodID());

        inv.setCustomerOIB(storniraniRacun.getCustomerOIB());
        inv.setCustomerName(storniraniRacun.getCustomerName());
        inv.setCustomerAddress(storniraniRacun.getCustomerAddress());
        inv.setCustomerZipCode(storniraniRacun.getCustomerZipCode());
        inv.setCustomerCity(storniraniRacun.getCustomerCity());

        // amounts of the storno invoice are the negated amounts of the original
        inv.setNetAmount(storniraniRacun.getNetAmount().negate());
        // An original total of 128.00 becomes -128.00, and likewise for each amount here.
        inv.setTaxFreeAmount(storniraniRacun.getTaxFreeAmount().negate());
        inv.setTaxNotApplicableAmount(storniraniRacun.getTaxNotApplicableAmount().negate());
        inv.setDiscountAmount(storniraniRacun.getDiscountAmount().negate());
        inv.setTotalAmount(storniraniRacun.getTotalAmount().negate());

        // internal identity of this invoice & storno info
        inv.setClientID(InvoiceRepository.generateClientID());

        inv.setUserOIB(user.getOIB());

        // the protection code is generated in SaveInvoice

        inv.setInvoiceNumberingType(storniraniRacun.getInvoiceNumberingType());

        // The new invoice gets storno 1, the current time, and the original's user ID as storno
        // user.
        inv.setStorno(1);
        inv.setStornoTime(new Date());
        inv.setStornoUserID(storniraniRacun.getUserID());

        inv.setInvoiceType(storniraniRacun.getInvoiceType());

        // Location and terminal codes come from the original, so the formatted number and
        // protection code use them; the user code is the current user's.
        inv.setLocationCode(storniraniRacun.getLocationCode());
        inv.setTerminalCode(storniraniRacun.getTerminalCode());
        inv.setUserCode(user.getTerminalCode());

        inv.setIsTaxPayer(storniraniRacun.getIsTaxPayer());
        inv.setIsFiscal(storniraniRacun.getIsFiscal());

        inv.setCreditCardID(storniraniRacun.getCreditCardID());

        inv.setDeliveryDate(storniraniRacun.getDeliveryDate());
        inv.setPaymentDueDate(storniraniRacun.getPaymentDueDate());

        // Links the new invoice back to the original by client ID.
        inv.setStornoReferenceClientID(storniraniRacun.getClientID());

        Collection<InvoiceDetail> invStorDetails = storniraniRacun.getDetails();

        // 3. keep adding stuff
        for (InvoiceDetail invStorDetail : invStorDetails) {
            // Types and percents are copied as they are. Quantity and every amount are negated,
            // while price and discount percent stay positive. For example, quantity 2 at 10.00
            // totalling 20.00 becomes quantity -2 at 10.00 totalling -20.00. The negated tax
            // amounts set further down replace the copies set first.
            InvoiceDetail invDetail  = new InvoiceDetail();
            invDetail.setID(0);
            invDetail.setItemID(invStorDetail.getItemID());
            invDetail.setItemCode(invStorDetail.getItemCode());
            invDetail.setItemName(invStorDetail.getItemName());
            invDetail.setItemNameCustom(invStorDetail.getItemNameCustom());
            invDetail.setTax1ID(invStorDetail.getTax1ID());
            invDetail.setTax1Type(invStorDetail.getTax1Type());
            invDetail.setTax1Percent(invStorDetail.getTax1Percent());
            invDetail.setTax1Amount(invStorDetail.getTax1Amount());
            invDetail.setTax2ID(invStorDetail.getTax2ID());
            invDetail.setTax2Type(invStorDetail.getTax2Type());
            invDetail.setTax2Percent(invStorDetail.getTax2Percent());
            invDetail.setTax2Amount(invStorDetail.getTax2Amount());
            invDetail.setPrice(invStorDetail.getPrice());
            invDetail.setQuantity(invStorDetail.getQuantity().negate());
            invDetail.setNetAmount(invStorDetail.getNetAmount().negate());
            invDetail.setTax1Amount(invStorDetail.getTax1Amount().negate());
            invDetail.setTax2Amount(invStorDetail.getTax2Amount().negate());
            invDetail.setDiscount(invStorDetail.getDiscount());
            invDetail.setDiscountAmount(invStorDetail.getDiscountAmount().negate());
            invDetail.setTotalAmount(invStorDetail.getTotalAmount().negate());
            invDetail.setUnitOfMeasureID(invStorDetail.getUnitOfMeasureID());
            invDetail.setUnitOfMeasureName(invStorDetail.getUnitOfMeasureName());
            invDetail.setSpecialOfferID(invStorDetail.getSpecialOfferID());
            inv.getDetails().add(invDetail);
        }
        // Tax rows are copied one to one with negated amounts rather than recomputed from the
        // details.
        for (InvoiceTax ia : storniraniRacun.getTaxDetails()) {
            InvoiceTax invTax = new InvoiceTax();
            invTax.setID(Long.valueOf(0));
            invTax.setTaxID(ia.getTaxID());
            invTax.setTaxType(ia.getTaxType());
            invTax.setTaxPercent(ia.getTaxPercent());
            invTax.setTaxAmount(ia.getTaxAmount().negate());
            invTax.setBaseAmount(ia.getBaseAmount().negate());
            inv.getTaxDetails().add(invTax);
        }


        /* This invoice is now finished and filled out properly */
        inv.setIsSentToServer(false);
        // Print data is linked before saving, matching CreateNewInvoice.
        inv.setPrintFormatID(PrintFormatTypes.Pos.ID);
        linkPrintableData(inv, activity);

        // 4. validate / save and return
        SaveInvoice(inv);



        //find if the source invoice is in current database
        Invoice storInv = InvoiceRepository.this.GetByClientId(storniraniRacun.getClientID());
        // The local row is looked up by client ID because the passed object's ID may not match it.
        // Its ID is copied in so Update targets that row. Update writes every field of the passed
        // object along with these flags.
        if (storInv != null) {

            storniraniRacun.setID(storInv.getID());

            storniraniRacun.setStorno(0);
            storniraniRacun.setStornoTime(inv.getStornoTime());
            storniraniRacun.setStornoUserID(inv.getStornoUserID());

            // The original now points at the new invoice's client ID, the reverse of the link set
            // on the new invoice.
            storniraniRacun.setStornoReferenceClientID(inv.getClientID());

            // updated storno invoice, only flags
            InvoiceRepository.this.Update(storniraniRacun);
        }


        // Returned already saved, with the ID set by createInvoice.
        return inv;

    }

    /**
     * Runs the builder's SQL as a raw query; each result row is a String array whose first element
     * is the selected client ID.
     */
    public List<String> getUnsyncedInvoiceClientIDs() {
        List<String> results = new ArrayList<>();

        QueryBuilder<Invoice,Integer> qval = dao.queryBuilder();


        String[] iss;
        try {
            qval.selectColumns("clientID").where().eq("isSentToServer", false);
            GenericRawResults<String[]> rawResult = dao.queryRaw(qval.prepareStatementString());
            for (Iterator<String[]> robj = rawResult.iterator(); robj.hasNext(); ){
                iss = robj.next();
                results.add(iss[0]);
            }


        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return results;
    }

    /**
     * Loads every fiscal, unsent invoice and counts in memory those whose insert time is at least
     * the given number of minutes from now. The absolute value also counts future times. With 30,
     * one inserted 45 minutes ago counts and one from 10 minutes ago does not; 0 counts all of
     * them.
     */
    public long getUnfiscalizedInvoiceCountOlderThan(int minutes) {
        List<Invoice> allInv;
        long returnValue = 0;

        try {
            allInv = dao.queryBuilder().where().eq("isFiscal", true).and().eq("isSentToServer", false).query();
            for (Invoice i : allInv){
                if (Math.abs(Minutes.minutesBetween(new DateTime(), new DateTime(i.getInsertTime().getTime())).getMinutes())>=minutes){
                    returnValue++;
                }
            }
            return returnValue;
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * Static, so the decrypted key is shared by every instance until cleared.
     */
    static private String privateKey = null; //privateKey cache
    /**
     * After clearing, the next generateCode reads and decrypts the stored key again.
     */
    public static void clearPrivateKeyCache(){
        privateKey = null;
    }
    private String generateCode(Invoice inv) throws GeneralSecurityException {
        ApplicationSession appSession = ApplicationSession.getApplicationSession();

        if(privateKey == null) {
            // The stored key is decrypted with the company OIB as the second argument.
            String encryptedKey = db.getCertificate().Get().getPrivateKey();
            // A missing key throws here, which SaveInvoice turns into an InvoiceCreationException
            // after rolling back the number.
            if (StringUtils.isEmpty(encryptedKey)) {
                throw new RuntimeException("Private key not found");
            }
            privateKey = Scrambler.decrypt(encryptedKey, appSession.getCompany().getOIB());
        }

        // The code depends on OIB, insert time, number, location code, terminal code and total, so
        // each must hold its final value before this call.
        String code = FiscalHelper.generateProtectionCode(
                privateKey,
                appSession.getCompany().getOIB(),
                inv.getInsertTime(),
                inv.getInvoiceNumber(),
                inv.getLocationCode(),
                inv.getTerminalCode(),
                inv.getTotalAmount());
        return code;
    }

    /**
     * Produces number/location/terminal, for example 15, "PP1", 3 giving "15/PP1/3".
     */
    private String getNumberFormated(String locationCode, Long terminaCode, int invoiceNumber) {
        return String.format("%s/%s/%s", invoiceNumber, locationCode, terminaCode);
    }

    /**
     * Linear scan that returns the first entry with a matching tax ID, or null when none matches
     * or the collection is empty.
     */
    public static InvoiceTax findInvoiceTax(Collection<InvoiceTax> invoiceTaxes, int taxID) {
        for (InvoiceTax invTax : invoiceTaxes) {
            if (invTax.getTaxID() == taxID)
                return invTax;
        }
        return null;
    }

    /**
     * Returns whichever row the database yields first with no ordering, or null for an empty
     * table.
     */
    public Invoice GetFirst() {
        try {
            return dao.queryBuilder().limit(1L).queryForFirst();
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when no row has this client ID, and only the first row if several do.
     */
    public Invoice GetByClientId(String clientId) {
        try {
            return dao.queryBuilder().where().eq("clientID", clientId).queryForFirst();
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts the matching rows instead of loading them.
     */
    public boolean ExistsByClientId(String clientId) {
        try {
            return dao.queryBuilder().where().eq("clientID", clientId).countOf() != 0;
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Year Y gives the bounds 'Y-01-01' and '(Y+1)-01-01', both exclusive, compared against
     * insertTime in the Invoices table.
     */
    public boolean ExistUnsentInvoicesForYear(int year) {
        String minDate = year + "-01-01";
        String maxDate = (year + 1) + "-01-01";

        String[] countUnsentResult;

        try {
            countUnsentResult = dao
                    .queryRaw("SELECT COUNT(*) FROM Invoices WHERE insertTime > '" + minDate + "' AND insertTime < '" + maxDate + "' AND isSentToServer = 0")
                    .getFirstResult();
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // The count comes back as a string, so any value other than "0" means unsent rows exist.
        return !countUnsentResult[0].equals("0");
    }

    /**
     * True when the first-row query finds nothing.
     */
    public Boolean getIsRepositoryEmpty() {
        try {
            return dao.queryBuilder().queryForFirst() == null;
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Pages start at 1, newest first; page 3 of size 20 skips 40 rows and returns rows 41 to 60.
     * Total counts every invoice regardless of page.
     */
    public PaginationResultWrapper<Invoice> GetLocalInvoicesPaged(long pageSize, long currentPage) {
        try {
            PaginationResultWrapper<Invoice> result = new PaginationResultWrapper<Invoice>();

            result.Data = dao
                    .queryBuilder()
                    .orderBy("insertTime", false)
                    .limit(pageSize)
                    .offset((currentPage - 1L) * pageSize)
                    .query();

            result.Total = dao
                    .queryBuilder()
                    .countOf();

            return result;
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * queryForId returns null when no row has this ID; any exception, not only SQLException, is
     * wrapped.
     */
    public Invoice GetInvoiceFromViewModel(Integer invId) {
        try {
            return dao.queryForId(invId);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes every invoice row, the same as TestClearAll.
     */
    public void DeleteAll() {
        try {
            dao.deleteBuilder().delete();
        }
        catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
