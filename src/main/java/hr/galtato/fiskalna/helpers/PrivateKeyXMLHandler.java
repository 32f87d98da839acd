/*
 * Parses an XML RSA private key with SAX, keeping the Base64 text of the Modulus and D elements
 * and building a PrivateKey from them when the document ends. getPrivateKey returns null until
 * parsing has finished.
 */
package hr.galtato.fiskalna.helpers;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PrivateKeyXMLHandler extends DefaultHandler
{
    private boolean currentElement=false;
    private String currentValue=null;
    private String modulus=null;
    private String privateExponent=null;


    private PrivateKey privateKey=null;


    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        currentElement=false;

        // Only Modulus and D are kept; the text of every other element is dropped.
        if (qName.equals("Modulus"))
            modulus = currentValue;
        else if (qName.equals("D"))
            privateExponent = currentValue;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The text is reset at every start tag, so currentValue holds only the text since the
        // latest opening element.
        currentElement=true;
        currentValue="";
    }

    @Override
    public void endDocument() throws SAXException {
        byte[] expB = Base64.decode(privateExponent, Base64.DEFAULT);
        byte[] modulB = Base64.decode(modulus, Base64.DEFAULT);

        // Signum 1 reads the decoded bytes as an unsigned big-endian value, so a leading byte with
        // its top bit set does not produce a negative number.
        BigInteger privateExponentInt = new BigInteger(1, expB);
        BigInteger modulInt=new BigInteger(1, modulB);

        try {
            RSAPrivateKeySpec privKeySpec = new RSAPrivateKeySpec(modulInt,  privateExponentInt);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(privKeySpec);
        } catch (Exception e) {
            // Failures in building the key are wrapped in SAXException so they surface from the
            // parse call.
            throw new SAXException(e);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // All characters callbacks after a start tag are joined, so text split into several
        // chunks is kept whole.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }
    }
}
