/*
 * Loads a text file from the app's assets through the application context held by MyAppliciation
 * and joins its lines into one string.
 */
package cn.melreza.app.sx.util;

import cn.melreza.app.sx.MyAppliciation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonStringUtil {

    /**
     * Reads an asset file as text; on IOException returns what was read so far.
     */
    public static String getJsonString(String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MyAppliciation.getAppliciationContext().getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and none are added back, so a file with the lines
                // "a" and "b" yields "ab".
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
