package cn.melreza.app.sx.util;

import android.text.TextUtils;

public class SensitiveInfoUtils {

    /**
     * Keeps the first character of a name: 张三 becomes 张*.
     */
    public static String username(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return mask(name, 1, 0);
    }

    /**
     * Keeps the first 4 and the last 4 characters of an ID number.
     */
    public static String idEncrypt(String id) {
        if (TextUtils.isEmpty(id) || id.length() <= 8) {
            return id;
        }
        return mask(id, 4, 4);
    }

    /**
     * Keeps the first 3 and the last 4 digits of a phone number.
     */
    public static String mobile(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 7) {
            return phone;
        }
        return mask(phone, 3, 4);
    }

    private static String mask(String s, int head, int tail) {
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }
}
