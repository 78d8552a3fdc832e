/*
 * Decodes Base64 text to bytes using the platform decoder's default flags.
 */
package com.zenreno.reader.lib.crypto;

import android.util.Base64;

abstract class Base64Helper {
    public static byte[] decodeBase64(String key) {
        return Base64.decode(key, 0);
    }
}
