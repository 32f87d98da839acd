/*
 * Wraps any IPosServiceClient so that each service call is packaged as a Callable and handed to a
 * PosServiceCallableResultHandler instead of being made directly. Each forwarding method captures
 * its arguments in an anonymous Callable whose call() passes them unchanged to the wrapped client.
 * It then hands that Callable to handler.RunCallable and casts the object from getResult() back to
 * the interface's return type; Log alone drops that object. The only state is the wrapped client
 * and the handler, both set in every constructor, and the handler is given a reference back to
 * this wrapper. cancelPendingRequest and isRequestPending skip the handler and call the wrapped
 * client straight away.
 */
package hr.galtato.fiskalna.posservice;

import android.os.OperationCanceledException;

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
import java.util.concurrent.Callable;

/**
 * Implements IPosServiceClient itself, so it can stand wherever the plain client is expected. No
 * method here catches anything, so any IOException or unchecked exception reaches the caller only
 * through RunCallable or getResult(), whatever those do with it.
 */
public class PosServiceCallableClient implements IPosServiceClient {

    /**
     * Final and assigned exactly once in each constructor; every forwarding Callable reads it when
     * call() runs, and since it never changes, that is the same client the wrapper was built with.
     */
    private final IPosServiceClient client; // wrapped instance of client to be executed
    /**
     * Not final, but assigned only in the constructors. Each constructor builds a fresh handler
     * around this wrapper, so two wrappers never share one. All forwarding methods of one wrapper
     * go through this single handler, so any state it keeps between calls is shared by all of
     * them.
     */
    private PosServiceCallableResultHandler handler; // result and exception handler for current running callable

    /**
     * Default setup: wraps a new PosServiceJsonClient made with its no-argument constructor.
     */
    public PosServiceCallableClient() {
        client = new PosServiceJsonClient();
        // Passing this while the constructor is still running is workable here because client was
        // assigned on the line above. A field added later and set after this line would still be
        // unset if the handler read it during construction.
        handler = new PosServiceCallableResultHandler(this);
    }

    /**
     * Same as the default constructor, but connectTimeout and readTimeout go to
     * PosServiceJsonClient unchanged. Their units and allowed range are decided there; nothing is
     * checked here, so zero or negative values pass through.
     */
    public PosServiceCallableClient(int connectTimeout, int readTimeout) {
        client = new PosServiceJsonClient(connectTimeout, readTimeout);
        handler = new PosServiceCallableResultHandler(this);
    }

    /**
     * Accepts any other IPosServiceClient implementation to be run through the handler, after two
     * checks on the argument.
     */
    public PosServiceCallableClient(IPosServiceClient client) {
        // A null client is rejected at once with an unchecked RuntimeException, instead of failing
        // later with a NullPointerException on the first forwarded call.
        if (client == null) {
            throw new RuntimeException("IPosServiceClient can't be null");
        } else if (client instanceof PosServiceCallableClient) {
            throw new RuntimeException("IPosServiceClient parameter can't be PosServiceCallableClient.");
        }
        this.client = client;
        // The handler is created only after both checks pass, so a rejected argument never leaves
        // a handler holding a reference to a half-built wrapper.
        handler = new PosServiceCallableResultHandler(this);
    }

