/*
 * Wraps a payload string in a signed, SM4-encrypted JSON envelope and opens replies of the same
 * shape. encryptMsg fills the envelope fields with the plaintext under "data", signs that form
 * through signature, then replaces "data" with the hex ciphertext from sm4Encrypt. decryptMsg
 * reverses sm4Encrypt on "encData". verify rebuilds the signed form from a reply and checks it
 * against pubkey. Both signing paths build their text with SignUtil.getSignText and sm4Key, and
 * fall back to the raw string bytes when that step throws.
 */
package com.dorleren.baseandroiddevlibrary.utils.sm;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;

public class HseEncAndDecUtil {

    public final static String chnlId = "YOUR_CHANNEL_ID_PLACEHOLDER_0000";

    private static final String encType = "SM4";
    private static final String signType = "SM2";
    private static final String transType = "encryption";
    /**
     * Used only by verify; prvkey is used only when encryptMsg signs.
     */
    private static final String pubkey = "BI72e4OF1EMdTwMk2MRu83vQJ6sPbp9dIOBCrko59tLLu7/n1z5ZBHapyVGMAMl3GzbEbnE22SFfj6hNy0+gu7U=";
    private final static String prvkey = "YOUR_SM2_PRIVATE_KEY_BASE64";

    /**
     * Used in three ways: as the data encrypted to derive the working key, as the salt for
     * SignUtil.getSignText, and as the byte argument to the SM2 sign and verify calls.
     */
    private final static String sm4Key = "YOUR_SM4_KEY_PLACEHOLDER";



    private final static String version = "1.0.0";
    public static String sm4Encrypt(String content) throws Exception {
        byte[] keyBytes2;

        // The working key is the first 16 hex chars of sm4Key encrypted under the channel id's first 16 chars
        keyBytes2 = Hex.toHexString(EasyGmUtils.sm4Encrypt(chnlId.substring(0, 16).getBytes(StandardCharsets.UTF_8), sm4Key.getBytes(StandardCharsets.UTF_8))).toUpperCase().substring(0, 16).getBytes(StandardCharsets.UTF_8);
        byte[] encData = EasyGmUtils.sm4Encrypt(keyBytes2, content.getBytes(StandardCharsets.UTF_8));
        return Hex.toHexString(encData).toUpperCase();
    }

    public static String sm4Decrypt(String encBase64) throws Exception {
        byte[] keyBytes2;

        // Repeats the derivation in sm4Encrypt, so both directions use the same 16 ASCII bytes as
        // the key. Sixteen uppercase hex characters cover only the first 8 bytes of the encrypted
        // block.
        keyBytes2 = Hex.toHexString(EasyGmUtils.sm4Encrypt(chnlId.substring(0, 16).getBytes(StandardCharsets.UTF_8), sm4Key.getBytes(StandardCharsets.UTF_8))).toUpperCase().substring(0, 16).getBytes(StandardCharsets.UTF_8);
        // The input is hex-decoded, matching the uppercase hex that sm4Encrypt returns.
        byte[] depData = EasyGmUtils.sm4Decrypt(keyBytes2, Hex.decode(encBase64));
        return new String(depData);
    }

    public static JSONObject encryptMsg(String str) throws Exception {
        JSONObject jsonMain = new JSONObject();
        Log.e("HseEncAndDecUtil", "原始数据长度: ====" + str.length());

        jsonMain.put("appCode", chnlId);
        jsonMain.put("encType","SM4");
        jsonMain.put("data", str);
        jsonMain.put("signType", signType);
        jsonMain.put("timestamp", System.currentTimeMillis());
        jsonMain.put("version", version);
        String encData = sm4Encrypt(str);
        Log.e("HseEncAndDecUtil", "加密数据: ====" + encData);

        // Signing happens before "data" is removed, so the signature covers the plaintext together
        // with appCode, timestamp and version, but not encData.
        String signData = signature(jsonMain.toJSONString(), sm4Key, prvkey);
        jsonMain.fluentRemove("data");
        jsonMain.put("encData", encData);
        jsonMain.put("signData", signData);

        return jsonMain;
    }


    public static String signature(String str, String sm4Key, String key) {
        byte[] bytesSm3;
        try {
            JSONObject jsonObject = JSON.parseObject(str);
            removeEmpty(jsonObject);
            String signText = SignUtil.getSignText(jsonObject, sm4Key);
            bytesSm3 = signText.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Reached when str is not a parsable JSON object or getSignText throws; the raw string
            // is then signed in the platform default charset.
            bytesSm3 = str.getBytes();
        }
        byte[] bytes = EasyGmUtils.signSm3WithSm2(bytesSm3, sm4Key.getBytes(), Base64.decode(key, Base64.DEFAULT));
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }



    public static String decryptMsg(JSONObject JsonData) throws Exception {
        // If "encData" is absent, the cast yields null and that null is passed to sm4Decrypt.
        String encBase64 = (String) JsonData.get("encData");
        String originData = sm4Decrypt(encBase64);
        Log.e("HseEncAndDecUtil", "解密数据长度: ====" + originData.length());
        return originData;
    }


    public static boolean verify(String txtData, String jsonMain, String sign) {



        byte[] bytesSm3;
        try {
            // This parse only checks txtData; if it throws, the catch falls back to verifying the
            // raw txtData bytes.
            JSON.parseObject(txtData);

            JSONObject jsonObject = JSON.parseObject(jsonMain);
            // These removals undo what the sender added after signing, so the remaining fields
            // plus "data" should match the signed form. Unlike signature, this path does not call
            // removeEmpty.
            jsonObject.remove("signData");
            jsonObject.remove("encData");
            jsonObject.remove("code");
            jsonObject.remove("message");
            jsonObject.remove("success");
            jsonObject.put("data", txtData);

            String signText = SignUtil.getSignText(jsonObject, sm4Key);
            bytesSm3 = signText.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            bytesSm3 = txtData.getBytes();
        }
        byte[] signBtyes = Base64.decode(sign, Base64.DEFAULT);
        return EasyGmUtils.verifySm3WithSm2(bytesSm3, sm4Key.getBytes(), signBtyes, Base64.decode(pubkey, Base64.DEFAULT));
    }


    /**
     * Deletes, in place, entries whose value is null, an empty string or an empty array. It also
     * recurses into nested objects and into objects inside arrays. Example:
     * {"a":"","b":[],"c":{"d":null},"e":1} becomes {"c":{},"e":1}, because an object emptied this
     * way is kept.
     */
    private static void removeEmpty(JSONObject json) {
        for (Iterator<Map.Entry<String, Object>> it = json.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> item = it.next();
            Object value = item.getValue();
            if (value instanceof JSONArray) {
                JSONArray jsb = (JSONArray) value;
                if (jsb.size() == 0) {
                    // Removal goes through the iterator, so the entry set can shrink while it is
                    // being walked.
                    it.remove();
                } else {
                    for (Object obj : jsb) {
                        if (obj instanceof JSONObject) {
                            removeEmpty((JSONObject) obj);
                        }
                    }
                }
            }
            if (value instanceof JSONObject) {
                removeEmpty((JSONObject) value);
            }

            if (value == null) {
                it.remove();
            }
            if (value instanceof String
                    && TextUtils.isEmpty(value.toString())) {
                it.remove();
            }
        }
    }
}
