// Stand-in of the host framework: replaces the $token words of a text with what a resolver gives for them.
package com.ibm.tivoli.maximo.util;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextReplacement
{
    private static final Pattern DOLLAR_TOKEN = Pattern.compile("\\$([A-Za-z_]\\w*(?::\\w+)?)");

    private final Pattern pattern;
    private final Function<String, String> resolver;

    private TextReplacement(Pattern pattern, Function<String, String> resolver)
    {
        this.pattern = pattern;
        this.resolver = resolver;
    }

    /** Tokens written as $name (or $function:argument). */
    public static TextReplacement newPrefixDollarTextReplacement(Function<String, String> resolver)
    {
        return new TextReplacement(DOLLAR_TOKEN, resolver);
    }

    public String doReplacements(String text)
    {
        Matcher m = pattern.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find())
        {
            String value = resolver.apply(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value));
        }
        return m.appendTail(out).toString();
    }
}
