/*
 * Computes an invoice protection code. The invoice fields are joined into one string and signed
 * with SHA1withRSA, using a private key parsed from the client's XML key text. The signature is
 * then reduced to a lowercase MD5 hex string. generateProtectionCode drives the flow, calling
 * getPrivateKey and then md5. No state is kept between calls.
 */
package hr.galtato.fiskalna.helpers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FiscalHelper {

    /**
     *
     * @param clientXmlPrivateKey-private key od klijenta iz xml datoteke
     * @param oib
     * @param issueDate
     * @param premiseId
     * @param deviceId
     * @param invoiceNumber
     * @param amount
     * @return
     */


    public static String generateProtectionCode(String clientXmlPrivateKey, String oib, Date issueDate, int premiseId, String deviceId, long invoiceNumber, BigDecimal amount) {

        // SimpleDateFormat uses the device's default time zone, so the same instant formats
        // differently under other zones and gives a different code.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        // Fields are joined with no separator in this fixed order. The amount is rounded to two
        // decimals half-up and written without an exponent, e.g. 12.345 becomes 12.35 and 7
        // becomes 7.00.
        String sB = oib +
                df.format(issueDate) +
                premiseId +
                deviceId +
                invoiceNumber +
                amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();

        try {
            Signature signingEngine = Signature.getInstance("SHA1withRSA");
            signingEngine.initSign(getPrivateKey(clientXmlPrivateKey));
            // getBytes() without an argument encodes with the platform default charset.
            signingEngine.update(sB.getBytes());
            return md5(signingEngine.sign());
        } catch (Exception e) {
            Log.e("FiscalHelper", String.valueOf(e.getMessage()), e);
            return null;
        }

    }

    /**
     * @param xml-private key xml
     * @return private key
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private static PrivateKey getPrivateKey(String xml) throws ParserConfigurationException, SAXException, IOException {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        // external entities are never loaded
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Each external entity resolves to an empty stream, so parsing continues without
                // fetching anything.
                return new InputSource(new StringReader(""));
            }
        });
        PrivateKeyXMLHandler handler = new PrivateKeyXMLHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        // Read only after parse has finished, since the handler builds the key from the parse
        // events.
        return handler.getPrivateKey();
    }

    /**
     * @param digest-byte array
     * @return md5 hex
     */
    private static final String md5(final byte[] digest) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(digest);
            byte[] dig = md.digest();
            StringBuilder sBuilder = new StringBuilder();
            for (byte b : dig) {
                // Masking with 0xff keeps negative bytes to two hex digits, e.g. (byte) -1 gives
                // ff rather than ffffffff.
                String h = Integer.toHexString(b & 0xff);
                // Pads single digits, e.g. 0x0A gives a and becomes 0a, so every byte yields
                // exactly two characters and the result is 32 characters long.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                sBuilder.append(h);
            }
            return sBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, giving an empty code.
        return "";
    }


}
