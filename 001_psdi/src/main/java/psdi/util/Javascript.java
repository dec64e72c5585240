package psdi.util;

/**
 * Escapes text for use inside a JavaScript string literal.
 */
public class Javascript
{
    private Javascript()
    {
    }

    /**
     * Escapes backslashes, quotes and line breaks, and "</" so the text cannot close a script block.
     */
    public static String escape(String text)
    {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '/': sb.append(i > 0 && text.charAt(i - 1) == '<' ? "\\/" : "/"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
