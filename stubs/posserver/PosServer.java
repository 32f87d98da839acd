// Stand-in for the POS web service (JSON over HTTP under API/PosService.svc/json/), which cannot be
// had: a loopback server with in-memory state seeded from stubs/posserver/seed.json. It answers the
// operations that posservice.PosServiceJsonClient calls, in the shapes that client parses.
// Subscriptions stay as stored: nothing here pays, grants or extends one. It also answers the admin
// site's two mail calls (Account/SendGreetingMail, Home/SendSubscriptionOfferMail) by recording the
// mail it would send; the app reaches them through the fiskalna.admin.url system property.
package posserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PosServer {
    static final String PATH = "/API/PosService.svc/json/";
    static final ZoneId HR = ZoneId.of("Europe/Zagreb");
    // Fields that stay on the server: passwords, stock, keys and links.
    static final List<String> HIDDEN = List.of("Password", "StockIn", "RegistrationKey", "SubscriptionID", "Closure", "Time", "Used");

    /** A refusal: the client turns any status other than 200 into an IOException. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Integer> versions = new HashMap<>();
    private final Map<Integer, String> keys = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> mails = new ArrayList<>();
    private byte[] updateFile;
    private final SecureRandom rnd = new SecureRandom();

    private PosServer(int port) throws IOException {
        InputStream in = PosServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/posserver/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (String t : List.of("Companies", "CompanySettings", "ActivationCodes", "Locations", "Terminals", "Users", "Taxes",
                "Categories", "Items", "CreditCards", "SpecialOffers", "InvoiceCounters", "Notifications", "Subscriptions")) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray(t)) rows.add(toWire(e.getAsJsonObject()));
            tables.put(t, rows);
        }
        for (String t : List.of("Customers", "Invoices", "Closures", "Uploads")) tables.put(t, new ArrayList<>());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static PosServer start(int port) throws IOException {
        PosServer s = new PosServer(port);
        s.http.start();
        return s;
    }

    /** The value for the fiskalna.pos.url and fiskalna.admin.url system properties. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a new client release: GetClientVersion then recommends it and serves the file. */
    public synchronized void publishVersion(String recommendedVersion, byte[] file) {
        seed.getAsJsonObject("ClientVersion").addProperty("RecommendedVersion", recommendedVersion);
        updateFile = file;
    }

    /** Raises or lowers the lowest client version GetClientVersion lets work. */
    public synchronized void requireVersion(String minimumRequiredVersion) {
        seed.getAsJsonObject("ClientVersion").addProperty("MinimumRequiredVersion", minimumRequiredVersion);
    }

    /** The Log requests received so far (the crash reports the app sent). */
    public synchronized List<JsonObject> getLogs() {
        return new ArrayList<>(logs);
    }

    /** The mails the admin site's calls asked for so far, each with its Kind and To. */
    public synchronized List<JsonObject> getMails() {
        return new ArrayList<>(mails);
    }

    public static void main(String[] args) throws Exception {
        PosServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("POS service stand-in at " + s.getBaseUrl() + " (-Dfiskalna.pos.url=" + s.getBaseUrl()
                + " -Dfiskalna.admin.url=" + s.getBaseUrl() + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                synchronized (this) { body = updateFile; }
                if (body == null) throw new Fail(404, "no update published");
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/Account/SendGreetingMail") || path.equals("/Home/SendSubscriptionOfferMail")) {
                Map<String, String> q = query(ex);
                synchronized (this) { body = gson.toJson(mail(path, q)).getBytes(StandardCharsets.UTF_8); }
            } else if (path.startsWith(PATH)) {
                Map<String, String> q = query(ex);
                JsonElement b = JsonNull.INSTANCE;
                if ("POST".equals(ex.getRequestMethod()))
                    b = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject o = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
                Object result;
                synchronized (this) { result = call(path.substring(PATH.length()), q, o); }
                body = gson.toJson(result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result)).getBytes(StandardCharsets.UTF_8);
            } else throw new Fail(404, "not found");
        } catch (Fail f) {
            code = f.code;
            body = f.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (RuntimeException e) {
            code = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(dec(p.substring(0, i)), dec(p.substring(i + 1)));
        }
        return q;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Object call(String op, Map<String, String> q, JsonObject b) {
        switch (op) {
            // -- no session --
            case "GetClientVersion": {
                JsonObject v = seed.getAsJsonObject("ClientVersion").deepCopy();
                v.addProperty("DownloadUrl", getBaseUrl() + "/download/update.apk");
                return v;
            }
            case "GetServerTime": case "GetServerTimeWithOffset": return wcf(System.currentTimeMillis());
            case "GetAllSubscriptionPricings": { JsonObject r = new JsonObject(); r.add("Pricings", seed.get("Pricings")); return r; }
            case "GetFreeSubscriptionPackageInfo": return seed.get("FreePackage");
            case "IsCompanyAlreadyRegistered": return companyByOib(q.get("OIB")) != null;
            case "IsCompanyAlreadyRegisteredThroughAcOrOib": return acOrOib(q.get("oibOrAc"));
            case "NewCompanyRegistration": return newCompany(b);
            case "Login": { JsonObject r = login(q); return r.has("Error") ? null : r.get("SessionID").getAsString(); }
            case "LoginExtended": return login(q);
            case "GetSessionID": {
                JsonObject t = first("Terminals", r -> q.get("registrationKey") != null && q.get("registrationKey").equals(str(r, "RegistrationKey")));
                if (t == null) throw new Fail(403, "unknown registration key");
                return session(i(t, "CompanyID"), 0, i(t, "LocationID"), i(t, "ID"));
            }
            case "Log": logs.add(b); System.err.println("[client log] " + b); return null;
            case "IsClientInvoiceStored": return first("Invoices", r -> str(r, "ClientID") != null && str(r, "ClientID").equals(q.get("clientId"))) != null;
            case "InsertCustomer": case "UpdateCustomer": case "InsertOrUpdateCustomer": case "ArchiveCustomer": return customer(op, b);
            case "RegisterLocationTerminalSubscription": {
                JsonObject u = byId("Users", b.has("userID") && !b.get("userID").isJsonNull() ? b.get("userID").getAsInt() : 0);
                if (u == null) throw new Fail(403, "unknown user");
                return register(i(u, "CompanyID"), null, str(b, "LocationCode"), null, lng(b, "TerminalCode"), integer(b, "SubscriptionID"), i(b, "SubscriptionDuration"), wcfMs(b, "ValidFrom"));
            }
            case "GetSubscriptionExpiryData": return expiryData(Integer.parseInt(q.get("companyID")));
            case "UploadFile": { JsonObject u = b.deepCopy(); u.addProperty("Time", System.currentTimeMillis()); tables.get("Uploads").add(u); return true; }
            case "GetImportStatus": {
                JsonObject u = null;
                for (JsonObject r : tables.get("Uploads")) if (q.get("companyID").equals(String.valueOf(i(r, "companyID")))) u = r;
                return u == null ? null : "Datoteka " + str(u, "filename") + " zaprimljena " + DateTimeFormatter.ofPattern("dd.MM.yyyy. HH:mm").format(Instant.ofEpochMilli(u.get("Time").getAsLong()).atZone(HR));
            }
        }
        // -- with a session --
        JsonObject s = sessions.get(q.containsKey("sessionID") ? q.get("sessionID") : str(b, "sessionID"));
        if (s == null) throw new Fail(403, "invalid session");
        int c = i(s, "CompanyID");
        JsonObject company = byId("Companies", c);
        Predicate<JsonObject> ofCompany = r -> i(r, "CompanyID") == c;
        switch (op) {
            case "GetCompany": return out(company);
            case "GetCompanySettings": return out(first("CompanySettings", ofCompany));
            case "GetLocations": {
                JsonArray a = new JsonArray();
                for (JsonObject l : all("Locations", ofCompany)) {
                    JsonObject o = out(l);
                    o.add("Terminals", terminals(i(l, "ID")));
                    o.addProperty("NubmerOfTerminals", o.getAsJsonArray("Terminals").size());
                    a.add(o);
                }
                return a;
            }
            case "GetTerminals": return terminals(Integer.parseInt(q.get("locationID")));
            case "GetUsers": return outAll(all("Users", ofCompany));
            case "GetTaxes": return outAll(all("Taxes", ofCompany));
            case "GetCategories": return outAll(all("Categories", ofCompany));
            case "GetItems": return items(c);
            case "GetItemsPaged": return page(items(c), q);
            case "GetCreditCards": return outAll(all("CreditCards", ofCompany));
            case "GetSpecialOffers": {
                // Each offer item gets its discounted price worked out from the item's retail price.
                JsonArray a = outAll(all("SpecialOffers", ofCompany));
                for (JsonElement so : a)
                    for (JsonObject oi : rows(so.getAsJsonObject(), "SpecialOffers_Items")) {
                        BigDecimal pct = has(oi, "DiscountPercent") ? bd(oi, "DiscountPercent") : bd(so.getAsJsonObject(), "DiscountPercent");
                        BigDecimal retail = bd(byId("Items", i(oi, "ItemID")), "RetailPrice");
                        BigDecimal price = retail.multiply(new BigDecimal(100).subtract(pct)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                        oi.addProperty("DiscountedPrice", price);
                        oi.addProperty("DiscountAmount", retail.subtract(price));
                    }
                return a;
            }
            case "GetInovoiceCounters": return counters(s);
            case "GetPrivateKey": return privateKey(company);
            case "GetTableVersions": {
                JsonArray a = new JsonArray();
                for (String t : List.of("Companies", "Locations", "Terminals", "Users", "Taxes", "Certificates", "ItemCategories", "Items",
                        "CreditCards", "CompanySettings", "Customers", "SpecialOffers", "Notifications")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("TableName", t);
                    v.addProperty("CompanyID", c);
                    v.addProperty("Version", versions.getOrDefault(c + t, 1));
                    v.add("VersionTime", wcf(System.currentTimeMillis()));
                    a.add(v);
                }
                return a;
            }
            case "GetActiveNotifications": {
                long now = System.currentTimeMillis();
                int platform = Integer.parseInt(q.getOrDefault("platformID", "0"));
                JsonArray a = new JsonArray();
                for (JsonObject n : all("Notifications", r -> ms(r, "StartDate") <= now && now <= ms(r, "EndDate")
                        && (integer(r, "PlatformID") == null || integer(r, "PlatformID") == platform))) {
                    JsonObject o = out(n);
                    o.addProperty("IsActive", true);
                    a.add(o);
                }
                return a;
            }
            case "GetAndroidSubscriptionExpirationInfo": {
                JsonObject r = new JsonObject();
                r.addProperty("SubscriptionExpirationMessage", expiryMessage(company, byId("Terminals", i(s, "TerminalID"))));
                return r;
            }
            case "CompanyHasFreeSubscriptions":
                for (JsonObject sub : all("Subscriptions", ofCompany)) if (used(sub) < i(sub, "IncludedTerminals")) return true;
                return false;
            case "GetTerminalToSubscriptionsData": case "GetTerminalToSubscriptionsDataNew": {
                JsonObject r = new JsonObject();
                JsonArray ti = new JsonArray(), subs = new JsonArray();
                for (JsonObject t : all("Terminals", ofCompany)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", i(t, "ID"));
                    o.addProperty("TerminalID", i(t, "ID"));
                    o.add("SelectedSubscriptionID", t.get("SubscriptionID"));
                    ti.add(o);
                }
                DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy.");
                for (JsonObject sub : all("Subscriptions", ofCompany)) {
                    JsonObject o = new JsonObject();
                    for (String k : List.of("ID", "IncludedTerminals", "PaymentNumber", "SubscriptionStatus", "SubscriptionLength")) o.add(k, sub.get(k));
                    o.addProperty("UsedTerminalSlots", used(sub));
                    o.addProperty("ValidFromDateString", f.format(Instant.ofEpochMilli(ms(sub, "ValidFrom")).atZone(HR)));
                    o.addProperty("ValidToDateString", f.format(Instant.ofEpochMilli(ms(sub, "ValidTo")).atZone(HR)));
                    subs.add(o);
                }
                r.add("TerminalItemData", ti);
                r.add("Subscriptions", subs);
                return r;
            }
            case "ValidateTerminalSelection": {
                JsonObject t = byId("Terminals", Integer.parseInt(q.get("terminalID")));
                JsonObject r = new JsonObject();
                if (t == null || i(t, "CompanyID") != c || i(t, "LocationID") != Integer.parseInt(q.get("locationID")))
                    r.addProperty("Error", "Odabrana naplatna jedinica ne postoji u odabranom poslovnom prostoru.");
                else if (str(t, "RegistrationKey") != null)
                    r.addProperty("Warning", "Naplatna jedinica je već registrirana na drugom uređaju. Nastavkom se taj uređaj odjavljuje.");
                return r;
            }
            case "RegisterExistingTerminal":
                return register(c, Integer.parseInt(q.get("locationID")), null, Integer.parseInt(q.get("terminalID")), null, null, 0, 0);
            case "RegisterNewTerminal":
                return register(c, Integer.parseInt(q.get("locationID")), null, null, Long.parseLong(q.get("terminalCode")), null, 0, 0);
            case "RegisterNewLocation":
                return register(c, null, q.get("locationCode"), null, Long.parseLong(q.get("terminalCode")), null, 0, 0);
            case "RegisterExistingLocationNewTerminalNew":
                return register(c, i(b, "locationID"), null, null, lng(b, "terminalCode"), integer(b, "subscriptionID"), i(b, "subscriptionDuration"), 0);
            case "RegisterExistingLocationExistingTerminal":
                return register(c, i(b, "locationID"), null, i(b, "terminalID"), null, integer(b, "subscriptionID"), i(b, "subscriptionDuration"), 0);
            case "RegisterLocationTerminalForDemoCompany": {
                if (!bool(company, "IsDemo")) return error("Tvrtka nije demo tvrtka.");
                return register(c, integer(b, "locationID"), str(b, "locationCode"), integer(b, "terminalID"), lng(b, "terminalCode"), null, 0, 0);
            }
            case "GetCustomers": {
                String f = q.getOrDefault("filter", "").toLowerCase();
                List<JsonObject> l = all("Customers", r -> i(r, "CompanyID") == c && !bool(r, "Archived")
                        && (String.valueOf(str(r, "Name")).toLowerCase().contains(f) || String.valueOf(str(r, "OIB")).contains(f)));
                l.sort(Comparator.comparing(r -> String.valueOf(str(r, "Name")).toLowerCase()));
                return outAll(l);
            }
            case "InsertInvoice": return insertInvoice(s, b.getAsJsonObject("data"));
            case "GetInvoice": {
                JsonObject inv = byId("Invoices", Integer.parseInt(q.get("id")));
                if (inv == null || i(inv, "CompanyID") != c) throw new Fail(404, "no such invoice");
                return out(inv);
            }
            case "GetInvoices": return invoiceList(c, b);
            case "GetInvoicesByPage": {
                JsonArray a = invoiceList(c, b);
                JsonObject r = new JsonObject();
                r.addProperty("Total", a.size());
                r.add("InvoiceListData", page(a, i(b, "pageNumber"), i(b, "pageSize")));
                return r;
            }
            case "GetInvoicePrintable": return printable(c, b);
            case "GetSaleSummaryByItems": return byItems(c, q);
            case "GetSaleSummaryByItemsPaged": return page(byItems(c, q), q);
            case "GetSaleSummaryByDays": return byDays(c, q);
            case "GetSimplifiedTaxRecapitulation": return taxRecap(c, q);
            case "GetInventoryStatus": return inventoryStatus(c);
            case "GetInventoryStatusPaged": return page(inventoryStatus(c), q);
            case "GetTerminalClosuresList": return closures(c, q);
            case "GetTerminalClosuresListPaged": return page(closures(c, q), q);
            case "GetTerminalClosureInventoryInfo": return closureInventory(c, Integer.parseInt(q.get("closureID")));
            case "GetTerminalClosureSummary": {
                Integer id = integer(b, "closureID");
                JsonObject cl = id == null ? null : byId("Closures", id);
                if (id != null && (cl == null || i(cl, "CompanyID") != c)) throw new Fail(404, "no such closure");
                int t = i(s, "TerminalID");
                List<JsonObject> invs = all("Invoices", r -> id == null ? i(r, "TerminalID") == t && !r.has("Closure") : id.equals(integer(r, "Closure")));
                return summary(invs, cl == null ? System.currentTimeMillis() : ms(cl, "ClosureTime"));
            }
            case "CloseTerminal": return closeTerminal(s, Integer.parseInt(q.get("userID")));
        }
        throw new Fail(404, "unknown operation " + op);
    }

    // ---- registration and login ----

    /** Records the greeting to a company's user, or the offer of a subscription to its company. */
    private JsonObject mail(String path, Map<String, String> q) {
        JsonObject to;
        if (path.endsWith("SendGreetingMail")) {
            to = byId("Users", Integer.valueOf(q.get("userID")));
            if (to == null || byId("Companies", i(to, "CompanyID")) == null || !q.get("companyID").equals(String.valueOf(i(to, "CompanyID"))))
                throw new Fail(404, "unknown user or company");
        } else {
            JsonObject sub = byId("Subscriptions", Integer.valueOf(q.get("subscriptionID")));
            if (sub == null) throw new Fail(404, "unknown subscription");
            to = byId("Companies", i(sub, "CompanyID"));
        }
        JsonObject m = new JsonObject();
        m.addProperty("Kind", path.substring(path.lastIndexOf('/') + 1));
        m.addProperty("To", str(to, "Email"));
        mails.add(m);
        System.err.println("[mail] " + m);
        return m;
    }

    private JsonObject acOrOib(String value) {
        if (value == null) return null;
        String v = value.trim();
        JsonObject r = new JsonObject();
        JsonObject ac = first("ActivationCodes", a -> str(a, "Code").equalsIgnoreCase(v));
        if (ac != null) {
            r.addProperty("IsAC", true);
            r.addProperty("ActivationCode", str(ac, "Code"));
            r.addProperty("OIB", str(ac, "OIB"));
        } else if (oibValid(v)) {
            r.addProperty("IsOIB", true);
            r.addProperty("OIB", v);
        } else return null;
        r.addProperty("IsRegistered", companyByOib(str(r, "OIB")) != null);
        return r;
    }

    private JsonObject newCompany(JsonObject b) {
        JsonObject r = new JsonObject();
        String oib = str(b, "CompanyOIB");
        JsonObject ac = null;
        if (bool(b, "IsActivationCodeUsed")) {
            String code = str(b, "ActivationCode");
            ac = first("ActivationCodes", a -> str(a, "Code").equalsIgnoreCase(String.valueOf(code)));
            if (ac == null || bool(ac, "Used")) { r.addProperty("Error", "Aktivacijski kod nije valjan ili je već iskorišten."); return r; }
            if (oib == null) oib = str(ac, "OIB");
        }
        if (oib == null || !oibValid(oib)) { r.addProperty("Error", "Neispravan OIB."); return r; }
        if (companyByOib(oib) != null) { r.addProperty("Error", "Tvrtka s OIB-om " + oib + " je već registrirana."); return r; }
        if (isEmpty(str(b, "CompanyName")) || isEmpty(str(b, "Password")) || isEmpty(str(b, "LocationCode")) || lng(b, "TerminalCode") == null) {
            r.addProperty("Error", "Nisu uneseni svi obavezni podaci."); return r;
        }
        if (ac != null) ac.addProperty("Used", true);
        int c = nextId("Companies");
        JsonObject co = new JsonObject();
        co.addProperty("ID", c);
        co.addProperty("Name", str(b, "CompanyName"));
        co.addProperty("OIB", oib);
        for (String k : List.of("Address", "ZipCode", "Place", "Email", "Phone")) co.add(k, b.get(k));
        co.addProperty("IsFiscal", true);
        co.addProperty("IsTaxPayer", true);
        co.addProperty("IsDemo", bool(b, "IsDemo"));
        tables.get("Companies").add(co);
        JsonObject set = new JsonObject();
        set.addProperty("ID", nextId("CompanySettings"));
        set.addProperty("CompanyID", c);
        tables.get("CompanySettings").add(set);
        // A new company starts with the seeded company's tax groups and card types.
        for (String t : List.of("Taxes", "CreditCards"))
            for (JsonObject row : all(t, x -> i(x, "CompanyID") == 1)) {
                JsonObject n = row.deepCopy();
                n.addProperty("ID", nextId(t));
                n.addProperty("CompanyID", c);
                tables.get(t).add(n);
            }
        JsonObject u = new JsonObject();
        int userId = nextId("Users");
        u.addProperty("ID", userId);
        u.addProperty("CompanyID", c);
        u.addProperty("Name", str(b, "Name"));
        u.addProperty("Username", isEmpty(str(b, "Email")) ? str(b, "Name") : str(b, "Email"));
        u.addProperty("Email", str(b, "Email"));
        u.addProperty("Password", str(b, "Password"));
        u.addProperty("PosPin", String.format("%04d", rnd.nextInt(10000)));
        u.addProperty("TerminalCode", "U" + userId);
        u.addProperty("IsAdmin", true);
        u.addProperty("IsDefault", true);
        u.addProperty("IsActive", true);
        u.add("ActivationTime", wcf(System.currentTimeMillis()));
        tables.get("Users").add(u);
        int duration = bool(b, "IsDemo") ? 0 : i(b, "SubscriptionDuration");
        JsonObject reg = register(c, null, str(b, "LocationCode"), null, lng(b, "TerminalCode"), null, duration, wcfMs(b, "ValidFrom"));
        for (String k : List.of("CompanyID", "LocationID", "TerminalID", "RegistrationKey")) r.add(k, reg.get(k));
        r.addProperty("UserID", userId);
        r.addProperty("Username", str(u, "Username"));
        r.addProperty("PosPin", str(u, "PosPin"));
        JsonObject sub = byId("Subscriptions", i(byId("Terminals", i(reg, "TerminalID")), "SubscriptionID"));
        if (sub != null) {
            r.addProperty("SubscriptionID", i(sub, "ID"));
            r.addProperty("SubscriptionInfo", "Pretplata na " + i(sub, "SubscriptionLength") + " mj. u iznosu od "
                    + sub.get("Amount").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',')
                    + " EUR čeka uplatu. Poziv na broj: " + str(sub, "PaymentNumber") + ".");
        }
        return r;
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject r = new JsonObject();
        JsonObject co = companyByOib(q.get("oib"));
        JsonObject u = co == null ? null : first("Users", x -> i(x, "CompanyID") == i(co, "ID") && bool(x, "IsActive")
                && String.valueOf(str(x, "Username")).equalsIgnoreCase(q.get("userName")) && String.valueOf(str(x, "Password")).equals(q.get("password")));
        if (u == null) { r.addProperty("Error", "Neispravno korisničko ime ili lozinka."); return r; }
        if (bool(co, "IsDisabled")) { r.addProperty("Error", "Tvrtka je onemogućena."); return r; }
        r.addProperty("UserID", i(u, "ID"));
        r.addProperty("SessionID", session(i(co, "ID"), i(u, "ID"), 0, 0));
        return r;
    }

    private String session(int company, int user, int location, int terminal) {
        JsonObject s = new JsonObject();
        s.addProperty("CompanyID", company);
        s.addProperty("UserID", user);
        s.addProperty("LocationID", location);
        s.addProperty("TerminalID", terminal);
        String id = UUID.randomUUID().toString();
        sessions.put(id, s);
        return id;
    }

    /**
     * Finds or creates the location (by ID or new code) and the terminal (by ID or new code),
     * attaches a chosen subscription or creates an unpaid one for a duration, and issues a new
     * registration key for the terminal, replacing any earlier one.
     */
    private JsonObject register(int c, Integer locId, String locCode, Integer termId, Long termCode, Integer subId, int duration, long validFrom) {
        JsonObject loc, term;
        if (locId != null && locId != 0) {
            loc = byId("Locations", locId);
            if (loc == null || i(loc, "CompanyID") != c) return error("Poslovni prostor ne postoji.");
        } else {
            if (isEmpty(locCode)) return error("Oznaka poslovnog prostora nije unesena.");
            if (first("Locations", l -> i(l, "CompanyID") == c && locCode.equalsIgnoreCase(str(l, "Code"))) != null)
                return error("Poslovni prostor s oznakom " + locCode + " već postoji.");
            loc = null;
        }
        if (termId != null && termId != 0) {
            term = byId("Terminals", termId);
            if (term == null || loc == null || i(term, "LocationID") != i(loc, "ID")) return error("Naplatna jedinica ne postoji.");
        } else {
            if (termCode == null) return error("Oznaka naplatne jedinice nije unesena.");
            if (loc != null && first("Terminals", t -> i(t, "LocationID") == i(loc, "ID") && termCode.equals(lng(t, "Code"))) != null)
                return error("Naplatna jedinica s oznakom " + termCode + " već postoji.");
            term = null;
        }
        JsonObject sub = null;
        if (subId != null) {
            sub = byId("Subscriptions", subId);
            if (sub == null || i(sub, "CompanyID") != c) return error("Pretplata ne postoji.");
            if (used(sub) >= i(sub, "IncludedTerminals") && (term == null || !subId.equals(integer(term, "SubscriptionID"))))
                return error("Pretplata nema slobodnih mjesta za naplatne jedinice.");
        }
        JsonObject l = loc;
        if (l == null) {
            l = new JsonObject();
            l.addProperty("ID", nextId("Locations"));
            l.addProperty("CompanyID", c);
            l.addProperty("Code", locCode);
            l.addProperty("Name", locCode);
            l.addProperty("IsFiscal", true);
            l.addProperty("Activation", true);
            l.add("ActivationDate", wcf(System.currentTimeMillis()));
            tables.get("Locations").add(l);
            bump(c, "Locations");
        }
        JsonObject t = term;
        if (t == null) {
            t = new JsonObject();
            t.addProperty("ID", nextId("Terminals"));
            t.addProperty("CompanyID", c);
            t.addProperty("LocationID", i(l, "ID"));
            t.addProperty("Code", termCode);
            t.addProperty("Name", "Kasa " + termCode);
            t.addProperty("IsNew", true);
            t.addProperty("IsOnline", false);
            t.addProperty("SupportsOffline", true);
            tables.get("Terminals").add(t);
        }
        if (sub == null && duration > 0) {
            sub = new JsonObject();
            int id = nextId("Subscriptions");
            long from = validFrom > 0 ? validFrom : System.currentTimeMillis();
            BigDecimal price = BigDecimal.ZERO;
            for (JsonElement p : seed.getAsJsonArray("Pricings"))
                if (i(p.getAsJsonObject(), "Duration") == duration) price = p.getAsJsonObject().get("Price").getAsBigDecimal();
            sub.addProperty("ID", id);
            sub.addProperty("CompanyID", c);
            sub.addProperty("SubscriptionLength", duration);
            sub.addProperty("IncludedTerminals", 1);
            sub.addProperty("Amount", price);
            sub.addProperty("Paid", false);
            sub.addProperty("SubscriptionStatus", "Čeka uplatu");
            sub.addProperty("PaymentNumber", c + "-" + id);
            sub.add("ValidFrom", wcf(from));
            sub.add("ValidTo", wcf(Instant.ofEpochMilli(from).atZone(HR).plusMonths(duration).toInstant().toEpochMilli()));
            tables.get("Subscriptions").add(sub);
        }
        if (sub != null) t.addProperty("SubscriptionID", i(sub, "ID"));
        String key = UUID.randomUUID().toString();
        t.addProperty("RegistrationKey", key);
        bump(c, "Terminals");
        JsonObject r = new JsonObject();
        r.addProperty("CompanyID", c);
        r.addProperty("LocationID", i(l, "ID"));
        r.addProperty("TerminalID", i(t, "ID"));
        r.addProperty("RegistrationKey", key);
        return r;
    }

    private static JsonObject error(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("Error", msg);
        return r;
    }

    // ---- subscriptions ----

    private int used(JsonObject sub) {
        return all("Terminals", t -> integer(t, "SubscriptionID") != null && integer(t, "SubscriptionID") == i(sub, "ID")).size();
    }

    /** Paid, and not yet past its end. */
    private boolean valid(JsonObject sub) {
        return sub != null && bool(sub, "Paid") && ms(sub, "ValidTo") >= System.currentTimeMillis();
    }

    private String expiryMessage(JsonObject company, JsonObject terminal) {
        if (company == null || terminal == null || bool(company, "IsDemo")) return "";
        JsonObject sub = byId("Subscriptions", i(terminal, "SubscriptionID"));
        if (sub == null || !bool(sub, "Paid")) return "Pretplata za ovu naplatnu jedinicu nije plaćena.";
        long days = (ms(sub, "ValidTo") - System.currentTimeMillis()) / 86400000L;
        if (days < 0) return "Pretplata za ovu naplatnu jedinicu je istekla.";
        return days <= 15 ? "Pretplata za ovu naplatnu jedinicu istječe za " + days + " dana." : "";
    }

    private JsonObject expiryData(int c) {
        JsonObject r = new JsonObject();
        List<JsonObject> terms = all("Terminals", t -> i(t, "CompanyID") == c);
        long minDays = Long.MAX_VALUE;
        int expiring = 0;
        boolean allValid = !terms.isEmpty();
        for (JsonObject t : terms) {
            JsonObject sub = byId("Subscriptions", i(t, "SubscriptionID"));
            long days = valid(sub) ? (ms(sub, "ValidTo") - System.currentTimeMillis()) / 86400000L : 0;
            if (!valid(sub)) allValid = false;
            if (days <= 15) expiring++;
            minDays = Math.min(minDays, days);
        }
        r.addProperty("SubscriptionValid", allValid);
        r.addProperty("SubscriptionExpiring", expiring > 0);
        r.addProperty("ExpiryInDays", terms.isEmpty() ? 0 : (int) minDays);
        r.add("Timestamp", wcf(System.currentTimeMillis()));
        r.addProperty("TotalTerminals", terms.size());
        r.addProperty("ExpiringTerminals", expiring);
        return r;
    }

    // ---- master data ----

    private JsonArray terminals(int locationId) {
        JsonArray a = new JsonArray();
        for (JsonObject t : all("Terminals", r -> i(r, "LocationID") == locationId)) {
            JsonObject o = out(t);
            o.addProperty("IsEnabled", valid(byId("Subscriptions", i(t, "SubscriptionID"))));
            a.add(o);
        }
        return a;
    }

    /** Items with their category and tax filled in from those tables, and the net price worked out. */
    private JsonArray items(int c) {
        JsonArray a = new JsonArray();
        for (JsonObject it : all("Items", r -> i(r, "CompanyID") == c && !bool(r, "Archived"))) {
            JsonObject o = out(it);
            JsonObject cat = byId("Categories", i(it, "CategoryID"));
            if (cat != null) o.addProperty("CategoryName", str(cat, "Name"));
            JsonObject tax = byId("Taxes", i(it, "TaxGroupID"));
            BigDecimal pct = tax == null ? BigDecimal.ZERO : bd(tax, "PDVPercent");
            if (tax != null) {
                o.add("Tax1ID", tax.get("PDVID"));
                o.add("Tax1Type", tax.get("PDVType"));
                o.addProperty("Tax1Percent", pct);
            }
            o.addProperty("NetPrice", bd(it, "RetailPrice").multiply(new BigDecimal(100)).divide(pct.add(new BigDecimal(100)), 2, RoundingMode.HALF_UP));
            if (!o.has("UnitOfMeasure")) { o.addProperty("UnitOfMeasure", "kom"); o.addProperty("UnitOfMeasureID", 1); }
            if (!o.has("ItemTypeID")) { o.addProperty("ItemTypeID", 1); o.addProperty("TypeName", "Roba"); }
            a.add(o);
        }
        return a;
    }

    private JsonArray counters(JsonObject s) {
        int t = i(s, "TerminalID");
        int year = LocalDate.now(HR).getYear();
        if (first("InvoiceCounters", r -> i(r, "TerminalID") == t && i(r, "CounterYear") == year) == null) {
            JsonObject n = new JsonObject();
            n.addProperty("ID", nextId("InvoiceCounters"));
            n.addProperty("CompanyID", i(s, "CompanyID"));
            n.addProperty("TerminalID", t);
            n.addProperty("CounterYear", year);
            n.addProperty("NextNumber", 1);
            tables.get("InvoiceCounters").add(n);
        }
        JsonArray a = new JsonArray();
        for (JsonObject r : all("InvoiceCounters", r -> i(r, "TerminalID") == t)) {
            JsonObject o = new JsonObject();
            for (String k : List.of("ID", "CounterYear", "NextNumber")) o.add(k, r.get(k));
            a.add(o);
        }
        return a;
    }

    /**
     * The company's RSA key (made here, once per company) as .NET RSAKeyValue XML, AES-256-CBC
     * encrypted with a key and IV taken from PBKDF2-HMAC-SHA1 of the company OIB, Base64: the form
     * that InvoiceRepository decrypts with Scrambler and FiscalHelper reads.
     */
    private String privateKey(JsonObject company) {
        return keys.computeIfAbsent(i(company, "ID"), id -> {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                RSAPrivateCrtKey k = (RSAPrivateCrtKey) g.generateKeyPair().getPrivate();
                String xml = "<RSAKeyValue><Modulus>" + b64(k.getModulus()) + "</Modulus><Exponent>" + b64(k.getPublicExponent())
                        + "</Exponent><P>" + b64(k.getPrimeP()) + "</P><Q>" + b64(k.getPrimeQ()) + "</Q><DP>" + b64(k.getPrimeExponentP())
                        + "</DP><DQ>" + b64(k.getPrimeExponentQ()) + "</DQ><InverseQ>" + b64(k.getCrtCoefficient()) + "</InverseQ><D>"
                        + b64(k.getPrivateExponent()) + "</D></RSAKeyValue>";
                PBEKeySpec spec = new PBEKeySpec(str(company, "OIB").toCharArray(),
                        "6D114A94-375E-4FFD-9F48-CF2C7A12620F".getBytes(StandardCharsets.UTF_8), 1000, 256 + 128);
                byte[] kv = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
                ci.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(kv, 0, 32, "AES"), new IvParameterSpec(kv, 32, 16));
                return Base64.getEncoder().encodeToString(ci.doFinal(xml.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String b64(java.math.BigInteger v) {
        byte[] b = v.toByteArray();
        if (b.length > 1 && b[0] == 0) b = java.util.Arrays.copyOfRange(b, 1, b.length);
        return Base64.getEncoder().encodeToString(b);
    }

    private JsonObject customer(String op, JsonObject b) {
        JsonObject cur = i(b, "ID") != 0 ? byId("Customers", i(b, "ID")) : null;
        if (cur == null && !op.equals("InsertCustomer"))
            cur = first("Customers", r -> i(r, "CompanyID") == i(b, "CompanyID") && !isEmpty(str(b, "OIB")) && str(b, "OIB").equals(str(r, "OIB")));
        if (cur == null && (op.equals("UpdateCustomer") || op.equals("ArchiveCustomer"))) throw new Fail(404, "no such customer");
        if (cur == null) {
            cur = new JsonObject();
            tables.get("Customers").add(cur);
            b.addProperty("ID", nextId("Customers"));
        } else b.addProperty("ID", i(cur, "ID"));
        for (Map.Entry<String, JsonElement> e : b.entrySet()) cur.add(e.getKey(), e.getValue());
        if (op.equals("ArchiveCustomer")) cur.addProperty("Archived", true);
        bump(i(cur, "CompanyID"), "Customers");
        return out(cur);
    }

    // ---- invoices ----

    private String insertInvoice(JsonObject s, JsonObject d) {
        if (d == null || d.getAsJsonArray("Details") == null || d.getAsJsonArray("Details").size() == 0) return "ERROR";
        String clientId = str(d, "ClientID");
        JsonObject known = clientId == null ? null : first("Invoices", r -> clientId.equals(str(r, "ClientID")));
        if (known != null) return str(known, "JIR");
        JsonObject inv = d.deepCopy();
        inv.addProperty("ID", nextId("Invoices"));
        inv.addProperty("CompanyID", i(s, "CompanyID"));
        if (i(inv, "TerminalID") == 0) inv.addProperty("TerminalID", i(s, "TerminalID"));
        if (i(inv, "LocationID") == 0) inv.addProperty("LocationID", i(byId("Terminals", i(s, "TerminalID")), "LocationID"));
        long t = inv.has("InsertTime") && !inv.get("InsertTime").isJsonNull() ? ms(inv, "InsertTime") : System.currentTimeMillis();
        inv.add("InsertTime", wcf(t));
        inv.addProperty("Time", t);
        inv.addProperty("JIR", UUID.randomUUID().toString());
        tables.get("Invoices").add(inv);
        int year = Instant.ofEpochMilli(t).atZone(HR).getYear();
        for (JsonObject ctr : all("InvoiceCounters", r -> i(r, "TerminalID") == i(inv, "TerminalID") && i(r, "CounterYear") == year))
            ctr.addProperty("NextNumber", Math.max(lng(ctr, "NextNumber"), i(inv, "InvoiceNumber") + 1L));
        return str(inv, "JIR");
    }

    private List<JsonObject> invoicesBetween(int c, long from, long to) {
        List<JsonObject> l = all("Invoices", r -> i(r, "CompanyID") == c && lng(r, "Time") >= from && lng(r, "Time") <= to);
        l.sort(Comparator.comparing((JsonObject r) -> lng(r, "Time")).reversed());
        return l;
    }

    private List<JsonObject> invoicesBetween(int c, Map<String, String> q) {
        return invoicesBetween(c, parse(q.get("startDate")), dayEnd(parse(q.get("endDate"))));
    }

    private JsonArray invoiceList(int c, JsonObject b) {
        String f = String.valueOf(isEmpty(str(b, "searchParameter")) ? "" : str(b, "searchParameter")).toLowerCase();
        long from = b.has("fromDate") && !b.get("fromDate").isJsonNull() ? ms(b, "fromDate") : Long.MIN_VALUE;
        long to = b.has("toDate") && !b.get("toDate").isJsonNull() ? dayEnd(ms(b, "toDate")) : Long.MAX_VALUE;
        JsonArray a = new JsonArray();
        for (JsonObject inv : invoicesBetween(c, from, to)) {
            if (!(String.valueOf(str(inv, "InvoiceNumberFormated")) + " " + str(inv, "JIR") + " " + str(inv, "CustomerName")).toLowerCase().contains(f)) continue;
            JsonObject o = new JsonObject();
            for (String k : List.of("ID", "JIR", "ProtectionCode", "InvoiceType", "CompanyID", "InsertTime", "LocationID", "TerminalID",
                    "UserID", "Discount", "DiscountAmount", "NetAmount", "TotalAmount", "TaxFreeAmount", "Storno")) o.add(k, inv.get(k));
            o.add("InvoiceNumberFormatted", inv.get("InvoiceNumberFormated"));
            JsonObject t = byId("Terminals", i(inv, "TerminalID")), u = byId("Users", i(inv, "UserID"));
            if (t != null) o.add("TerminalName", t.get("Name"));
            if (u != null) o.add("UserName", u.get("Name"));
            BigDecimal t1 = BigDecimal.ZERO, t2 = BigDecimal.ZERO, tax = BigDecimal.ZERO;
            for (JsonObject d : rows(inv, "Details")) { t1 = t1.add(bd(d, "Tax1Amount")); t2 = t2.add(bd(d, "Tax2Amount")); }
            for (JsonObject d : rows(inv, "TaxDetails")) tax = tax.add(bd(d, "TaxAmount"));
            o.addProperty("Tax1Amount", t1);
            o.addProperty("Tax2Amount", t2);
            o.addProperty("TaxTotalAmount", tax);
            a.add(o);
        }
        return a;
    }

    /** The printout the client sent with the invoice, with the server's JIR on its second line; else a plain one. */
    private JsonObject printable(int c, JsonObject b) {
        JsonObject inv = byId("Invoices", i(b, "id"));
        if (inv == null || i(inv, "CompanyID") != c) throw new Fail(404, "no such invoice");
        String text;
        if (!isEmpty(str(inv, "PrintableRawBase64"))) {
            String[] lines = new String(Base64.getDecoder().decode(str(inv, "PrintableRawBase64")), StandardCharsets.UTF_8).split("\r?\n", -1);
            if (lines.length > 1) lines[1] = str(inv, "JIR");
            text = String.join("\r\n", lines);
        } else {
            Integer width = integer(b, "posLineWidth");
            StringBuilder sb = new StringBuilder().append(width == null ? 32 : width).append("\r\n").append(str(inv, "JIR")).append("\r\n");
            JsonObject co = byId("Companies", c);
            sb.append(str(co, "Name")).append("\r\nOIB: ").append(str(co, "OIB")).append("\r\nRačun br. ").append(str(inv, "InvoiceNumberFormated")).append("\r\n");
            for (JsonObject d : rows(inv, "Details"))
                sb.append(str(d, "ItemName")).append(' ').append(bd(d, "Quantity").stripTrailingZeros().toPlainString()).append(" x ")
                  .append(bd(d, "Price").setScale(2, RoundingMode.HALF_UP)).append(" = ").append(bd(d, "TotalAmount").setScale(2, RoundingMode.HALF_UP)).append("\r\n");
            sb.append("UKUPNO: ").append(bd(inv, "TotalAmount").setScale(2, RoundingMode.HALF_UP)).append("\r\nZKI: ").append(str(inv, "ProtectionCode")).append("\r\nJIR: ").append(str(inv, "JIR"));
            text = sb.toString();
        }
        JsonObject r = new JsonObject();
        r.addProperty("InvoiceID", i(inv, "ID"));
        r.addProperty("CompanyID", c);
        r.addProperty("TypeID", i(b, "printFormatID"));
        r.add("Data", new Gson().toJsonTree(text.getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    // ---- reports ----

    private JsonArray byItems(int c, Map<String, String> q) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject inv : invoicesBetween(c, q))
            for (JsonObject d : rows(inv, "Details")) {
                JsonObject o = m.computeIfAbsent(i(d, "ItemID") + "/" + str(d, "ItemName"), k -> {
                    JsonObject n = new JsonObject();
                    n.add("Name", d.get("ItemName"));
                    n.add("Code", d.get("ItemCode"));
                    n.add("UnitOfMeasure", d.get("UnitOfMeasureName"));
                    return n;
                });
                add(o, "TotalAmount", bd(d, "TotalAmount"));
                add(o, "NetAmount", bd(d, "NetAmount"));
                add(o, "DiscountAmount", bd(d, "DiscountAmount"));
                add(o, "TotalQuantity", bd(d, "Quantity"));
            }
        return sortedBy(m, "Name");
    }

    private JsonArray byDays(int c, Map<String, String> q) {
        Map<LocalDate, JsonObject> m = new java.util.TreeMap<>();
        BigDecimal all = BigDecimal.ZERO;
        for (JsonObject inv : invoicesBetween(c, q)) {
            LocalDate day = Instant.ofEpochMilli(lng(inv, "Time")).atZone(HR).toLocalDate();
            JsonObject o = m.computeIfAbsent(day, k -> { JsonObject n = new JsonObject(); n.add("Day", wcf(k.atStartOfDay(HR).toInstant().toEpochMilli())); return n; });
            add(o, "TotalAmount", bd(inv, "TotalAmount"));
            add(o, "NetAmount", bd(inv, "NetAmount"));
            add(o, "TaxAmount", bd(inv, "TotalAmount").subtract(bd(inv, "NetAmount")));
            add(o, "DiscountAmount", bd(inv, "DiscountAmount"));
            all = all.add(bd(inv, "TotalAmount"));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : m.values()) {
            o.addProperty("PercentTotal", all.signum() == 0 ? BigDecimal.ZERO : bd(o, "TotalAmount").multiply(new BigDecimal(100)).divide(all, 2, RoundingMode.HALF_UP));
            a.add(o);
        }
        return a;
    }

    private JsonArray taxRecap(int c, Map<String, String> q) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject inv : invoicesBetween(c, q))
            for (JsonObject d : rows(inv, "TaxDetails")) {
                JsonObject o = m.computeIfAbsent(str(d, "TaxType") + bd(d, "TaxPercent").stripTrailingZeros(), k -> {
                    JsonObject n = new JsonObject();
                    n.add("TaxType", d.get("TaxType"));
                    n.add("TaxRate", d.get("TaxPercent"));
                    return n;
                });
                add(o, "TaxBase", bd(d, "BaseAmount"));
                add(o, "TaxAmount", bd(d, "TaxAmount"));
            }
        return arr(m.values());
    }

    /** Stock per item: what the seed took in, less what the stored invoices sold. */
    private JsonArray inventoryStatus(int c) {
        Map<Integer, BigDecimal> out = sold(all("Invoices", r -> i(r, "CompanyID") == c));
        BigDecimal allOut = out.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        JsonArray a = new JsonArray();
        for (JsonElement e : items(c)) {
            JsonObject it = e.getAsJsonObject(), o = new JsonObject(), src = byId("Items", i(it, "ID"));
            BigDecimal in = bd(src, "StockIn"), o1 = out.getOrDefault(i(it, "ID"), BigDecimal.ZERO);
            o.add("ItemID", it.get("ID"));
            o.add("ItemName", it.get("Name"));
            o.add("ItemCode", it.get("Code"));
            o.add("UnitOfMeasure", it.get("UnitOfMeasure"));
            o.add("CategoryID", it.get("CategoryID"));
            o.add("CategoryName", it.get("CategoryName"));
            o.addProperty("ItemsIn", in);
            o.addProperty("ItemsOut", o1);
            o.addProperty("ItemsTotal", in.subtract(o1));
            o.addProperty("TotalValue", in.subtract(o1).multiply(bd(it, "RetailPrice")).setScale(2, RoundingMode.HALF_UP));
            o.addProperty("PercentOfTotalOut", allOut.signum() == 0 ? BigDecimal.ZERO : o1.multiply(new BigDecimal(100)).divide(allOut, 2, RoundingMode.HALF_UP));
            a.add(o);
        }
        return a;
    }

    private Map<Integer, BigDecimal> sold(List<JsonObject> invoices) {
        Map<Integer, BigDecimal> m = new LinkedHashMap<>();
        for (JsonObject inv : invoices) for (JsonObject d : rows(inv, "Details")) m.merge(i(d, "ItemID"), bd(d, "Quantity"), BigDecimal::add);
        return m;
    }

    private JsonArray closureInventory(int c, int closureId) {
        JsonObject cl = byId("Closures", closureId);
        if (cl == null || i(cl, "CompanyID") != c) throw new Fail(404, "no such closure");
        JsonArray a = new JsonArray();
        int n = 0;
        for (Map.Entry<Integer, BigDecimal> e : sold(all("Invoices", r -> Integer.valueOf(closureId).equals(integer(r, "Closure")))).entrySet()) {
            JsonObject it = null;
            for (JsonElement x : items(c)) if (i(x.getAsJsonObject(), "ID") == e.getKey()) it = x.getAsJsonObject();
            if (it == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", ++n);
            o.addProperty("CompanyID", c);
            o.addProperty("InventoryID", closureId);
            o.addProperty("ItemID", e.getKey());
            for (String k : List.of("UnitOfMeasureID", "ItemTypeID", "UnitOfMeasure", "CategoryID", "CategoryName")) o.add(k, it.get(k));
            o.add("ItemName", it.get("Name"));
            o.add("ItemTypeName", it.get("TypeName"));
            o.add("ItemBarcode", it.get("Barcode"));
            o.add("ItemCode", it.get("Code"));
            o.add("LocationName", byId("Locations", i(cl, "LocationID")).get("Name"));
            o.add("ItemNetPrice", it.get("NetPrice"));
            o.add("ItemRetailPrice", it.get("RetailPrice"));
            o.addProperty("QuantityIn", BigDecimal.ZERO);
            o.addProperty("QuantityOut", e.getValue());
            a.add(o);
        }
        return a;
    }

    private JsonArray closures(int c, Map<String, String> q) {
        long from = parse(q.get("startDate")), to = dayEnd(parse(q.get("endDate")));
        List<JsonObject> l = all("Closures", r -> i(r, "CompanyID") == c && ms(r, "ClosureTime") >= from && ms(r, "ClosureTime") <= to);
        l.sort(Comparator.comparing((JsonObject r) -> ms(r, "ClosureTime")).reversed());
        return outAll(l);
    }

    private JsonObject summary(List<JsonObject> invs, long closureTime) {
        JsonObject r = new JsonObject();
        String[] byMethod = {"CashAmount", "CardAmount", "CheckAmount", "TransactionAmount", "OtherAmount"};
        for (String k : byMethod) r.addProperty(k, BigDecimal.ZERO);
        r.addProperty("TotalAmount", BigDecimal.ZERO);
        Map<String, JsonObject> items = new LinkedHashMap<>(), taxes = new LinkedHashMap<>(), users = new LinkedHashMap<>();
        int first = Integer.MAX_VALUE, last = 0;
        for (JsonObject inv : invs) {
            first = Math.min(first, i(inv, "InvoiceNumber"));
            last = Math.max(last, i(inv, "InvoiceNumber"));
            BigDecimal total = bd(inv, "TotalAmount");
            add(r, "TotalAmount", total);
            int pm = i(inv, "PaymentMethodID");
            add(r, byMethod[pm >= 0 && pm < 4 ? pm : 4], total);
            for (JsonObject d : rows(inv, "Details")) {
                JsonObject o = items.computeIfAbsent(i(d, "ItemID") + "/" + str(d, "ItemName"), k -> {
                    JsonObject n = new JsonObject(); n.add("ItemID", d.get("ItemID")); n.add("ItemName", d.get("ItemName")); return n; });
                add(o, "Quantity", bd(d, "Quantity"));
                add(o, "Total", bd(d, "TotalAmount"));
            }
            for (JsonObject d : rows(inv, "TaxDetails")) {
                JsonObject o = taxes.computeIfAbsent(str(d, "TaxType") + bd(d, "TaxPercent").stripTrailingZeros(), k -> {
                    JsonObject n = new JsonObject(); n.add("TaxType", d.get("TaxType")); n.add("TaxPercent", d.get("TaxPercent")); return n; });
                add(o, "TaxBase", bd(d, "BaseAmount"));
                add(o, "Total", bd(d, "TaxAmount"));
            }
            JsonObject u = users.computeIfAbsent(String.valueOf(i(inv, "UserID")), k -> {
                JsonObject n = new JsonObject(), usr = byId("Users", i(inv, "UserID"));
                n.addProperty("UserID", i(inv, "UserID"));
                n.add("UserName", usr == null ? JsonNull.INSTANCE : usr.get("Name"));
                return n; });
            add(u, "Total", total);
        }
        r.addProperty("InvoiceCount", invs.size());
        r.addProperty("FirstInvoiceNumber", invs.isEmpty() ? 0 : first);
        r.addProperty("LastInvoiceNumber", last);
        r.add("ClosureTime", wcf(closureTime));
        r.add("ItemSummaries", sortedBy(items, "ItemName"));
        r.add("TaxSummaries", arr(taxes.values()));
        r.add("UserSummaries", arr(users.values()));
        return r;
    }

    /** Closes the session's terminal: the invoices since its last closure go into a new closure. */
    private int closeTerminal(JsonObject s, int userId) {
        JsonObject u = byId("Users", userId);
        JsonObject t = byId("Terminals", i(s, "TerminalID"));
        if (u == null || t == null || i(u, "CompanyID") != i(s, "CompanyID")) throw new Fail(400, "unknown user or terminal");
        List<JsonObject> open = all("Invoices", r -> i(r, "TerminalID") == i(t, "ID") && !r.has("Closure"));
        int id = nextId("Closures");
        long now = System.currentTimeMillis();
        JsonObject cl = new JsonObject();
        cl.addProperty("ID", id);
        cl.addProperty("CompanyID", i(s, "CompanyID"));
        cl.addProperty("LocationID", i(t, "LocationID"));
        cl.addProperty("TerminalID", i(t, "ID"));
        cl.addProperty("ClosureUserID", userId);
        cl.addProperty("UserID", userId);
        cl.add("CompanyName", byId("Companies", i(s, "CompanyID")).get("Name"));
        cl.add("LocationName", byId("Locations", i(t, "LocationID")).get("Name"));
        cl.add("TerminalName", t.get("Name"));
        cl.add("UserName", u.get("Name"));
        cl.add("UserOIB", u.get("OIB"));
        cl.add("UserUserName", u.get("Username"));
        BigDecimal total = BigDecimal.ZERO, net = BigDecimal.ZERO;
        for (JsonObject inv : open) {
            total = total.add(bd(inv, "TotalAmount"));
            net = net.add(bd(inv, "NetAmount"));
            inv.addProperty("Closure", id);
        }
        cl.addProperty("TotalAmount", total);
        cl.addProperty("NetAmount", net);
        cl.addProperty("TaxAmount", total.subtract(net));
        cl.add("ClosureTime", wcf(now));
        tables.get("Closures").add(cl);
        return id;
    }

    // ---- helpers ----

    private JsonObject companyByOib(String oib) {
        return oib == null ? null : first("Companies", r -> oib.equals(str(r, "OIB")));
    }

    /** ISO 7064 MOD 11,10, as helpers/OIBHelper checks it; it passes foreign IDs that start with two letters. */
    static boolean oibValid(String oib) {
        if (oib != null && oib.length() >= 2 && Character.isLetter(oib.charAt(0)) && Character.isLetter(oib.charAt(1))) return true;
        if (oib == null || !oib.matches("\\d{11}")) return false;
        int c = 10;
        for (int k = 0; k < 10; k++) {
            int sum = (oib.charAt(k) - '0' + c) % 10;
            c = (sum == 0 ? 10 : sum) * 2 % 11;
        }
        return (11 - c) % 10 == oib.charAt(10) - '0';
    }

    private List<JsonObject> all(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : tables.get(table)) if (p.test(r)) l.add(r);
        return l;
    }

    private JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject r : tables.get(table)) if (p.test(r)) return r;
        return null;
    }

    private JsonObject byId(String table, Integer id) {
        return id == null ? null : first(table, r -> i(r, "ID") == id);
    }

    private int nextId(String table) {
        int m = 0;
        for (JsonObject r : tables.get(table)) m = Math.max(m, i(r, "ID"));
        return m + 1;
    }

    private void bump(int company, String table) {
        versions.put(company + table, versions.getOrDefault(company + table, 1) + 1);
    }

    private static JsonArray page(JsonArray a, int page, int size) {
        JsonArray r = new JsonArray();
        for (int k = Math.max(0, (page - 1) * size); k < a.size() && r.size() < size; k++) r.add(a.get(k));
        return r;
    }

    private static JsonObject page(JsonArray a, Map<String, String> q) {
        JsonObject r = new JsonObject();
        r.addProperty("Total", a.size());
        r.add("Data", page(a, Integer.parseInt(q.get("pageNumber")), Integer.parseInt(q.get("pageSize"))));
        return r;
    }

    private static JsonArray sortedBy(Map<String, JsonObject> m, String key) {
        List<JsonObject> l = new ArrayList<>(m.values());
        l.sort(Comparator.comparing(o -> String.valueOf(str(o, key)).toLowerCase()));
        return arr(l);
    }

    private static JsonArray arr(java.util.Collection<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject out(JsonObject o) {
        if (o == null) return null;
        JsonObject c = o.deepCopy();
        HIDDEN.forEach(c::remove);
        return c;
    }

    private static JsonArray outAll(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(o -> a.add(out(o)));
        return a;
    }

    private static List<JsonObject> rows(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static void add(JsonObject o, String k, BigDecimal v) {
        o.addProperty(k, bd(o, k).add(v));
    }

    private static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : null; }
    static int i(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsInt() : 0; }
    static Integer integer(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsInt() : null; }
    static Long lng(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsLong() : null; }
    static boolean bool(JsonObject o, String k) { return has(o, k) && o.get(k).getAsBoolean(); }
    static BigDecimal bd(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsBigDecimal() : BigDecimal.ZERO; }
    static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

    // ---- dates: the wire form is DataContractJsonSerializer's "/Date(ms+hhmm)/" ----

    static JsonPrimitive wcf(long ms) {
        int off = HR.getRules().getOffset(Instant.ofEpochMilli(ms)).getTotalSeconds() / 60;
        return new JsonPrimitive(String.format("/Date(%d%s%02d%02d)/", ms, off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60));
    }

    private static long ms(JsonObject o, String k) { return parse(str(o, k)); }
    private static long wcfMs(JsonObject o, String k) { return has(o, k) ? parse(str(o, k)) : 0; }

    /** The end date of a report interval names a day (the client sends its midnight): the whole day counts. */
    static long dayEnd(long t) {
        return Instant.ofEpochMilli(t).atZone(HR).toLocalDate().plusDays(1).atStartOfDay(HR).toInstant().toEpochMilli() - 1;
    }

    /** Reads the wire form, or an ISO 8601 date or date-time (local times are Croatian). */
    static long parse(String v) {
        if (v == null) throw new IllegalArgumentException("date missing");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Date\\((-?\\d+)").matcher(v);
        if (m.find()) return Long.parseLong(m.group(1));
        v = v.trim().replace(' ', 'T').replaceAll("T(.*[+-]\\d{2})(\\d{2})$", "T$1:$2");
        try { return OffsetDateTime.parse(v).toInstant().toEpochMilli(); } catch (RuntimeException e) { /* next form */ }
        try { return ZonedDateTime.parse(v).toInstant().toEpochMilli(); } catch (RuntimeException e) { /* next form */ }
        try { return LocalDateTime.parse(v).atZone(HR).toInstant().toEpochMilli(); } catch (RuntimeException e) { /* next form */ }
        return LocalDate.parse(v.length() > 10 ? v.substring(0, 10) : v).atStartOfDay(HR).toInstant().toEpochMilli();
    }

    /** Seed dates are written as ISO dates; they go out in the wire form. */
    private static JsonObject toWire(JsonObject o) {
        for (String k : List.of("ValidFrom", "ValidTo", "StartDate", "EndDate", "ActivationTime", "ActivationDate"))
            if (has(o, k)) o.add(k, wcf(parse(str(o, k))));
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getValue().isJsonArray())
                for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonObject()) toWire(x.getAsJsonObject());
        return o;
    }
}
