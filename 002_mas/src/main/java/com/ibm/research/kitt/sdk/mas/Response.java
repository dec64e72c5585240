/*
 * Reads an HttpURLConnection into plain public fields: status code, headers, status message and
 * the body as a String. The body is first buffered as bytes and gunzipped when possible. It is
 * then decoded to text, and json() parses that text on demand. If reading fails, the constructor
 * only logs the failure at debug level, so callers must check status_code and content for missing
 * values.
 */
package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper of Http Response Object
 */
public class Response {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    /**
     * status_code starts at this value, so it stays -1 when getResponseCode() itself throws.
     */
    public static final int ERROR_CODE = -1;
    /**
     * A shared instance built by the no-argument constructor: status -1, with content, message,
     * headers and bytes all null.
     */
    public static final Response EMPTY_RESPONSE = new Response();
    public int status_code = ERROR_CODE;
    public String content;
    public String message;
    public Map<String, List<String>> headers;
    /**
     * Caches the parsed body after the first successful json() call.
     */
    private Object jo;
    private byte[] response_bytes;
    private static final Logger logger = LoggerFactory.getLogger(Response.class);

    public Response() {
    }

    /**
     * Creates a Response Object from a Connection Object
     *
     * @param con HttpUrlConnection The connection
     */
    public Response(HttpURLConnection con) {
        // One try covers every step, so fields set before a failure keep their values. For
        // example, HttpURLConnection.getInputStream() throws for an error status, which leaves
        // status_code, headers and message set while content stays null.
        try {
            status_code = con.getResponseCode();
            headers = con.getHeaderFields();
            message = con.getResponseMessage();
            InputStream is = con.getInputStream();
            response_bytes = IOUtils.toByteArray(is);
            // getBytes() gives the unzipped body as well; bytes that are not gzip stay as they are.
            try { response_bytes = IOUtils.toByteArray(new GZIPInputStream(new ByteArrayInputStream(response_bytes))); } catch (IOException e) {}

            StringBuilder response = new StringBuilder();
            if (response_bytes.length != 0) {
                // The bytes are tried as gzip once more. If they are not gzip, ZipException falls
                // back to reading them as plain text, and EOFException does the same for bodies
                // too short to hold a gzip header. Both readers use the platform default charset.
                try {
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(response_bytes))));
                    String inputLine;
                    while ((inputLine = rd.readLine()) != null) {
                        // readLine() drops line terminators, so a body of "a\nb" becomes content
                        // "ab".
                        response.append(inputLine);
                    }
                    rd.close();
                } catch (ZipException | EOFException e) {//try assuming its not gzipped
                    BufferedReader rd = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(response_bytes)));
                    String inputLine;
                    while ((inputLine = rd.readLine()) != null) {
                        response.append(inputLine);
                    }
                    rd.close();
                }
            }
            // An empty body yields null, never "", so json() gets nothing to parse.
            content = response.length() == 0 ? null : response.toString();

        } catch (Exception e) {
            logger.debug("Response failed with exception: {}", e.getMessage());
        }
    }

    public byte[] getBytes() {
        return response_bytes;
    }

    public Object json() {
        // The first character picks the type: "{...}" gives a JsonObject and "[1,2]" gives a
        // JsonArray. Any other start yields null, which is not cached, so a later call checks the
        // content again.
        if (jo == null && content != null) {
            jo = content.isEmpty() || content.charAt(0) == '{' ? new JsonObject(content) : content.charAt(0) == '[' ? new JsonArray(content) : null;
        }
        return jo;
    }
}