    // ==============================
    // Implementation of IPosServiceClient methods
    // ==============================
    @Override
    public List<LookupData> GetCategories(final String sessionID) throws IOException {

        // Pattern shared by every forwarding method below. sessionID is final because the
        // anonymous Callable captures it, and inner classes may only read final or effectively
        // final locals. Building the Callable sends nothing; the wrapped client is contacted only
        // when something invokes call().
        Callable<List<LookupData>> callable = new Callable<List<LookupData>>() {
            @Override
            public List<LookupData> call() throws IOException {
                // call() is allowed to throw IOException because Callable.call declares throws
                // Exception. A failure from the wrapped client therefore leaves call() unchanged
                // for whoever invokes it.
                return client.GetCategories(sessionID);
            }
        };
        // The cast restores the declared type, but generics are erased, so at runtime only the
        // List class is checked. A list holding some other element type would fail only later,
        // when an element is read as LookupData.
        return (List<LookupData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Fetches the whole item list in one request; GetItemsPaged further down returns the same
     * element type one page at a time inside a PaginationResultWrapper.
     */
    @Override
    public List<ItemInfoData> GetItems(final String sessionID) throws IOException {

        Callable<List<ItemInfoData>> callable = new Callable<List<ItemInfoData>>() {
            @Override
            public List<ItemInfoData> call() throws IOException {
                return client.GetItems(sessionID);
            }
        };
        return (List<ItemInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * The five strings are captured as they are and sent only when call() runs. The wrapper
     * neither trims nor validates them, so null or empty values reach the wrapped client
     * unchanged.
     */
    @Override
    public String Login(final String oib, final String userName, final String password, final String applicationVersion, final String operatingSystem) throws IOException {

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws IOException {
                return client.Login(oib, userName, password, applicationVersion, operatingSystem);
            }
        };
        // Casting a null result to String succeeds, so a null from getResult() is returned as
        // null. LoginExtended below takes the same five arguments but returns a LoginInfoData.
        return (String)handler.RunCallable(callable).getResult();
    }

    /**
     * Plain forwarder: one sessionID in, one CompanyEditData out, with no caching, so each call
     * goes through the handler again.
     */
    @Override
    public CompanyEditData GetCompany(final String sessionID) throws IOException {

        Callable<CompanyEditData> callable = new Callable<CompanyEditData>() {
            @Override
            public CompanyEditData call() throws IOException {
                return client.GetCompany(sessionID);
            }
        };
        return (CompanyEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Forwards sessionID only; the returned list is passed back as the wrapped client built it,
     * with no filtering or sorting here.
     */
    @Override
    public List<LocationInfoData> GetLocations(final String sessionID) throws IOException {

        Callable<List<LocationInfoData>> callable = new Callable<List<LocationInfoData>>() {
            @Override
            public List<LocationInfoData> call() throws IOException {
                return client.GetLocations(sessionID);
            }
        };
        return (List<LocationInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * locationID is a primitive int, so it can never be null, and its value is copied into the
     * Callable when the Callable is created. Anything the caller does to its own variable
     * afterwards does not affect the request.
     */
    @Override
    public List<TerminalEditData> GetTerminals(final String sessionID, final int locationID) throws IOException {

        Callable<List<TerminalEditData>> callable = new Callable<List<TerminalEditData>>() {
            @Override
            public List<TerminalEditData> call() throws IOException {
                return client.GetTerminals(sessionID, locationID);
            }
        };
        return (List<TerminalEditData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Same shape as GetTerminals: a session plus an int locationID, forwarded in that order.
     */
    @Override
    public List<UserInfoData> GetUsers(final String sessionID, final int locationID) throws IOException {

        Callable<List<UserInfoData>> callable = new Callable<List<UserInfoData>>() {
            @Override
            public List<UserInfoData> call() throws IOException {
                return client.GetUsers(sessionID, locationID);
            }
        };
        return (List<UserInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Returns the wrapped client's List<VersionInfoData> untouched; no comparison with local
     * versions happens in this wrapper.
     */
    @Override
    public List<VersionInfoData> GetTableVersions(final String sessionID) throws IOException {

        Callable<List<VersionInfoData>> callable = new Callable<List<VersionInfoData>>() {
            @Override
            public List<VersionInfoData> call() throws IOException {
                return client.GetTableVersions(sessionID);
            }
        };
        return (List<VersionInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Takes registrationKey plus version and system strings instead of a sessionID and forwards
     * all three in order. A null String result comes back as null, because the cast does not
     * reject null.
     */
    @Override
    public String GetSessionID(final String registrationKey, final String applicationVersion, final String operatingSystem) throws IOException {

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws IOException {
                return client.GetSessionID(registrationKey, applicationVersion, operatingSystem);
            }
        };
        return (String)handler.RunCallable(callable).getResult();
    }

    /**
     * Three arguments are forwarded in order; swapping locationID and terminalID inside call()
     * would still compile, since both are ints, so the order here must match the interface
     * exactly.
     */
    @Override
    public TerminalValidationData ValidateTerminalSelection(final String sessionID, final int locationID, final int terminalID) throws IOException {

        Callable<TerminalValidationData> callable = new Callable<TerminalValidationData>() {
            @Override
            public TerminalValidationData call() throws IOException {
                return client.ValidateTerminalSelection(sessionID, locationID, terminalID);
            }
        };
        return (TerminalValidationData)handler.RunCallable(callable).getResult();
    }

    /**
     * Five arguments, three of them ints, reach the wrapped client in the order received. As with
     * the other int-heavy calls, the compiler would not catch two of them being swapped.
     */
    @Override
    public RegisterClientData RegisterExistingTerminal(final String sessionID, final int locationID, final int terminalID, final int clientID, final String platformInfo) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterExistingTerminal(sessionID, locationID, terminalID, clientID, platformInfo);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * terminalCode is a long, while RegisterExistingTerminal takes an int terminalID in that
     * position. Each is forwarded with its own type; no conversion happens here.
     */
    @Override
    public RegisterClientData RegisterNewTerminal(final String sessionID, final int locationID, final long terminalCode, final int clientID, final String platformInfo) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterNewTerminal(sessionID, locationID, terminalCode, clientID, platformInfo);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * Six arguments go through in the order they arrive. Reordering them in call() would silently
     * send username as locationCode, for example, since both are Strings.
     */
    @Override
    public RegisterClientData RegisterNewLocation(final String sessionID, final String locationCode, final long terminalCode, final String username, final int clientID, final String platformInfo) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterNewLocation(sessionID, locationCode, terminalCode, username, clientID, platformInfo);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * data and clientRequestTime are object references. The Callable holds the same
     * InvoiceEditData and Date the caller passed, without copying them, so a change made to either
     * by another thread while the call runs can show up in what is sent.
     */
    @Override
    public String InsertInvoice(final String sessionID, final InvoiceEditData data, final Date clientRequestTime) throws IOException {

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws IOException {
                return client.InsertInvoice(sessionID, data, clientRequestTime);
            }
        };
        // The String reply is returned without any check; a null result stays null.
        return (String)handler.RunCallable(callable).getResult();
    }

    /**
     * The Callable is typed Integer because a Callable must return an object, so the int from the
     * wrapped client is boxed inside call().
     */
    @Override
    public int CloseTerminal(final String sessionID, final int userID) throws IOException {

        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws IOException {
                return client.CloseTerminal(sessionID, userID);
            }
        };
        // The value is cast to Integer and then unboxed into the primitive int return. A result of
        // 7 comes back as 7, while a null from getResult() would throw NullPointerException on
        // this line.
        return (Integer)handler.RunCallable(callable).getResult();
    }

    /**
     * Forwards sessionID and returns the tax group list as received.
     */
    @Override
    public List<TaxGroupInfoData> GetTaxes(final String sessionID) throws IOException {

        Callable<List<TaxGroupInfoData>> callable = new Callable<List<TaxGroupInfoData>>() {
            @Override
            public List<TaxGroupInfoData> call() throws IOException {
                return client.GetTaxes(sessionID);
            }
        };
        return (List<TaxGroupInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Same single-session shape; the counters are returned as the wrapped client reports them, and
     * nothing here increments or caches them.
     */
    @Override
    public List<InvoiceCounterData> GetInvoiceCounters(final String sessionID) throws IOException {

        Callable<List<InvoiceCounterData>> callable = new Callable<List<InvoiceCounterData>>() {
            @Override
            public List<InvoiceCounterData> call() throws IOException {
                return client.GetInvoiceCounters(sessionID);
            }
        };
        return (List<InvoiceCounterData>)handler.RunCallable(callable).getResult();
    }

    /**
     * The returned String is only relayed; this wrapper stores it in no field.
     */
    @Override
    public String GetPrivateKey(final String sessionID) throws IOException {

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws IOException {
                return client.GetPrivateKey(sessionID);
            }
        };
        return (String)handler.RunCallable(callable).getResult();
    }

    /**
     * closureID is a boxed Integer here, unlike the int closureID of
     * GetTerminalClosureInventoryInfo, so null can be passed and reaches the wrapped client
     * unchanged. closureTime is likewise not checked for null here.
     */
    @Override
    public TerminalClosureSummaryData GetTerminalClosureSummary(final String sessionID, final Integer closureID, final Date closureTime) throws IOException {

        Callable<TerminalClosureSummaryData> callable = new Callable<TerminalClosureSummaryData>() {
            @Override
            public TerminalClosureSummaryData call() throws IOException {
                return client.GetTerminalClosureSummary(sessionID, closureID, closureTime);
            }
        };
        return (TerminalClosureSummaryData)handler.RunCallable(callable).getResult();
    }

    /**
     * No check is made that startDate comes before endDate. A reversed or null range goes to the
     * wrapped client exactly as given.
     */
    @Override
    public List<SaleSummaryByItemsInfoData> GetSaleSummaryByItems(final String sessionID, final Date startDate, final Date endDate) throws IOException {

        Callable<List<SaleSummaryByItemsInfoData>> callable = new Callable<List<SaleSummaryByItemsInfoData>>() {
            @Override
            public List<SaleSummaryByItemsInfoData> call() throws IOException {
                return client.GetSaleSummaryByItems(sessionID, startDate, endDate);
            }
        };
        return (List<SaleSummaryByItemsInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * filter is forwarded verbatim; an empty or null filter is not turned into anything else here.
     */
    @Override
    public List<CustomerInfoData> GetCustomers(final String sessionID, final String filter) throws IOException {

        Callable<List<CustomerInfoData>> callable = new Callable<List<CustomerInfoData>>() {
            @Override
            public List<CustomerInfoData> call() throws IOException {
                return client.GetCustomers(sessionID, filter);
            }
        };
        return (List<CustomerInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Unpaged version; GetInventoryStatusPaged returns the same element type split into pages.
     */
    @Override
    public List<InventoryStatusInfoData> GetInventoryStatus(final String sessionID) throws IOException {

        Callable<List<InventoryStatusInfoData>> callable = new Callable<List<InventoryStatusInfoData>>() {
            @Override
            public List<InventoryStatusInfoData> call() throws IOException {
                return client.GetInventoryStatus(sessionID);
            }
        };
        return (List<InventoryStatusInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Takes a primitive int closureID, so a null closure cannot be asked for, unlike
     * GetTerminalClosureSummary.
     */
    @Override
    public List<InventoryItemInfoData> GetTerminalClosureInventoryInfo(final String sessionID, final int closureID) throws IOException {

        Callable<List<InventoryItemInfoData>> callable = new Callable<List<InventoryItemInfoData>>() {
            @Override
            public List<InventoryItemInfoData> call() throws IOException {
                return client.GetTerminalClosureInventoryInfo(sessionID, closureID);
            }
        };
        return (List<InventoryItemInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Date range forwarded as two references, uncopied and unchecked; GetTerminalClosuresListPaged
     * adds page arguments to the same pair.
     */
    @Override
    public List<TerminalClosureInfoData> GetTerminalClosuresList(final String sessionID, final Date startDate, final Date endDate) throws IOException {

        Callable<List<TerminalClosureInfoData>> callable = new Callable<List<TerminalClosureInfoData>>() {
            @Override
            public List<TerminalClosureInfoData> call() throws IOException {
                return client.GetTerminalClosuresList(sessionID, startDate, endDate);
            }
        };
        return (List<TerminalClosureInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Four arguments in order: session, start, end and searchParameter. GetInvoicesByPage takes
     * the same four plus two long page values.
     */
    @Override
    public List<InvoiceListData> GetInvoices(final String sessionID, final Date startDate, final Date endDate, final String searchParameter) throws IOException {

        Callable<List<InvoiceListData>> callable = new Callable<List<InvoiceListData>>() {
            @Override
            public List<InvoiceListData> call() throws IOException {
                return client.GetInvoices(sessionID, startDate, endDate, searchParameter);
            }
        };
        return (List<InvoiceListData>)handler.RunCallable(callable).getResult();
    }

    /**
     * The only synchronized method in this class. A second thread calling GetInvoice on the same
     * wrapper waits until the first one has returned from getResult(), and since no other method
     * takes the wrapper's lock, they are not held back by it. Android's unchecked
     * OperationCanceledException is declared only; nothing in this class throws or catches it.
     */
    @Override
    synchronized public InvoiceEditData GetInvoice(final String sessionID, final long id) throws IOException, OperationCanceledException {

        Callable<InvoiceEditData> callable = new Callable<InvoiceEditData>() {
            @Override
            public synchronized InvoiceEditData call() throws IOException {
                return client.GetInvoice(sessionID, id);
            }
        };
        // id is a long captured by value, so the invoice requested is fixed when the Callable is
        // built.
        return (InvoiceEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Takes no arguments and no session; the Date is returned as the wrapped client produced it.
     */
    @Override
    public Date GetServerTime() throws IOException {

        Callable<Date> callable = new Callable<Date>() {
            @Override
            public Date call() throws IOException {
                return client.GetServerTime();
            }
        };
        return (Date)handler.RunCallable(callable).getResult();
    }

    /**
     * Same request as GetServerTime, but the result type is DateTimeOffset, which is passed
     * through without conversion.
     */
    @Override
    public DateTimeOffset GetServerTimeWithOffset() throws IOException {

        Callable<DateTimeOffset> callable = new Callable<DateTimeOffset>() {
            @Override
            public DateTimeOffset call() throws IOException {
                return client.GetServerTimeWithOffset();
            }
        };
        return (DateTimeOffset)handler.RunCallable(callable).getResult();
    }

    /**
     * Uses the same List<LookupData> type as GetCategories, so the two differ only in which
     * wrapped method call() invokes.
     */
    @Override
    public List<LookupData> GetCreditCards(final String sessionID) throws IOException {

        Callable<List<LookupData>> callable = new Callable<List<LookupData>>() {
            @Override
            public List<LookupData> call() throws IOException {
                return client.GetCreditCards(sessionID);
            }
        };
        return (List<LookupData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Single-session forwarder returning CompanySettingEditData as received.
     */
    @Override
    public CompanySettingEditData GetCompanySettings(final String sessionID) throws IOException {

        Callable<CompanySettingEditData> callable = new Callable<CompanySettingEditData>() {
            @Override
            public CompanySettingEditData call() throws IOException {
                return client.GetCompanySettings(sessionID);
            }
        };
        return (CompanySettingEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * The Integer IDs are boxed, so company, location or terminal may each be null. All nine
     * arguments are forwarded in order, and five of them are Strings that the compiler would let
     * be swapped by mistake.
     */
    @Override
    public void Log(final String sessionID, final Integer companyID, final Integer locationID, final Integer terminalID, final String source, final String logType, final String codeInfo, final String message, final String stackTrace) throws IOException {

        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                client.Log(sessionID, companyID, locationID, terminalID, source, logType, codeInfo, message, stackTrace);
                // A Callable<Void> must still return something, and null is the only value of type
                // Void.
                return null;
            }
        };
        // The result is fetched and discarded; calling getResult() keeps Log on the same path
        // through the handler as the methods that return data.
        handler.RunCallable(callable).getResult();
    }

    /**
     * clientId is a String, not a session, and is forwarded unchanged.
     */
    @Override
    public boolean IsClientInvoiceStored(final String clientId) throws IOException {

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return client.IsClientInvoiceStored(clientId);
            }
        };
        // The Boolean is unboxed into the primitive boolean return, so true or false passes
        // through, while a null result would throw NullPointerException here.
        return (Boolean)handler.RunCallable(callable).getResult();
    }

    /**
     * No-argument forwarder returning ClientVersionInfo as received.
     */
    @Override
    public ClientVersionInfo GetClientVersion() throws IOException {

        Callable<ClientVersionInfo> callable = new Callable<ClientVersionInfo>() {
            @Override
            public ClientVersionInfo call() throws IOException {
                return client.GetClientVersion();
            }
        };
        return (ClientVersionInfo)handler.RunCallable(callable).getResult();
    }

    /**
     * filename and f1tBase64 are forwarded as given with companyID. This wrapper performs no
     * encoding, decoding or size check, and the Callable holds the whole f1tBase64 String until
     * call() runs.
     */
    @Override
    public boolean UploadFile(final int companyID, final String filename, final String f1tBase64) throws IOException {

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return client.UploadFile(companyID, filename, f1tBase64);
            }
        };
        // Same unboxing rule as the other boolean methods: a null result from getResult() would
        // throw NullPointerException.
        return (Boolean)handler.RunCallable(callable).getResult();
    }

    /**
     * Keyed by the int companyID rather than a session; the String status is returned unchanged.
     */
    @Override
    public String GetImportStatus(final int companyID) throws IOException {

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws IOException {
                return client.GetImportStatus(companyID);
            }
        };
        return (String)handler.RunCallable(callable).getResult();
    }

    /**
     * request is one object reference captured as it is; RegisterLocationTerminalSubscription
     * below takes the same RegistrationRequestEditData type but returns RegisterClientData.
     */
    @Override
    public ClientRegistrationInfoData NewCompanyRegistration(final RegistrationRequestEditData request) throws IOException {

        Callable<ClientRegistrationInfoData> callable = new Callable<ClientRegistrationInfoData>() {
            @Override
            public ClientRegistrationInfoData call() throws IOException {
                return client.NewCompanyRegistration(request);
            }
        };
        return (ClientRegistrationInfoData)handler.RunCallable(callable).getResult();
    }

    /**
     * No-argument forwarder; the package info is returned as the wrapped client built it.
     */
    @Override
    public SubscriptionPackageInfoData GetFreeSubscriptionPackageInfo() throws IOException {

        Callable<SubscriptionPackageInfoData> callable = new Callable<SubscriptionPackageInfoData>() {
            @Override
            public SubscriptionPackageInfoData call() throws IOException {
                return client.GetFreeSubscriptionPackageInfo();
            }
        };
        return (SubscriptionPackageInfoData)handler.RunCallable(callable).getResult();
    }

    /**
     * The parameter OIB is forwarded unchanged, and the Boolean result is unboxed, so a null
     * result would fail here rather than reach the caller.
     */
    @Override
    public boolean IsCompanyAlreadyRegistered(final String OIB) throws IOException {

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return client.IsCompanyAlreadyRegistered(OIB);
            }
        };
        return (Boolean)handler.RunCallable(callable).getResult();
    }

    /**
     * Takes the int companyID directly instead of a session.
     */
    @Override
    public SubscriptionExpiryInfoData GetSubscriptionExpiryData(final int companyID) throws IOException {

        Callable<SubscriptionExpiryInfoData> callable = new Callable<SubscriptionExpiryInfoData>() {
            @Override
            public SubscriptionExpiryInfoData call() throws IOException {
                return client.GetSubscriptionExpiryData(companyID);
            }
        };
        return (SubscriptionExpiryInfoData)handler.RunCallable(callable).getResult();
    }

    /**
     * Bypasses the handler entirely: no Callable is built, and the wrapped client is called on the
     * current thread. When the wrapped client reports nothing pending, this does nothing.
     */
    @Override
    public void cancelPendingRequest() {
        // check if the wrapped client has a request to cancel
        if (client.isRequestPending()) {
            // ask the wrapped client to cancel its request
            client.cancelPendingRequest();
        }
    }

    /**
     * Answers from the wrapped client, the same source cancelPendingRequest checks, so both
     * methods agree on what counts as pending.
     */
    @Override
    public boolean isRequestPending() {
        return client.isRequestPending();
    }

    /**
     * The four customer methods share one signature, taking and returning CustomerEditData. In
     * each, the Callable forwards the caller's own object, and the returned object is whatever the
     * wrapped client gives back, which need not be the instance passed in.
     */
    @Override
    public CustomerEditData InsertCustomer(final CustomerEditData customer) throws IOException {

        Callable<CustomerEditData> callable = new Callable<CustomerEditData>() {
            @Override
            public CustomerEditData call() throws IOException {
                return client.InsertCustomer(customer);
            }
        };
        return (CustomerEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Differs from InsertCustomer only in which wrapped method call() invokes.
     */
    @Override
    public CustomerEditData UpdateCustomer(final CustomerEditData customer) throws IOException {

        Callable<CustomerEditData> callable = new Callable<CustomerEditData>() {
            @Override
            public CustomerEditData call() throws IOException {
                return client.UpdateCustomer(customer);
            }
        };
        return (CustomerEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Same shape again; the wrapper does not change the customer object before or after forwarding
     * it.
     */
    @Override
    public CustomerEditData ArchiveCustomer(final CustomerEditData customer) throws IOException {

        Callable<CustomerEditData> callable = new Callable<CustomerEditData>() {
            @Override
            public CustomerEditData call() throws IOException {
                return client.ArchiveCustomer(customer);
            }
        };
        return (CustomerEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Forwards to the wrapped InsertOrUpdateCustomer; this wrapper does not choose between insert
     * and update.
     */
    @Override
    public CustomerEditData InsertOrUpdateCustomer(final CustomerEditData customer) throws IOException {

        Callable<CustomerEditData> callable = new Callable<CustomerEditData>() {
            @Override
            public CustomerEditData call() throws IOException {
                return client.InsertOrUpdateCustomer(customer);
            }
        };
        return (CustomerEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Single-session forwarder returning the special offers list as received.
     */
    @Override
    public List<SpecialOfferEditData> GetSpecialOffers(final String sessionID) throws IOException {

        Callable<List<SpecialOfferEditData>> callable = new Callable<List<SpecialOfferEditData>>() {
            @Override
            public List<SpecialOfferEditData> call() throws IOException {
                return client.GetSpecialOffers(sessionID);
            }
        };
        return (List<SpecialOfferEditData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Despite the Is prefix, it returns a CompanyRegisteredInfoData object rather than a boolean.
     * A null result therefore passes the cast and comes back as null, instead of throwing on
     * unboxing the way IsCompanyAlreadyRegistered would.
     */
    @Override
    public CompanyRegisteredInfoData IsCompanyAlreadyRegisteredThroughAcOrOib(final String oibOrAc) throws IOException {

        Callable<CompanyRegisteredInfoData> callable = new Callable<CompanyRegisteredInfoData>() {
            @Override
            public CompanyRegisteredInfoData call() throws IOException {
                return client.IsCompanyAlreadyRegisteredThroughAcOrOib(oibOrAc);
            }
        };
        return (CompanyRegisteredInfoData)handler.RunCallable(callable).getResult();
    }

    /**
     * No-argument forwarder returning SubscriptionPricingsData as received.
     */
    @Override
    public SubscriptionPricingsData GetAllSubscriptionPricings() throws IOException {

        Callable<SubscriptionPricingsData> callable = new Callable<SubscriptionPricingsData>() {
            @Override
            public SubscriptionPricingsData call() throws IOException {
                return client.GetAllSubscriptionPricings();
            }
        };
        return (SubscriptionPricingsData)handler.RunCallable(callable).getResult();
    }

    /**
     * Boolean result unboxed to boolean, with the same null rule as the other boolean methods.
     */
    @Override
    public boolean CompanyHasFreeSubscriptions(final String sessionID) throws IOException {

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return client.CompanyHasFreeSubscriptions(sessionID);
            }
        };
        return (Boolean)handler.RunCallable(callable).getResult();
    }

    /**
     * GetTerminalToSubscriptionsDataNew further down has the same parameter and return types and
     * differs only in the wrapped method it calls.
     */
    @Override
    public TerminalToSubscriptionsBaseEditData GetTerminalToSubscriptionsData(final String sessionID) throws IOException {

        Callable<TerminalToSubscriptionsBaseEditData> callable = new Callable<TerminalToSubscriptionsBaseEditData>() {
            @Override
            public TerminalToSubscriptionsBaseEditData call() throws IOException {
                return client.GetTerminalToSubscriptionsData(sessionID);
            }
        };
        return (TerminalToSubscriptionsBaseEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Same five arguments as Login, forwarded in the same order; only the result type differs.
     */
    @Override
    public LoginInfoData LoginExtended(final String oib, final String userName, final String password, final String applicationVersion, final String operatingSystem) throws IOException {

        Callable<LoginInfoData> callable = new Callable<LoginInfoData>() {
            @Override
            public LoginInfoData call() throws IOException {
                return client.LoginExtended(oib, userName, password, applicationVersion, operatingSystem);
            }
        };
        return (LoginInfoData)handler.RunCallable(callable).getResult();
    }

    /**
     * The whole request travels as one object, so there is no argument order to keep in step here.
     */
    @Override
    public RegisterClientData RegisterLocationTerminalSubscription(final RegistrationRequestEditData request) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterLocationTerminalSubscription(request);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * Single-session forwarder returning SubscriptionsExpirationItemInfoData as received.
     */
    @Override
    public SubscriptionsExpirationItemInfoData GetAndroidSubscriptionExpirationInfo(final String sessionID) throws IOException {

        Callable<SubscriptionsExpirationItemInfoData> callable = new Callable<SubscriptionsExpirationItemInfoData>() {
            @Override
            public SubscriptionsExpirationItemInfoData call() throws IOException {
                return client.GetAndroidSubscriptionExpirationInfo(sessionID);
            }
        };
        return (SubscriptionsExpirationItemInfoData)handler.RunCallable(callable).getResult();
    }

    /**
     * locationID, clientID and userID are primitive ints that cannot be null, while subscriptionID
     * and subscriptionDuration are boxed Integers that may be null. All nine arguments go through
     * unchanged and in order.
     */
    @Override
    public RegisterClientData RegisterExistingLocationNewTerminalNew(final String sessionID, final int locationID, final long terminalCode, final int clientID, final String platformInfo, final int userID, final Integer subscriptionID, final Integer subscriptionDuration, final String activationCode) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterExistingLocationNewTerminalNew(sessionID, locationID, terminalCode, clientID, platformInfo, userID, subscriptionID, subscriptionDuration, activationCode);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * The argument order here differs from the other registration methods, with clientID first and
     * sessionID fourth. call() repeats that order exactly, which keeps each value in its right
     * place. locationID, terminalID and terminalCode are boxed and may be null.
     */
    @Override
    public RegisterClientData RegisterLocationTerminalForDemoCompany(final Integer clientID, final String platformInfo, final int userID, final String sessionID, final Integer locationID, final String locationCode, final Integer terminalID, final Long terminalCode) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterLocationTerminalForDemoCompany(clientID, platformInfo, userID, sessionID, locationID, locationCode, terminalID, terminalCode);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * id is a long and printFormatID an int, so both are always present, while posLineWidth and
     * posInvoiceType are boxed Integers that may be null. The wrapper adds no defaults for them.
     */
    @Override
    public PrintableInvoiceData GetInvoicePrintable(final String sessionID, final long id, final int printFormatID, final Integer posLineWidth, final Integer posInvoiceType) throws IOException {

        Callable<PrintableInvoiceData> callable = new Callable<PrintableInvoiceData>() {
            @Override
            public PrintableInvoiceData call() throws IOException {
                return client.GetInvoicePrintable(sessionID, id, printFormatID, posLineWidth, posInvoiceType);
            }
        };
        return (PrintableInvoiceData)handler.RunCallable(callable).getResult();
    }

    /**
     * Unlike the other paged methods, pageNumber and pageSize are long here, and the result is a
     * ServerPagedInvoiceListData rather than a PaginationResultWrapper.
     */
    @Override
    public ServerPagedInvoiceListData GetInvoicesByPage(final String sessionID, final Date startDate, final Date endDate, final String searchParameter, final long pageNumber, final long pageSize) throws IOException {

        Callable<ServerPagedInvoiceListData> callable = new Callable<ServerPagedInvoiceListData>() {
            @Override
            public ServerPagedInvoiceListData call() throws IOException {
                return client.GetInvoicesByPage(sessionID, startDate, endDate, searchParameter, pageNumber, pageSize);
            }
        };
        return (ServerPagedInvoiceListData)handler.RunCallable(callable).getResult();
    }

    /**
     * pageNumber 2 and pageSize 50 reach the wrapped client as 2 and 50. No offset is computed,
     * and zero or negative values are not rejected here.
     */
    @Override
    public PaginationResultWrapper<ItemInfoData> GetItemsPaged(final String sessionID, final int pageNumber, final int pageSize) throws IOException {

        Callable<PaginationResultWrapper<ItemInfoData>> callable = new Callable<PaginationResultWrapper<ItemInfoData>>() {
            @Override
            public PaginationResultWrapper<ItemInfoData> call() throws IOException {
                return client.GetItemsPaged(sessionID, pageNumber, pageSize);
            }
        };
        // At runtime this cast checks only that the object is a PaginationResultWrapper; the
        // ItemInfoData type argument is erased.
        return (PaginationResultWrapper<ItemInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Same paging rules as GetItemsPaged: both int page values go through unchanged.
     */
    @Override
    public PaginationResultWrapper<InventoryStatusInfoData> GetInventoryStatusPaged(final String sessionID, final int pageNumber, final int pageSize) throws IOException {

        Callable<PaginationResultWrapper<InventoryStatusInfoData>> callable = new Callable<PaginationResultWrapper<InventoryStatusInfoData>>() {
            @Override
            public PaginationResultWrapper<InventoryStatusInfoData> call() throws IOException {
                return client.GetInventoryStatusPaged(sessionID, pageNumber, pageSize);
            }
        };
        return (PaginationResultWrapper<InventoryStatusInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Combines a date range with int paging; all five arguments are forwarded in order, with no
     * check on the range or the page values.
     */
    @Override
    public PaginationResultWrapper<TerminalClosureInfoData> GetTerminalClosuresListPaged(final String sessionID, final Date startDate, final Date endDate, final int pageNumber, final int pageSize) throws IOException {

        Callable<PaginationResultWrapper<TerminalClosureInfoData>> callable = new Callable<PaginationResultWrapper<TerminalClosureInfoData>>() {
            @Override
            public PaginationResultWrapper<TerminalClosureInfoData> call() throws IOException {
                return client.GetTerminalClosuresListPaged(sessionID, startDate, endDate, pageNumber, pageSize);
            }
        };
        return (PaginationResultWrapper<TerminalClosureInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Paged form of GetSaleSummaryByItems, with the same unchecked date range plus int pageNumber
     * and pageSize.
     */
    @Override
    public PaginationResultWrapper<SaleSummaryByItemsInfoData> GetSaleSummaryByItemsPaged(final String sessionID, final Date startDate, final Date endDate, final int pageNumber, final int pageSize) throws IOException {

        Callable<PaginationResultWrapper<SaleSummaryByItemsInfoData>> callable = new Callable<PaginationResultWrapper<SaleSummaryByItemsInfoData>>() {
            @Override
            public PaginationResultWrapper<SaleSummaryByItemsInfoData> call() throws IOException {
                return client.GetSaleSummaryByItemsPaged(sessionID, startDate, endDate, pageNumber, pageSize);
            }
        };
        return (PaginationResultWrapper<SaleSummaryByItemsInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Same types as GetTerminalToSubscriptionsData; the two forward to different wrapped methods.
     */
    @Override
    public TerminalToSubscriptionsBaseEditData GetTerminalToSubscriptionsDataNew(final String sessionID) throws IOException {

        Callable<TerminalToSubscriptionsBaseEditData> callable = new Callable<TerminalToSubscriptionsBaseEditData>() {
            @Override
            public TerminalToSubscriptionsBaseEditData call() throws IOException {
                return client.GetTerminalToSubscriptionsDataNew(sessionID);
            }
        };
        return (TerminalToSubscriptionsBaseEditData)handler.RunCallable(callable).getResult();
    }

    /**
     * Mixes three primitive ints with the nullable Integer subscriptionID and
     * subscriptionDuration. platformInfo comes last here, unlike RegisterExistingTerminal, and
     * call() keeps that order.
     */
    @Override
    public RegisterClientData RegisterExistingLocationExistingTerminal(final String sessionID, final int locationID, final int terminalID, final int userID, final Integer subscriptionID, final Integer subscriptionDuration, final String platformInfo) throws IOException {

        Callable<RegisterClientData> callable = new Callable<RegisterClientData>() {
            @Override
            public RegisterClientData call() throws IOException {
                return client.RegisterExistingLocationExistingTerminal(sessionID, locationID, terminalID, userID, subscriptionID, subscriptionDuration, platformInfo);
            }
        };
        return (RegisterClientData)handler.RunCallable(callable).getResult();
    }

    /**
     * platformID is an int and platformVersion a String, both forwarded with sessionID in order.
     */
    @Override
    public List<NotificationInfoData> GetActiveNotifications(final String sessionID, final int platformID, final String platformVersion) throws IOException {

        Callable<List<NotificationInfoData>> callable = new Callable<List<NotificationInfoData>>() {
            @Override
            public List<NotificationInfoData> call() throws IOException {
                return client.GetActiveNotifications(sessionID, platformID, platformVersion);
            }
        };
        return (List<NotificationInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Date range forwarded unchanged; no check on order or null.
     */
    @Override
    public List<SimplifiedTaxRecapitulationInfoData> GetSimplifiedTaxRecapitulation(final String sessionID, final Date startDate, final Date endDate) throws IOException {

        Callable<List<SimplifiedTaxRecapitulationInfoData>> callable = new Callable<List<SimplifiedTaxRecapitulationInfoData>>() {
            @Override
            public List<SimplifiedTaxRecapitulationInfoData> call() throws IOException {
                return client.GetSimplifiedTaxRecapitulation(sessionID, startDate, endDate);
            }
        };
        return (List<SimplifiedTaxRecapitulationInfoData>)handler.RunCallable(callable).getResult();
    }

    /**
     * Like GetSaleSummaryByItems, it forwards startDate and endDate untouched, so nothing in this
     * wrapper groups or rounds the range.
     */
    @Override
    public List<SaleSummaryByDaysInfoData> GetSaleSummaryByDays(final String sessionID, final Date startDate, final Date endDate) throws IOException {

        Callable<List<SaleSummaryByDaysInfoData>> callable = new Callable<List<SaleSummaryByDaysInfoData>>() {
            @Override
            public List<SaleSummaryByDaysInfoData> call() throws IOException {
                return client.GetSaleSummaryByDays(sessionID, startDate, endDate);
            }
        };
        return (List<SaleSummaryByDaysInfoData>)handler.RunCallable(callable).getResult();
    }
}
