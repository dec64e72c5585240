// Stand-in of the JSON4J library: a JSON object as a map (integers read as Long, decimals as Double).
package com.ibm.json.java;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;

/**
 * Keeps insertion order, unlike JSON4J's JSONObject, which is a HashMap; JSON4J's
 * OrderedJSONObject is its ordered one.
 */
public class JSONObject extends LinkedHashMap<String, Object>
{
    private static final long serialVersionUID = 1L;

    public static JSONObject parse(String text) throws IOException
    {
        Object value = JSON.parse(text);
        if (!(value instanceof JSONObject))
            throw new IOException("JSON: object expected");
        return (JSONObject) value;
    }

    public static JSONObject parse(Reader reader) throws IOException
    {
        return parse(JSON.read(reader));
    }

    public String serialize(boolean verbose) throws IOException
    {
        StringBuilder out = new StringBuilder();
        JSON.write(out, this, verbose, "");
        return out.toString();
    }

    public String serialize() throws IOException
    {
        return serialize(false);
    }

    public String toString()
    {
        StringBuilder out = new StringBuilder();
        JSON.write(out, this, false, "");
        return out.toString();
    }
}
