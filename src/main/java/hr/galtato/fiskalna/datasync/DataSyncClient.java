/*
 * Keeps a local point-of-sale database in step with a remote POS service: it uploads locally
 * created invoices and customers, pulls reference tables whose server version differs from the
 * stored one, and keeps invoice counters, server time, session ID and online state current.
 * Clients are cached per Android context by createClient, which is called before getClient can
 * return a non-null client. sync drives one full pass under a per-client semaphore:
 * unfiscalized-invoice notice, update and version checks, server time, session and counters,
 * customers, invoices, lookup tables, then a subscription message at most once per day. Invoice
 * uploads are serialised across all clients by a static semaphore, and results reach the UI
 * through ApplicationSession status broadcasts and the event bus.
 */
package hr.galtato.fiskalna.datasync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import de.greenrobot.event.EventBus;

import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.IEmptiableRepository;
import hr.galtato.fiskalna.data.InvoiceCounterRepository;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.SingleRowRepositoryBase;
import hr.galtato.fiskalna.data.TableVersionRepository;
import hr.galtato.fiskalna.data.tables.Category;
import hr.galtato.fiskalna.data.tables.Certificate;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Notification;
import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.data.tables.TableVersion;
import hr.galtato.fiskalna.data.tables.Tax;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.data.tables.User;
import hr.galtato.fiskalna.eventbus.events.SubscriptionExpiryEvent;
import hr.galtato.fiskalna.exceptions.InvoiceCounterMismatchException;
import hr.galtato.fiskalna.exceptions.InvoiceCreationException;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.models.ClientVersionInfo;
import hr.galtato.fiskalna.posservice.models.InvoiceCounterData;
import hr.galtato.fiskalna.posservice.models.InvoiceEditData;
import hr.galtato.fiskalna.posservice.models.LocationInfoData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferMapperModel;
import hr.galtato.fiskalna.posservice.models.SubscriptionsExpirationItemInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.posservice.models.TerminalEditData;
import hr.galtato.fiskalna.posservice.models.VersionInfoData;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.NotificationType;
import hr.galtato.fiskalna.updater.UpdateRepository;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.http.util.ByteArrayBuffer;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DataSyncClient {
	
	/**
	 * Day marker for the subscription-expiry check in sync; it starts at construction time and
	 * moves forward one day each time the message is fetched.
	 */
	DateTime runDate = DateTime.now();
	/**
	 * Cache of clients keyed by the context's hashCode, guarded by dataClientMapLock, so repeated
	 * lookups with the same context share one client with its semaphore and executor.
	 */
	private static final SparseArray<DataSyncClient> dataClientMap = new
			SparseArray<>();
    private static final Object dataClientMapLock = new Object();
	/**
	 * Server table names; each is looked up in the version list the service returns, so it must
	 * match the server's name exactly or that table is never refreshed.
	 */
	private static final String CompaniesTableName = "Companies";
	private static final String LocationsTableName = "Locations";
	private static final String TerminalsTableName = "Terminals";
	private static final String SubscriptionsTableName = "SubscriptionsNew";
	private static final String UsersTableName = "Users";
	private static final String TaxesTableName = "Taxes";
	private static final String CertificatesTableName = "Certificates";
	private static final String CategoriesTableName = "ItemCategories";
	private static final String ItemsTableName = "Items";
	private static final String CreditCardsTableName = "CreditCards";
	private static final String CompanySettingsTableName = "CompanySettings";
	private static final String CustomersTableName = "Customers";
	private static final String SpecialOffersTableName = "SpecialOffers";
	private static final String NotificationsTableName = "Notifications";
	/**
	 * Static, so one invoice upload at a time runs across every client instance, not just within
	 * one.
	 */
	private static final Semaphore semInvoiceSync = new Semaphore(1);
	/**
	 * Serialises session creation so concurrent callers do not each request a new session ID.
	 */
	private static Object sessionIDLock = new Object();

	private DatabaseHelper db;
	private ApplicationSession applicationSession;
	private IPosServiceClient posClient;

	private TableVersionRepository tableVersionRepository = null;
	/**
	 * Per-instance guard so only one sync pass of this client runs at a time; other clients can
	 * still sync concurrently.
	 */
	private Semaphore semSync = new Semaphore(1);
	/**
	 * Single worker used only when item images are fetched from the main thread, keeping the
	 * network read off the UI thread.
	 */
	private ExecutorService imageDownloadExecutor = Executors.newSingleThreadExecutor();

	private UpdateRepository updateRepository = null;
	
	public IPosServiceClient getPosClient() {
		return posClient;
	}
	
	public DatabaseHelper getDatabaseHelper() {
		return db;
	}

	/**
	 * Returns the cached session ID or creates one from the stored registration key, and returns
	 * null when there is no registration or its key is empty. Creating a session also initialises
	 * invoice counters without throwing on a missing local counter.
	 */
	private String getSessionID() throws IOException {
        synchronized(sessionIDLock) {
		    ApplicationSession applicationSession = ApplicationSession.getApplicationSession();
		    if(applicationSession.getSessionID() == null) {
			    Registration r = db.getRegistration().Get();
			    if(r != null && !StringUtils.isEmpty(r.getRegistrationKey())) {
			    	String sessionID = posClient.GetSessionID(r.getRegistrationKey(), applicationSession.getApplicationVersion(), FiskalnaApplication.getAndroidVersion());
			    	applicationSession.setSessionID(sessionID);
			    	// The session ID is stored before this call, so the getSessionID call inside
			    	// initInvoiceCounters finds it set and returns it instead of requesting
			    	// another; the lock is reentrant, so the nested call does not block.
			    	initInvoiceCounters(false);
			    } else {
			    	return null;
			    }
		    }
	    	return applicationSession.getSessionID();
	    }
	}
	
	/**
	 * Returns the client previously created for this context via createClient, or null when none
	 * exists yet.
	 */
	public static DataSyncClient getClient(Context ctx) {
        synchronized (dataClientMapLock) {
            Integer ctxHash = ctx.hashCode();
            DataSyncClient client = dataClientMap.get(ctxHash);
		    if(client != null) {
			    return client;
		    } else {
			    dataClientMap.put(ctxHash, client);
		    }
        	return client;
        }
	}
	
	/**
	 * Binds the shared database helper, application session, table-version repository and update
	 * repository for the given context.
	 */
	public DataSyncClient(Context ctx, IPosServiceClient posClient) {
		this.posClient = posClient;
		db = DatabaseHelper.GetHelper(ctx);
		applicationSession = ApplicationSession.getApplicationSession();
		
		tableVersionRepository = db.getTableVersions();
		updateRepository = UpdateRepository.getInstance(ctx);
	}
	
    /**
     * Returns the cached client for this context, creating and caching one if needed; an existing
     * client keeps its state but is switched to the service client passed in.
     */
    public static DataSyncClient createClient(Context ctx, IPosServiceClient posClient) {
        synchronized(dataClientMapLock) {
            Integer ctxHash = ctx.hashCode();
            DataSyncClient client = dataClientMap.get(ctxHash);
            if(client != null) {
                client.posClient = posClient;
                return client;
            }

            client = new DataSyncClient(ctx, posClient);

            dataClientMap.put(ctxHash, client);

            return client;
        }
    }

	/**
	 * Linear search by exact table name; null when the server list has no entry for that table.
	 */
	private static VersionInfoData getVersionInfoFor(List<VersionInfoData> versions, String tableName) {
		for(VersionInfoData version : versions) {
			if(version.TableName.equals(tableName)) {
				return version;
			}
		}
		return null;
	}
	
	/**
	 * Decides whether a table must be downloaded. A table the server does not report is never
	 * refreshed; an empty single-row repository is always refreshed; otherwise it is refreshed
	 * when no local version is recorded or the recorded version differs from the server's, e.g.
	 * local 4 and server 5 means stale.
	 */
	private boolean isTableStale(VersionInfoData info, IEmptiableRepository repo) {
		if(info == null) {
			return false;
		}
		// A single-row table such as company or terminal that is empty must be fetched even if its
		// version record says it is current.
		if(repo instanceof SingleRowRepositoryBase && repo.getIsRepositoryEmpty()) {
			return true;
		}
		TableVersion localVersion = tableVersionRepository.Find(info.TableName);
		if(localVersion == null) {
			return true;
		}
		if(localVersion.getVersion() != info.Version) {
			return true;
		}
		return false;
	}
	
	/**
	 * Records the server's version for a table, creating the record on first download, so
	 * isTableStale treats it as current until the server version changes.
	 */
	private void touchTableVersion(VersionInfoData vi) throws SQLException {
		TableVersion tv = tableVersionRepository.Find(vi.TableName);
		if(tv == null) {
			tv = new TableVersion();
		}
		tv.setCompanyID(vi.CompanyID);
		tv.setTableName(vi.TableName);
		tv.setVersion(vi.Version);
		tv.setVersionTime(vi.VersionTime);
		
		tableVersionRepository.update(tv);
	}
	
	/**
	 * Compares server table versions with local ones and refreshes each stale table in a fixed
	 * order, recording the new version only when the refresh reports success so a failed table is
	 * retried on the next sync. Most successful refreshes broadcast a status update for the
	 * screens that show that data.
	 */
	public void syncLookupTables() throws Exception {
		List<VersionInfoData> serverVersions = posClient.GetTableVersions(getSessionID());
        // No version list means nothing can be compared, so no table is touched.
        if(serverVersions == null) {
            return;
        }
		
		VersionInfoData itemsVersion;
		IEmptiableRepository repo;

		itemsVersion = getVersionInfoFor(serverVersions, ItemsTableName);
		repo = db.getItems();
		// Items are refreshed before categories; both broadcast the same status, so a screen may
		// receive it twice in one pass.
		if(isTableStale(itemsVersion, repo)) {
			if(updateItems()) {
				touchTableVersion(itemsVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.ITEMS_CATEGORIES_UPDATED);
			}
		}

		VersionInfoData categoriesVersion;
		categoriesVersion = getVersionInfoFor(serverVersions, CategoriesTableName);
		repo = db.getCategories();
		if(isTableStale(categoriesVersion, repo)) {
			if(updateCategories()) {
				touchTableVersion(categoriesVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.ITEMS_CATEGORIES_UPDATED);
			}
		}
		
		VersionInfoData usersVersion;
		usersVersion = getVersionInfoFor(serverVersions, UsersTableName);
		repo = db.getUsers();
		if(isTableStale(usersVersion, repo)) {
			if(updateUsers()) { 
				touchTableVersion(usersVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.USERS_UPDATED);
			}
		}
		
		VersionInfoData companiesVersion;
		companiesVersion = getVersionInfoFor(serverVersions, CompaniesTableName);
		repo = db.getCompany();
		if(isTableStale(companiesVersion, repo)) {
			if(updateCompanies()) {
				touchTableVersion(companiesVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.COMPANY_METADATA_UPDATED);
			}
		}
		
		VersionInfoData locationsVersion;
		locationsVersion = getVersionInfoFor(serverVersions, LocationsTableName);
		repo = db.getLocation();
		if(isTableStale(locationsVersion, repo)) {
			if(updateLocations()) {
				touchTableVersion(locationsVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.COMPANY_METADATA_UPDATED);
			}
		}
		
		VersionInfoData terminalsVersion;
		terminalsVersion = getVersionInfoFor(serverVersions, TerminalsTableName);
		repo = db.getTerminal();
		if(isTableStale(terminalsVersion, repo)) {
			if(updateTerminals()) {
				db.getSubscription().Delete(); // invalidate the local subscription when terminal data changes
				touchTableVersion(terminalsVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.COMPANY_METADATA_UPDATED);
			}
		}
		
		VersionInfoData taxesVersion;
		taxesVersion = getVersionInfoFor(serverVersions, TaxesTableName);
		repo = db.getTaxes();
		if(isTableStale(taxesVersion, repo)) {
			if(updateTaxes()) {
				touchTableVersion(taxesVersion);				
			}
		}
		
		VersionInfoData certificateVersion;
		certificateVersion = getVersionInfoFor(serverVersions, CertificatesTableName);
		repo = db.getCertificate();
		if(isTableStale(certificateVersion, repo)) {
			if(updateCertificates()) {
				touchTableVersion(certificateVersion);				
			}
		}
		
		VersionInfoData creditCardVersion;
		creditCardVersion = getVersionInfoFor(serverVersions, CreditCardsTableName);
		repo = db.getCreditCards();
		if(isTableStale(creditCardVersion, repo)) {
			if(updateCreditCards()) {
				touchTableVersion(creditCardVersion);	
				applicationSession.broadcastStatusUpdate(StatusUpdate.COMPANY_METADATA_UPDATED);
			}
		}
		
		VersionInfoData settingVersion;
		settingVersion = getVersionInfoFor(serverVersions, CompanySettingsTableName);
		repo = db.getCompanySetting();
		if(isTableStale(settingVersion, repo)) {
			if(updateCompanySettings()) {
				touchTableVersion(settingVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.COMPANY_METADATA_UPDATED);
			}
		}
		
		VersionInfoData customerVersion;
		customerVersion = getVersionInfoFor(serverVersions, CustomersTableName);
		repo = db.getCustomer();
		if(isTableStale(customerVersion, repo)) {
			if(updateCustomers()) {
				touchTableVersion(customerVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.CUSTOMERS_UPDATED);
			}
		}
		
		VersionInfoData specialOfferVersion;
		specialOfferVersion = getVersionInfoFor(serverVersions, SpecialOffersTableName);
		repo = db.getSpecialOffer();
		if(isTableStale(specialOfferVersion, repo)) {
			if(updateSpecialOffers()) {
				touchTableVersion(specialOfferVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.SPECIALOFFERS_UPDATED);
			}
		}
		
		VersionInfoData notificationVersion;
		notificationVersion = getVersionInfoFor(serverVersions, NotificationsTableName);
		repo = db.getNotifications();
		if(isTableStale(notificationVersion, repo)) {
			if(updateNotifications()) {
				touchTableVersion(notificationVersion);
				applicationSession.broadcastStatusUpdate(StatusUpdate.NOTIFICATIONS_UPDATED);
			}
		}
	}

	/**
	 * Replaces all stored notifications with the server's active list while keeping the read flag
	 * of any notification whose ID was already stored, so a notification the user has read does
	 * not show as new after each refresh.
	 */
	private boolean updateNotifications() {
		try {
			String sessionID = getSessionID();
			List<Notification> notifications = db.getNotifications().getAllNotifications();
			String applicationVersion = applicationSession.getApplicationVersion();
			List<Notification> notificationList = DataMapper.NotificationInfoDataToNotificationTableDataList(posClient.GetActiveNotifications(sessionID, 2, applicationVersion));

			//If notification is already read, keep it that way
			for (Notification newNotification : notificationList) {
				for (Notification oldNotification : notifications) {
					if (newNotification.getID() == oldNotification.getID()) {
						newNotification.setIsRead(oldNotification.getIsRead());
					}
				}
			}

			// The old list was read before this delete, which is what allows the read flags above
			// to be carried over.
			db.getNotifications().DeleteAll();
			db.getNotifications().SetAll(notificationList);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds special offers from scratch: the offers table and its three child tables are
	 * emptied, then each mapped offer is written with its items, locations and triggers. An IO or
	 * SQL failure returns false so the version is not recorded.
	 */
	private boolean updateSpecialOffers() {
		try {
			String sessionID = getSessionID();
			List<SpecialOfferMapperModel> modelList = DataMapper.SpecialOfferEditDataToSpecialOfferMapperModel(posClient.GetSpecialOffers(sessionID));
			db.getSpecialOffer().DeleteAll();
			db.getSpecialOfferitems().DeleteAll();
			db.getSpecialOfferLocations().DeleteAll();
			db.getSpecialOfferTriggers().DeleteAll();
			for (SpecialOfferMapperModel model : modelList) {
				db.getSpecialOffer().Set(model.specialOffer);
				db.getSpecialOfferitems().SetAll(model.SpecialOffers_Items);
				db.getSpecialOfferLocations().SetAll(model.SpecialOffers_Locations);
				db.getSpecialOfferTriggers().SetAll(model.SpecialOffers_Triggers);
			}

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	
	/**
	 * Stores the server's customers; any failure is logged and reported as false so the version is
	 * retried.
	 */
	private boolean updateCustomers() {
		try {
			String sessionID = getSessionID();
			List<Customer> customers = DataMapper.CustomerInfoDataListToCustomerList(posClient.GetCustomers(sessionID, ""));
            //Set isSendToServer to true for Customers received from server
			for(Customer customer : customers) {
				customer.setIsSentToServer(true);
			}
			db.getCustomer().SetAll(customers);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Fetches the company settings row and stores it with Put; any exception yields false.
	 */
	private boolean updateCompanySettings() {
		try {
			String sessionID = getSessionID();
			CompanySetting setting = DataMapper.CompanySettingServiceToTable(posClient.GetCompanySettings(sessionID));
			db.getCompanySetting().Put(setting);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Downloads the credit card list and stores it with SetAll; any exception yields false.
	 */
	private boolean updateCreditCards() {
		try {
			String sessionID = getSessionID();
			List<CreditCard> cards = DataMapper.CreditCardsListServiceToTable(posClient.GetCreditCards(sessionID));
			db.getCreditCards().SetAll(cards);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Fetches the certificate data from the service and stores it as the local certificate row;
	 * any exception yields false.
	 */
	private boolean updateCertificates() {
		try {
			String sessionID = getSessionID();
			Certificate cert = DataMapper.CertificateServiceToTable(posClient.GetPrivateKey(sessionID));
			db.getCertificate().Put(cert);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Unlike the other updates, success also depends on the repository result: a SetAll return of
	 * -1 counts as failure and leaves the version unrecorded.
	 */
	private boolean updateTaxes() {
		
		try {
			String sessionID = getSessionID();
			List<Tax> taxes = DataMapper.TaxesListServiceToTable(posClient.GetTaxes(sessionID));
			long rowsUpdated = db.getTaxes().SetAll(taxes);
			return rowsUpdated != -1;
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
	}
	
	/**
	 * Stores only the terminal whose ID matches the registration's terminal, taken from the list
	 * for the registered location. If no entry matches, nothing is stored but true is still
	 * returned, so the version is recorded.
	 */
	private boolean updateTerminals() {
		try {
			String sessionID = getSessionID();
			
			Registration r = db.getRegistration().Get();
			int terminalID = r.getTerminalID();
			
			List<TerminalEditData> termData = posClient.GetTerminals(sessionID, r.getLocationID());
			for(TerminalEditData data : termData) {
				if(data.ID == terminalID) {
					Terminal t = DataMapper.TerminalServiceToTable(data);
					db.getTerminal().Put(t);
					break;
				}
			}

		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same pattern as terminals: only the location matching the registration's location ID is
	 * stored, and no match still counts as success.
	 */
	private boolean updateLocations() {
		try {
			String sessionID = getSessionID();
			Registration r = db.getRegistration().Get();
			int locationID = r.getLocationID();
			List<LocationInfoData> locations = posClient.GetLocations(sessionID);
			for(LocationInfoData loc : locations) {
				if(loc.ID == locationID) {
					Location l = DataMapper.LocationServiceToTable(loc);
					db.getLocation().Put(l);
					break;
				}
			}
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Fetches and stores the company row; a null default invoice type is stored as an empty string
	 * instead.
	 */
	private boolean updateCompanies() {
		try {
			String sessionID = getSessionID();
			Company company = DataMapper.CompanyServiceToTable(posClient.GetCompany(sessionID));
            if(company.getDefaultInvoiceType() == null) {
                company.setDefaultInvoiceType("");
            }
			db.getCompany().Put(company);

		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}

	/**
	 * Fetches only the users of the registered location and stores them with SetAll.
	 */
	private boolean updateUsers() {
		try {
			String sessionID = getSessionID();
			Registration r = db.getRegistration().Get();
			int localLocationID = r.getLocationID();
			List<User> usersDb = DataMapper.UsersListServiceToTable(posClient.GetUsers(sessionID, localLocationID));
			db.getUsers().SetAll(usersDb);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Downloads all item categories and stores them with SetAll; any exception yields false.
	 */
	private boolean updateCategories() {
		try {
			String sessionID = getSessionID();
			List<Category> categories = DataMapper.CategoriesListServiceToTable(posClient.GetCategories(sessionID));
			db.getCategories().SetAll(categories);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}

	/**
	 * Images are downloaded into the item objects before saving, so each item is written once
	 * together with its image bytes.
	 */
	private boolean updateItems() { 
		try {
			String sessionID = getSessionID();
			List<Item> items = DataMapper.ItemsListServiceToTable(posClient.GetItems(sessionID));
			fetchItemImages(items);
			db.getItems().SetAll(items);
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Attaches image bytes to each item that has an image URI; items without a URI are skipped,
	 * and a failed download leaves that item without an image instead of failing the whole item
	 * refresh.
	 */
	private void fetchItemImages(List<Item> items) throws Exception {
		for(Item i : items) {
			if(StringUtils.isEmpty(i.getImageUri())) {
				continue;
			}
			
			try {
                byte[] image = fetchImage(i.getImageUri());
                i.setImageBytes(image);
			} catch (Exception e) {
				// a missing image is not an error, the item is kept without it
			}
		}
	}
	
	/**
	 * Downloads the resource at the URI into a byte array. Returns null when the resource is not
	 * found; any other failure is rethrown after closing the stream.
	 */
	private byte[] fetchImage(final String uri) throws Exception {
		
		final Callable<ByteArrayBuffer> downloadCallable = new Callable<ByteArrayBuffer>() {

			@Override
			public ByteArrayBuffer call() throws IOException {
				InputStream is = null;
				int current = 0;
				try {
			        URL url = new URL(uri); 
			            is = (InputStream) url.getContent();  
			            ByteArrayBuffer baf = new ByteArrayBuffer(4096);
			            byte[] buffer = new byte[4096];
			            // Reads in 4096-byte chunks until read returns 0 or -1; a 10000-byte image
			            // arrives as reads of 4096, 4096 and 1808 bytes.
			            while((current = is.read(buffer, 0, buffer.length)) > 0) {  
			                baf.append(buffer, 0, current);  
			            }  
			        if(is != null) {
			        	try {
			        		is.close();
			        	} catch (Exception ex) {}
			        }
			        return baf;
				} catch (FileNotFoundException e) {
					if(is != null) {
						try {
							is.close();
						} catch (Exception er) {}
					}
					return null;
				}   catch (Throwable t) {
					if(is != null) {
						try {
							is.close();
						} catch (Exception e) {}
					}
			        throw t;      
				}
			}
			
		};
		
		ByteArrayBuffer imageBuffer = null;
		
		// On the main thread the download runs on the single-thread executor while this thread
		// polls every 10 ms; on any other thread it runs inline.
		if (Looper.myLooper() == Looper.getMainLooper())
        {
			Future<ByteArrayBuffer> downloadFuture = imageDownloadExecutor.submit(downloadCallable);
			while(!downloadFuture.isDone()) {
				Thread.sleep(10);
			}
			imageBuffer = downloadFuture.get();
        } else {
        	imageBuffer = downloadCallable.call();
        }

        if(imageBuffer != null) {
        	return imageBuffer.toByteArray();
        }
        
        return null;
	}
	
	/**
	 * Uploads one locally stored invoice by client ID. Returns true when it is already sent or the
	 * server returns a usable JIR, and false when offline or the server gives no usable result.
	 * Throws InvoiceCreationException if the invoice is not in the local database.
	 */
	public boolean InsertInvoice(String clientID) throws IOException, InvoiceCreationException {
		if(!applicationSession.getOnline()) {
			return false; // don't try to insert online if we know we're offline.
		}
		
		boolean acquired = false;
		try {
	        // Acquired before reading the invoice, so two callers cannot both see it as unsent and
	        // upload it twice.
	        semInvoiceSync.acquire();
			acquired = true;

			InvoiceRepository repo = db.getInvoices();
			Invoice invoice = repo.GetByClientId(clientID);
			if(invoice == null) {
				throw new InvoiceCreationException("Očekivani račun " + clientID + " za sinkronizaciju nije pronađen lokalno");
			}

			// Already accepted earlier, so no second upload is made.
			if(invoice.getIsSentToServer()) {
				return true;
			}

			InvoiceEditData invoiceData = DataMapper.InvoiceTableToService(invoice);
			String sessionID = getSessionID();

            String jir = null;
			try {
                Date date = Calendar.getInstance(Locale.getDefault()).getTime();
                // An IO failure is only printed; jir stays null and the invoice is marked unsent
                // below, so it is picked up again by a later syncInvoices.
                jir = posClient.InsertInvoice(sessionID,invoiceData,date);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// An empty result or "ERROR" means the invoice was not accepted
			if(StringUtils.isNoneEmpty(jir) && !jir.equals("ERROR")) {
				invoice.setJIR(jir);
				invoice.setIsSentToServer(true);

				// The stored print data is rebuilt with the received JIR so a later reprint
				// carries it.
				if (invoice.getPrintableRaw()  != null) {
					PosPrintInvoice invoiceFromRaw = PosPrintInvoice.FromRaw(invoice.getPrintableRaw());
					invoiceFromRaw.setJIR(invoice.getJIR());
					invoice.setPrintableRaw(invoiceFromRaw.getRawData());
				}

				repo.Update(invoice);
				return true;
			} else {
				invoice.setIsSentToServer(false);
				repo.Update(invoice);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (acquired)
				semInvoiceSync.release();
		}

        return false;
	}

	/**
	 * Tries to upload every invoice the repository lists as unsynced; an exception thrown by an
	 * upload stops the loop, while a plain false result moves on to the next invoice.
	 */
	public void syncInvoices() throws IOException,InvoiceCreationException
	{
		InvoiceRepository invoiceRepo = db.getInvoices();
		List<String> invoices = invoiceRepo.getUnsyncedInvoiceClientIDs();

		for(String clientID : invoices) {
			InsertInvoice(clientID);
		}
	}

	/**
	 * Fetches server time, turns it into a DateTime using DateHelper's zone and stores it as the
	 * last known server time.
	 */
	public void checkServerTime() throws IOException {
		DateTimeZone dtzHr = DateHelper.dtzHr;
        Date serverDate = posClient.GetServerTimeWithOffset().getDate();
        DateTime serverTime = new DateTime(dtzHr.getMillisKeepLocal(dtzHr, serverDate.getTime()));
		applicationSession.setLastKnownServerTime(serverTime);
	}

	/**
	 * Runs one full sync pass. An IOException marks the session offline; any other exception keeps
	 * it online and broadcasts a status change. With throwExceptions true the caught exception is
	 * rethrown wrapped after the semaphore is released; with false, an outdated application also
	 * ends the pass early.
	 */
	public void sync(boolean throwExceptions) throws RuntimeException {
		Exception syncEx = null;
		boolean acquired = false;
		try {
            semSync.acquire();
			acquired = true;
			// Runs before any network call, so the unsent-invoice notice is updated even when the
			// server cannot be reached.
			checkForUnfiscalizedLocalInvoices();

			if (db.getRegistration().Get() == null) {
				applicationSession.broadcastStatusUpdate(StatusUpdate.UPDATE_IN_PROGRESS);
			}

			if (updateRepository.isUpdateAvailable()) {
				applicationSession.broadcastStatusUpdate(StatusUpdate.APPLICATION_UPDATE_AVAILABLE);
			}

			// When throwExceptions is true the pass continues even for an outdated version, so the
			// caller receives any later failure.
			if (checkIsOutdatedVersion()) {
				applicationSession.broadcastStatusUpdate(StatusUpdate.OUTDATED_APPLICATION);
				if (!throwExceptions) {
					return;
				}
			}
			checkServerTime();

            // A counter mismatch is broadcast with its message without ending the pass; on success
            // any earlier invalid-counter notification is cleared.
            try {
                getSessionID();
                initInvoiceCounters(true);
                NotificationManager.getInstance().clearNotification(NotificationType.INVOICE_COUNTER_INVALID);
            } catch (InvoiceCounterMismatchException ex) {
                applicationSession.broadcastStatusUpdate(StatusUpdate.INVOICE_COUNTER_MISMATCH, ex.getMessage());
            }

			//Dohvati listu Customera koje je potrebno slati na server
			sendUnsentCustomersToServer();

			syncInvoices();
			syncLookupTables();

			// Fires only while runDate falls on today; runDate then moves one day ahead, so later
			// passes on the same day skip the subscription request.
			if (DateUtils.isSameDay(runDate.toDate(), DateTime.now().toDate())) {
				runDate = runDate.plusDays(1);
				String subscriptionExpiryMessage = getSubscriptionExpiryMessage();
				if (StringUtils.isNotEmpty(subscriptionExpiryMessage) && EventBus.getDefault() != null) {
					EventBus.getDefault().post(new SubscriptionExpiryEvent(subscriptionExpiryMessage));
				}
			}

			applicationSession.broadcastStatusUpdate(StatusUpdate.UPDATE_STATUS_CHANGED);

			applicationSession.setOnline(true);
		} catch(IOException ex) {
            syncEx = ex;
			applicationSession.setOnline(false);
		} catch (Exception ex) {
            syncEx = ex;
			ex.printStackTrace();
			applicationSession.setOnline(true);
			applicationSession.broadcastStatusUpdate(StatusUpdate.UPDATE_STATUS_CHANGED);
		} finally {
			if (acquired)
				semSync.release();
        }

		// Rethrown only after the finally block has released semSync, so a failed pass never
		// leaves the semaphore held.
		if (throwExceptions && syncEx != null) {
			throw new RuntimeException(syncEx);
		}
	}

    /**
     * Sets or clears the unfiscalized-invoice notification from the count of unfiscalized invoices
     * older than the repository threshold used here, and broadcasts only when the state changes.
     */
    private void checkForUnfiscalizedLocalInvoices() {
        long unsentInvoiceCount = db.getInvoices().getUnfiscalizedInvoiceCountOlderThan(2);
        NotificationManager manager = NotificationManager.getInstance();
        boolean unsentExist = manager.hasNotification(NotificationType.UNFISCALIZED_INVOICES_EXIST);
        // Builds a singular or plural message: a count of 1 gives "Postoji nefiskalizirani
        // račun.", a count of 3 gives "Postoje 3 nefiskalizirana računa.", and both end with the
        // connection hint.
        if(unsentInvoiceCount != 0 && !unsentExist) {
            StringBuilder msg = new StringBuilder();
            msg.append("Postoji");
            if(unsentInvoiceCount == 1) {
                msg.append(" nefiskalizirani račun.");
            } else {
                msg.append("e ").append(unsentInvoiceCount).append(" nefiskalizirana računa.");
            }
            msg.append(" Provjerite vezu na Internet.");
            manager.setNotification(NotificationType.UNFISCALIZED_INVOICES_EXIST, msg.toString());
            ApplicationSession applicationSession = ApplicationSession.getApplicationSession();
            applicationSession.broadcastStatusUpdate(StatusUpdate.UNFISCALIZED_INVOICES_STATUS_CHANGE);
        } else if(unsentInvoiceCount == 0 && unsentExist){
            manager.clearNotification(NotificationType.UNFISCALIZED_INVOICES_EXIST);
            ApplicationSession applicationSession = ApplicationSession.getApplicationSession();
            applicationSession.broadcastStatusUpdate(StatusUpdate.UNFISCALIZED_INVOICES_STATUS_CHANGE);
        }
    }

    /**
     * Compares the running application version against the server's minimum required version; a
     * negative comparison result means this version is older and so outdated.
     */
    public boolean checkIsOutdatedVersion() throws IOException {
		boolean isOutdated = false;
		try {
			ClientVersionInfo versionInfo = posClient.GetClientVersion();
			Integer compareResult = NumberHelpers.versionCompare(applicationSession.getApplicationVersion(), versionInfo.MinimumRequiredVersion);

			if(compareResult < 0) {
				isOutdated = true;
			}
		} catch (NullPointerException e) {
			// missing version info is treated as not outdated
		}

		return isOutdated;
	}
	
	/**
	 * Reconciles the local invoice counter for the current year with the server's counters. A
	 * missing local counter is taken from the server, and a differing one raises
	 * InvoiceCounterMismatchException after storing the server value in the session. With
	 * throwExceptions false and still no counter afterwards, numbering starts at 1.
	 */
	public void initInvoiceCounters(boolean throwExceptions) throws IOException {
		InvoiceCounterRepository icr = db.getInvoiceCounters();
		List<InvoiceCounterData> invoiceCounters = null;
		
		int currYear = Calendar.getInstance().get(Calendar.YEAR);
		
		Integer currentInvoiceCounter = icr.GetInvoiceCounterForYear(currYear);

		try {
			invoiceCounters = posClient.GetInvoiceCounters(getSessionID());
		} catch (IOException e) {
			if(currentInvoiceCounter == null && !throwExceptions) {
                throw new InvoiceCounterMismatchException("Greška prilikom dohvata sljedećeg broja računa sa servera!");
            } else {
                return;
            }
		}

		boolean unsentInvoicesExist = false;
		InvoiceRepository invoiceRepo = db.getInvoices();
		for(InvoiceCounterData counter : invoiceCounters) {
            // Counters for other years are ignored.
            if (counter.CounterYear != currYear)continue;

			unsentInvoicesExist = invoiceRepo.ExistUnsentInvoicesForYear(currYear);

			// The comparison is skipped while any invoice of the year is still unsent.
			if (!unsentInvoicesExist) {
				Integer localInvoiceCounter = icr.GetInvoiceCounterForYear(counter.CounterYear);
				if(localInvoiceCounter == null) {
					icr.setInvoiceNumber(counter.CounterYear, (int)counter.NextNumber);
				} else if(!localInvoiceCounter.equals((Integer)(int)counter.NextNumber)) {
                    applicationSession.setLastServerInvoiceCounter((int) counter.NextNumber);
					throw new InvoiceCounterMismatchException(
							"Lokalni broj sljedećeg računa (" + localInvoiceCounter + ") " +
							"se ne podudara s brojem na serveru (" + counter.NextNumber +
							").");
				}
			}
		}
		
		if(!throwExceptions && icr.GetInvoiceCounterForYear(currYear) == null) {
			icr.setInvoiceNumber(currYear, 1);
		}
	}
	
	/**
	 * Uploads pending invoices first, then asks the server for the closure summary only if no
	 * invoice of the current year is still unsent; otherwise returns null so closing is not based
	 * on incomplete server data.
	 */
	public TerminalClosureSummaryData SyncDataAndReturnTerminalClosureSummaryData() throws IOException, InvoiceCreationException  {
		syncInvoices();
		
		Calendar currentDate = Calendar.getInstance();
		int currentYear = currentDate.get(Calendar.YEAR);
		boolean unSentInvoicesExist = db.getInvoices().ExistUnsentInvoicesForYear(currentYear);
		
		if(unSentInvoicesExist) {
			return null;
		} else {

            return posClient.GetTerminalClosureSummary(
                applicationSession.getSessionID(),
                null,
                null
            );
		}
	}
	
	/**
	 * Closes the terminal on the server for the current session and logged-in user and returns the
	 * service's integer result.
	 */
	public int CloseTerminal() throws IOException {
		return posClient.CloseTerminal(
				ApplicationSession.getApplicationSession().getSessionID(),
				ApplicationSession.getApplicationSession().getCurrentUser().getID());
	}

	/**
	 * Runs a throwing sync until one succeeds, then marks the registration's initial sync as
	 * completed. Throws if the application has no registration, returns at once if the initial
	 * sync was already done, and throws when the user declines a retry.
	 */
	public void doInitialSyncIfNeeded(Activity activity) {
		Registration r = db.getRegistration().Get();
		if(r == null) {
			throw new RuntimeException("Application not set up");
		}
		
		if(r.getInitialSyncCompleted()) {
			return;
		}
		Boolean hadException = true;
		
		// Each attempt shows its own wait dialog, dismissed on both success and failure before any
		// retry prompt appears.
		while(hadException) {
			ProgressDialog waitDialog = DialogHelper.ShowWait(activity.getResources().getString(R.string.SinkronizacijaUTijeku), activity);
			try { 
				sync(true);
				r.setInitialSyncCompleted(true);
				
		    	db.getRegistration().Put(r);
		    	
				waitDialog.dismiss();
				hadException = false;
			} catch (RuntimeException ex) {
				db.clearDB(false); // in case something is already filled, clear local DB to start from scratch
				waitDialog.dismiss();
				
				if(!retryInitialSync(ex, activity)) {
					throw new RuntimeException(activity.getString(R.string.NijeObavljenaSinkronizacijaMsg));
				}
			}
		}
		
	}
	
	/**
	 * Asks the user whether to retry: a network root cause gets the standard retry prompt, any
	 * other cause shows its root-cause message.
	 */
	private boolean retryInitialSync(RuntimeException e,  Activity activity) {

        if(ExceptionUtils.getRootCause(e) instanceof IOException) {
            return DialogHelper.ShowYesNo(activity.getString(R.string.GreskaKodSinkronizacijePokusajPonovo), activity);
        }
        return DialogHelper.ShowYesNo("Došlo je do pogreške prilikom sinkronizacije\r\n\r\n"
                + ExceptionUtils.getRootCauseMessage(e), activity);
    }

    /**
     * Uploads each customer returned by saveNotSentToServerCustomers; IO or SQL errors are only
     * printed, so a failed upload does not stop the rest of the sync pass.
     */
    private void sendUnsentCustomersToServer() {
        try {
			List<Customer> customers = db.getCustomer().saveNotSentToServerCustomers();
			if(customers.isEmpty()) {
				return;
			}
			for (Customer customer : customers) {
				posClient.InsertOrUpdateCustomer(DataMapper.CustomerToCustomerEditData(customer));
			}
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns the server's subscription-expiry message, or an empty string when the request fails
	 * or returns nothing; sync posts an event only for a non-empty message.
	 */
	private String getSubscriptionExpiryMessage() {
		SubscriptionsExpirationItemInfoData subExpMsg = null;
		String msg = "";

		try {
			subExpMsg = posClient.GetAndroidSubscriptionExpirationInfo(applicationSession.getSessionID());
		} catch (IOException e) {
			e.printStackTrace();
		}
		msg = (subExpMsg != null) ? subExpMsg.SubscriptionExpirationMessage : "";
		return msg;
	}

}
