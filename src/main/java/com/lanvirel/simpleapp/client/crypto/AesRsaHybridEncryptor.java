/*
 * Encrypts data for an RSA key holder: a fresh random AES key and nonce encrypt the data with
 * AES-GCM, RSA-OAEP encrypts that key, and both results are packed into one message. The random
 * key and nonce are also returned to the caller alongside the message.
 */
package com.lanvirel.simpleapp.client.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

public class AesRsaHybridEncryptor implements HybridEncryptor {
    private SecureRandom secureRandom;
    private AesGcmEncryptor aesGcmEncryptor;
    private RsaSha256Encryptor rsaSha256Encryptor;
    /**
     * Lengths are in bytes; 16 key bytes give AES-128, and the setters take effect on the next
     * encrypt call.
     */
    private int keyLength = 16;
    private int nonceLength = 16;

    public AesRsaHybridEncryptor() {
        this.secureRandom = new SecureRandom();
        this.aesGcmEncryptor = new AesGcmEncryptor();
        this.rsaSha256Encryptor = new RsaSha256Encryptor();
    }

    @Override
    public Output encrypt(RSAPublicKey publicKey, byte[] data) throws GeneralSecurityException, IOException {
        byte[] key = random(keyLength);
        byte[] nonce = random(nonceLength);

        byte[] encData = aesGcmEncryptor.encrypt(key,nonce,data);
        byte[] encKey = rsaSha256Encryptor.encrypt(publicKey,key);

        byte[] encKeyLength = createKeyLength(encKey.length);

        // The layout is a two-byte length of encKey, then nonce, encKey and encData; the nonce
        // length isn't written, so a reader must know nonceLength to split the message.
        byte[] message = combineBytes(encKeyLength,nonce,encKey,encData);
        return Output.builder().randomKey(key).nonce(nonce).message(message).build();
    }

    private byte[] combineBytes(byte[]... data) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for(byte[] datum : data){
            stream.write(datum);
        }
        return stream.toByteArray();
    }

    private byte[] createKeyLength(int length) {
        byte[] result = new byte[2];
        // Big-endian: a 256-byte encrypted key, as from a 2048-bit RSA key, gives 0x01 0x00.
        result[0] = (byte) ((length >> 8) & 0xff);
        result[1] = (byte) (length & 0xff);
        return result;
    }

    private byte[] random(int len){
        byte[] bytes = new byte[len];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public void setNonceLength(int nonceLength) {
        this.nonceLength = nonceLength;
    }
}
