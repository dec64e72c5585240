// Stand-in of the JSON4J library: reads and writes JSON text for JSONObject and JSONArray.
package com.ibm.json.java;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.Map;

/**
 * Package-private here, so only this package can reach its parse and write methods. In JSON4J the
 * JSON class is public, and its parse methods give back the JSONObject or JSONArray they read.
 */
class JSON
{
    private final String text;
    private int pos;

    private JSON(String text)
    {
        this.text = text;
    }

    static String read(Reader reader) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = reader.read(buf)) > 0;)
            sb.append(buf, 0, n);
        return sb.toString();
    }

    static Object parse(String text) throws IOException
    {
        JSON json = new JSON(text);
        Object value = json.value();
        if (json.skip() != 0)
            throw json.error("end of text expected");
        return value;
    }

    private char skip()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private IOException error(String what)
    {
        return new IOException("JSON: " + what + " at " + pos);
    }

    private void expect(char c) throws IOException
    {
        if (skip() != c)
            throw error("'" + c + "' expected");
        pos++;
    }

    private Object value() throws IOException
    {
        char c = skip();
        if (c == '{')
        {
            JSONObject obj = new JSONObject();
            pos++;
            if (skip() == '}')
            {
                pos++;
                return obj;
            }
            do
            {
                String key = string();
                expect(':');
                obj.put(key, value());
            }
            while (skip() == ',' && ++pos > 0);
            expect('}');
            return obj;
        }
        if (c == '[')
        {
            JSONArray array = new JSONArray();
            pos++;
            if (skip() == ']')
            {
                pos++;
                return array;
            }
            do
                array.add(value());
            while (skip() == ',' && ++pos > 0);
            expect(']');
            return array;
        }
        if (c == '"')
            return string();
        for (String word : new String[] { "true", "false", "null" })
            if (text.startsWith(word, pos))
            {
                pos += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
            pos++;
        String number = text.substring(start, pos);
        try
        {
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }
        catch (NumberFormatException e)
        {
            throw error("value expected");
        }
    }

    private String string() throws IOException
    {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != '"')
        {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length())
            {
                c = text.charAt(pos++);
                switch (c)
                {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                    default: sb.append(c);
                }
            }
            else
                sb.append(c);
        }
        expect('"');
        return sb.toString();
    }

    /** Writes a value; verbose puts each member on its own line, indented. */
    static void write(StringBuilder out, Object value, boolean verbose, String indent)
    {
        String inner = indent + "   ";
        String nl = verbose ? "\n" : "";
        if (value instanceof Map || value instanceof Iterable)
        {
            boolean isMap = value instanceof Map;
            out.append(isMap ? '{' : '[');
            Iterator<?> it = isMap ? ((Map<?, ?>) value).entrySet().iterator() : ((Iterable<?>) value).iterator();
            boolean any = it.hasNext();
            while (it.hasNext())
            {
                Object item = it.next();
                out.append(nl).append(verbose ? inner : "");
                if (isMap)
                {
                    quote(out, String.valueOf(((Map.Entry<?, ?>) item).getKey()));
                    out.append(verbose ? ": " : ":");
                    item = ((Map.Entry<?, ?>) item).getValue();
                }
                write(out, item, verbose, inner);
                if (it.hasNext())
                    out.append(',');
            }
            out.append(any ? nl + (verbose ? indent : "") : "").append(isMap ? '}' : ']');
        }
        else if (value instanceof String)
            quote(out, (String) value);
        else
            out.append(value instanceof Number || value instanceof Boolean || value == null ? String.valueOf(value) : quoted(value.toString()));
    }

    private static String quoted(String s)
    {
        StringBuilder sb = new StringBuilder();
        quote(sb, s);
        return sb.toString();
    }

    private static void quote(StringBuilder out, String s)
    {
        out.append('"');
        for (char c : s.toCharArray())
        {
            switch (c)
            {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20)
                        out.append(String.format("\\u%04x", (int) c));
                    else
                        out.append(c);
            }
        }
        out.append('"');
    }
}
