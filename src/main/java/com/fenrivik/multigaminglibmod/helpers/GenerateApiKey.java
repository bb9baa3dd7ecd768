/*
 * Builds the encrypted values that every backend request carries: an API key stamped with the
 * current time, and the score token. Both methods decode the embedded X.509 RSA public key,
 * encrypt the plaintext with RSA/ECB/PKCS1 padding and return the result Base64-encoded. Any
 * failure is printed and an empty string is returned, so callers always get a String. Since PKCS1
 * padding is randomised, repeated calls produce different output even for the same plaintext.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class GenerateApiKey {

    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZ19lJ9SIL+bOxcT7FIsAPY7LMJ4M6m9VDI6AagoGgYxnCFAgPkKOFXYJfM+bEjtJC290c8CTvG7lb2KJGL7xmqyf6qPBJ48DQdErNnPh1e6g7zKsbJrcREbafEO9KrC+5ya4AhQZOdjHXI6XY2QlJfqMtrT8xC71zL5AwYy0lWQIDAQAB";
    public static String EncryptKeyMaker(){
        long currenttimeseconds =
                    System.currentTimeMillis() / 1000L;
        // The plaintext is a fixed prefix, the current Unix seconds and a fixed suffix, joined by
        // dashes. The time makes each key depend on when it was made.
        String apikey_value = "R2DG34AB-"+currenttimeseconds+"-"+"com.fenrivik";
        String encryptedvalue = "";

        try {

            byte[] publicBytes = Base64.decode(PUBLIC_KEY,Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(spec);

            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            // Base64.DEFAULT wraps long output with newlines and ends with one, so the posted
            // value contains line breaks.
            encryptedvalue = Base64.encodeToString(cipher.doFinal(apikey_value.getBytes()),Base64.DEFAULT);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedvalue;
    }

    /**
     * The plaintext is "token <score + time> <SCOREAPI>". With score 150 and time 1000, the middle
     * field is 1150.
     */
    public static String EncryptScoreValue(int user_score,long currenttimeseconds){

        String apiname = Constants.SCOREAPI;
        // The score is widened to long before the addition, so adding it to the seconds count
        // cannot overflow an int.
        long currenttime = Long.valueOf(user_score) + currenttimeseconds;

        String originalvalue = String.format("token %s %s", currenttime, apiname);
        String encryptedvalue = "";

        try {

            byte[] publicBytes = Base64.decode(PUBLIC_KEY,Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(spec);

            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            encryptedvalue = Base64.encodeToString(cipher.doFinal(originalvalue.getBytes()),Base64.DEFAULT);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedvalue;

    }
}
