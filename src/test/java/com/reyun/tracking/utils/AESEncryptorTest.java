/*
 * Checks that AESEncryptor's singleton round-trips JSON with non-ASCII text, hides the plain field
 * name in its output, and returns null after one byte changes.
 */
package com.reyun.tracking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AESEncryptorTest {

    @Test
    public void decryptsWhatItEncryptedAndRejectsTamperedText() throws Exception {
        String plain = "{\"deviceid\":\"设备-42\",\"appkey\":\"k1\"}";
        byte[] cipher = AESEncryptor.getInstance().encrypt(plain);
        assertFalse(new String(cipher, StandardCharsets.US_ASCII).contains("deviceid"));
        assertEquals(plain, AESEncryptor.getInstance().decrypt(cipher));

        byte[] tampered = cipher.clone();
        // Writing B over an A and A over anything else always alters the byte; for a 40-byte
        // cipher that is index 20.
        tampered[tampered.length / 2] = (byte) (tampered[tampered.length / 2] == 'A' ? 'B' : 'A');
        assertNull(AESEncryptor.getInstance().decrypt(tampered));
    }
}
