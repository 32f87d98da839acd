/*
 * Implements the IPosServiceClient operations as calls to named remote operations, using helpers
 * inherited from PosServiceJsonBase. Most methods follow one of two paths. Scalar arguments are
 * turned into string name-value pairs and handed to webGetObject or webGetList. Structured
 * arguments are copied into a request wrapper or passed as a model object to webInvokeObject or
 * webInvokeList. List and generic results also carry a Gson TypeToken so the element type survives
 * erasure. The class keeps no session of its own: callers supply the sessionID string each time,
 * and only the inherited ServiceUri and currentRequest fields are touched.
 */
package hr.galtato.fiskalna.posservice;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.reflect.TypeToken;

import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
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
import hr.galtato.fiskalna.posservice.requestwrappers.GetInvoicePrintableRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.GetInvoicesRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.GetTerminalClosureSummaryRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.InsertInvoiceRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.LogRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.RegisterExistingLocationExistingTerminalRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.RegisterExistingLocationNewTerminalRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.RegisterLocationTerminalForDemoCompanyRequest;
import hr.galtato.fiskalna.posservice.requestwrappers.UploadF1tFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Apart from inherited fields, every operation builds its arguments, calls a base helper and
 * returns what that helper yields. IOException from the helpers propagates unchanged: no method
 * here catches or retries network errors, and only Log has a local try block, which guards its own
 * version lookup.
 */
public class PosServiceJsonClient extends PosServiceJsonBase implements IPosServiceClient {
    /**
     * Uses the base class defaults for both the endpoint and the timeouts.
     */
    public PosServiceJsonClient() {
        super();
    }

    /**
     * The two values are in milliseconds and go straight to the base constructor; ServiceUri stays
     * as that constructor left it.
     */
    public PosServiceJsonClient(int connectionTimeoutMs, int readTimeoutMs) {
        super(connectionTimeoutMs, readTimeoutMs);
    }

    /**
     * ServiceUri is assigned after super() returns, so the given address replaces any value the
     * base constructor put there.
     */
    public PosServiceJsonClient(String serviceUri) {
        super();
        ServiceUri = serviceUri;
    }

    /**
     * Same ordering as the single-argument URI constructor: the timeouts are handed to the base
     * first, then ServiceUri is overwritten with the given address.
     */
    public PosServiceJsonClient(String serviceUri, int connectionTimeoutMs, int readTimeoutMs) {
        super(connectionTimeoutMs, readTimeoutMs);
        ServiceUri = serviceUri;
    }

    @Override
    public List<LookupData> GetCategories(String sessionID) throws IOException {
        // Pattern shared by the plain list lookups below: one sessionID pair, then webGetList with
        // both the element class and a TypeToken for the list type. The anonymous TypeToken
        // subclass keeps the generic argument available at runtime, which a raw List.class could
        // not carry.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetCategories", params, LookupData.class, new TypeToken<List<LookupData>>() {}.getType());
    }

    @Override
    public List<ItemInfoData> GetItems(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetItems", params, ItemInfoData.class, new TypeToken<List<ItemInfoData>>() {}.getType());
    }

