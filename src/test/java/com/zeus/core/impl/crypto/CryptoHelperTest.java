package com.zeus.core.impl.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
    private static final String ALPHABET = "[0-9a-zA-Z_=\\-]+";

    @Test
    public void everyKeyTypeRoundTripsInTheIdAlphabet() {
        for (String plain : new String[]{"", "cad25729-ddc3-3ee5-9dad-f1b84807c9b2", "宙斯 ?/+= 游戏\n"}) {
            String c = CryptoHelper.encrypt(plain);
            assertTrue(c, c.matches(ALPHABET));
            assertEquals(plain, CryptoHelper.decrypt(c));
            for (KeyType type : KeyType.values()) {
                String t = ZeusSDK.getInstance().encryption(plain, type);
                assertTrue(t, t.matches(ALPHABET));
                assertEquals(plain, ZeusSDK.getInstance().decryption(t, type));
            }
        }
    }

    @Test
    public void foreignTextAndOtherKeysDoNotDecrypt() {
        assertNull(CryptoHelper.decrypt("cad25729-ddc3-3ee5-9dad-f1b84807c9b2"));
        assertNull(CryptoHelper.decrypt(""));
        String secret = "install-id";
        assertNotEquals(secret, CryptoHelper.decryptTypeB(CryptoHelper.encryptTypeA(secret)));
        assertNotEquals(secret, CryptoHelper.decryptFallback(CryptoHelper.encrypt(secret)));
    }
}
