/*
 * Encrypts and decrypts byte strings with DES, deriving the key from an MD5 digest of a password.
 * It also converts byte arrays to and from separator-joined hex text, so ciphertext can be kept as
 * readable characters. getSecretByteCode and getOriginalByteCode are inverses when given the same
 * password, and getOctet and getByteArray are inverses for a given separator. The digest object is
 * shared per instance, but digest() resets it after each use, so each call derives its key from
 * its own password alone.
 */
package meldaNo;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Angou {

    /**
     * Built during construction, so a missing MD5 provider surfaces as the exception the
     * constructor declares.
     */
    MessageDigest md = MessageDigest.getInstance("MD5");
    /**
     * The cipher methods use only the password passed to them, not this field.
     */
    String password;

    public Angou(String password) throws Exception {
        this.password = password;

    }

    /**
     * Each byte becomes two uppercase hex digits, joined by the separator with none after the
     * last; for bytes {-1, 5} and ":" the result is "FF:05".
     */
    public String getOctet(byte[] macbyte, String separator) {
        String str = "";
        for (int i = 0; i < macbyte.length; i++) {
            int d = (int) macbyte[i];
            // Maps a signed byte to 0..255, so -1 becomes 255.
            if (d < 0) {
                d = d + 256;
            }

            // Pads values below 16 to two digits, since Integer.toString gives "5" rather than
            // "05".
            if (d < 0x10) {
                str = str + '0';
            }
            str = str + Integer.toString(d, 0x10);
            if (i != macbyte.length - 1) {
                str = str + separator;
            }
        }
        return str.toUpperCase();
    }

    public byte[] getByteArray(String octet, String separator) {
        String oo = new String(octet);
        // split treats the separator as a regular expression, so separators such as "." or "|"
        // would need escaping.
        String[] code = oo.split(separator);
        byte[] retval = new byte[code.length];
        for (int i = 0; i < code.length; i++) {
            int data = Integer.parseInt(code[i], 16);
            // Maps 128..255 back to signed bytes, so "FF" parses to 255 and is stored as -1.
            if (data > 127) {
                data -= 256;
            }

            retval[i] = ((byte) data);
        }
        return retval;
    }

    public byte[] getSecretByteCode(String originalOctetMessage, String password) throws Exception {

        // MD5 yields 16 bytes and DESKeySpec uses the first 8 as the DES key.
        md.update(password.getBytes());
        byte[] pssKey = md.digest();
        // DESKeySpec作成
        DESKeySpec desKeySpec
                = new DESKeySpec(pssKey);

        // Cipher（暗号）作成
        javax.crypto.SecretKeyFactory desKeyFac
                = javax.crypto.SecretKeyFactory.getInstance("DES");
        javax.crypto.SecretKey desKey
                = (javax.crypto.SecretKey) desKeyFac.generateSecret(desKeySpec);
        javax.crypto.Cipher c
                = javax.crypto.Cipher.getInstance("DES");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, desKey);
        // getBytes uses the platform default charset, so the decrypting side must rebuild the
        // string with the same charset.
        byte[] input = originalOctetMessage.getBytes();
        byte[] encrypted = c.doFinal(input);
        return encrypted;

    }

    public byte[] getOriginalByteCode(byte[] encrypted, String password) throws Exception {

        // Same key derivation as getSecretByteCode, so the same password gives the same key on
        // both sides.
        md.update(password.getBytes());
        byte[] pssKey = md.digest();
        // DESKeySpec作成
        DESKeySpec desKeySpec
                = new DESKeySpec(pssKey);

        // Cipher（暗号）作成

        SecretKeyFactory desKeyFac
                = SecretKeyFactory.getInstance("DES");
        SecretKey desKey
                = (SecretKey) desKeyFac.generateSecret(desKeySpec);
        Cipher c
                = Cipher.getInstance("DES");
        c.init(Cipher.DECRYPT_MODE, desKey);
        byte[] input = encrypted;
        byte[] encrypted2 = c.doFinal(input);
        return encrypted2;

    }

    public static void main(String[] argv) throws Exception {

        String password = "AGCC_PLEASURE";
        Angou test = new Angou(password);

        String originalCode = "MacAddress,00-00-5E-00-53-01";
        System.out.println("Original=" + originalCode);
        byte[] secretByte = test.getSecretByteCode(originalCode, password);

        // The ciphertext is printed as a String for display only; the hex form below is what
        // survives a round trip through text.
        System.out.println("Secret=" + new String(secretByte));

        byte[] org = test.getOriginalByteCode(secretByte, password);
        System.out.println("Fkugou=" + new String(org));


        System.out.println("*************************************");

        // Encodes to hex, parses it back and decrypts, showing the original text is recovered.
        String secretOctet = test.getOctet(secretByte, ":");
        System.out.println("SecretOctet=" + secretOctet);
        secretByte = test.getByteArray(secretOctet, ":");
        System.out.println("Secret=" + new String(secretByte));
        org = test.getOriginalByteCode(secretByte, password);
        System.out.println("Fkugou=" + new String(org));



    }
}
