/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode. The key and IV are both derived
 * from a passphrase with PBKDF2-HMAC-SHA1, using a fixed salt and 1000 iterations, so the same
 * passphrase always yields the same key and IV.
 */
package hr.galtato.fiskalna.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Scrambler {
    /**
     * Fixed salt shared by every call. It becomes bytes through String.getBytes, which uses the
     * platform default charset.
     */
    private final static String SALT = "6D114A94-375E-4FFD-9F48-CF2C7A12620F";
    private final static int keySize = 256;
    private final static int iterations = 1000;
    private final static int blockSize = 128;

    /**
     * A wrong passphrase or corrupted ciphertext normally fails the padding check in doFinal, and
     * that failure surfaces as a GeneralSecurityException.
     */
    public static String decrypt(String base64EncryptedString,String passPhrase) throws GeneralSecurityException {
        byte[] ivBytes;
        byte[] keyBytes = null;
        String retVal = null;
        byte[] cipherTextBytes=Base64.decode(base64EncryptedString, Base64.DEFAULT);
        byte[] saltBytes = SALT.getBytes();
        // 256 / 8 gives a 32-byte key and 128 / 8 gives a 16-byte IV. Together they need the 384
        // bits requested from PBKDF2.
        keyBytes = new byte[keySize / 8 ];
        ivBytes = new byte[blockSize / 8];
        // Derive key and IV together from the passphrase
        PBEKeySpec keySpecs = new PBEKeySpec(passPhrase.toCharArray(), saltBytes,
                iterations,( keySize + blockSize ) );
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey secretKey = skf.generateSecret(keySpecs);
        // The 48 derived bytes are read in order: the first 32 become the AES key and the next 16
        // the IV, so the two get calls must stay in this order.
        ByteBuffer keyAndIv = ByteBuffer.wrap(secretKey.getEncoded());
        keyAndIv.get(keyBytes);
        keyAndIv.get(ivBytes);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        try {
            // The plaintext bytes are read as UTF-8. If that charset were unavailable, retVal
            // would stay null.
            retVal = new String(cipher.doFinal(cipherTextBytes), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        return retVal;
    }
}
