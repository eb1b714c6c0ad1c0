/*
 * Reads text into org.json values. The text comes from a file path or an input stream, is read
 * line by line and is parsed as a JSON array or object. Each method returns null when reading
 * fails or when the text is not valid JSON of the expected shape; it prints the stack trace rather
 * than throwing.
 */
package com.tencent.hrtx.dailyreport.download;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static JSONArray parse(String path) {
        JSONArray jsonArray = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // A missing or unreadable file throws FileNotFoundException, which is an IOException,
            // so the method returns null.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            String line= null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and the lines are joined directly, which keeps
                // the JSON structure intact because newlines between tokens are only whitespace.
                sb.append(line);
            }

            jsonArray = new JSONArray(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;

    }

    public static JSONArray parseToJsonArray(InputStream in) {
        JSONArray jsonArray = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Decodes with the platform default charset, and the stream is left for the caller to
            // close.
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line= null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            jsonArray = new JSONArray(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static JSONObject parseToJsonObject(InputStream in) {
        JSONObject jsonObject = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line= null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            jsonObject = new JSONObject(sb.toString());   // to json object

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
