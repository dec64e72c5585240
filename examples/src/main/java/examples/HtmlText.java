package examples;

import psdi.util.HTML;

/**
 * Cleans the rich text given as the argument the way the host stores it, and shows its plain text,
 * that text made HTML again, and its entity-encoded form. Run: HtmlText "&lt;text&gt;"
 */
public class HtmlText
{
    public static void main(String[] args)
    {
        String text = args[0];
        System.out.println("isHtml:      " + HTML.isHtml(text));
        System.out.println("cleanValue:  " + HTML.cleanValue(text, false, false));
        String plain = HTML.toPlainText(text);
        System.out.println("toPlainText: " + plain);
        System.out.println("cleanText of that plain text: " + HTML.cleanText(plain));
        String encoded = HTML.encode(text);
        System.out.println("encode:      " + encoded);
        System.out.println("decode:      " + HTML.decode(encoded));
    }
}
