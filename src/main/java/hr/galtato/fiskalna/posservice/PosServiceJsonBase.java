/*
 * Base for JSON-over-HTTP clients of the POS service. It builds one Gson with custom Date and
 * DateTimeOffset adapters and one DefaultHttpClient with timeouts. The webGet and webInvoke
 * helpers turn an operation name into a GET, with arguments as query parameters, or a POST, with
 * the object serialized as a UTF-8 JSON body, against ServiceUri. All paths go through
 * processRequest. It records the request so cancelPendingRequest can abort it, parses a 200
 * response into the requested Type, and turns any other status into IOException.
 */
package hr.galtato.fiskalna.posservice;

import android.net.Uri;
import android.util.Log;

import hr.galtato.fiskalna.BuildConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hr.galtato.fiskalna.posservice.models.DateTimeOffset;
import hr.galtato.fiskalna.posservice.serialization.DateTimeDeserializer;
import hr.galtato.fiskalna.posservice.serialization.DateTimeOffsetDeserializer;
import hr.galtato.fiskalna.posservice.serialization.DateTimeOffsetSerializer;
import hr.galtato.fiskalna.posservice.serialization.DateTimeSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public abstract class PosServiceJsonBase {
	private static Random	rnd	= new Random();

	/**
	 * The base comes from the system property fiskalna.pos.url, falling back to
	 * BuildConfig.URL_POS, with API/PosService.svc/json/ appended; operation names are
	 * concatenated straight on, so GetItems becomes .../API/PosService.svc/json/GetItems.
	 */
	protected String				ServiceUri	= Uri.withAppendedPath(Uri.parse(System.getProperty("fiskalna.pos.url", BuildConfig.URL_POS)),
														"API/PosService.svc/json/").toString();

	/**
	 * Holds the request only while processRequest runs, so cancelPendingRequest has something to
	 * abort.
	 */
	HttpUriRequest			currentRequest;
	protected volatile DefaultHttpClient	httpClient;

	protected Gson			gson;

	protected PosServiceJsonBase() {
		// Defaults to 30000 ms for connecting and 60000 ms for waiting on data.
		this(30000, 60000);
	}

	protected PosServiceJsonBase(int timeoutConnectionMs, int timeoutSocketMs) {

		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateTimeSerializer());
		builder.registerTypeAdapter(Date.class, new DateTimeDeserializer());
		builder.registerTypeAdapter(DateTimeOffset.class, new DateTimeOffsetSerializer());
		builder.registerTypeAdapter(DateTimeOffset.class, new DateTimeOffsetDeserializer());
		gson = builder.create();

		BasicHttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.

		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnectionMs);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocketMs);
		httpClient = new DefaultHttpClient(httpParameters);
	}

	private <T> T webGet(String url, List<NameValuePair> args, Class<T> objectClass, Type objectType)
			throws IOException {
		Uri.Builder b = Uri.parse(ServiceUri + url).buildUpon();
		// A null or empty argument list leaves the URL without a query string.
		if (args != null && args.size() > 0)
			for (NameValuePair pair : args)
				b.appendQueryParameter(pair.getName(), pair.getValue());
		url = b.build().toString();
		HttpGet httpget = new HttpGet(url);
		return processRequest(httpget, objectClass, objectType);
	}

	/**
	 * For non-generic types the class doubles as the Gson target Type.
	 */
	public <T> T webGetObject(String url, List<NameValuePair> args, Class<T> objectClass) throws IOException {
		return webGet(url, args, objectClass, objectClass);
	}

	public <T> T webGetObject(String url, List<NameValuePair> args, Class<T> objectClass, Type objectType)
			throws IOException {
		return webGet(url, args, objectClass, objectType);
	}

	/**
	 * Parsing uses only objectType; List.class merely fixes the return type, so the caller's Type
	 * must carry the element type for Gson to build proper elements.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> webGetList(String url, List<NameValuePair> args, Class<T> objectClass, Type objectType)
			throws IOException {
		return (List<T>) webGet(url, args, List.class, objectType);
	}

	public <T> T webInvokeObject(String url, Object objectToSend, Class<T> objectClass) throws IOException {
		return webInvoke(url, objectToSend, objectClass, objectClass);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> webInvokeList(String url, Object objectToSend, Class<T> objectClass, Type objectType)
			throws IOException {
		return (List<T>) webInvoke(url, objectToSend, List.class, objectType);
	}

	private <T> T webInvoke(String url, Object objectToSend, Class<T> objectClass, Type objectType) throws IOException {
		// Serializing with the same gson sends dates through the registered adapters.
		String data = gson.toJson(objectToSend);

		HttpPost httppost = new HttpPost(ServiceUri + url);
		StringEntity se = new StringEntity(data, "utf-8");
		httppost.setEntity(se);
		httppost.setHeader("Content-type", "application/json; charset=utf-8");
		httppost.setHeader("Accept-Charset", "utf-8");
		return processRequest(httppost, objectClass, objectType);
	}

	private <T> T processRequest(HttpUriRequest request, Class<T> objectClass, Type objectType) throws IOException {
		T ret;
		InputStream is = null;
		try {
			// Stored before execute so a cancel issued during the blocking execute can abort it.
			currentRequest = request;
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only 200 is parsed; any other status throws, and the catch below logs, aborts and
			// rethrows it.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				Reader reader = new InputStreamReader(is);
				ret = gson.fromJson(reader, objectType);
				reader.close();
			} else {
				throw new IOException("Server returned error code " + statusCode + " " + statusLine.getReasonPhrase());
			}
		} catch (IOException e) {
			Log.e("PROCESS REQUEST", "IOEXCEPTION: " + request.toString() + e.getMessage());
			Log.w(getClass().getSimpleName(), "Error " + e.getMessage() + " for URL " + request.getURI().toString());
			// Aborts the failed request before rethrowing, so the caller sees the original
			// IOException.
			request.abort();
			currentRequest = null;
			throw e;
		} finally {
			// Cleared on every exit path, including exceptions that are not IOException.
			currentRequest = null;
		}
		return ret;
	}

	protected void cancelPendingRequest() {
		// Does nothing when no request is in flight or it was already aborted.
		if (currentRequest != null && !currentRequest.isAborted())
			currentRequest.abort();
	}

	private void simulateError() throws IOException {
		// nextInt(4) yields 0 to 3 and only 0 throws, so about one call in four fails.
		if ((rnd.nextInt(4) == 0))
			throw new IOException("SIMULATED IOEXCEPTION: Can't connect");
	}
}
