/*
 * Decrypts and authenticates AES-GCM data with a caller-supplied key and nonce, building a fresh
 * Bouncy Castle cipher for each call so no cipher state is shared between calls.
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

public class AesGcmDecryptor {
    public byte[] decrypt(byte[] key,byte[] nonce,byte[] encData ) throws GeneralSecurityException{
        Cipher cipherDec = createCipher(key,nonce);
        // doFinal expects the 128-bit tag at the end of encData and throws AEADBadTagException, a
        // GeneralSecurityException, when the key, nonce or data don't match.
        return cipherDec.doFinal(encData);
    }

    private Cipher createCipher(byte[] key, byte[] nonce) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchProviderException {
        SecretKeySpec secretKey = new SecretKeySpec(key,"AES");
        GCMParameterSpec gcmNonce = new GCMParameterSpec(128,nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding","BC");
        cipher.init(Cipher.DECRYPT_MODE,secretKey,gcmNonce);
        return cipher;
    }
}
