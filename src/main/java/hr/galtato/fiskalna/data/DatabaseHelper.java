/*
 * Opens, creates and migrates the app's SQLite database through OrmLite, and hands out one lazily
 * built repository for each table type. GetHelper keeps one helper per context hash under a lock,
 * getDao caches DAOs by entity class name, and each repository getter wraps a cached DAO in a
 * field that lives as long as the helper. onCreate builds every table. onUpgrade walks an old
 * schema forward one version at a time up to 44, rebuilding all tables when the old version is
 * below 29, and rewrites stored invoices once the schema steps are done if the walk passed version
 * 41. recreateDatabase and clearDB drop and rebuild all tables but can carry the Registration row
 * over.
 */
package hr.galtato.fiskalna.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.SparseArray;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import hr.galtato.fiskalna.common.PrintFormatTypes;
import hr.galtato.fiskalna.data.tables.Category;
import hr.galtato.fiskalna.data.tables.Certificate;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.data.tables.Deposit;
import hr.galtato.fiskalna.data.tables.Desk;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceCounter;
import hr.galtato.fiskalna.data.tables.InvoiceDetail;
import hr.galtato.fiskalna.data.tables.InvoiceTax;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.LocalAppSettings;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Notification;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.data.tables.SpecialOffer;
import hr.galtato.fiskalna.data.tables.SpecialOfferItems;
import hr.galtato.fiskalna.data.tables.SpecialOfferLocations;
import hr.galtato.fiskalna.data.tables.SpecialOfferTriggers;
import hr.galtato.fiskalna.data.tables.Subscription;
import hr.galtato.fiskalna.data.tables.TableVersion;
import hr.galtato.fiskalna.data.tables.Tax;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.data.tables.User;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.InvoiceDataLinker;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.HashMap;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  private static final String DATABASE_NAME = "Fiskalna.db";
  /**
   * Android calls onUpgrade when this is higher than the version stored in the file, so each new
   * number needs a matching oldVersion step there; the chain currently ends at 43 to 44.
   */
  private static final int DATABASE_VERSION = 44;

  private static final Object helperMapLock = new Object();
  /**
   * Shared by every caller of GetHelper; it is only read or written while helperMapLock is held.
   */
  private final static SparseArray<DatabaseHelper> helperMap = new SparseArray<DatabaseHelper>();

  /**
   * Returns the same helper for repeated calls with the same context. The lock stops two threads
   * from each building a helper for one context and both storing it.
   */
  public static DatabaseHelper GetHelper(Context context) {
    synchronized (helperMapLock) {
      // The key is the context's hashCode rather than its identity, so the same Context object
      // always finds the helper created for it.
      Integer mapId = context.hashCode();
      DatabaseHelper dbHelper = helperMap.get(mapId);
      if (dbHelper != null) {
        return dbHelper;
      }
      dbHelper = new DatabaseHelper(context);
      helperMap.put(mapId, dbHelper);
      return dbHelper;
    }
  }

  /**
   * DAO cache keyed by entity class name. getDao fills it and close empties it.
   */
  private HashMap<String, Object> daoMap = new HashMap<String, Object>();
  private Context context;

  public DatabaseHelper(Context context) {
    // Passes the file name, a null cursor factory and the schema version. The open helper compares
    // this version with the one stored in the file to choose between onCreate and onUpgrade.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  /**
   * Returns the version this code is built for, not the version read from the database file.
   */
  public int GetDatabaseVersion() {
    return DATABASE_VERSION;
  }

  /**
   * Copies the database file to Fiskalna.db.backup in the app's own files folder, which other
   * apps cannot read, and replaces any earlier backup. It does nothing when the folder is not
   * writable or the file is missing, and any failure is swallowed without a trace.
   */
  @SuppressWarnings("resource")
  public void BackupDatabase(Context context)
  {
      try
      {
          File sd = context.getFilesDir();
          // getDataDirectory is the device data root, so with the relative path below the source
          // resolves to the app's databases folder. File treats the doubled slashes as single
          // ones.
          File data = Environment.getDataDirectory();
          FileChannel source=null;
          FileChannel destination=null;
          // Only the destination folder is checked for write access; a missing source file is
          // handled by the exists check below.
          if(sd.canWrite())
          {
                  String currentDBPath = "//data//"+ context.getPackageName() +"//databases//" + DATABASE_NAME;
                  String backupDBPath = DATABASE_NAME+".backup";
                  File currentDB = new File(data, currentDBPath);
                  File backupDB = new File(sd, backupDBPath);
                  if (currentDB.exists())
                  {
                          source = new FileInputStream(currentDB).getChannel();
                          // FileOutputStream truncates an existing backup, so the copy fully
                          // replaces it rather than overlaying it.
                          destination = new FileOutputStream(backupDB).getChannel();
                          // Copies source.size() bytes starting at position 0 of the destination,
                          // which gives a byte-for-byte copy of the file.
                          destination.transferFrom(source,0,source.size());
                          source.close();
                          destination.close();
                  }
          }
      } 
      catch(Exception e)
      {
     
      }
  }
  
  /**
   * Runs only when no database file exists yet. The override cannot throw a checked SQLException,
   * so any failure is wrapped.
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      createTables(connectionSource);
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Each block tests the value the previous block just incremented, so the steps chain. For
   * example oldVersion 38 runs the steps to 39, 40, 41, 42, 43 and 44 in that order. A block
   * placed out of order would be skipped, because by then oldVersion has already moved past it.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {
    try {
    	// Below 29 there are no migration steps, so every table is dropped and rebuilt, keeping
    	// only the registration.
    	if (oldVersion < 29) {
    		recreateDatabase(connectionSource);
    		return;
    	}
      if(oldVersion == 29) {
        upgradeToVersion30(database);
        oldVersion++;
      }
      if(oldVersion == 30) {
        upgradeToVersion31(database, connectionSource);
        oldVersion++;
      }

      if(oldVersion == 31){
        upgradeToVersion32(database, connectionSource);
        oldVersion++;
      }

      if(oldVersion == 32){
        upgradeToVersion33(database);
        oldVersion++;
      }

      if(oldVersion == 33){
        upgradeToVersion34(database, connectionSource);
        oldVersion++;
      }

      if(oldVersion == 34){
        upgradeToVersion35(database);
        oldVersion++;
      }

      if(oldVersion == 35){
        upgradeToVersion36(database);
        oldVersion++;
      }

      if(oldVersion == 36){
        upgradeToVersion37(database, connectionSource);
        oldVersion++;
      }

      if(oldVersion == 37){
        upgradeToVersion38(database);
        oldVersion++;
      }

      if(oldVersion == 38){
        upgradeToVersion39(database, connectionSource);
        oldVersion++;
      }

      if(oldVersion == 39){
        upgradeToVersion40(database);
        oldVersion++;
      }

      // Records that the step to 41 ran, so that the invoice data rewrite runs once every schema
      // step has finished.
      boolean startInvoiceDataUpgrade = false;

      if(oldVersion == 40){
        upgradeToVersion41(database);
        oldVersion++;
        // This is set for any starting version from 29 through 40, because each of those walks
        // through this step.
        startInvoiceDataUpgrade = true;
      }

      if(oldVersion == 41){
        upgradeToVersion42(database);
        oldVersion++;
      }

      if(oldVersion == 42){
        upgradeToVersion43(database);
          oldVersion++;
      }

        if(oldVersion == 43){
            upgradeToVersion44(connectionSource);
            oldVersion++;
        }

      // Runs last, so the Invoices table already has every column added through version 43 before
      // any rows are written back.
      if(startInvoiceDataUpgrade){
        upgradeVersion41Data();
      }

    } catch (SQLException e) {
      // On a failed step the helper tries to rebuild all tables, ignores any error from that
      // attempt, and then rethrows the original failure, so opening the database fails.
      e.printStackTrace();
      try {
		recreateDatabase(connectionSource);
	} catch (Exception ex) {
		//ignored, the original exception is rethrown below
	}
      throw new RuntimeException(e);
    }
  }

    /**
     * For each stored invoice, fills the columns added in version 41 and stores freshly rendered
     * POS print bytes. It needs a company in the application session; without one it returns at
     * once and leaves those columns empty.
     */
    private void upgradeVersion41Data() {
        ApplicationSession as = ApplicationSession.getApplicationSession();
        if(as.getCompany() == null)
            return; //not registered yet, nothing to do
        InvoiceDataLinker linker = new InvoiceDataLinker(as);
        PrinterSetting printerSetting = getPrinterSetting().Get();
        // When no printer setting is stored, a new default object supplies the line width and
        // compact flag.
        if(printerSetting == null)
            printerSetting = new PrinterSetting();
        Integer lineWidth = printerSetting.getLineWidth();
        InvoiceRepository invoiceRepo = getInvoices();
        for(Invoice invoice : invoiceRepo.getAll() ){
            // The last argument is 1 when compact printing is off and 0 when it is on.
            linker.LinkInvoice(invoice, lineWidth, !printerSetting.getCompactPrint() ? 1 : 0);
            // Every existing invoice is marked with the POS print format, whatever it was created
            // with.
            invoice.setPrintFormatID(
                   PrintFormatTypes.Pos.ID
            );
            // Rendering happens after LinkInvoice and the format change, so the renderer sees the
            // invoice as it was just updated.
            invoice.setPrintableRaw(
                  new PosPrintInvoice(lineWidth, invoice).getRawData()
            );
            invoiceRepo.Update(invoice);
        }
    }

    /**
     * Version 44 adds only the Notification table, built from its OrmLite mapping.
     */
    private void upgradeToVersion44(ConnectionSource connectionSource) throws SQLException {

        TableUtils.createTable(connectionSource, Notification.class);

    }

    /**
     * Adds two text columns. SQLite fills existing invoice rows with NULL for them.
     */
    private void upgradeToVersion43(SQLiteDatabase database) throws SQLException {
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN paymentDueDate VARCHAR"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN deliveryDate VARCHAR"
        );
  }

  private void upgradeToVersion42(SQLiteDatabase database) throws SQLException {
  }



    /**
     * Adds the new invoice and invoice detail columns as NULL for existing rows.
     * upgradeVersion41Data fills them after the remaining schema steps have run.
     */
    private void upgradeToVersion41(SQLiteDatabase database) {
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN printFormatID INTEGER"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN printLineWidth INTEGER"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN posInvoiceType INTEGER"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN companyName VARCHAR"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN companyIsDemo SMALLINT"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN companyIsTaxPayer SMALLINT"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN paymentMethodString VARCHAR"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN userDefinedBuyersName VARCHAR"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN invoiceFooter VARCHAR"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN invoiceHeader VARCHAR"
        );
        database.execSQL(
                "ALTER TABLE Invoices " +
                        "ADD COLUMN printableRaw BLOB"
        );

        database.execSQL(
                "ALTER TABLE InvoiceDetails " +
                    "ADD COLUMN itemNameCustom VARCHAR"
           );
        database.execSQL(
                "ALTER TABLE InvoiceDetails " +
                        "ADD COLUMN specialOfferID INT"
        );

    }



  /**
   * Each column is added separately, so an existing isEnabled column does not stop
   * isEnabledOverriden from being added. Only a duplicate-column error is swallowed; any other
   * SQLite error is rethrown.
   */
  private void upgradeToVersion40(SQLiteDatabase database) {
	  	try {
		  database.execSQL(
		      "ALTER TABLE Terminals " +
		      "ADD COLUMN isEnabled BOOLEAN"
		    );  
	  	} catch (SQLiteException e) {
	  		if(!e.getMessage().contains("duplicate column name"))
	  			throw e;
	  	}
	  	try {
	      database.execSQL(
	    		      "ALTER TABLE Terminals " +
	    		      "ADD COLUMN isEnabledOverriden BOOLEAN"
	    		);
	  	} catch (SQLiteException e) {
	  		if(!e.getMessage().contains("duplicate column name"))
	  			throw e;
	  	}

  }



  /**
   * Creates the four special offer tables from their OrmLite mappings.
   */
  private void upgradeToVersion39(SQLiteDatabase database,
                                  ConnectionSource connectionSource) throws SQLException {
    TableUtils.createTable(connectionSource, SpecialOffer.class);
    TableUtils.createTable(connectionSource, SpecialOfferItems.class);
    TableUtils.createTable(connectionSource, SpecialOfferLocations.class);
    TableUtils.createTable(connectionSource, SpecialOfferTriggers.class);
  }

  /**
   * Existing customer rows get NULL in the new flag column.
   */
  private void upgradeToVersion38(SQLiteDatabase database) throws SQLException {
    database.execSQL(
        "ALTER TABLE Customers " +
        "ADD COLUMN isSentToServer BOOLEAN"
      );
  }

  /**
   * Desk is new in version 37, so the table is created rather than altered.
   */
  private void upgradeToVersion37(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
    TableUtils.createTable(connectionSource, Desk.class);
  }

  /**
   * Adds two desk settings to LocalAppSettings and a logo column to PrinterSettings.
   */
  private void upgradeToVersion36(SQLiteDatabase database) {
    database.execSQL(
        "ALTER TABLE LocalAppSettings " +
        "ADD COLUMN desks BOOLEAN"
      );
    database.execSQL(
        "ALTER TABLE LocalAppSettings " +
        "ADD COLUMN numberOfDesks VARCHAR"
      );
    database.execSQL(
        "ALTER TABLE PrinterSettings " +
        "ADD COLUMN logoPrint VARCHAR"
      );
  }

  /**
   * Existing invoices get NULL as their storno reference.
   */
  private void upgradeToVersion35(SQLiteDatabase database) throws SQLException {
    database.execSQL(
        "ALTER TABLE Invoices " +
        "ADD COLUMN stornoReferenceClientID VARCHAR"
      );
  }

  /**
   * Customer is new in version 34 and is created from its mapping.
   */
  private void upgradeToVersion34(SQLiteDatabase database, ConnectionSource connectionSource)
      throws SQLException {
    TableUtils.createTable(connectionSource, Customer.class);
  }

  /**
   * Adds the customer zip code and city to invoices as two separate statements.
   */
  private void upgradeToVersion33(SQLiteDatabase database) {
    database.execSQL(
      "ALTER TABLE Invoices " +
      "ADD COLUMN customerZipCode VARCHAR"
    );
    database.execSQL(
        "ALTER TABLE Invoices " +
        "ADD COLUMN customerCity VARCHAR"
      );
  }

  /**
   * With DEFAULT 0, existing company settings read 0 instead of NULL.
   */
  private void upgradeToVersion32(SQLiteDatabase database, ConnectionSource connectionSource) {
    database.execSQL(
      "ALTER TABLE CompanySettings " +
      "ADD COLUMN requireR1R2BuyerInfo SMALLINT DEFAULT 0"
    );
  }

  /**
   * Dropping with errors ignored and then creating again discards all stored subscription rows and
   * rebuilds the table with the current Subscription mapping.
   */
  private void upgradeToVersion31(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
    TableUtils.dropTable(connectionSource, Subscription.class, true);
    TableUtils.createTable(connectionSource, Subscription.class);
  }

  /**
   * After the column is added, every existing row is set to the sort field a freshly built
   * LocalAppSettings holds, so old rows match the default that new objects get.
   */
  private void upgradeToVersion30(SQLiteDatabase database) {
    database.execSQL(
        "ALTER TABLE LocalAppSettings " +
        "ADD COLUMN itemSortField VARCHAR"
      );
    database.execSQL(
        "UPDATE LocalAppSettings " +
        "SET itemSortField = '" + new LocalAppSettings().getItemSortField() + "'"
      );
  }

  /**
   * Reads the registration before anything is dropped, clears its initial-sync flag, rebuilds
   * every table and then writes the row back. A registered device keeps its registration but will
   * sync from scratch.
   */
  private void recreateDatabase(ConnectionSource connectionSource) throws SQLException {
    Registration r = getRegistration().Get();
    if(r != null)
      r.setInitialSyncCompleted(false);
    dropTables(connectionSource);
    createTables(connectionSource);
    if(r != null) {
      // Discards the cached repository so getRegistration builds a new one. Its DAO still comes
      // from daoMap.
      registration = null;
      getRegistration().Put(r);
    }
  }

  /**
   * Drops every mapped table with errors ignored, so a table that was never created, such as one
   * added in a later version, does not stop the rest.
   */
  public void dropTables(ConnectionSource connectionSource) throws SQLException {
    TableUtils.dropTable(connectionSource, Category.class, true);
    TableUtils.dropTable(connectionSource, Company.class, true);
    TableUtils.dropTable(connectionSource, CompanySetting.class, true);
    TableUtils.dropTable(connectionSource, CreditCard.class, true);
    TableUtils.dropTable(connectionSource, Item.class, true);
    TableUtils.dropTable(connectionSource, Location.class, true);
    TableUtils.dropTable(connectionSource, Subscription.class, true);
    TableUtils.dropTable(connectionSource, TableVersion.class, true);
    TableUtils.dropTable(connectionSource, Tax.class, true);
    TableUtils.dropTable(connectionSource, Terminal.class, true);
    TableUtils.dropTable(connectionSource, User.class, true);
    TableUtils.dropTable(connectionSource, LocalAppSettings.class, true);
    TableUtils.dropTable(connectionSource, Certificate.class, true);
    TableUtils.dropTable(connectionSource, Registration.class, true);
    TableUtils.dropTable(connectionSource, Printer.class, true);
    TableUtils.dropTable(connectionSource, PrinterSetting.class, true);
    TableUtils.dropTable(connectionSource, InvoiceDetail.class, true);
    TableUtils.dropTable(connectionSource, InvoiceTax.class, true);
    TableUtils.dropTable(connectionSource, Invoice.class, true);
    TableUtils.dropTable(connectionSource, InvoiceCounter.class, true);
    TableUtils.dropTable(connectionSource, Deposit.class, true);
    TableUtils.dropTable(connectionSource, Customer.class, true);
    TableUtils.dropTable(connectionSource, Desk.class, true);
    TableUtils.dropTable(connectionSource, SpecialOffer.class, true);
    TableUtils.dropTable(connectionSource, SpecialOfferItems.class, true);
    TableUtils.dropTable(connectionSource, SpecialOfferLocations.class, true);
    TableUtils.dropTable(connectionSource, SpecialOfferTriggers.class, true);
    TableUtils.dropTable(connectionSource, Notification.class, true);
  }

  /**
   * createTable fails on a table that already exists, so this must only run on an empty database
   * or after dropTables. The list must stay in step with dropTables.
   */
  public void createTables(ConnectionSource connectionSource) throws SQLException {
    // create tables in database
    TableUtils.createTable(connectionSource, Category.class);
    TableUtils.createTable(connectionSource, Company.class);
    TableUtils.createTable(connectionSource, CompanySetting.class);
    TableUtils.createTable(connectionSource, CreditCard.class);
    TableUtils.createTable(connectionSource, Item.class);
    TableUtils.createTable(connectionSource, Location.class);
    TableUtils.createTable(connectionSource, Subscription.class);
    TableUtils.createTable(connectionSource, TableVersion.class);
    TableUtils.createTable(connectionSource, Tax.class);
    TableUtils.createTable(connectionSource, Terminal.class);
    TableUtils.createTable(connectionSource, User.class);
    TableUtils.createTable(connectionSource, LocalAppSettings.class);
    TableUtils.createTable(connectionSource, Certificate.class);
    TableUtils.createTable(connectionSource, Registration.class);
    TableUtils.createTable(connectionSource, Printer.class);
    TableUtils.createTable(connectionSource, PrinterSetting.class);
    TableUtils.createTable(connectionSource, InvoiceDetail.class);
    TableUtils.createTable(connectionSource, InvoiceTax.class);
    TableUtils.createTable(connectionSource, Invoice.class);
    TableUtils.createTable(connectionSource, InvoiceCounter.class);
    TableUtils.createTable(connectionSource, Deposit.class);
    TableUtils.createTable(connectionSource, Customer.class);
    TableUtils.createTable(connectionSource, Desk.class);
    TableUtils.createTable(connectionSource, SpecialOffer.class);
    TableUtils.createTable(connectionSource, SpecialOfferItems.class);
    TableUtils.createTable(connectionSource, SpecialOfferLocations.class);
    TableUtils.createTable(connectionSource, SpecialOfferTriggers.class);
    TableUtils.createTable(connectionSource, Notification.class);
  }

  /**
   * With emptyRegistration true, the registration is dropped together with everything else. With
   * false, it is kept, its initial-sync flag is cleared, and it is stored again in the rebuilt
   * tables.
   */
  public void clearDB(boolean emptyRegistration) {
    ConnectionSource connectionSource = getConnectionSource();
    try {
      Registration r = null;
      if(!emptyRegistration)
        r = getRegistration().Get();
      dropTables(connectionSource);
      createTables(connectionSource);
      if(r != null) {
        r.setInitialSyncCompleted(false);
        getRegistration().Put(r);
      }
    } catch (SQLException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the cached DAO for a class name when there is one; otherwise it asks OrmLite and
   * stores the result. OrmLite's checked exception is wrapped because the override cannot declare
   * it.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
    try {
      String className = clazz.getName();
      if(daoMap.containsKey(className))
        return (D)daoMap.get(className);
      D dao = super.getDao(clazz);
      daoMap.put(className, dao);
      return dao;
    } catch (SQLException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * The helper closes first and the DAO cache is then emptied, so a later getDao asks OrmLite for
   * a DAO again.
   */
  @Override
  public void close() {
    super.close();
    daoMap.clear();
  }

  /**
   * Repository fields start null. Each getter creates its repository on first use and keeps it for
   * the life of the helper.
   */
  private RegistrationRepository registration = null;
  private CategoryRepository categories = null;
  private CompanyRepository company = null;
  private CompanySettingRepository companySetting = null;
  private CreditCardRepository creditCards = null;
  private InvoiceRepository invoices = null;
  private ItemRepository items = null;
  private LocalAppSettingsRepository localAppSetting = null;
  private LocationRepository location = null;
  private SubscriptionRepository subscription = null;
  private TableVersionRepository tableVersions = null;
  private TaxRepository taxes = null;
  private TerminalRepository terminal = null;
  private UserRepository users = null;
  private CertificateRepository certificate = null;
  private PrinterSettingRepository printerSetting = null;
  private PrinterRepository printer = null;
  private InvoiceCounterRepository invoiceCounters = null;
  private DepositRepository deposit = null;
  private CustomerRepository customer = null;
  private DeskRepository desk = null;
  private SpecialOfferRepository specialOffer = null;
  private SpecialOfferItemsRepository specialOfferItems = null;
  private SpecialOfferLocationsRepository specialOfferLocations = null;
  private SpecialOfferTriggersRepository specialOfferTriggers = null;
  private NotificationRepository notification = null;

  public RegistrationRepository getRegistration() {
    if(registration == null)
      registration = new RegistrationRepository(getDao(Registration.class));
    return registration;
  }

  public CategoryRepository getCategories() {
    if(categories == null)
      categories = new CategoryRepository(getDao(Category.class));
    return categories;
  }

  public CompanyRepository getCompany() {
    if(company == null)
      company = new CompanyRepository(getDao(Company.class));
    return company;
  }

  public CompanySettingRepository getCompanySetting() {
    if(companySetting == null)
      companySetting = new CompanySettingRepository(getDao(CompanySetting.class));
    return companySetting;
  }

  public CreditCardRepository getCreditCards() {
    if(creditCards == null)
      creditCards = new CreditCardRepository(getDao(CreditCard.class));
    return creditCards;
  }

  /**
   * Invoices need three DAOs, for invoices, their detail lines and their taxes, plus the helper
   * itself.
   */
  public InvoiceRepository getInvoices() {
    if(invoices == null)
      invoices = new InvoiceRepository(getDao(Invoice.class), getDao(InvoiceDetail.class),
          getDao(InvoiceTax.class), this);
    return invoices;
  }

  public ItemRepository getItems() {
    if(items == null)
      items = new ItemRepository(getDao(Item.class));
    return items;
  }

  public LocalAppSettingsRepository getLocalAppSetting() {
    if(localAppSetting == null)
      localAppSetting = new LocalAppSettingsRepository(getDao(LocalAppSettings.class));
    return localAppSetting;
  }

  public LocationRepository getLocation() {
    if(location == null)
      location = new LocationRepository(getDao(Location.class));
    return location;
  }

  public SubscriptionRepository getSubscription() {
    if(subscription == null)
      subscription = new SubscriptionRepository(getDao(Subscription.class));
    return subscription;
  }

  public TableVersionRepository getTableVersions() {
    if(tableVersions == null)
      tableVersions = new TableVersionRepository(getDao(TableVersion.class));
    return tableVersions;
  }

  public TaxRepository getTaxes() {
    if(taxes == null)
      taxes = new TaxRepository(getDao(Tax.class));
    return taxes;
  }

  public TerminalRepository getTerminal() {
    if(terminal == null)
      terminal = new TerminalRepository(getDao(Terminal.class));
    return terminal;
  }

  public UserRepository getUsers() {
    if(users == null)
      users = new UserRepository(getDao(User.class));
    return users;
  }

  public CertificateRepository getCertificate() {
    if(certificate == null)
      certificate = new CertificateRepository(getDao(Certificate.class));
    return certificate;
  }

  public PrinterSettingRepository getPrinterSetting() {
    if(printerSetting == null)
      printerSetting = new PrinterSettingRepository(getDao(PrinterSetting.class));
    return printerSetting;
  }

  public PrinterRepository getPrinter() {
    if(printer == null)
      printer = new PrinterRepository(getDao(Printer.class));
    return printer;
  }

  public InvoiceCounterRepository getInvoiceCounters() {
    if(invoiceCounters == null)
      invoiceCounters = new InvoiceCounterRepository(getDao(InvoiceCounter.class));
    return invoiceCounters;
  }

  public DepositRepository getDeposit() {
    if(deposit == null)
      deposit = new DepositRepository(getDao(Deposit.class));
    return deposit;
  }

  public CustomerRepository getCustomer() {
    if(customer == null)
      customer = new CustomerRepository(getDao(Customer.class));
    return customer;
  }

  /**
   * From here on, repositories also receive the helper, which they can use to reach other
   * repositories.
   */
  public DeskRepository getDesk() {
    if(desk == null)
      desk = new DeskRepository(getDao(Desk.class), this);
    return desk;
  }

  public SpecialOfferRepository getSpecialOffer(){
    if(specialOffer == null)
      specialOffer = new SpecialOfferRepository(getDao(SpecialOffer.class), this);
    return specialOffer;
  }

  public SpecialOfferItemsRepository getSpecialOfferitems(){
    if(specialOfferItems == null)
      specialOfferItems = new SpecialOfferItemsRepository(getDao(SpecialOfferItems.class), this);
    return specialOfferItems;
  }

  public SpecialOfferLocationsRepository getSpecialOfferLocations() {
    if(specialOfferLocations == null)
      specialOfferLocations = new SpecialOfferLocationsRepository(getDao(SpecialOfferLocations.class), this);
    return specialOfferLocations;
  }
  public SpecialOfferTriggersRepository getSpecialOfferTriggers(){
    if(specialOfferTriggers==null){
      specialOfferTriggers=new SpecialOfferTriggersRepository(getDao(SpecialOfferTriggers.class),this);
    }
    return specialOfferTriggers;
  }

  public NotificationRepository getNotifications(){
      if(notification == null)
          notification = new NotificationRepository(getDao(Notification.class), this);
      return notification;
  }

}
