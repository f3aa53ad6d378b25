/*
 * Runs a pretend client and server in one process, with a fresh 2048-bit RSA key pair standing in
 * for the server. It joins the command-line words, seals them with AesRsaHybridEncryptor under the
 * public key, and prints the part sizes. It then cuts the message at fixed offsets, unwraps the
 * AES key with the private key and opens the body with AesGcmDecryptor.
 */
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.lanvirel.simpleapp.client.crypto.AesGcmDecryptor;
import com.lanvirel.simpleapp.client.crypto.AesRsaHybridEncryptor;
import com.lanvirel.simpleapp.client.crypto.HybridEncryptor;

/**
 * Seals the text given on the command line for a server, then plays that server and opens it.
 */
public class HybridExample {
    public static void main(String[] args) throws Exception {
        // The provider must be registered before any "BC" lookup below, or those lookups throw
        // NoSuchProviderException.
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "BC");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();

        String text = String.join(" ", args);
        HybridEncryptor.Output output = new AesRsaHybridEncryptor()
                .encrypt((RSAPublicKey) server.getPublic(), text.getBytes(StandardCharsets.UTF_8));
        byte[] message = output.message;
        // The first two bytes form an unsigned big-endian count, and the & 0xff masks stop sign
        // extension: bytes 0x01 0x00 give 256, the size of a 2048-bit RSA block.
        int rsaLength = ((message[0] & 0xff) << 8) | (message[1] & 0xff);
        System.out.println("RSA length: " + rsaLength + ", key: " + output.randomKey.length
                + ", nonce: " + output.nonce.length + ", message: " + message.length + " bytes");

        // The server side: length(2) | nonce(16) | encrypted key | ciphertext with tag.
        byte[] nonce = Arrays.copyOfRange(message, 2, 18);
        byte[] encKey = Arrays.copyOfRange(message, 18, 18 + rsaLength);
        byte[] body = Arrays.copyOfRange(message, 18 + rsaLength, message.length);
        // OAEP with SHA-256 and MGF1 must match how the key was wrapped, or doFinal throws.
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "BC");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        byte[] key = rsa.doFinal(encKey);
        // The GCM tag at the end of body is checked here, and decryption throws if it does not
        // match.
        byte[] opened = new AesGcmDecryptor().decrypt(key, nonce, body);
        System.out.println("Opened: " + new String(opened, StandardCharsets.UTF_8));
    }
}
