/*
 * Static helpers that read text line by line, join the lines without separators, and parse the
 * result as a JSON array or object. Input is decoded with the platform default charset. On an
 * IOException or JSONException they print the stack trace and return null, so callers must check
 * for null. An empty input gives an empty string, which fails to parse and also returns null.
 */
package com.tencent.bmqq.dailyreport.download;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {


    /**
     * A path that does not exist throws FileNotFoundException, an IOException, so the result is
     * null.
     */
    public static JSONArray parseJsonArrayFile(String  path){
        JSONArray jsonArray = null;
        StringBuilder s = new StringBuilder();
        String tempStr = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            while ((tempStr = br.readLine()) != null){
                s.append(tempStr);
            }
            jsonArray = new JSONArray(s.toString());


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads the stream to its end.
     */
    public static JSONArray parseJsonArray(InputStream is) {
        JSONArray jsonArray = null;
        StringBuilder s = new StringBuilder();
        String tempStr = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((tempStr = br.readLine()) != null){
                s.append(tempStr);
            }
            jsonArray = new JSONArray(s.toString());


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same reading as parseJsonArray, but the text must be a JSON object; an array or anything
     * else yields null.
     */
    public static JSONObject parseJsonObject(InputStream inputStream) {
        JSONObject jsonObject = null;
        BufferedReader br = null;

        String tempStr = "";
        StringBuilder s = new StringBuilder();

        try {
            br = new BufferedReader(new InputStreamReader(inputStream));
            while ((tempStr = br.readLine()) != null){
                s.append(tempStr);
            }
            jsonObject = new JSONObject(s.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
