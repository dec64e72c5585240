// Stand-in of the JSON4J library: a JSON array as a list.
package com.ibm.json.java;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Unlike JSON4J's JSONArray, this stub does not implement the JSONArtifact interface.
 */
public class JSONArray extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;

    public static JSONArray parse(String text) throws IOException
    {
        Object value = JSON.parse(text);
        if (!(value instanceof JSONArray))
            throw new IOException("JSON: array expected");
        return (JSONArray) value;
    }

    public static JSONArray parse(Reader reader) throws IOException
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
