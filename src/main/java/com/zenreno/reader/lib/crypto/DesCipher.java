/*
 * Encrypts and decrypts byte arrays with DES. It uses either a built-in key or a Base64 key passed
 * in by the caller. The built-in key is decoded once and cached in a static field. A
 * caller-supplied key is rebuilt on every call. Each public method creates a new Cipher for the
 * provider's default DES transformation. On any exception it prints the stack trace and returns
 * the input array unchanged, so a failure comes back looking like a normal result.
 */
package com.zenreno.reader.lib.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher extends Base64Helper {
    private static Key getSecretKey() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // Once built, the same Key object serves every later encrypt and decrypt call.
        if (secretKey != null)
            return secretKey;

        String keycode = "123456789abc";
        byte[] keydata = decodeBase64(keycode);
        secretKey = createDesKey(keydata);
        return secretKey;
    }

    private static Key secretKey;

    public static byte[] decrypt(byte[] src) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
            byte[] raw = cipher.doFinal(src);
            return raw;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return src;
    }

    /**
     * Decodes keycode on each call. A malformed Base64 string or a key that is too short ends in
     * the catch, which returns src.
     */
    public static byte[] decryptWithKey(byte[] src, String keycode) {
        try {
            byte[] keydata = decodeBase64(keycode);
            Key secretKey = createDesKey(keydata);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] raw = cipher.doFinal(src);
            return raw;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return src;
    }

    public static byte[] encrypt(byte[] src) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
            byte[] encrypted = cipher.doFinal(src);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return src;
    }

    private static Key createDesKey(byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec uses the first 8 bytes of the decoded key and throws InvalidKeyException if
        // fewer are present. The public methods turn that into returning their input.
        DESKeySpec desKey = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(desKey);
        return secretKey;
    }
}
