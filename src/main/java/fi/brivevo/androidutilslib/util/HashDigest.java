package fi.brivevo.androidutilslib.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest of strings, given as a lowercase hex string. Throws no checked exceptions: an
 * unknown algorithm becomes an IllegalArgumentException.
 */
public class HashDigest {
    private MessageDigest mDigest;

    /**
     * @param algorithm a {@link MessageDigest} algorithm name, for example "MD5"
     */
    public HashDigest(String algorithm) {
        try {
            mDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Adds the UTF-8 bytes of the string to the digest.
     */
    public void update(String s) {
        try {
            mDigest.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Completes the digest and returns it as lowercase hex, zero-padded to two characters per
     * byte (32 characters for MD5).
     */
    public String hexDigest() {
        byte[] digest = mDigest.digest();
        return String.format("%0" + (digest.length * 2) + "x", new BigInteger(1, digest));
    }
}
