/*
 * Checks that AesGcmDecryptor reverses AesGcmEncryptor, and that the tag check rejects ciphertext
 * with one altered byte.
 */
package com.lanvirel.simpleapp.client.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.Security;

import javax.crypto.AEADBadTagException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;

public class AesGcmDecryptorTest {
    /**
     * A fixed 16-byte key and 12-byte nonce are used for both encryption and decryption, so the
     * round trip needs no shared state beyond these constants.
     */
    private static final byte[] KEY = new byte[16];
    private static final byte[] NONCE = new byte[12];

    @BeforeClass
    public static void setUp() {
        Security.addProvider(new BouncyCastleProvider());
    }

    @Test
    public void opensWhatWasSealedAndRejectsAChangedByte() throws Exception {
        byte[] data = "reply from the server".getBytes(StandardCharsets.UTF_8);
        byte[] encData = new AesGcmEncryptor().encrypt(KEY, NONCE, data);
        assertArrayEquals(data, new AesGcmDecryptor().decrypt(KEY, NONCE, encData));

        // Flipping one bit must make decrypt throw AEADBadTagException rather than return altered
        // plaintext.
        encData[0] ^= 1;
        assertThrows(AEADBadTagException.class, () -> new AesGcmDecryptor().decrypt(KEY, NONCE, encData));
    }
}
