/*
 * Checks in one test that HTML keeps only its allowed markup, turns into plain text, and survives
 * encoding and decoding.
 */
package psdi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HTMLTest
{
    @Test
    void cleansConvertsAndEncodesRichText()
    {
        // The onclick handler and the script element are dropped, the link gets target _blank, and
        // the rich text marker is appended.
        assertEquals("<a href=\"http://x\" target=\"_blank\">x</a>ok" + HTML.RICH_TEXT_MARKER,
                HTML.cleanValue("<a href=\"http://x\" onclick=\"f()\">x</a><script>s</script>ok", false, false));
        assertEquals("<p >a <a href=\"#top\">b</a></p>", HTML.cleanHtml("<p onmouseover=\"x()\">a <a href=\"#top\">b</a></p>", false));
        // Bold text becomes asterisks, and a link becomes its text followed by its url in angle
        // brackets.
        assertEquals("Hello *world* link <http://x.org>", HTML.toPlainText("<p>Hello <b>world</b> <a href=\"http://x.org\">link</a></p>").trim());
        assertEquals("5 \u20ac", HTML.toPlainText("5 &#x20AC;"));
        // A closing tag with no opening tag is dropped.
        assertEquals("text", HTML.toPlainText("text</ul>"));
        // Plain text is escaped, the newline becomes br, and the bare url becomes a link.
        assertEquals("a &lt; b<br />see <a href=\"http://x.org\" target=\"_blank\">http://x.org</a>", HTML.cleanText("a < b\nsee http://x.org"));
        String text = "<a href='x'>(1%) \ud83d\ude00</a>";
        assertFalse(HTML.encode(text).contains("<"));
        // After encoding no angle brackets remain, and decoding gives back the text, surrogate
        // pair included.
        assertEquals(text, HTML.decode(HTML.encode(text)));
        assertTrue(HTML.isHtml("<p>x</p>"));
        assertFalse(HTML.isHtml("plain text"));
    }
}
