/*
 * Encrypts a short byte array with an RSA public key using OAEP padding with SHA-256, creating a
 * new cipher from the Bouncy Castle provider on each call.
 */
package com.lanvirel.simpleapp.client.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaSha256Encryptor {
    public byte[] encrypt(RSAPublicKey publicKey,byte[] message) throws GeneralSecurityException{
        Cipher cipherEnc = createCipher(publicKey);
        // OAEP with SHA-256 accepts at most the modulus size minus 66 bytes, so 190 bytes for a
        // 2048-bit key, and the output is always modulus-sized.
        return cipherEnc.doFinal(message);
    }

    private Cipher createCipher(RSAPublicKey publicKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException {
        Cipher cipherEnc = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding","BC");
        cipherEnc.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipherEnc;
    }
}
