/*
 * Defines hybrid encryption against an RSA public key and the value it returns: the packed message
 * plus the random symmetric key and nonce used to make it. Output is built through a fluent
 * OutputBuilder whose setters return the builder itself, so calls can be chained before build.
 */
package com.lanvirel.simpleapp.client.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

public interface HybridEncryptor {
    Output encrypt(RSAPublicKey publicKey,byte[] data) throws GeneralSecurityException, IOException;

    class Output{
        public final byte[] randomKey;
        public final byte[] nonce;
        public final byte[] message;

        /**
         * The constructor is package-private, so code outside this package gets instances through
         * builder(); the arrays are stored as given, not copied.
         */
        Output(byte[] randomKey, byte[] nonce, byte[] message) {
            this.randomKey = randomKey;
            this.nonce = nonce;
            this.message = message;
        }

        public static OutputBuilder builder(){ return new OutputBuilder(); }

        public static class OutputBuilder{
            private byte[] randomKey;
            private byte[] nonce;
            private byte[] message;
            OutputBuilder(){}
            public OutputBuilder randomKey(byte[] randomKey){this.randomKey = randomKey;return this;}
            public OutputBuilder nonce(byte[] nonce){this.nonce = nonce;return this;}
            public OutputBuilder message(byte[] message){this.message = message; return this;}
            /**
             * Fields never set on the builder stay null in the built Output.
             */
            public Output build(){ return new Output(randomKey,nonce,message); }
            public String toString(){ return "HybridEncryptor.Output.OutputBuilder(randomKey=" + Arrays.toString(this.randomKey)+", nonce="+Arrays.toString(this.nonce)+", message="+Arrays.toString(this.message)+")"; }
        }
    }
}
