/*
 * Makes one RSA key pair for all tests and seals DATA with AesRsaHybridEncryptor. Each message is
 * then opened the way a receiver would, checking every part against the key and nonce the Output
 * reports. One test uses the default lengths. The other sets a 32-byte key and a 12-byte nonce,
 * then an invalid key length.
 */
package com.lanvirel.simpleapp.client.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;

public class AesRsaHybridEncryptorTest {
    private static final byte[] DATA = "sealed for the server".getBytes(StandardCharsets.UTF_8);
    /**
     * Built once in setUp and shared by both tests, so each test seals for the same public key.
     */
    private static KeyPair server;

    @BeforeClass
    public static void setUp() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "BC");
        generator.initialize(2048);
        server = generator.generateKeyPair();
    }

    /** Splits the message as the server does and checks each part against the output. */
    private static void assertOpens(HybridEncryptor.Output output, int nonceLength) throws Exception {
        byte[] message = output.message;
        int rsaLength = ((message[0] & 0xff) << 8) | (message[1] & 0xff);
        // A 2048-bit RSA key always wraps to 256 bytes, so the prefix must read 0x01 0x00.
        assertEquals(256, rsaLength);
        // The nonce follows the 2-byte prefix, so the wrapped key starts at 2 + nonceLength: 18
        // for a 16-byte nonce, 14 for a 12-byte one.
        int keyStart = 2 + nonceLength;
        assertArrayEquals(output.nonce, Arrays.copyOfRange(message, 2, keyStart));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "BC");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        // Unwrapping with the private key must give back exactly the random AES key the Output
        // reports.
        assertArrayEquals(output.randomKey, rsa.doFinal(Arrays.copyOfRange(message, keyStart, keyStart + rsaLength)));
        // Everything after the wrapped key is the GCM ciphertext with its tag.
        byte[] body = Arrays.copyOfRange(message, keyStart + rsaLength, message.length);
        assertArrayEquals(DATA, new AesGcmDecryptor().decrypt(output.randomKey, output.nonce, body));
    }

    @Test
    public void sealsKeyAndDataForTheServer() throws Exception {
        // 16 is the nonce length the encryptor uses when none is set.
        assertOpens(new AesRsaHybridEncryptor().encrypt((RSAPublicKey) server.getPublic(), DATA), 16);
    }

    @Test
    public void usesTheKeyAndNonceLengthsThatAreSet() throws Exception {
        AesRsaHybridEncryptor encryptor = new AesRsaHybridEncryptor();
        encryptor.setKeyLength(32);
        encryptor.setNonceLength(12);
        HybridEncryptor.Output output = encryptor.encrypt((RSAPublicKey) server.getPublic(), DATA);
        assertEquals(32, output.randomKey.length);
        assertEquals(12, output.nonce.length);
        assertOpens(output, 12);

        // 10 bytes is not an AES key size (16, 24 or 32), so encrypt must throw.
        encryptor.setKeyLength(10);
        assertThrows(GeneralSecurityException.class, () -> encryptor.encrypt((RSAPublicKey) server.getPublic(), DATA));
    }
}
