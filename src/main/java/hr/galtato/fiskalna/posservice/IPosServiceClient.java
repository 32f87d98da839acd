/*
 * Declares the client contract for the POS web service that callers code against. Each remote
 * operation hands back its result directly (a model object, a list, a primitive or a string) and
 * reports failure as IOException. Most operations take a session ID string as their first
 * argument, while a few take none, such as server time, client version, pricing, the credential
 * logins and file upload. Control over the call in flight is kept apart from the operations:
 * isRequestPending reports on it and cancelPendingRequest aborts it. Several queries come in both
 * a full-list form and a paged form.
 */
package hr.galtato.fiskalna.posservice;

import hr.galtato.fiskalna.posservice.models.ClientRegistrationInfoData;
import hr.galtato.fiskalna.posservice.models.ClientVersionInfo;
import hr.galtato.fiskalna.posservice.models.CompanyEditData;
import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;
import hr.galtato.fiskalna.posservice.models.CompanySettingEditData;
import hr.galtato.fiskalna.posservice.models.CustomerEditData;
import hr.galtato.fiskalna.posservice.models.CustomerInfoData;
import hr.galtato.fiskalna.posservice.models.DateTimeOffset;
import hr.galtato.fiskalna.posservice.models.InventoryItemInfoData;
import hr.galtato.fiskalna.posservice.models.InventoryStatusInfoData;
import hr.galtato.fiskalna.posservice.models.InvoiceCounterData;
import hr.galtato.fiskalna.posservice.models.InvoiceEditData;
import hr.galtato.fiskalna.posservice.models.InvoiceListData;
import hr.galtato.fiskalna.posservice.models.ItemInfoData;
import hr.galtato.fiskalna.posservice.models.LocationInfoData;
import hr.galtato.fiskalna.posservice.models.LoginInfoData;
import hr.galtato.fiskalna.posservice.models.LookupData;
import hr.galtato.fiskalna.posservice.models.NotificationInfoData;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.posservice.models.PrintableInvoiceData;
import hr.galtato.fiskalna.posservice.models.RegisterClientData;
import hr.galtato.fiskalna.posservice.models.RegistrationRequestEditData;
import hr.galtato.fiskalna.posservice.models.SaleSummaryByDaysInfoData;
import hr.galtato.fiskalna.posservice.models.SaleSummaryByItemsInfoData;
import hr.galtato.fiskalna.posservice.models.ServerPagedInvoiceListData;
import hr.galtato.fiskalna.posservice.models.SimplifiedTaxRecapitulationInfoData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferEditData;
import hr.galtato.fiskalna.posservice.models.SubscriptionExpiryInfoData;
import hr.galtato.fiskalna.posservice.models.SubscriptionPackageInfoData;
import hr.galtato.fiskalna.posservice.models.SubscriptionPricingsData;
import hr.galtato.fiskalna.posservice.models.SubscriptionsExpirationItemInfoData;
import hr.galtato.fiskalna.posservice.models.TaxGroupInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.posservice.models.TerminalEditData;
import hr.galtato.fiskalna.posservice.models.TerminalToSubscriptionsBaseEditData;
import hr.galtato.fiskalna.posservice.models.TerminalValidationData;
import hr.galtato.fiskalna.posservice.models.UserInfoData;
import hr.galtato.fiskalna.posservice.models.VersionInfoData;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface IPosServiceClient {
	/**
	 * Takes no argument and returns nothing, so it cannot target a specific call and gives no sign
	 * of whether anything was aborted; check isRequestPending first if that matters.
	 */
	void cancelPendingRequest();

	boolean isRequestPending();

	/**
	 * Returns the whole item list in one call; GetItemsPaged is the paged alternative.
	 */
	List<ItemInfoData> GetItems(String sessionID) throws IOException;

	List<TaxGroupInfoData> GetTaxes(String sessionID) throws IOException;

	List<LookupData> GetCategories(String sessionID) throws IOException;

	List<LookupData> GetCreditCards(String sessionID) throws IOException;

	List<SpecialOfferEditData> GetSpecialOffers(String sessionID) throws IOException;

	/**
	 * start and end bound the period, and the same Date pair appears on the other summary, invoice
	 * and closure list queries.
	 */
	List<SaleSummaryByItemsInfoData> GetSaleSummaryByItems(String sessionID, Date start, Date end) throws IOException;

	List<SaleSummaryByDaysInfoData> GetSaleSummaryByDays(String sessionID, Date start, Date end) throws IOException;

	/**
	 * numberFilter narrows the list on top of the date range; GetInvoicesByPage takes the same
	 * filter with offset paging.
	 */
	List<InvoiceListData> GetInvoices(String sessionID, Date start, Date end, String numberFilter) throws IOException;

	/**
	 * Invoice ids are long here and in GetInvoicePrintable, unlike the int ids used for devices,
	 * locations and closings.
	 */
	InvoiceEditData GetInvoice(String sessionID, long invoiceId) throws IOException;

	/**
	 * Returns a String rather than the stored invoice; estimatedTime is passed alongside the
	 * invoice data.
	 */
	String InsertInvoice(String sessionID, InvoiceEditData invoiceData, Date estimatedTime) throws IOException;

	/**
	 * The device, location and terminal ids are boxed Integer, so the signature lets any of them
	 * be null, unlike the primitive ids elsewhere.
	 */
	void Log(String sessionID, Integer deviceId, Integer locationId, Integer terminalId, String tag, String severity,
			String method, String message, String details) throws IOException;

	List<SimplifiedTaxRecapitulationInfoData> GetSimplifiedTaxRecapitulation(String sessionID, Date start, Date end)
			throws IOException;

	/**
	 * deviceId is a nullable Integer here, while CloseTerminal takes a primitive int device id.
	 */
	TerminalClosureSummaryData GetTerminalClosureSummary(String sessionID, Integer deviceId, Date estimatedTime)
			throws IOException;

	List<TerminalClosureInfoData> GetTerminalClosuresList(String sessionID, Date start, Date end) throws IOException;

	/**
	 * Looks up inventory by a single int closing id rather than by a date range.
	 */
	List<InventoryItemInfoData> GetTerminalClosureInventoryInfo(String sessionID, int closingId) throws IOException;

	List<InventoryStatusInfoData> GetInventoryStatus(String sessionID) throws IOException;

	List<VersionInfoData> GetTableVersions(String sessionID) throws IOException;

	int CloseTerminal(String sessionID, int deviceID) throws IOException;

	/**
	 * Keyed by company id instead of a session, as GetImportStatus is keyed by import id.
	 */
	SubscriptionExpiryInfoData GetSubscriptionExpiryData(int companyID) throws IOException;

	String GetImportStatus(int importID) throws IOException;

	/**
	 * Takes raw credentials plus a hardware id and, unlike most operations, no session ID.
	 */
	String GetSessionID(String username, String password, String androidUniqueHWID) throws IOException;

	/**
	 * Login and LoginExtended share one parameter list; Login yields only a String, LoginExtended
	 * a LoginInfoData.
	 */
	String Login(String username, String password, String deviceId, String clientName, String clientVersion)
			throws IOException;

	LoginInfoData LoginExtended(String username, String password, String deviceId, String clientName,
			String clientVersion) throws IOException;

	SubscriptionsExpirationItemInfoData GetAndroidSubscriptionExpirationInfo(String sessionId) throws IOException;

	/**
	 * Returns a plain Date; GetServerTimeWithOffset returns a DateTimeOffset instead.
	 */
	Date GetServerTime() throws IOException;

	List<UserInfoData> GetUsers(String sessionID, int currentDeviceId) throws IOException;

	List<InvoiceCounterData> GetInvoiceCounters(String sessionID) throws IOException;

	/**
	 * languageID is a required int, while invoiceVersion and invoicePrinterFormat are boxed and
	 * may be passed as null.
	 */
	PrintableInvoiceData GetInvoicePrintable(String sessionID, long invoiceID, int languageID, Integer invoiceVersion,
			Integer invoicePrinterFormat) throws IOException;

	String GetPrivateKey(String sessionID) throws IOException;

	/**
	 * Offset paging: startFromItem and maxItemsPerPage are both long, as opposed to the int
	 * page-number paging of the methods ending in Paged.
	 */
	ServerPagedInvoiceListData GetInvoicesByPage(String sessionID, Date start, Date end, String numberFilter,
			long startFromItem, long maxItemsPerPage) throws IOException;

	/**
	 * The customer operations take only the CustomerEditData, with no session ID parameter, and
	 * each returns a CustomerEditData.
	 */
	CustomerEditData InsertOrUpdateCustomer(CustomerEditData customer) throws IOException;

	CustomerEditData UpdateCustomer(CustomerEditData customer) throws IOException;

	List<CustomerInfoData> GetCustomers(String sessionID, String numberFilter) throws IOException;

	CustomerEditData InsertCustomer(CustomerEditData customer) throws IOException;

	CustomerEditData ArchiveCustomer(CustomerEditData customer) throws IOException;

	TerminalValidationData ValidateTerminalSelection(String sessionID, int locationId, int deviceId) throws IOException;

	/**
	 * fileData travels as a String, there is no session ID, and the outcome is just a boolean.
	 */
	boolean UploadFile(int fileType, String fileName, String fileData) throws IOException;

	ClientRegistrationInfoData NewCompanyRegistration(RegistrationRequestEditData RegistrationInfo)
			throws IOException;

	/**
	 * CompanyID is long here but int in RegisterNewTerminal and RegisterExistingTerminal, and
	 * LocationID switches between long and int the same way, so callers converting ids must match
	 * each signature.
	 */
	RegisterClientData RegisterNewLocation(String sessionID, String LocationName, long CompanyID, String LocationAddress,
			int LocationType, String Note) throws IOException;

	RegisterClientData RegisterNewTerminal(String sessionID, int CompanyID, long LocationID, int TerminalType,
			String Note) throws IOException;

	RegisterClientData RegisterExistingTerminal(String sessionID, int deviceID, int CompanyID, int LocationID,
			String tag) throws IOException;

	boolean CompanyHasFreeSubscriptions(String sessionID) throws IOException;

	CompanyRegisteredInfoData IsCompanyAlreadyRegisteredThroughAcOrOib(String sessionID) throws IOException;

	boolean IsCompanyAlreadyRegistered(String sessionID) throws IOException;

	boolean IsClientInvoiceStored(String sessionID) throws IOException;

	/**
	 * Takes no session ID; locationTypeId, languageId, companyId and locationId are boxed and may
	 * be null, while deviceTypeId is a required int.
	 */
	RegisterClientData RegisterLocationTerminalForDemoCompany(Integer locationTypeId, String locationName,
			int deviceTypeId, String tag, Integer languageId, String companyCode, Integer companyId,
			Long locationId) throws IOException;

	/**
	 * registerByAdminGroupID and addDemoItems are boxed Integers and may be null, here and in
	 * RegisterExistingLocationNewTerminalNew.
	 */
	RegisterClientData RegisterExistingLocationExistingTerminal(String sessionID, int locationID, int deviceID,
			int languageID, Integer registerByAdminGroupID, Integer addDemoItems, String username) throws IOException;

	RegisterClientData RegisterExistingLocationNewTerminalNew(String sessionID, int deviceTypeID, long locationID,
			int licencesLimit, String clientName, int languageID, Integer registerByAdminGroupID, Integer addDemoItems,
			String username) throws IOException;

	/**
	 * Takes the same RegistrationRequestEditData as NewCompanyRegistration but returns
	 * RegisterClientData.
	 */
	RegisterClientData RegisterLocationTerminalSubscription(RegistrationRequestEditData RegistrationInfo)
			throws IOException;

	DateTimeOffset GetServerTimeWithOffset() throws IOException;

	List<LocationInfoData> GetLocations(String sessionID) throws IOException;

	/**
	 * LocationID selects which location's terminals come back.
	 */
	List<TerminalEditData> GetTerminals(String sessionID, int LocationID) throws IOException;

	CompanyEditData GetCompany(String sessionID) throws IOException;

	/**
	 * Needs no session, as do GetFreeSubscriptionPackageInfo and GetClientVersion.
	 */
	SubscriptionPricingsData GetAllSubscriptionPricings() throws IOException;

	SubscriptionPackageInfoData GetFreeSubscriptionPackageInfo() throws IOException;

	/**
	 * LanguageID and VersionNumber are sent along with the session.
	 */
	List<NotificationInfoData> GetActiveNotifications(String sessionID, int LanguageID, String VersionNumber)
			throws IOException;

	CompanySettingEditData GetCompanySettings(String sessionId) throws IOException;

	/**
	 * Both variants share one signature and return type, so the caller chooses between them only
	 * by the name it calls.
	 */
	TerminalToSubscriptionsBaseEditData GetTerminalToSubscriptionsData(String sessionId) throws IOException;

	TerminalToSubscriptionsBaseEditData GetTerminalToSubscriptionsDataNew(String sessionId) throws IOException;

	ClientVersionInfo GetClientVersion() throws IOException;

	/**
	 * Page-number paging: page and itemsOnPage are ints and the result comes in a
	 * PaginationResultWrapper; the methods below follow the same shape.
	 */
	PaginationResultWrapper<InventoryStatusInfoData> GetInventoryStatusPaged(String sessionId, int page,
			int itemsOnPage) throws IOException;

	PaginationResultWrapper<ItemInfoData> GetItemsPaged(String sessionId, int page, int itemsOnPage)
			throws IOException;

	PaginationResultWrapper<SaleSummaryByItemsInfoData> GetSaleSummaryByItemsPaged(String sessionID, Date start,
			Date end, int page, int itemsOnPage) throws IOException;

	PaginationResultWrapper<TerminalClosureInfoData> GetTerminalClosuresListPaged(String sessionID, Date startTime,
			Date endTime, int page, int itemsOnPage) throws IOException;

}
