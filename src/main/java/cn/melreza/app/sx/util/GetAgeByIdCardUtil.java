package cn.melreza.app.sx.util;

import java.util.Calendar;

public class GetAgeByIdCardUtil {

    /**
     * Age in full years from the birth date (yyyyMMdd at 6..14) of an 18-digit ID number; 0 for
     * any other number.
     */
    public static int getBirAgeSex(String certNo) {
        if (certNo == null || certNo.length() != 18) {
            return 0;
        }
        int year = Integer.parseInt(certNo.substring(6, 10));
        int month = Integer.parseInt(certNo.substring(10, 12));
        int day = Integer.parseInt(certNo.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