    @Override
    public String Login(String OIB, String name, String password, String applicationVersion, String operatingSystem) throws IOException {
        // The capacity of 5 matches the five pairs added. The first argument of each pair is the
        // parameter name sent with the call, so renaming a Java parameter is harmless, but editing
        // one of these strings changes the request.
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new BasicNameValuePair("oib", OIB));
        params.add(new BasicNameValuePair("userName", name));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("applicationVersion", applicationVersion));
        params.add(new BasicNameValuePair("operatingSystem", operatingSystem));
        // The result is decoded as a plain String. LoginExtended sends the same five pairs but
        // asks for a LoginInfoData instead.
        return webGetObject("Login", params, String.class);
    }

    @Override
    public CompanyEditData GetCompany(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetObject("GetCompany", params, CompanyEditData.class);
    }

    @Override
    public List<LocationInfoData> GetLocations(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetLocations", params, LocationInfoData.class, new TypeToken<List<LocationInfoData>>() {}.getType());
    }

    @Override
    public List<TerminalEditData> GetTerminals(String sessionID, int locationID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Name-value pairs hold only strings, so the int locationID is converted with
        // NumberHelpers.StringValueOf first; the same conversion is used for every numeric
        // parameter in this class.
        params.add(new BasicNameValuePair("locationID", NumberHelpers.StringValueOf(locationID)));
        return webGetList("GetTerminals", params, TerminalEditData.class, new TypeToken<List<TerminalEditData>>() {}.getType());
    }

    @Override
    public List<UserInfoData> GetUsers(String sessionID, int locationID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("locationID", NumberHelpers.StringValueOf(locationID)));
        return webGetList("GetUsers", params, UserInfoData.class, new TypeToken<List<UserInfoData>>() {}.getType());
    }

    @Override
    public List<VersionInfoData> GetTableVersions(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetTableVersions", params, VersionInfoData.class, new TypeToken<List<VersionInfoData>>() {}.getType());
    }

    @Override
    public String GetSessionID(String registrationKey, String applicationVersion, String operatingSystem) throws IOException {
        // Unlike most calls, this takes no sessionID. It sends a registrationKey with the client
        // version and operating system and returns the String result as decoded.
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("registrationKey", registrationKey));
        params.add(new BasicNameValuePair("applicationVersion", applicationVersion));
        params.add(new BasicNameValuePair("operatingSystem", operatingSystem));
        return webGetObject("GetSessionID", params, String.class);
    }

    @Override
    public TerminalValidationData ValidateTerminalSelection(String sessionID, int locationID, int terminalID) throws IOException {
        // Sends the location and terminal IDs together and returns the TerminalValidationData;
        // nothing is stored locally, so the caller must act on the result itself.
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("locationID", NumberHelpers.StringValueOf(locationID)));
        params.add(new BasicNameValuePair("terminalID", NumberHelpers.StringValueOf(terminalID)));
        return webGetObject("ValidateTerminalSelection", params, TerminalValidationData.class);
    }

    @Override
    public RegisterClientData RegisterExistingTerminal(String sessionID, int locationID, int terminalID, int clientID, String platformInfo) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("locationID", NumberHelpers.StringValueOf(locationID)));
        params.add(new BasicNameValuePair("terminalID", NumberHelpers.StringValueOf(terminalID)));
        params.add(new BasicNameValuePair("clientID", NumberHelpers.StringValueOf(clientID)));
        params.add(new BasicNameValuePair("platformInfo", platformInfo));
        return webGetObject("RegisterExistingTerminal", params, RegisterClientData.class);
    }

    @Override
    public RegisterClientData RegisterNewTerminal(String sessionID, int locationID, long terminalCode, int clientID, String platformInfo) throws IOException {
        // Five pairs, matching the capacity. terminalCode is a long, so large codes pass through
        // StringValueOf without the narrowing an int would force.
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("locationID", NumberHelpers.StringValueOf(locationID)));
        params.add(new BasicNameValuePair("terminalCode", NumberHelpers.StringValueOf(terminalCode)));
        params.add(new BasicNameValuePair("clientID", NumberHelpers.StringValueOf(clientID)));
        params.add(new BasicNameValuePair("platformInfo", platformInfo));
        return webGetObject("RegisterNewTerminal", params, RegisterClientData.class);
    }

    @Override
    public RegisterClientData RegisterNewLocation(String sessionID, String locationCode, long terminalCode, String username, int clientID, String platformInfo) throws IOException {
        // Sends a location code and a terminal code together with the username, for the case where
        // neither the location nor the terminal has an ID yet.
        List<NameValuePair> params = new ArrayList<NameValuePair>(6);
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("locationCode", NumberHelpers.StringValueOf(locationCode)));
        params.add(new BasicNameValuePair("terminalCode", NumberHelpers.StringValueOf(terminalCode)));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("clientID", NumberHelpers.StringValueOf(clientID)));
        params.add(new BasicNameValuePair("platformInfo", platformInfo));
        return webGetObject("RegisterNewLocation", params, RegisterClientData.class);
    }

    @Override
    public String InsertInvoice(String sessionID, InvoiceEditData data, Date clientTime) throws IOException {
        // An invoice is too structured for name-value pairs, so it travels inside an
        // InsertInvoiceRequest together with the session and a client timestamp. The timestamp is
        // whatever Date the caller passes; this method does not read the device clock itself.
        InsertInvoiceRequest request = new InsertInvoiceRequest();
        request.sessionID = sessionID;
        request.data = data;
        request.clientRequestTime = clientTime;

        return webInvokeObject("InsertInvoice", request, String.class);
    }

    @Override
    public int CloseTerminal(String sessionID, int userID) throws IOException {
        // CloseTerminal takes a userID in place of any terminal ID, so it relies on the session
        // alone to say which terminal is closed.
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("userID", NumberHelpers.StringValueOf(userID)));
        // Integer.TYPE asks for a primitive int. The value comes back boxed and is unboxed on
        // return, so a null result would throw NullPointerException here rather than reach the
        // caller.
        return webGetObject("CloseTerminal", params, Integer.TYPE);
    }

    @Override
    public List<TaxGroupInfoData> GetTaxes(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetTaxes", params, TaxGroupInfoData.class, new TypeToken<List<TaxGroupInfoData>>() {}.getType());
    }

    @Override
    public List<InvoiceCounterData> GetInvoiceCounters(String sessionID) throws IOException {
        // Same single-sessionID list pattern as GetTaxes; the operation name string is sent
        // exactly as written and is not derived from the method name.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetInovoiceCounters", params, InvoiceCounterData.class, new TypeToken<List<InvoiceCounterData>>() {}.getType());
    }

    @Override
    public String GetPrivateKey(String sessionID) throws IOException {
        // Returns the decoded String as is; nothing is cached or stored here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetObject("GetPrivateKey", params, String.class);
    }

    @Override
    public TerminalClosureSummaryData GetTerminalClosureSummary(String sessionID, Integer closureID, Date closureDate) throws IOException {
        // closureID is an Integer and may be null; it is copied into the request unchanged.
        GetTerminalClosureSummaryRequest request = new GetTerminalClosureSummaryRequest();
        request.sessionID = sessionID;
        request.closureID = closureID;

        // The date is optional too. A null date stays null, while any other value is wrapped in
        // DateTimeOffset. The check keeps null from ever reaching the DateTimeOffset constructor.
        if (closureDate == null) {
            request.closureTime = null;
        } else {
            request.closureTime = new DateTimeOffset(closureDate);
        }

        return webInvokeObject("GetTerminalClosureSummary", request, TerminalClosureSummaryData.class);
    }

    @Override
    public List<SaleSummaryByItemsInfoData> GetSaleSummaryByItems(String sessionID, Date from, Date to) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Both bounds go through DateHelper.ToISO8601String with the same false flag, so start and
        // end are formatted alike. The same startDate/endDate pair names recur in the closure
        // list, tax recapitulation and by-days summary calls.
        params.add(new BasicNameValuePair("startDate", DateHelper.ToISO8601String(from, false)));
        params.add(new BasicNameValuePair("endDate", DateHelper.ToISO8601String(to, false)));
        return webGetList("GetSaleSummaryByItems", params, SaleSummaryByItemsInfoData.class, new TypeToken<List<SaleSummaryByItemsInfoData>>() {}.getType());
    }

    @Override
    public List<CustomerInfoData> GetCustomers(String sessionID, String filter) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // The filter string is sent exactly as given; no trimming or escaping happens in this
        // method.
        params.add(new BasicNameValuePair("filter", filter));
        return webGetList("GetCustomers", params, CustomerInfoData.class, new TypeToken<List<CustomerInfoData>>() {}.getType());
    }

    @Override
    public List<InventoryStatusInfoData> GetInventoryStatus(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetInventoryStatus", params, InventoryStatusInfoData.class, new TypeToken<List<InventoryStatusInfoData>>() {}.getType());
    }

    @Override
    public List<InventoryItemInfoData> GetTerminalClosureInventoryInfo(String sessionID, int closureID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // The closure is identified only by its int ID, converted to text like the other numeric
        // parameters.
        params.add(new BasicNameValuePair("closureID", NumberHelpers.StringValueOf(closureID)));
        return webGetList("GetTerminalClosureInventoryInfo", params, InventoryItemInfoData.class, new TypeToken<List<InventoryItemInfoData>>() {}.getType());
    }

    @Override
    public List<TerminalClosureInfoData> GetTerminalClosuresList(String sessionID, Date from, Date to) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Same date-range encoding as GetSaleSummaryByItems; the paged variant further down adds
        // pageNumber and pageSize to these same pairs.
        params.add(new BasicNameValuePair("startDate", DateHelper.ToISO8601String(from, false)));
        params.add(new BasicNameValuePair("endDate", DateHelper.ToISO8601String(to, false)));
        return webGetList("GetTerminalClosuresList", params, TerminalClosureInfoData.class, new TypeToken<List<TerminalClosureInfoData>>() {}.getType());
    }

    @Override
    public List<InvoiceListData> GetInvoices(String sessionID, Date fromDate, Date toDate, String searchParameter) throws IOException {
        // Here the dates are set as Date objects on the wrapper rather than pre-formatted strings,
        // so their encoding is left to how the request object is serialized. This differs from the
        // ISO 8601 strings built for the pair-based calls. The paging fields stay unset here;
        // GetInvoicesByPage fills them in the same wrapper type.
        GetInvoicesRequest request = new GetInvoicesRequest();
        request.sessionID = sessionID;
        request.fromDate = fromDate;
        request.toDate = toDate;
        request.searchParameter = searchParameter;

        // webInvokeList takes the wrapper plus the element class and list TypeToken, mirroring
        // webGetList for request-body calls.
        return webInvokeList("GetInvoices", request, InvoiceListData.class, new TypeToken<List<InvoiceListData>>() {}.getType());
    }

    @Override
    public InvoiceEditData GetInvoice(String sessionID, long id) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // The invoice ID is a long and is converted to text like the int IDs elsewhere.
        params.add(new BasicNameValuePair("id", NumberHelpers.StringValueOf(id)));
        return webGetObject("GetInvoice", params, InvoiceEditData.class);
    }

    @Override
    public java.util.Date GetServerTime() throws IOException {
        // The operation takes no arguments, so an empty list is passed rather than null. The
        // result is decoded straight into java.util.Date.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        return webGetObject("GetServerTime", params, Date.class);
    }

    @Override
    public DateTimeOffset GetServerTimeWithOffset() throws IOException {
        // Same empty parameter list. The result is decoded into DateTimeOffset, keeping the offset
        // that a plain Date would not carry.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        return webGetObject("GetServerTimeWithOffset", params, DateTimeOffset.class);
    }

    @Override
    public List<LookupData> GetCreditCards(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Credit cards come back as generic LookupData entries, the same element type used for
        // categories.
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetCreditCards", params, LookupData.class, new TypeToken<List<LookupData>>() {}.getType());
    }

    @Override
    public CompanySettingEditData GetCompanySettings(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetObject("GetCompanySettings", params, CompanySettingEditData.class);
    }

    @Override
    public void Log(String sessionID, Integer companyID, Integer locationID, Integer terminalID, String source, String logType, String codeInfo, String message, String stackTrace) throws IOException {
        // These empty defaults let the log entry still be sent when the version lookup below
        // fails.
        String appVer = "";
        String dbVer = "";
        try {
            // The application context is fetched statically, so callers need not pass a Context.
            // Any exception from the package lookup or the database helper is swallowed, so
            // version gathering never stops the log call.
            Context ctx = FiskalnaApplication.getMyApplicationContext();
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
            // The prefixes label the two values: v before the package versionName and DB before
            // the database version number.
            appVer = "v" + pinfo.versionName;
            dbVer = "DB" + String.valueOf(DatabaseHelper.GetHelper(ctx).GetDatabaseVersion());
        } catch (Exception e) {
            //just ignore
        }

        LogRequest request = new LogRequest();
        request.sessionID = sessionID;
        request.companyID = companyID;
        request.locationID = locationID;
        request.terminalID = terminalID;
        request.source = source;
        request.logType = logType;
        // join concatenates the five pieces with no separator, and commons-lang treats a null
        // element as empty. trim then removes the spaces left over when parts are empty. For
        // codeInfo Sync with both lookups failed, the join gives Sync followed by two spaces, and
        // trim yields Sync. With a null codeInfo and failed lookups, the result is an empty
        // string.
        request.codeInfo = StringUtils.trim(StringUtils.join(new String[]{ codeInfo, " ", appVer, " ", dbVer }));
        // A null message becomes an empty string. stackTrace is passed as given and may be null.
        request.message = message == null ? "" : message;
        request.stackTrace = stackTrace;

        // Void.class means no result is expected. The helper's return value is discarded, so
        // failures surface only as exceptions.
        webInvokeObject("Log", request, Void.class);
    }

    @Override
    public boolean IsClientInvoiceStored(String clientId) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clientId", clientId));
        return webGetObject("IsClientInvoiceStored", params, Boolean.TYPE);
    }

    @Override
    public ClientVersionInfo GetClientVersion() throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The platform is fixed to the literal Android, so every caller of this class reports the
        // same platform regardless of arguments.
        params.add(new BasicNameValuePair("platform", "Android"));
        return webGetObject("GetClientVersion", params, ClientVersionInfo.class);
    }

    @Override
    public boolean UploadFile(int companyID, String filename, String f1tBase64) throws IOException {
        // The file content arrives already Base64-encoded as a string, and this method does no
        // encoding of its own. The Boolean result is unboxed to boolean on return, so a null
        // answer would throw NullPointerException.
        UploadF1tFile request = new UploadF1tFile();
        request.companyID = companyID;
        request.filename = filename;
        request.f1tBase64 = f1tBase64;

        return webInvokeObject("UploadFile", request, Boolean.class);
    }

    @Override
    public String GetImportStatus(int companyID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Identified by companyID alone, with no sessionID; the status is returned as a plain
        // String.
        params.add(new BasicNameValuePair("companyID", NumberHelpers.StringValueOf(companyID)));
        return webGetObject("GetImportStatus", params, String.class);
    }

    @Override
    public ClientRegistrationInfoData NewCompanyRegistration(RegistrationRequestEditData data) throws IOException {
        // The registration model itself is the request body; no wrapper or session is added around
        // it.
        return webInvokeObject("NewCompanyRegistration", data, ClientRegistrationInfoData.class);
    }

    @Override
    public SubscriptionPackageInfoData GetFreeSubscriptionPackageInfo() throws IOException {
        // Empty list because the operation takes no arguments.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        return webGetObject("GetFreeSubscriptionPackageInfo", params, SubscriptionPackageInfoData.class);
    }

    @Override
    public boolean IsCompanyAlreadyRegistered(String oib) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The pair name here is upper-case OIB, while Login sends lower-case oib. Each string is
        // sent verbatim as the parameter name, so they must not be unified casually.
        params.add(new BasicNameValuePair("OIB", oib));

        return webGetObject("IsCompanyAlreadyRegistered", params, Boolean.class);
    }

    @Override
    public SubscriptionExpiryInfoData GetSubscriptionExpiryData(int companyID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Keyed by companyID with no session, like GetImportStatus.
        params.add(new BasicNameValuePair("companyID", NumberHelpers.StringValueOf(companyID)));

        return webGetObject("GetSubscriptionExpiryData", params, SubscriptionExpiryInfoData.class);
    }

    @Override
    public void cancelPendingRequest() {
        // Delegates to PosServiceJsonBase without adding anything.
        super.cancelPendingRequest();
    }

    @Override
    public boolean isRequestPending() {
        // A request counts as pending exactly while the inherited currentRequest field is
        // non-null; the field is read without any locking.
        return currentRequest != null;
    }

    @Override
    public CustomerEditData InsertCustomer(CustomerEditData data) throws IOException {
        // All four customer operations send the CustomerEditData itself and return the object
        // decoded from the answer. The argument is not updated by this code, so callers that need
        // the server's copy must use the return value.
        return webInvokeObject("InsertCustomer", data, CustomerEditData.class);
    }

    @Override
    public CustomerEditData UpdateCustomer(CustomerEditData data) throws IOException {
        return webInvokeObject("UpdateCustomer", data, CustomerEditData.class);
    }

    @Override
    public CustomerEditData ArchiveCustomer(CustomerEditData data) throws IOException {
        return webInvokeObject("ArchiveCustomer", data, CustomerEditData.class);
    }

    @Override
    public CustomerEditData InsertOrUpdateCustomer(CustomerEditData data) throws IOException {
        // Same request and result types as InsertCustomer and UpdateCustomer; only the operation
        // name differs.
        return webInvokeObject("InsertOrUpdateCustomer", data, CustomerEditData.class);
    }

    @Override
    public List<SpecialOfferEditData> GetSpecialOffers(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Special offers come back as full SpecialOfferEditData objects rather than lookup
        // entries.
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetList("GetSpecialOffers", params, SpecialOfferEditData.class, new TypeToken<List<SpecialOfferEditData>>() {}.getType());
    }

    @Override
    public CompanyRegisteredInfoData IsCompanyAlreadyRegisteredThroughAcOrOib(String oibOrAc) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // One string carries either kind of identifier and is sent unchanged as oibOrAc; nothing
        // here tells the two apart.
        params.add(new BasicNameValuePair("oibOrAc", oibOrAc));

        return webGetObject("IsCompanyAlreadyRegisteredThroughAcOrOib", params, CompanyRegisteredInfoData.class);
    }

    @Override
    public SubscriptionPricingsData GetAllSubscriptionPricings() throws IOException {
        // Unlike the other argument-free calls, which pass an empty list, this one passes null as
        // the parameter list.
        return webGetObject("GetAllSubscriptionPricings", null, SubscriptionPricingsData.class);
    }

    @Override
    public boolean CompanyHasFreeSubscriptions(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // The Boolean result is unboxed to boolean on return, so a null answer would throw
        // NullPointerException.
        return webGetObject("CompanyHasFreeSubscriptions", params, Boolean.class);
    }

    @Override
    public TerminalToSubscriptionsBaseEditData GetTerminalToSubscriptionsData(String sessionID) throws IOException{
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Shares its result type with GetTerminalToSubscriptionsDataNew; the two differ only in
        // the operation name sent.
        return webGetObject("GetTerminalToSubscriptionsData", params, TerminalToSubscriptionsBaseEditData.class);
    }

    @Override
    public LoginInfoData LoginExtended(String OIB, String name, String password, String applicationVersion, String operatingSystem) throws IOException {
        // Same five pairs and names as Login, so any change to Login's parameters likely needs
        // mirroring here.
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new BasicNameValuePair("oib", OIB));
        params.add(new BasicNameValuePair("userName", name));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("applicationVersion", applicationVersion));
        params.add(new BasicNameValuePair("operatingSystem", operatingSystem));
        return webGetObject("LoginExtended", params, LoginInfoData.class);
    }

    @Override
    public RegisterClientData RegisterLocationTerminalSubscription(RegistrationRequestEditData data) throws IOException {
        // Reuses the RegistrationRequestEditData model that NewCompanyRegistration sends, but
        // expects a RegisterClientData back.
        return webInvokeObject("RegisterLocationTerminalSubscription", data, RegisterClientData.class);
    }

    @Override
    public SubscriptionsExpirationItemInfoData GetAndroidSubscriptionExpirationInfo(String sessionID) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A single sessionID pair; the result is one SubscriptionsExpirationItemInfoData object,
        // not a list.
        params.add(new BasicNameValuePair("sessionID", sessionID));
        return webGetObject("GetAndroidSubscriptionExpirationInfo", params, SubscriptionsExpirationItemInfoData.class);
    }

    @Override
    public RegisterClientData RegisterExistingLocationNewTerminalNew(String sessionID, int locationID, long terminalCode, int clientID, String platformInfo, int userID, Integer subscriptionID, Integer subscriptionDuration, String activationCode) throws IOException {
        // Nine arguments go into one wrapper. subscriptionID and subscriptionDuration are Integer
        // and may be null, while locationID, clientID and userID are primitives and always carry a
        // value.
        RegisterExistingLocationNewTerminalRequest request = new RegisterExistingLocationNewTerminalRequest();
        request.sessionID = sessionID;
        request.locationID = locationID;
        request.terminalCode = terminalCode;
        request.clientID = clientID;
        request.platformInfo = platformInfo;
        request.userID = userID;
        request.subscriptionID = subscriptionID;
        request.subscriptionDuration = subscriptionDuration;
        request.activationCode = activationCode;

        return webInvokeObject("RegisterExistingLocationNewTerminalNew", request, RegisterClientData.class);
    }

    @Override
    public RegisterClientData RegisterLocationTerminalForDemoCompany(Integer clientID, String platformInfo, int userID, String sessionID, Integer locationID, String locationCode, Integer terminalID, Long terminalCode) throws IOException {
        // Every numeric identifier except userID is boxed here, so callers may leave unknown IDs
        // or codes null. The wrapper receives them exactly as given.
        RegisterLocationTerminalForDemoCompanyRequest request = new RegisterLocationTerminalForDemoCompanyRequest();
        request.clientID = clientID;
        request.platformInfo = platformInfo;
        request.userID = userID;
        request.sessionID = sessionID;
        request.locationID = locationID;
        request.locationCode = locationCode;
        request.terminalID = terminalID;
        request.terminalCode = terminalCode;

        return webInvokeObject("RegisterLocationTerminalForDemoCompany", request, RegisterClientData.class);
    }

    @Override
    public PrintableInvoiceData GetInvoicePrintable(String sessionID, long id, int printFormatID, Integer posLineWidth, Integer posInvoiceType) throws IOException{
        // printFormatID is a required int, while posLineWidth and posInvoiceType are Integer and
        // may be left null.
        GetInvoicePrintableRequest request = new GetInvoicePrintableRequest();
        request.sessionID = sessionID;
        request.id = id;
        request.printFormatID = printFormatID;
        request.posLineWidth = posLineWidth;
        request.posInvoiceType = posInvoiceType;

        return webInvokeObject("GetInvoicePrintable", request, PrintableInvoiceData.class);
    }

    @Override
    public ServerPagedInvoiceListData GetInvoicesByPage(String sessionID, Date fromDate, Date toDate, String searchParameter, long pageNumber, long pageSize) throws IOException {
        // Reuses the GetInvoicesRequest wrapper of GetInvoices and also sets pageNumber and
        // pageSize. These are long here but int in the other paged calls.
        GetInvoicesRequest request = new GetInvoicesRequest();
        request.sessionID = sessionID;
        request.fromDate = fromDate;
        request.toDate = toDate;
        request.searchParameter = searchParameter;
        request.pageNumber = pageNumber;
        request.pageSize = pageSize;

        return webInvokeObject("GetInvoicesByPage", request, ServerPagedInvoiceListData.class);
    }

    @Override
    public PaginationResultWrapper<ItemInfoData> GetItemsPaged(String sessionID, int pageNumber, int pageSize) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("pageNumber", NumberHelpers.StringValueOf(pageNumber)));
        params.add(new BasicNameValuePair("pageSize", NumberHelpers.StringValueOf(pageSize)));

        // The raw PaginationResultWrapper.class goes in together with a TypeToken of the
        // parameterized type. The token carries the ItemInfoData argument, which the raw class
        // alone cannot.
        return webGetObject("GetItemsPaged", params, PaginationResultWrapper.class, new TypeToken<PaginationResultWrapper<ItemInfoData>>() {}.getType());
    }

    @Override
    public PaginationResultWrapper<InventoryStatusInfoData> GetInventoryStatusPaged(String sessionID, int pageNumber, int pageSize) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("pageNumber", NumberHelpers.StringValueOf(pageNumber)));
        params.add(new BasicNameValuePair("pageSize", NumberHelpers.StringValueOf(pageSize)));

        // Same paging pattern as GetItemsPaged, with the token naming InventoryStatusInfoData as
        // the page element type.
        return webGetObject("GetInventoryStatusPaged", params, PaginationResultWrapper.class, new TypeToken<PaginationResultWrapper<InventoryStatusInfoData>>() {}.getType());
    }

    @Override
    public PaginationResultWrapper<TerminalClosureInfoData> GetTerminalClosuresListPaged(String sessionID, Date from, Date to, int pageNumber, int pageSize) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Combines the date-range encoding of GetTerminalClosuresList with the paging pairs; five
        // pairs go out in this order.
        params.add(new BasicNameValuePair("startDate", DateHelper.ToISO8601String(from, false)));
        params.add(new BasicNameValuePair("endDate", DateHelper.ToISO8601String(to, false)));
        params.add(new BasicNameValuePair("pageNumber", NumberHelpers.StringValueOf(pageNumber)));
        params.add(new BasicNameValuePair("pageSize", NumberHelpers.StringValueOf(pageSize)));

        return webGetObject("GetTerminalClosuresListPaged", params, PaginationResultWrapper.class, new TypeToken<PaginationResultWrapper<TerminalClosureInfoData>>() {}.getType());
    }

    @Override
    public PaginationResultWrapper<SaleSummaryByItemsInfoData> GetSaleSummaryByItemsPaged(String sessionID, Date from, Date to, int pageNumber, int pageSize) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        params.add(new BasicNameValuePair("startDate", DateHelper.ToISO8601String(from, false)));
        params.add(new BasicNameValuePair("endDate", DateHelper.ToISO8601String(to, false)));
        params.add(new BasicNameValuePair("pageNumber", NumberHelpers.StringValueOf(pageNumber)));
        params.add(new BasicNameValuePair("pageSize", NumberHelpers.StringValueOf(pageSize)));

        // Paged counterpart of GetSaleSummaryByItems, decoded through a TypeToken for
        // SaleSummaryByItemsInfoData pages.
        return webGetObject("GetSaleSummaryByItemsPaged", params, PaginationResultWrapper.class, new TypeToken<PaginationResultWrapper<SaleSummaryByItemsInfoData>>() {}.getType());
    }
    
    @Override
    public TerminalToSubscriptionsBaseEditData GetTerminalToSubscriptionsDataNew(String sessionID) throws IOException{
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Same pair and result type as GetTerminalToSubscriptionsData; only the operation name
        // differs.
        return webGetObject("GetTerminalToSubscriptionsDataNew", params, TerminalToSubscriptionsBaseEditData.class);
    }

    @Override
    public RegisterClientData RegisterExistingLocationExistingTerminal(String sessionID, int locationID, int terminalID, int userID, Integer subscriptionID, Integer subscriptionDuration, String platformInfo) throws IOException {
        // Unlike RegisterExistingLocationNewTerminalNew, this wrapper has no clientID,
        // terminalCode or activationCode. The nullable subscriptionID and subscriptionDuration are
        // copied unchanged.
        RegisterExistingLocationExistingTerminalRequest request = new RegisterExistingLocationExistingTerminalRequest();
        request.sessionID = sessionID;
        request.locationID = locationID;
        request.terminalID = terminalID;
        request.userID = userID;
        request.subscriptionID = subscriptionID;
        request.subscriptionDuration = subscriptionDuration;
        request.platformInfo = platformInfo;

        return webInvokeObject("RegisterExistingLocationExistingTerminal", request, RegisterClientData.class);
    }

    @Override
    public List<NotificationInfoData> GetActiveNotifications(String sessionID, int platformID, String platformVersion) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // platformID is an int converted to text, while platformVersion is sent as the caller's
        // string.
        params.add(new BasicNameValuePair("platformID", NumberHelpers.StringValueOf(platformID)));
        params.add(new BasicNameValuePair("platformVersion", platformVersion));
        return webGetList("GetActiveNotifications", params, NotificationInfoData.class, new TypeToken<List<NotificationInfoData>>() {}.getType());
    }

    @Override
    public List<SimplifiedTaxRecapitulationInfoData> GetSimplifiedTaxRecapitulation(String sessionID, Date from, Date to) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Same startDate/endDate encoding as the other date-range reports.
        params.add(new BasicNameValuePair("startDate", DateHelper.ToISO8601String(from, false)));
        params.add(new BasicNameValuePair("endDate", DateHelper.ToISO8601String(to, false)));
        return webGetList("GetSimplifiedTaxRecapitulation", params, SimplifiedTaxRecapitulationInfoData.class, new TypeToken<List<SimplifiedTaxRecapitulationInfoData>>() {}.getType());
    }

    @Override
    public List<SaleSummaryByDaysInfoData> GetSaleSummaryByDays(String sessionID, Date from, Date to) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionID", sessionID));
        // Same request shape as GetSaleSummaryByItems; only the operation name and element type
        // differ.
        params.add(new BasicNameValuePair("startDate", DateHelper.ToISO8601String(from, false)));
        params.add(new BasicNameValuePair("endDate", DateHelper.ToISO8601String(to, false)));
        return webGetList("GetSaleSummaryByDays", params, SaleSummaryByDaysInfoData.class, new TypeToken<List<SaleSummaryByDaysInfoData>>() {}.getType());
    }
}
