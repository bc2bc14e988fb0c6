/*
 * Provides an MD5 hex digest of a string, plus RSA encryption and decryption with a Base64-encoded
 * X.509 public key, using PKCS#1 v1.5 padding and Android's Base64. encrypt returns 32 lowercase
 * hex characters. rsaEncrypt returns single-line Base64 ciphertext. rsaDecrypt splits the decoded
 * input into 128-byte blocks, decrypts each one and joins the results into a UTF-8 string. Errors
 * are printed and a fallback value is returned instead of being thrown: the original input for
 * MD5, and an empty string for both RSA methods.
 */
package cn.melreza.app.sx.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 安全工具类
 */
public class Security {

    private static final String TAG = "Security";
    public static final String KEY_ALGORTHM = "RSA";

    public static final String SIGN_ALGORITHMS = "MD5withRSA";

    // RSA最大解密密文大小
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * MD5加密
     *
     * @return
     */
    public static String encrypt(String psw) {
        byte[] input;
        try {
            input = psw.getBytes("UTF-8");
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            byte[] output = algorithm.digest(input);
            // Each digest byte becomes two hex characters, so the 16-byte MD5 output fills exactly
            // 32 characters.
            StringBuilder sb = new StringBuilder(output.length * 2);
            for (int v : output) {
                // Masking turns the signed byte into 0..255; for example byte -1 becomes 255,
                // giving "ff", and 10 is padded to "0a" so every byte keeps two digits.
                v &= 0xFF;
                if (v < 16) {
                    sb.append("0");
                }
                String hex = Integer.toHexString(v);
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // 不可能发生
            e.printStackTrace();
            // On failure the unhashed input is returned as is.
            return psw;
        }
    }

    /**
     * RSA加密
     *
     * @param plainText
     * @param publicKey Base64编码的公钥
     * @return
     */
    public static String rsaEncrypt(String plainText, String publicKey) {
        // A null or empty input returns "" before any key parsing.
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(publicKey)) {
            return "";
        }

        //加密成字节数组
        byte[] plainTextBytes;
        String refrontText = "";
        try {
            plainTextBytes = plainText.getBytes("UTF-8");
            //获取KeyFactory工厂
            java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance(KEY_ALGORTHM);
            //把公钥material转成字节数组
            byte[] publicKeyMaterial = Base64.decode(publicKey.getBytes("UTF-8"), Base64.DEFAULT);
            //通过KeyFactory生成PublicKey对象
            PublicKey publicKeyObj = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyMaterial));
            //公钥加密原始字节数据
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyObj);
            // One doFinal call handles the whole plaintext, so its length is limited to the key
            // size minus 11 padding bytes, for example 117 bytes for a 1024-bit key. Longer input
            // throws, and the method returns "".
            byte[] cipherTextBytes = cipher.doFinal(plainTextBytes);
            //吧加密后的结果转成字符串同时去掉字符串中的换行符
            refrontText = Base64.encodeToString(cipherTextBytes, Base64.DEFAULT);
            // Base64.DEFAULT breaks lines every 76 characters; removing "\n" gives one continuous
            // string.
            refrontText = refrontText.replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays "" when any step above throws, because the value is only assigned after encryption
        // succeeds.
        return refrontText;
    }

    /**
     * RSA解密
     *
     * @param encryText
     * @param publicKey
     * @return
     */
    public static String rsaDecrypt(String encryText, String publicKey) {
        if (TextUtils.isEmpty(encryText) || TextUtils.isEmpty(publicKey)) {
            return "";
        }
        PublicKey publicKeyObj = null;
        java.security.KeyFactory keyFactory = null;
        byte publicKeyMaterial[] = null;

        // 解密后的内容
        String cleanText = "";
        ByteArrayInputStream ins = null;
        ByteArrayOutputStream writer = null;

        try {
            keyFactory = java.security.KeyFactory.getInstance(KEY_ALGORTHM);
            publicKeyMaterial = Base64.decode(publicKey.getBytes("UTF-8"), Base64.DEFAULT);
            publicKeyObj = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyMaterial));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Decrypting with the public key reverses data that was encrypted with the matching
            // private key.
            cipher.init(Cipher.DECRYPT_MODE, publicKeyObj);
            byte[] encryptedData = Base64.decode(encryText.getBytes(), Base64.DEFAULT);
            ins = new ByteArrayInputStream(encryptedData);
            writer = new ByteArrayOutputStream();
            // 每次读取的长度
            int len;
            // RSA数据分段解密，每一段最大是128
            byte[] buf = new byte[MAX_DECRYPT_BLOCK];
            // For example, 256 decoded bytes give two full reads and two doFinal calls. A shorter
            // final read is copied into an array of exactly that length, because doFinal must
            // receive only the bytes that were read.
            while ((len = ins.read(buf)) != -1) {
                byte[] block;
                // A full read reuses buf directly; this is possible because doFinal finishes with
                // the block before the next read overwrites it.
                if (buf.length == len) {
                    block = buf;
                } else {
                    block = new byte[len];
                    System.arraycopy(buf, 0, block, 0, len);
                }
                byte[] result = cipher.doFinal(block);
                writer.write(result);
            }
            byte[] decryptedData = writer.toByteArray();
            // The blocks are joined first and decoded once, so a multi-byte UTF-8 character split
            // across two blocks still decodes correctly.
            cleanText = new String(decryptedData, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns "" if decoding, key parsing or any block's decryption throws.
        return cleanText;
    }

}
