/*
 * Encrypts bytes with AES in GCM mode through the BouncyCastle provider. Each call builds a new
 * cipher from the given key and nonce, so no state is kept between calls, and doFinal returns the
 * ciphertext followed by the tag.
 */
package com.lanvirel.simpleapp.client.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data with AES-GCM and appends the 128-bit authentication tag, as
 * {@link AesGcmDecryptor} expects.
 */
public class AesGcmEncryptor {
    /**
     * Output is data.length + 16 bytes. The key must be 16, 24 or 32 bytes, or cipher setup
     * throws.
     */
    public byte[] encrypt(byte[] key,byte[] nonce,byte[] data) throws GeneralSecurityException{
        Cipher cipherEnc = createCipher(key,nonce);
        return cipherEnc.doFinal(data);
    }

    private Cipher createCipher(byte[] key, byte[] nonce) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchProviderException {
        SecretKeySpec secretKey = new SecretKeySpec(key,"AES");
        // 128 is the tag length in bits, which gives the 16 trailing tag bytes.
        GCMParameterSpec gcmNonce = new GCMParameterSpec(128,nonce);
        // Needs the "BC" provider already registered, or NoSuchProviderException is thrown.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding","BC");
        cipher.init(Cipher.ENCRYPT_MODE,secretKey,gcmNonce);
        return cipher;
    }
}
