/*
 * Downloads a playlist over HTTP and returns the first stream address in it. It returns null when
 * no line contains "http", or when the URL or the connection fails. The type argument only changes
 * how a matching line is returned.
 */
package com.fenrivik.allnepalifmradionews.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ParserM3UToURL {
    public static String parse(String url, String type) {
        try {
            URL urlAddress = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlAddress.openConnection();
            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer total = new StringBuffer();
            String line;
            // type must be non-null, since equals is called on it; for "m3u" the whole first line
            // containing "http" is returned, so any text before the address stays in it.
            if (type.equals("m3u")) {
                while ((line = reader.readLine()) != null) {
                    if (line.contains("http")) {
                        urlConnection.disconnect();
                        reader.close();
                        in.close();
                        return line;
                    } else {
                        total.append(line);
                    }

                }
            } else {
                // Any other type cuts everything before the first "http", so a line such as File1=
                // followed by an address keeps only the part from http onward.
                while ((line = reader.readLine()) != null) {
                    if (line.contains("http")) {
                        urlConnection.disconnect();
                        reader.close();
                        String temp = line.substring(line.indexOf("http"));
                        Log.e("line", temp);
                        return temp;
                    } else {
                        total.append(line);
                    }

                }
            }

            urlConnection.disconnect();
            reader.close();
            in.close();
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
