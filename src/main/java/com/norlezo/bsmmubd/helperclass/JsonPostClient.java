/*
 * Posts the object's JSON text as a UTF-8 request body, reads the whole reply into memory and
 * parses it as one JSON object. Failures propagate to the caller: HttpURLConnection throws
 * IOException on error status codes, and a reply that is not a JSON object throws JSONException.
 * The finally block disconnects in every case.
 */
package com.norlezo.bsmmubd.helperclass;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON object to the content server and reads its JSON reply.
 */
public class JsonPostClient {

    public static JSONObject SendHttpPost(String URL, JSONObject jsonObjSend) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
        try {
            // Output must be enabled before getOutputStream is called, or no body can be written.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(jsonObjSend.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and only the n bytes just read are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
