package psdi.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.owasp.validator.html.AntiSamy;
import org.owasp.validator.html.CleanResults;
import org.owasp.validator.html.Policy;
import org.owasp.validator.html.PolicyException;
import org.owasp.validator.html.ScanException;

import psdi.server.MXServer;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * Class with constants and methods for HTML objects
 * 
 */
public class HTML
  {
    private static final int MAX_CHARNUM_LENGTH = Integer.toString(65535).length();
    public static final String BLOCK_NODE_FOR_ENTER_DEFAULT = "BR";
    public static final String BLOCK_NODE_FOR_ENTER = "DIV";
    public static final MXLogger MAXIMOLOGGER = MXLoggerFactory.getLogger("maximo");
    public static final HashMap<String, Policy> policyMap = new HashMap<String, Policy>();

    private static final String CDATA_START = "[CDATA[";
    private static final String CDATA_END = "]]>";
    private static final String CDATA_END_ESCAPE = "]]]]><![CDATA[>";
    private static final String COMMENT_START = "--";
    private static final String COMMENT_END = "-->";

    /**
	 * The relationship between HTML character entities and their reference
	 * strings.
	 */
    public enum Entity
      {
        GT("&gt;", '>'),
        LT("&lt;", '<'),
        NBSP("&nbsp;", ' '),
        QUOTE("&quot;", '"'),
        APOSTROPHE("&#039;", '\''),
        LEFT_PAREN("&#040;", '('),
        RIGHT_PAREN("&#041;", ')'),
        PERCENT("&#037;", '%'),
        AMPERSAND("&amp;", '&'),
        GRAVE_ACCENT("&#096;", '`');

        /**
        * The char reference that represents the character.
        */
        public final String encodedValue;

        /**
         * The character that is represented by the character reference.
         */
        public final char unencodedCharValue;
        public final String unencodedStringValue;

        /**
         * The mapping of unencoded values to enums.
         */
        private static Map<Character, Entity> entityMap;
        /**
         * Creates a new entity.
         *
         * @param encodedValue The String representation of the character reference
         * @param unencodedValue The unencoded character
         */
        private Entity(String encodedValue, char unencodedValue)
          {
            this.encodedValue = encodedValue;
            this.unencodedCharValue = unencodedValue;
            this.unencodedStringValue = Character.toString(unencodedValue);
          }

        @Override
        public String toString()
          {
            return encodedValue;
          }

        /**
         * Gets the character reference that matches the specified character. If null is returned, no reference was found.
         * @param chr The unonverted character.
         * 
         * @return A reference for the character, or null if valid reference could not be mapped.
         */
        public static synchronized Entity getEntity(char chr)
          {
            if (entityMap == null)
              {
                entityMap = new HashMap<Character, Entity>();

                for (Entity e: Entity.values())
                  {
                    entityMap.put(e.unencodedCharValue, e);
                  }
              }

            return entityMap.get(chr);
          }
      }
    
   
    /**
	 * Bold and Line break
	 */
    private static final String[] BASIC_FORMATTING_HTML_TAGS =
      { "<br/>", "<br>", "</br>", "<b>", "</b>", "<strong>", "</strong>" };


    /**
     * Indicates that a value is rich text.
     */
    public static final String RICH_TEXT_MARKER = "<!-- RICH TEXT -->";

    /**
     * Debugging switch.
     */
    private static final boolean DEBUG = false;

    /**
     * States used in processing HTML source.
     */
    private static enum State
      {
        
        TEXT,
        TAG,
        ATTR_NAME,
        ATTR_EQUAL,
        ATTR_VALUE,
        CHARACTER_REF,
        DIRECTIVE,
        DIRECTIVE_END,
        DISCARD,
        DISCARD_END,
        CDATA_END
      }

    protected static boolean testAlwaysText = false;
    protected static boolean testAlwaysHtml = false;

    //base64 image prefix and separator
    public static final String BASE64_MARKER =   "PLACEHOLDERFORBASE64IMAGE-"; 
    public static final String base64Identifier = "base64,";


    /**
     * HTML attributes that do not accept a URL as a value and could cause
	 * client-side execution of JavaScript.
	 */
    private static final Set<String> htmlEventAttributess = new HashSet<String>();
    static
      {
        HTML.addToSet(htmlEventAttributess, "htmlEvents/HTML4.txt");
        HTML.addToSet(htmlEventAttributess, "htmlEvents/HTML5.txt");
        HTML.addToSet(htmlEventAttributess, "htmlEvents/InternetExplorer.txt");
        HTML.addToSet(htmlEventAttributess, "htmlEvents/Firefox.txt");
        HTML.addToSet(htmlEventAttributess, "htmlEvents/Safari.txt");
        HTML.addToSet(htmlEventAttributess, "htmlEvents/Other.txt");
      }

    /**
     * HTML tags that Maximo does not support. If present in the incoming HTML, the open tag will be removed and content discarded up to and including the close tag.
     */
    private static final Set<String> htmlDiscardTags;
    static
      {
        String discardTags = null;
        try
          {
            discardTags = MXServer.getMXServer().getProperty("webclient.richtext.discardTags");
          }
        catch (Exception e)
          {
          }
        
        if (discardTags == null || discardTags.isEmpty())
          {
            discardTags = "script,object,embed";
          }
        
        htmlDiscardTags = new HashSet<String>(Arrays.asList(discardTags.toLowerCase().split("\\s*,\\s*")));
      }

    /**
     * HTML attributes that accept a URL as a value.
	 */
    private static final Set<String> htmlURLAttributes;
    static
      {
        htmlURLAttributes = new HashSet<String>();

        htmlURLAttributes.add("href"); // Both
        htmlURLAttributes.add("action"); // Form
      }

    /**
     * Known safe URL protocols.
     */
    private static final String[] urlProtocols =
      { "http", "https", "ftp", "mailto", "news", "nntp" };

    private static final String ALPHA =
      "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGIT =
      "0123456789";
    private static final String unreserved =
      ALPHA + DIGIT + "-._~";
    private static final String pctEncoded = "%";
    private static final String subDelims = "!$&'()*+,;=";
    private static final String pchar = unreserved + pctEncoded + subDelims + ":@";
    private static final String schemeChars =
      ALPHA + DIGIT + "+-.";
    private static final String pathChars = "/?#" + pchar;

    // Longest numeric character reference: '#' plus the digits of Integer.MAX_VALUE
    private static final int CHAR_REF_MAX_LENGTH = 1 + Integer.toString(Integer.MAX_VALUE).length();
   /**
    * A potential line of text to be indented and appended to a StringBuilder.
    */
    private static class Indent
      {
        /**
        * Creates a new indent.
        */
        public Indent()
          {
            super();
          }

        /**
        * Appends the appropriate indentation (if any) to the StringBuilder.
         * 
         * @param buffer The StringBuilder
         * @param leaf <code>true</code> if this is the last indent before the
		 * text; <code>false</code> if not.
		 */
        public void append(StringBuilder buffer, boolean leaf)
          {
            buffer.append("   ");
          }
      }

    /**
     * A blockquote that appends a space at the start of every line in the
	 * quote.
	 */
    private static class Blockquote extends Indent
      {
        private Blockquote()
          {
            super();
          }

        @Override
        public void append(StringBuilder buffer, boolean leaf)
          {
            buffer.append(' ');
            super.append(buffer, leaf);
          }
      }

    /**
     * An ordered list that prepends numbers to the first line in an item.
     */
    private static class OrderedList extends Indent
      {
        /**
		 * The current index in the list. Used to increment orderered list
		 * items.
		 */
        int index;

        /**
         * Creates a new OrderedList.
         */
        private OrderedList()
          {
            super();
          }

        @Override
        public void append(StringBuilder buffer, boolean leaf)
          {
            super.append(buffer, leaf);

            if (leaf)
              {
                buffer.append(Integer.toString(++index));
                buffer.append('.');
                buffer.append(' ');
              }
            else
              {
                buffer.append("   ");
              }
          }
      }

    /**
     * An unordered list that prepends characters to the first line in an
	 * item.
	 */
    private static class UnorderedList extends Indent
      {
        /**
         * Creates a new UnorderedList.
         */
        private UnorderedList()
          {
            super();
          }

        @Override
        public void append(StringBuilder buffer, boolean leaf)
          {
            super.append(buffer, leaf);

            if (leaf)
              {
                buffer.append(' ');
                buffer.append('*');
                buffer.append(' ');
              }
            else
              {
                buffer.append("   ");
              }
          }
      }

    /**
     * Private constructor.
     */
    private HTML()
      {
        
      }

    /**
     * Adds the non-empty, non-comment lines of a resource file to a set.
     * 
     * @param set The set to add to
     * @param filename The resource file, relative to this class's package.
     */
    private static void addToSet(Set<String> set, String filename)
      {
        InputStream stream = HTML.class.getClassLoader().getResourceAsStream(HTML.class.getPackage().getName().replace('.', '/') + '/' + filename);

        // If there are any problems, eat them
        if (stream != null)
          {
            try
              {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;

                while ((line = reader.readLine()) != null)
                  {
                    line = line.trim();

                    if (line.length() > 0 && line.charAt(0) != '#') // Allow basic comments
                      {
                        set.add(line);
                      }
                  }
              }
            catch (IOException e)
              {
                e.printStackTrace();
              }
            finally
              {
                try
                  {
                    stream.close();
                  }
                catch (IOException e)
                  {
                  }
              }
          }
      }

    /**
     * <p>Cleans a value for use in the application. The value is sanitized,
     * marked as rich text and cleaned as HTML (or as text if forced). Event
     * attributes and URL attributes whose value begins with the javascript
     * scheme are removed, and discarded tags are dropped with their content.
     * Base64 images are preserved.</p>
     * 
     * @param html The unconvert input HTML.
     * @param escapeForJavascript <code>true</code> to escape the value for
	 * JavaScript; <code>false</code>.
     * @param escapeCDATA <code>true</code> to escape CDATA tokens; <code>false</code> if not.
     * 
     * @return The cleaned value, or the input if it is null or empty.
     */
    public static String cleanValue(String html, boolean escapeForJavascript, boolean escapeCDATA)
      {
        return cleanValue(html, escapeForJavascript, false, escapeCDATA);
      }

    /**
     * <p>Cleans a value for use in the application. The value is sanitized,
     * marked as rich text and cleaned as HTML (or as text if forced). Event
     * attributes and URL attributes whose value begins with the javascript
     * scheme are removed, and discarded tags are dropped with their content.
     * Base64 images are preserved.</p>
     * 
     * @param html The unconvert input HTML.
     * @param escapeForJavascript <code>true</code> to escape the value for
	 * JavaScript; <code>false</code>.
     * @param escapeForHTML <code>true</code> to escape the value for HTML elements; <code>false</code>.
     * @param escapeCDATA <code>true</code> to escape CDATA tokens; <code>false</code> if not.
     * 
     * @return The cleaned value, or the input if it is null or empty.
     */
    public static String cleanValue(String html, boolean escapeForJavascript, boolean escapeForHTML, boolean escapeCDATA)
      {
        if ((html == null) || (html.length() == 0))
          {
            return html;
          }
          
        // remove all existing 'RICH TEXT' markers so we can sanitize the text
		// further on.
        html = html.replace(HTML.RICH_TEXT_MARKER, "");
        html = HTML.richTextSanitize(html);
        
        // readd it to the string to preserve current usage
        html += HTML.RICH_TEXT_MARKER;
        
        Base64Images b64Images = null;
        if (html.indexOf(HTML.base64Identifier) > -1)
          {
            b64Images = HTML.saveAndReplaceImages(html, false); // Save Base64 images since cleanHTML removes them
            html = b64Images.getText(); // Grab text with images removed
          }

        // If it is HTML, clean HTML
        if (HTML.isHtml(html))
          {
            html = HTML.cleanHtml(html, escapeForJavascript, escapeForHTML, escapeCDATA);
          }
        // Otherwise, it is basic text
        else
          {
            html = HTML.cleanText(html, escapeForJavascript);
          }
        
        if (b64Images != null)
          {
            html = HTML.replacePlaceholderWithImage(html, b64Images.getImages()); // Insert Base64 images into text
          }

        return html;
      }

    public static synchronized Policy getPolicy(String policyFile)
      {
        Policy policy = null;
        try
          {
            if (policyMap.containsKey(policyFile))
              {
                policy = policyMap.get(policyFile);
              }
            else
              {
                try (InputStream is = HTML.class.getResourceAsStream("/" + policyFile))
                  {
                    policy = Policy.getInstance(is);
                  }
                policyMap.put(policyFile, policy);
              }
          }
        catch (PolicyException | IOException e)
          {
            e.printStackTrace();
          }
        return policy;
        
      }

    public static String sanitize(String value, String policyFile)
      {
        Policy policy = HTML.getPolicy(policyFile);
        CleanResults cr = null;
        String result = null;
        try
          {
            AntiSamy as = new AntiSamy();
            cr = as.scan(value, policy, AntiSamy.SAX);
            result = cr.getCleanHTML();
          }
        catch (PolicyException e)
          {
            e.printStackTrace();
          }
        catch (ScanException e)
          {
            e.printStackTrace();
          }
        return result;
      }

	/**
	 * <p> Sanitizes rich text based on the defined sanitization policy.
	 * <br> The method will break the initial string into chunks if it meets or exceeds the maxInputSize value in the sanitizePolicy.xml file.
	 * <br> This method is set to true by default and will be disabled by setting the webclient.richtext.sanitize system property to false.
     * 
     * @param value The unconvert input HTML
     * 
     * @return The converted  value.
     */
	public static String richTextSanitize(String value)
      {
        boolean sanitize = true;
        try
          {
            sanitize = MXFormat.stringToBoolean(MXServer.getMXServer().getProperty("webclient.richtext.sanitize"));
          }
        catch (Exception e)
          {
            if (MAXIMOLOGGER.isErrorEnabled())
              {
                MAXIMOLOGGER.error(e);
              }
          }
        if (sanitize)
          {
            //get the max size of a chunk of text to be sanitized at a time. This value is found in the sanitization policy xml.
    		int chunkSize = 1000000;
    		try  {
    			Policy policy = HTML.getPolicy("sanitizePolicy.xml");
             	chunkSize = Integer.parseInt(policy.getDirective("maxInputSize"));
    		}
    		catch(Exception e) {
    		}
               
            Base64Images b64Images = null;
            List<String> images = null;
            if (value.indexOf(HTML.base64Identifier) > -1)
	          {
	            b64Images = HTML.saveAndReplaceImages(value, false); // Save Base64 images since cleanHTML removes them
	            value = b64Images.getText(); // Grab text with images removed
	            images = b64Images.getImages();
	            int count = 0;
	            Iterator<String> iter = images.iterator();
	            while (iter.hasNext()) {
	                String image = iter.next();
	                images.set(count, HTML.sanitizeByChunks(image, chunkSize));
	                count++;
	            }
	          }
            value = HTML.sanitizeByChunks(value, chunkSize);
            if (b64Images != null)
              {
                // Insert Base64 images into text
                value = HTML.replacePlaceholderWithImage(value, images); 
              }
          }
        return value;
      }
	

    /**
	 * <p> Sanitizes rich text based on the defined sanitization policy.
	 * <br> Values larger than the maxInputSize value in the sanitizePolicy.xml file
	 * are logged and, if webclient.richtext.truncate is set, truncated first.
     * 
     * @param value The unconvert input HTML - it is expected that the base64 images have been appropriately handled
     * 
     * @return The converted  value.
     */
    public static String sanitize(String value)
      {
        try  {
			//get the maximum number of bytes to be sanitized. This value is found in the sanitization policy xml.
			Policy policy = HTML.getPolicy("sanitizePolicy.xml");
			int maxBytes = Integer.parseInt(policy.getDirective("maxInputSize"));
			boolean truncated = false;
			String truncateString = MXServer.getMXServer().getProperty("webclient.richtext.truncate");
			boolean truncateBeforeSanitize = false;
			if (truncateString != null && (truncateString.equals("1") || truncateString.equalsIgnoreCase("true"))) {
				truncateBeforeSanitize = true;
			}
        	if (value.getBytes().length > maxBytes) {
        		if (MAXIMOLOGGER.isErrorEnabled()) {
        			MAXIMOLOGGER.error("SANITIZATION ERROR: Length of data (" + value.getBytes().length + ") exceeds maxInputSize (" + maxBytes + "). To resolve this issue, increase the maxInputSize directive in properties/sanitizePolicy.xml.");
        		}
        		if (truncateBeforeSanitize) {
        			if (MAXIMOLOGGER.isErrorEnabled()) {
        			    MAXIMOLOGGER.info("Truncating the richtext value at " + maxBytes + " bytes).");
        			}
        			value = truncateText(value, maxBytes);
            		truncated = true;
        		}
        	}
            AntiSamy as = new AntiSamy();
            CleanResults cr = as.scan(value, policy, AntiSamy.SAX);
            value = cr.getCleanHTML();
		    // If we truncated the data, then append "..." to the end of it.  This will provide some feedback
		    // to the user that some of the value has been lost.
			if (truncated) {
				value += "...";
			}
		}
		catch (Exception e) {
			if ( MAXIMOLOGGER.isErrorEnabled() )
		        MAXIMOLOGGER.error(e);
			value = HTML.encode(value);
		} 

        return value;
      }
    
    /**
     * This method truncates the original string to the number of bytes specified.
     */
    public static String truncateText(String value, int limit) throws Exception {
		byte[] bytesText = value.getBytes("UTF-8");
		byte[] truncatedText = new byte[limit];
		if (truncatedText.length <= bytesText.length) {
			for (int i = 0; i < truncatedText.length; i++) {
				truncatedText[i] = bytesText[i];
			}
		}
		else {
			for (int i = 0; i < bytesText.length; i++) {
				truncatedText[i] = bytesText[i];
			}		
		}
		int end = limit;
		while (end > 0 && end < bytesText.length && (bytesText[end] & 0xC0) == 0x80) {
			end--;
		}
		return new String(truncatedText, 0, end, "UTF-8");
	}

    /**
     * <p>Converts unsafe characters for use in a string that is to be
	 * interpreted as HTML to entity or reference-encoded versions, keeping
	 * basic line break and bold tags.</p>
     * 
     * @param text The input text to encode and escape
     * @return THe converted text
     */
    public static String encodeTolerant(String text)
      {
        return encode(text, BASIC_FORMATTING_HTML_TAGS);
      }

    public static String encode(String text)
      {
        return encode(text, null);
      }
    public static String encode(String text, String[] allowedHTMLTags)
      {
        if (text == null)
          {
            return null;
          }

        boolean allowHTMLTags = allowedHTMLTags != null;
        StringBuilder buffer = new StringBuilder();
        int n = text.length();

        for (int i = 0;i < n;i++)
          {
            char c = text.charAt(i);

            switch (c)
              {

                // Safe or not breaking characters; don't change
                case ' ': case '*':
                case '+':case ',':case '-':case '.':case '/':
                  buffer.append(c);
                  break;

                // Dangerous or breaking characters
                case '`':
                  buffer.append(Entity.GRAVE_ACCENT);
                  break;
                case '<':
                  // Keep certain tags
                  if (allowHTMLTags)
                    {
                      boolean preserved = false;

                      for (String preservedString: allowedHTMLTags)
                        {
                    	  if (text.regionMatches(i, preservedString, 0, preservedString.length()))
                            {
                              buffer.append(preservedString);
                              i += preservedString.length() - 1; // Sub 1 as the loop
							  // adds 1
							  preserved = true;
                              break;
                            }
                        }

                      if (preserved)
                        {
                          break;
                        }
                    }

                  buffer.append(Entity.LT);
                  break;
                case '>':
                  buffer.append(Entity.GT);
                  break;
                case '(':
                  buffer.append(Entity.LEFT_PAREN);
                  break;
                case ')':
                  buffer.append(Entity.RIGHT_PAREN);
                  break;
                case '%':
                  buffer.append(Entity.PERCENT);
                  break;
                case '&':
                  buffer.append(Entity.AMPERSAND);
                  break;
                case '"':
                  buffer.append(Entity.QUOTE);
                  break;
                case '\'':
                  buffer.append(Entity.APOSTROPHE);
                  break;

                // Other accepted characters

                default:

                  if (
                		  c == 0x9 |
                		  c == 0xA |
                		  c == 0xD |
                		  (c >= 0x20 && c <= 0xD7FF) |
                		  (c >= 0xE000 && c <= 0xFFFD) |
                		  Character.isSurrogate(c)
                     )
                    {
                      buffer.append(c);
                    }

                  break;
              }
          }

        return buffer.toString();
      }

    /**
     * Converts entity references to their unconverted values. Base64 images
     * are left unchanged.
     * 
     * @param value The converted string
     * @return The unconverted string. May now contain HTML markup if the
	 * references were used in the converted string.
	 */
    public static String decode(String value)
      {
        boolean convertNBSP = false;
        
        try
          {
            convertNBSP = MXFormat.stringToBoolean(MXServer.getMXServer().getProperty("webclient.richtext.convertNonBreakingSpace"));
          }
        catch (MXApplicationException | RemoteException e)
          {
          
          }
        
        if (value != null)
          {
            Base64Images b64Images = null;
            if (value.indexOf(HTML.base64Identifier) > -1)
	          {
	            b64Images = HTML.saveAndReplaceImages(value, true); // Save Base64 images since the following replace statements will alter them
	            value = b64Images.getText(); // Grab text with images removed
	          }
            for (Entity entity : Entity.values())
              {
                if (convertNBSP && entity == Entity.NBSP)
                  {
                    // &nbsp; is left as is when the non-breaking space property is set
                    continue;
                  }
                value = value.replace(entity.encodedValue, entity.unencodedStringValue);
              }
            

            
            if (b64Images != null)
              {
                value = replacePlaceholderWithImage(value, b64Images.getImages()); // Insert Base64 images into text
              }
          }

        return value;
      }

    /**
     * Checks if the text is HTML.
	 * <p>This is determined by markup in the string. If the string contains
	 * one of the known HTML tags, the rich text marker or &amp;nbsp;, it is HTML. Otherwise, it is text.
	 * @param text The text to test.
     * @return <code>true</code> if the text is HTML; <code>false</code> if
	 * the text is not.
	 */
    public static boolean isHtml(String text)
      {
        if (testAlwaysHtml == true)
          {
            return true;
          }
        if (testAlwaysText == true)
          return false;

        return HTML.endsWithIgnoreCase(text, HTML.RICH_TEXT_MARKER)
          || text.contains("<font") || text.contains("<FONT")
          || text.contains("<span") || text.contains("<SPAN")
          || text.contains("<div") || text.contains("<DIV")
          || text.contains("<p") || text.contains("<P")
          || text.contains("<br />")
          || text.contains("<br/>") || text.contains("<br>") 
          || text.contains("<BR />")
          || text.contains("<BR/>") || text.contains("<BR>")
          || text.contains(Entity.NBSP.toString());
      }

    public static String toPlainText(String html, boolean outputHTMLEntities)
      {
        
        HTML.Base64Images b64Images = null;
        if (html.indexOf(HTML.base64Identifier) > -1)
          {
            b64Images = HTML.saveAndReplaceImages(html, false); // Save Base64 images since the toPlainText method will alter them
            html = b64Images.getText(); // Grab text with images removed
          }
        html = HTML.toPlainText(html);
        
        if (outputHTMLEntities)
          {
            html = HTML.encode(html);
          }
        
        if (b64Images != null)
          {
            html = HTML.replacePlaceholderWithImage(html, b64Images.getImages()); // Insert Base64 images into text
          }
        return html;
      }
    /**
     * Converts HTML to plain text. Characters which are part of HTML are
	 * returned as their character rather than their character reference or
	 * escape sequence. <p>For example, the sequence &amp;#43; in the
	 * HTML is returned as +.</p>
     * 
     * @param html The input HTML to plainize
     * @return The plain text
     */
    public static String toPlainText(String html)
      {
        StringBuilder buffer = new StringBuilder();
        StringBuilder tagBuffer = new StringBuilder();
        StringBuilder attrBuffer = new StringBuilder();
        StringBuilder valueBuffer = new StringBuilder();
        char quote = 0;
        String attrName = null;
        boolean isEndTag = false;
        boolean isStartTag = false;
        String url = null;
        String alt = null;
        String tagName = null;
        Stack<String> tags = new Stack<String>();
        Stack<Indent> indent = new Stack<Indent>();
        // For reading directives
        char directiveEndTrigger = 0;
        boolean directiveKeepContent = true;
        int beginning = 0;
        State state = State.TEXT;
        State returnState = State.TEXT;
        // For reading references
        StringBuilder entityBuffer = buffer;
        int length = html.length();

        for (int i = 0;i < length;i++)
          {
            char ch = html.charAt(i);

            switch (state)
              {
                case TEXT:

                  switch (ch)
                    {
                      case ' ':
                        break;

                      case '&':
                        returnState = state;
                        entityBuffer = buffer;

                        if (i == length - 1)
                          {
                            entityBuffer.append(ch);
                          }

                        state = State.CHARACTER_REF;
                        beginning = i + 1;
                        continue;
                      case '<':
                        tagBuffer.setLength(0);
                        isStartTag = true;
                        beginning = -1;
                        state = State.TAG;
                        tagBuffer.append(ch);
                        continue;

                      case '\n':
                        buffer.append(ch);

                        for (Indent in: indent)
                          {
                            in.append(buffer, false);
                          }

                        continue;
                    }

                  break;
                case TAG:
                  switch (ch)
                    {
                      case '/':
                        isEndTag = true;

                        if (beginning != -1 && tagName == null)
                          {
                            tagName = html.substring(beginning, i);
                          }
                        else if (tagName == null)
                          {
                            isStartTag = false;
                          }

                        if (tagName != null)
                          {
                            if (alt != null && tagName.equalsIgnoreCase("img"))
                              {
                                HTML.addAlt(buffer, alt);

                              }

                            alt = null;

                            if (url != null
                              && (tagName.equalsIgnoreCase("a") || tagName.equalsIgnoreCase("img")))
                              {
                                HTML.addUrl(buffer, url);

                              }

                            url = null;
                          }

                        break;

                      case '!':
                        if (tagName == null)
                          {
                            state = State.DIRECTIVE;
                            i--;
                            continue;
                          }
                        break;
                      case '<':
                      case '>':
                        if (tagName == null)
                          {
                            if (beginning == -1)
                              {
                                tagName = null;
                              }
                            else
                              {
                                tagName = html.substring(beginning, i);
                              }
                          }

                        if (tagName != null)
                          {
                            String lowerCaseTagName = tagName.toLowerCase();

                            if (htmlDiscardTags.contains(lowerCaseTagName))
                              {
                                if (!isEndTag)
                                  {
                                    tagBuffer.setLength(0);
                                    isStartTag = true;
                                    url = null;
                                    alt = null;
                                    state = State.DISCARD;
                                    continue;
                                  }
                                // Fall through to clear tagName;
                              }
                            else
                              {
                                // Add internal formatting for some HTML
								// elements using a variation of plain text designed to
								// display the information clearly but not have
								// specific details like color, font family, or size
                                if (lowerCaseTagName.equals("br"))
                                  {
                                    buffer.append('\n');
                                  }
                                else if (lowerCaseTagName.equals("b"))
                                  {
                                    buffer.append('*');
                                  }
                                else if (lowerCaseTagName.equals("i"))
                                  {
                                    buffer.append('/');
                                  }
                                else if (lowerCaseTagName.equals("u"))
                                  {
                                    buffer.append('_');
                                  }
                                else if (lowerCaseTagName.equals("pre"))
                                  {
                                    buffer.append('\n');
                                  }
                                else if (lowerCaseTagName.equals("h1") || lowerCaseTagName.equals("h2") || lowerCaseTagName.equals("h3") || lowerCaseTagName.equals("h4"))
                                  {
                                    int level = tagName.charAt(1) - 48;

                                    if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n')
                                      {
                                        buffer.append('\n');
                                      }

                                    if (buffer.length() > 1 && buffer.charAt(buffer.length() - 2) != '\n')
                                      {
                                        buffer.append('\n');
                                      }

                                    if (!isEndTag)
                                      {
                                        for (int j = 0;j < level;j++)
                                          {
                                            buffer.append("  ");  // Indent
                                          }
                                      }
                                  }
                                else if (lowerCaseTagName.equals("blockquote"))
                                  {
                                    if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n')
                                      {
                                        buffer.append('\n');
                                      }

                                    if (buffer.length() > 1 && buffer.charAt(buffer.length() - 2) != '\n')
                                      {
                                        buffer.append('\n');
                                      }

                                    if (isEndTag)
                                      {
                                        Indent top = indent.isEmpty() ? null : indent.peek();

                                        if (top instanceof Blockquote)
                                          {
                                            indent.pop();

                                          }
                                      }
                                    else
                                      {
                                        indent.push(new Blockquote());

                                        // Add the indent to the buffer
                                        for (Iterator<Indent> iterator = indent.iterator();iterator.hasNext();)
                                          {
                                            iterator.next().append(buffer, !iterator.hasNext());
                                          }
                                      }
                                  }
                                else if (lowerCaseTagName.equals("img"))
                                  {
                                    if (alt != null)
                                      {
                                        HTML.addAlt(buffer, alt);

                                      }

                                    alt = null;

                                    if (url != null)
                                      {
                                        HTML.addUrl(buffer, url);

                                      }

                                    url = null;
                                  }
                                else if (lowerCaseTagName.equals("div"))
                                  {
                                    if ((buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n') || isEndTag)
                                      {
                                        buffer.append('\n');
                                      }
                                  }
                                else if (lowerCaseTagName.equals("p"))
                                  {
                                    if ((buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n') || isEndTag)
                                      {
                                        buffer.append('\n');
                                      }

                                    if ((buffer.length() > 1 && buffer.charAt(buffer.length() - 2) != '\n') || isEndTag)
                                      {
                                        buffer.append('\n');
                                      }
                                  }
                                else if (lowerCaseTagName.equals("a"))
                                  {
                                    if (isEndTag && url != null)
                                      {
                                        HTML.addUrl(buffer, url);
                                        url = null;
                                      }
                                  }
                                else if (lowerCaseTagName.equals("ol"))
                                  {
                                    if (isEndTag)
                                      {
                                        Indent top = indent.isEmpty() ? null : indent.peek();
                                        if (top instanceof OrderedList)
                                          {
                                            indent.pop();

                                          }
                                      }
                                    else
                                      {
                                        if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n')
                                          {
                                            buffer.append('\n');
                                          }

                                        indent.push(new OrderedList());
                                      }
                                  }
                                else if (lowerCaseTagName.equals("ul"))
                                  {
                                    if (isEndTag)
                                      {
                                        Indent top = indent.isEmpty() ? null : indent.peek();
                                        if (top instanceof UnorderedList)
                                          {
                                            indent.pop();

                                          }
                                      }
                                    else
                                      {
                                        if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n')
                                          {
                                            buffer.append('\n');
                                          }

                                        indent.push(new UnorderedList());
                                      }
                                  }
                                else if (lowerCaseTagName.equals("li"))
                                  {
                                    if (isEndTag)
                                      {
                                        if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n')
                                          {
                                            buffer.append('\n');
                                          }
                                      }
                                    else
                                      {
                                        // Add the indent to the buffer
                                        for (Iterator<Indent> iterator = indent.iterator();iterator.hasNext();)
                                          {
                                            iterator.next().append(buffer, !iterator.hasNext());
                                          }
                                      }
                                  }
                              }
                          }

                        // Note if it is a start or end tag
                        if (isStartTag && !isEndTag && tagName != null)
                          {
                            tags.push(tagName);

                          }
                        else if (isEndTag && !isStartTag && tags.size() > 0)
                          {
                            String top = tags.peek();

                            if (top.equals(tagName))
                              {
                                tags.pop();

                              }
                          }

                        // Clear state
                        tagName = null;
                        isEndTag = false;
                        isStartTag = true;
                        tagBuffer.setLength(0);

                        // Unget if needed
                        if (ch == '<')
                          {
                            --i;
                          }

                        state = State.TEXT;
                        continue;

                      default:
                        if (Character.isWhitespace(ch))
                          {
                            if (beginning != -1 && tagName == null)
                              {
                                tagName = html.substring(beginning, i);
                                attrBuffer.setLength(0);
                                attrName = null;
                                beginning = -1;
                                state = State.ATTR_NAME;
                              }
                            else if (tagName != null)
                              {
                                attrBuffer.setLength(0);
                                attrName = null;
                                beginning = -1;
                                state = State.ATTR_NAME;
                              }
                          }
                        else
                          {
                            if (tagName != null)
                              {
                                attrBuffer.setLength(0);
                                attrName = null;
                                beginning = -1;
                                i--;
                                state = State.ATTR_NAME;
                                continue;
                              }

                            if (beginning == -1)
                              {
                                beginning = i;
                              }
                          }

                        break;
                    }

                  tagBuffer.append(ch);
                  continue;

                case ATTR_NAME:
                  switch (ch)
                    {
                      case '=':
                        if (attrName == null)
                          {
                            attrName = html.substring(beginning, i);
                          }
                        i--;
                        state = State.ATTR_EQUAL;
                        continue;
                      case '/':
                      case '<':case '>':
                        if (attrBuffer.length() > 0)
                          {
                            tagBuffer.append(attrBuffer);
                            attrBuffer.setLength(0);
                            attrName = null;
                          }

                        state = State.TAG;
                        beginning = -1;
                        i--;
                        continue;
                      default:
                        if (Character.isWhitespace(ch))
                          {
                            if (beginning != -1 && attrName == null)
                              {
                                attrName = html.substring(beginning, i);
                                state = State.ATTR_EQUAL;
                              }
                            else if (attrName != null)
                              {
                                state = State.ATTR_EQUAL;
                              }
                          }
                        else if (beginning == -1)
                          {
                            beginning = i;
                          }
                        break;
                    }

                  attrBuffer.append(ch);
                  continue;
                case ATTR_EQUAL:
                  if (ch == '=')
                    {
                      beginning = i + 1;
                      state = State.ATTR_VALUE;
                    }
                  else if (Character.isWhitespace(ch))
                    {
                    }
                  else
                    {
                      if (attrBuffer.length() > 0)
                        {
                          tagBuffer.append(attrBuffer);
                          attrBuffer.setLength(0);
                          attrName = null;
                        }

                      state = State.TAG;
                      beginning = -1;
                      i--;
                      continue;
                    }

                  attrBuffer.append(ch);
                  continue;

                case ATTR_VALUE:
                  switch (ch)
                    {
                      case ' ':
                      case '/':
                      case '<':case '>':case '\t':
                        if (html.substring(beginning, i).trim().length() == 0 || quote != 0)
                          {
                            valueBuffer.append(ch);
                            continue;
                          }
                      case '\n':
                        if (html.substring(beginning, i).trim().length() == 0)
                          {
                            if (ch == '\n')
                              {
                                valueBuffer.append('\n');
                              }

                            continue;
                          }
                        if (attrBuffer.length() > 0)
                          {
                            String lowerCaseAttrName = attrName.toLowerCase();

                            if (tagName.equalsIgnoreCase("a") && lowerCaseAttrName.equals("href"))
                              {
                                url = valueBuffer.toString().trim();
                              }
                            else if (tagName.equalsIgnoreCase("img"))
                              {
                                if (lowerCaseAttrName.equals("alt"))
                                  {
                                    alt = valueBuffer.toString().trim();
                                  }
                                else if (lowerCaseAttrName.equals("src"))
                                  {
                                    url = valueBuffer.toString().trim();
                                  }
                              }
                            valueBuffer.setLength(0);

                            // Add to tag buffer
                            tagBuffer.append(attrBuffer);

                            // Clear state
                            attrBuffer.setLength(0);
                            attrName = null;
                          }

                        if (ch == '<')
                          {
                            state = State.TEXT;
                          }
                        else
                          {
                            state = State.TAG;
                          }

                        beginning = -1;
                        i--;
                        continue;

                      case '"':
                      case '\'':
                        if (ch == quote)
                          {
                            String lowerCaseAttrName = attrName.toLowerCase();

                            if (!htmlEventAttributess.contains(lowerCaseAttrName))
                              {
                            	  // Find where the scheme starts
						          while (beginning < length && html.charAt(beginning) <= ' ')
						            {
						              beginning++;
						            }
							
                                if (!htmlURLAttributes.contains(lowerCaseAttrName) || length - beginning <= "javascript".length() || !html.regionMatches(true, beginning, "javascript", 0, "javascript".length()))
                                 {
                            	  if (tagName.equalsIgnoreCase("a") && lowerCaseAttrName.equals("href"))
                                    {
                                      url = valueBuffer.toString();
                            	    }
                                  else if (tagName.equalsIgnoreCase("img"))
                                    {
                                      if (lowerCaseAttrName.equals("alt"))
                                        {
                                          alt = valueBuffer.toString();
                                        }
                                      else if (lowerCaseAttrName.equals("src"))
                                        {
                                          url = valueBuffer.toString();
                                        }
                                    }
                                  // Add to attribute buffer
                                  attrBuffer.append(valueBuffer);
                                  valueBuffer.setLength(0);
							
                                  // Add to tag buffer
                                  tagBuffer.append(attrBuffer);
                                  tagBuffer.append(ch);
                                }
                              }

                            // Clear state
                            quote = 0;
                            beginning = -1;
                            attrBuffer.setLength(0);
                            attrName = null;
                            state = State.TAG;
                            continue;
                          }
                        else if (quote == 0)
                          {
                            quote = ch;
                            beginning = i + 1;
                            attrBuffer.append(ch);
                            valueBuffer.setLength(0);
                            continue;
                          }
                        
                        valueBuffer.append(ch);
						continue;
                      case '&':
                        entityBuffer = valueBuffer;

                        if (i == length - 1)
                          {
                            entityBuffer.append(ch);
                          }
                        
                        returnState = state;
                        state = State.CHARACTER_REF;
                        beginning = i + 1;
                        continue;
                      case '\\':
                        valueBuffer.append(ch);
						// Keep potential next escape sequence together so it is
						// not misinterpreted as a quote
                        if (i + 1 < length)
                          {
                            valueBuffer.append(html.charAt(i + 1));
                          }
                        i++;
                        continue;
                      default:
                        valueBuffer.append(ch);
                        continue;
                    }

                  
                case CHARACTER_REF:

                  switch (ch)
                    {
                      case ' ':
                      case '&':
                      case '<':
                      case '>':
                      case '"':
                      case '\t':
                      case '\n':
                      case '\r':
                        entityBuffer.append('&');
                        i = beginning - 1;
                        state = returnState;
                        continue;

                      case ';':
                        HTML.appendReference(entityBuffer, html.substring(beginning, i));
                        state = returnState;
                        continue;

                    }

                  if (i == length - 1 || i - beginning > CHAR_REF_MAX_LENGTH)
                    {
                      // Couldn't find it, dump
                      entityBuffer.append('&');
                      i = beginning - 1;
                      state = returnState;
                      continue;
                    }

                  continue;

                case DIRECTIVE:
                  if (ch == '!')
                    {
                      if (length - i - 1 > CDATA_START.length() && html.regionMatches(i + 1, CDATA_START, 0, CDATA_START.length()))
                        {
                          i += "[CDATA[".length();
                          tagName = "]]>";
                          directiveEndTrigger = tagName.charAt(0);
                          directiveKeepContent = true;
                          tagBuffer.setLength(0);
                          state = State.DIRECTIVE_END;
                          continue;
                        }

                      if (length - i - 1 > COMMENT_START.length() && html.regionMatches(i + 1, COMMENT_START, 0, COMMENT_START.length()))
                        {
                          i += "--".length();
                          tagName = COMMENT_END;
                          directiveEndTrigger = tagName.charAt(0);
                          directiveKeepContent = false;
                          state = State.DIRECTIVE_END;
                        }
                    }
                  else if (ch == '>')
                    {
                      state = State.TEXT;
                    }

                  continue;

                case DIRECTIVE_END:
                  if (ch == directiveEndTrigger)
                    {
                      int tagLength = tagName.length();
                      if (length - i >= tagLength && html.regionMatches(i, tagName, 0, tagLength))
                      {
                        tagName = null;
                        state = State.TEXT;
                        i += tagLength - 1;
                        continue;
                      }
                    }

                  if (!directiveKeepContent)
                    {
                      continue;
                    }

                  break;

                case DISCARD:
                  if (ch == '<')
                    {
                      int tagLength = tagName.length();

                      if (length - i - 1 > tagLength + 1 && html.charAt(i + 1) == '/' && html.regionMatches(true, i + 2, tagName, 0, tagLength))
                        {
                          state = State.DISCARD_END;
                          i += tagLength;
                        }
                    }

                  continue;

                case DISCARD_END:
                  if (ch == '>')
                    {
                      tagName = null;
                      state = State.TEXT;
                    }

                  continue;
              }

            buffer.append(ch);
          }

        return buffer.toString();
      }

    /**
     * Adds a URL to the buffer
     * 
     * @param buffer The buffer
     * @param url The URL to add
	 */
    private static void addUrl(StringBuilder buffer, String url)
      {
        buffer.append(' ');
        buffer.append('<');
        buffer.append(url);
        buffer.append('>');
      }

    /**
     * Adds an alt text to the buffer
     * 
     * @param buffer The buffer
     * @param alt The alt text
	 */
    private static void addAlt(StringBuilder buffer, String alt)
      {
        buffer.append(alt);
      }

    /**
     * Converts a text string so that the formatting characters are clearly visible.
	 * Alternate spaces in a run of spaces are converted to the entity reference
	 * &amp;nbsp;, a tab character is converted to four spaces and new lines
	 * are converted to line breaks. HTML markup is encoded and will display
	 * verbatim. URIs with a known scheme are converted to anchors of the form<br/>
	 * <code>&lt;a href="[uri]" target="_blank"&gt;[uri]&lt;/a&gt;</code>.
     * 
     * @param text The input text
     * @param escapeForJavascript <code>true</code> to escape the value for JavaScript; <code>false</code>
     * 
     * @return The converted form.
     */
    public static String cleanText(String text, boolean escapeForJavascript)
      {
        String cleanedText = HTML.cleanText(text);

        if (escapeForJavascript)
          {
            cleanedText = Javascript.escape(cleanedText);
          }

        return cleanedText;
      }

    /**
     * Converts a text string so that the formatting characters are clearly
	 * visible.
     * 
     * @param text The input text
     * 
     * @return the converted form
     */
    public static String cleanText(String text)
      {
    	int previousSpaceCount = 0;
    	int urlEnd = 0;
    	boolean validProtocol = false;
    	String doubleQuote = "\"";
        StringBuilder buffer = new StringBuilder();
        int length = text.length();

        for (int i = 0;i < length;i++)
          {
            char ch = text.charAt(i);

            switch (ch)
              {
                case '\r':

                  if (i + 1 < length && text.charAt(i + 1) == '\n')
                    {
                      continue;
                    }
                    
                  buffer.append('\r');
                  break;

                case '\n':
                  buffer.append("<br />");
                  break;

                case '\t':
                  buffer.append("&nbsp; &nbsp; ");
                  break;

                case ' ':
                  // Alternate spaces and &nbsp; so that runs of spaces are kept
                  previousSpaceCount = 0;

                  for (int j = i - 1;j >= 0;j--)
                    {
                      char ch2 = text.charAt(j);

                      if (ch2 == ' ')
                        {
                          previousSpaceCount++;
                          continue;
                        }

                      if (ch2 == '\t')
                        {
                          previousSpaceCount++;
                        }

                      break;
                    }

                  // A space directly after a tab is always a non-breaking space

                  if (previousSpaceCount % 2 == 1 || (i > 0 && text.charAt(i - 1) == '\t'))
                    {
                      buffer.append(Entity.NBSP);
                    }
                  else
                    {
                      buffer.append(' ');
                    }

                  break;

                case ':':

					// Possible Protocol separator - see if there is a known
					// scheme
                  if (i < length)
                    {
                      int protocolStart = i - 1;

                      // Walk back to the start of the scheme
                      while (protocolStart > 0)
                        {
                          protocolStart--;

                          if (protocolStart < 0 || HTML.schemeChars.indexOf(text.charAt(protocolStart)) == -1)
                            {
                              protocolStart++;
                              break;
                            }
                        }

                      if (protocolStart >= 0 && protocolStart < i)
                        {
                          // Compare the schemes and allow them to be case
						  // insensitive
                          validProtocol = false;

                          for (String protocol: HTML.urlProtocols)
                            {
                              if (protocol.length() == i - protocolStart && text.regionMatches(true, protocolStart, protocol, 0, i - protocolStart))
                                {
                                  validProtocol = true;
                                  break;
                                }
                            }

                          if (validProtocol)
                            {
                              // Find where the URL ends
                              urlEnd = i + 1;

                              while (urlEnd < length && HTML.pathChars.indexOf(text.charAt(urlEnd)) != -1)
                                {
                                  urlEnd++;
                                }

                              if (urlEnd > i + 1)
                                {
                                 
                                buffer.setLength(buffer.length() - (i - protocolStart));
                                buffer.append("<a href=");
                                buffer.append(doubleQuote);
                                buffer.append(text, protocolStart, urlEnd);
                                buffer.append(doubleQuote);
                                buffer.append(" target=");
                                buffer.append(doubleQuote);
                                buffer.append("_blank");
                                buffer.append(doubleQuote);
                                buffer.append('>').append(text, protocolStart, urlEnd).append("</a>");

                                  // Set i to the last character of the
								  // protocol and path
                                  i = urlEnd - 1;
                                  break;
                                }
                            }
                        }
                    }

                  buffer.append(ch);
                  break;

                case '"':
                  buffer.append(Entity.QUOTE);
                  break;

                case '\'':
                  buffer.append(Entity.APOSTROPHE);
                  break;

                case '`':
                  buffer.append(Entity.GRAVE_ACCENT);
                  break;
                case '&':
                  buffer.append(Entity.AMPERSAND);
                  break;
                case '<':
                  buffer.append(Entity.LT);
                  break;
                case '>':
                  buffer.append(Entity.GT);
                  break;
                default:
                  buffer.append(ch);
                  break;
              }
          }

        return buffer.toString();
      }

    /**
     * <p>Cleans an HTML string, optionally escaping it for JavaScript and
     * encoding it for HTML.</p>
     *
     * @param html The incoming HTML to convert.
     * @param escapeForJavascript <code>true</code> to escape the value for
	 * JavaScript; <code>false</code>.
     * @param escapeForHTML <code>true</code> to escape the value for HTML elements; <code>false</code>.
     * @param escapeCDATA <code>true</code> to escape CDATA tokens; <code>false</code> if not.
     * @return The cleaned value.
     */
    public static String cleanHtml(String html, boolean escapeForJavascript, boolean escapeForHTML, boolean escapeCDATA)
      {
    	String cleanedHtml = HTML.cleanHtml(html, escapeForJavascript, escapeCDATA);
    	
    	if (escapeForHTML)
    	  {
    	    cleanedHtml = HTML.encode(cleanedHtml);
    	  }

        return cleanedHtml;
      }
    
    /**
     * <p>Cleans an HTML string, optionally escaping it for JavaScript.</p>
     *
     * @param html The incoming HTML to convert.
     * @param escapeForJavascript <code>true</code> to escape the value for
	 * JavaScript; <code>false</code>.
     * @param escapeCDATA <code>true</code> to escape CDATA tokens; <code>false</code> if not.
     * @return The cleaned value.
     */
    public static String cleanHtml(String html, boolean escapeForJavascript, boolean escapeCDATA)
      {
		String cleanedHtml = HTML.cleanHtml(html, escapeCDATA);
		
		if (escapeForJavascript)
		  {
		    cleanedHtml = Javascript.escape(cleanedHtml);
		  }
		
		return cleanedHtml;
      }
    
    /**
     * <p>Cleans an HTML string: event attributes and URL attributes with a
     * javascript scheme are removed, discarded tags are dropped with their
     * content and anchors with an href open in a new window.</p>
     * 
     * @param html The incoming HTML to convert.
     * @param escapeCDATA <code>true</code> to escape CDATA tokens; <code>false</code> if not.
     * @return The cleaned value.
     */
    public static String cleanHtml(String html, boolean escapeCDATA)
      {
        StringBuilder buffer = new StringBuilder();
        StringBuilder tagBuffer = new StringBuilder();
        // Update attribute values
        StringBuilder attrBuffer = new StringBuilder();
        StringBuilder valueBuffer = new StringBuilder();

        char quote = 0;
        String attrName = null;
        boolean isEndTag = false;
        boolean isStartTag = false;
        boolean anchorHadTarget = false;        
        boolean anchorHadHref = false;
        String tagName = null;
        // For reading directives
        char directiveEndTrigger = 0;
        int beginning = 0;
        State state = State.TEXT;
        int length = html.length();

        for (int i = 0;i < length;i++)
          {
            char ch = html.charAt(i);

            switch (state)
              {
                case TEXT:
                  switch (ch)
                    {
                      case ']':
                        if(escapeCDATA)
                          {
                            beginning = i;
                            state = State.CDATA_END;
                            continue;
                          }
                        break;
                      case ' ':
                      case '&':
						// Converting to a character reference cannot be done
						// here because the character reference may not end or
						// decode to a valid character (not whitespace, <, >)
                        break;
                      case '<':
                        beginning = -1;
                        state = State.TAG;
                        tagBuffer.append(ch);
                        continue;
                    }

                  break;
                case TAG:
                  switch (ch)
                    {
                      case '/':
                        isEndTag = true;
                        if (beginning != -1 && tagName == null)
                          {
                            tagName = html.substring(beginning, i);
                          }
                        else
                          {
                            isStartTag = false;
                          }
                        
                        //if anchor tag contains no target attribute, 
                        //add the default of opening in a new window
                        if (!anchorHadTarget && anchorHadHref && tagName != null 
                          && tagName.equalsIgnoreCase("a"))
                          {
                            addTargetAttribute(tagBuffer);
                            tagBuffer.append(' ');
                          }

                        break;

                      case '!':
                        if (tagName == null)
                          {
                            // Don't clean anything in a directive
                            buffer.append(tagBuffer);

                            tagBuffer.setLength(0);

                            isStartTag = true;
                            anchorHadTarget = false;
                            anchorHadHref = false;
                            state = State.DIRECTIVE;
                            i--;
                            continue;
                          }
                        break;
                      case '>':
                      case '<':
                        if (beginning != -1 && tagName == null)
                          {
                            tagName = html.substring(beginning, i);
                          }

                        if (tagName != null)
                          {
                            String lowerCaseTagName = tagName.toLowerCase();

                            if (HTML.htmlDiscardTags.contains(lowerCaseTagName))
                              {
                                if (!isEndTag)
                                  {
                                    tagBuffer.setLength(0);
                                    isStartTag = true;
                                    anchorHadTarget = false;
                                    anchorHadHref = false;
                                    state = State.DISCARD;
                                    continue;
                                  }
                                // Fall through to clear tagName;
                              }
                            else
                              {
                                buffer.append(tagBuffer);
                                if (!anchorHadTarget && anchorHadHref && (!isEndTag || (isEndTag && isStartTag)) 
                                  && lowerCaseTagName.equals("a"))
                                  {
                                    addTargetAttribute(buffer);
                                  }
                                // Close the tag; a '<' is handled again as text
                                if (ch == '>')
                                  {
                                    buffer.append(ch);
                                  }
                              }
                          }
                        else
                          {    
                              buffer.append(tagBuffer);
                              if (ch == '>')
                                {
                                  buffer.append(ch);
                                }
                          }

                        // Clear state
                        tagName = null;
                        isEndTag = false;
                        isStartTag = true;
                        tagBuffer.setLength(0);
                        anchorHadTarget = false;
                        anchorHadHref = false;

                        if (ch == '<')
                          {
                            i--;
                          }

                        state = State.TEXT;
                        continue;
                      default:
                        if (Character.isWhitespace(ch))
                          {
                            // Found end of tag name
                            if (beginning != -1 && tagName == null)
                              {
                                tagName = html.substring(beginning, i);
                                attrBuffer.setLength(0);
                                attrName = null;
                                beginning = -1;
                                state = State.ATTR_NAME;
                              }
                            else if (tagName != null)
                              {
                                attrBuffer.setLength(0);
                                attrName = null;
                                beginning = -1;
                                state = State.ATTR_NAME;
                              }
                          }
                        else
                          {
                            if (tagName != null)
                              {
                                attrBuffer.setLength(0);
                                attrName = null;
                                beginning = -1;
                                i--;
                                state = State.ATTR_NAME;
                                continue;
                              }

                            if (beginning == -1)
                              {
                                beginning = i;
                              }
                          }

                        break;
                    }

                  tagBuffer.append(ch);
                  continue;

                case ATTR_NAME:
                  switch (ch)
                    {
                      case '/':
                      case '<':case '>':
                        if (attrBuffer.length() > 0)
                          {
                            tagBuffer.append(attrBuffer);
                            attrBuffer.setLength(0);
                            attrName = null;
                          }

                        state = State.TAG;
                        beginning = -1;
                        i --;
                        continue;
                      case '=':
                        if (attrName == null)
                          {
                            attrName = html.substring(beginning, i);
                               //Save this so we know to preserve anchor target value or not
                            if (tagName.equalsIgnoreCase("a")) {
                              if (attrName.equalsIgnoreCase("target")) {
                                anchorHadTarget = true;
                              }
                              else if (attrName.equalsIgnoreCase("href")) {
                                anchorHadHref = true;
                              }
                            }
                          }
                        i--;
                        state = State.ATTR_EQUAL;
                        continue;
                      default:
                        if (Character.isWhitespace(ch))
                          {
                            if (beginning != -1 && attrName == null)
                              {
                                attrName = html.substring(beginning, i);
                                      //Save this so we know to preserve anchor target value or not
                                if (tagName.equalsIgnoreCase("a")) {
                                  if (attrName.equalsIgnoreCase("target")) {
                                    anchorHadTarget = true;
                                  }
                                  else if (attrName.equalsIgnoreCase("href")) {
                                    anchorHadHref = true;
                                  }
                                }
                                state = State.ATTR_EQUAL;
                              }
                            else if (attrName != null)
                              {
                                state = State.ATTR_EQUAL;
                              }
                          }
                        else if (beginning == -1)
                          {
                            beginning = i;
                          }
                        attrBuffer.append(ch);
                        continue;
                    }

				case ATTR_EQUAL:

                  switch (ch)
                    {
                      case '=':
                        beginning = i + 1;
                        state = State.ATTR_VALUE;
                        break;
                        
                      case '"': case '\'':
                        if (attrBuffer.length() > 0)
                          {
                            tagBuffer.append(attrBuffer);
                            attrBuffer.setLength(0);
                            attrName = null;
                          }
                        state = State.TAG;
                        beginning = -1;
                        i--;
                        continue;
                      default:
                        if (!Character.isWhitespace(ch))
                          {// A new attribute best be starting
                            if (attrBuffer.length() > 0)
                              {
                                tagBuffer.append(attrBuffer);
                                attrBuffer.setLength(0);
                                attrName = null;
                              }

                            state = State.TAG;
                            beginning = -1;
                            i--;
                            continue;
                          }

                        break;
                    }

                  attrBuffer.append(ch);
                  continue;

                case ATTR_VALUE:
                  switch (ch)
                    {
                      case ' ':
                      case '/':
                      case '<':case '>':case '\t':
                        if (html.substring(beginning, i).trim().length() == 0 || quote != 0)
                          {
                            valueBuffer.append(ch);
                            continue;
                          }
                      case '\n':
                        if (html.substring(beginning, i).trim().length() == 0)
                          {
                            if (ch == '\n')
                              {
                                appendValueToAttr(attrBuffer, valueBuffer, tagName, attrName);
                                attrBuffer.append('\n');
                              }
                            continue;
                          }
                        String lowerCaseUnquotedAttrName = attrName.toLowerCase();
                        boolean unsafeUnquotedAttr = HTML.htmlEventAttributess.contains(lowerCaseUnquotedAttrName)
                          || (HTML.htmlURLAttributes.contains(lowerCaseUnquotedAttrName)
                            && valueBuffer.toString().trim().regionMatches(true, 0, "javascript", 0, "javascript".length()));
                        appendValueToAttr(attrBuffer, valueBuffer, tagName, attrName);
                        if (attrBuffer.length() > 0)
                          {
                            // Write out attribute and its value
                            if (!unsafeUnquotedAttr)
                              {
                                tagBuffer.append(attrBuffer);
                              }
                            attrBuffer.setLength(0);
                            attrName = null;
                          }

                        // Unquoted value ends
                        if (ch == '<')
                          {
                            state = State.TEXT;
                          }
                        else
                          {
                            state = State.TAG;
                          }

                        beginning = -1;
                        i--;
                        continue;

                      case '"': case '\'':
                        if (ch == quote)
                          {
                                   // Make sure this is not a javascript href
                            String lowerCaseAttrName = attrName.toLowerCase();
                            if (!HTML.htmlEventAttributess.contains(lowerCaseAttrName))
                              {
                                // Find where the scheme starts
                                while (beginning < length && html.charAt(beginning) <= ' ')
                                  {
                                    beginning++;
                                  }
                                appendValueToAttr(attrBuffer, valueBuffer, tagName, attrName);
                                //ignore scemes that contain javascript
                                if (HTML.htmlURLAttributes.contains(lowerCaseAttrName) && length - beginning > "javascript".length() 
                                  && html.regionMatches(true, beginning, "javascript", 0, "javascript".length()))
                                  {
                                    // Javascript urls cause script execution; remove them
                                    if (tagName.equalsIgnoreCase("a") && lowerCaseAttrName.equals("href"))
                                      {
                                        anchorHadHref = false;
                                      }
                                  }
                                else
                                  {
                                    // Links within the page do not get a target
                                    if (html.charAt(beginning) == '#')
                                      {
                                        anchorHadHref = false;
                                      }

                                    // Add to tag buffer
                                    tagBuffer.append(attrBuffer);
                                    tagBuffer.append(ch);
                                  }
                              }
                            // Clear state
                            valueBuffer.setLength(0);
                            quote = 0;
                            beginning = -1;
                            attrBuffer.setLength(0);
                            attrName = null;
                            state = State.TAG;
                            continue;
                          }
                        else if (quote == 0)
                          {
                            quote = ch;
                            beginning = i + 1;
                            appendValueToAttr(attrBuffer, valueBuffer, tagName, attrName);
                            attrBuffer.append(ch);
                            continue;
                          }
                        valueBuffer.append(ch);
                        continue;   
                      // Keep potential next escape sequence together so it is not misinterpreted as a quote
                      case '\\':
                        valueBuffer.append(ch);
                        if(i+1 < length) 
                          {
                            valueBuffer.append(html.charAt(i + 1));
                          }
                        i++;
                        continue;
                      default:
                        valueBuffer.append(ch);
                        continue;
                    }

                case DIRECTIVE:

                  if (ch == '!')
                    {
                      if (length - i - 1 > CDATA_START.length() && html.regionMatches(i + 1, CDATA_START, 0, CDATA_START.length()))
                      {
                        buffer.append(ch);
                        buffer.append("[CDATA[");
                        i += "[CDATA[".length();
                        tagName = "]]>";
                        directiveEndTrigger = tagName.charAt(0);
                        state = State.DIRECTIVE_END;
                        continue;
                      }
                    else if (length - i - 1 > COMMENT_START.length() && html.regionMatches(i + 1, COMMENT_START, 0, COMMENT_START.length()))
                      {
                        buffer.append(ch);
                        buffer.append("--");
                        i += "--".length();
                        tagName = COMMENT_END;
                        directiveEndTrigger = tagName.charAt(0);
                        state = State.DIRECTIVE_END;
                        continue;
                      }
                    }
                  else if (ch == '>')
                    {
                      state = State.TEXT;
                    }

                  break;

                case DIRECTIVE_END:
                  if (ch == directiveEndTrigger)
                    {
                      int tagLength = tagName.length();
                      if (length - i - 1 > tagLength && html.regionMatches(i, tagName, 0, tagLength))
                      {
                        if(escapeCDATA && tagName == "]]>")
                          {
                            tagName = "]]]]><![CDATA[>";
                            buffer.append(tagName);
                          }
                        else
                          {
                            buffer.append(tagName);
                          }
                        tagName = null;
                        state = State.TEXT;
                        i += tagLength - 1;
                        continue;
                      }
                    }                  

                  break;

                case DISCARD:

                  if (ch == '<')
                    {
                      int tagLength = tagName.length();

                      if (length - i - 1 > tagLength + 1 && html.charAt(i + 1) == '/' && html.regionMatches(true, i + 2, tagName, 0, tagLength))
                        {
                          state = State.DISCARD_END;
                          i += tagLength;
                        }
                    }

                  continue;

                case DISCARD_END:
                  if (ch == '>')
                    {
                      tagName = null;
                      state = State.TEXT;
                    }
                  continue;
                  
                case CDATA_END:
                  int curLength = i - beginning + 1;
                  if(curLength > CDATA_END.length())
                    {
                      buffer.append(html.charAt(beginning));
                      i = beginning;
                      state = State.TEXT;
                    }
                  else if(length - i -1 > curLength && curLength == CDATA_END.length()
                    && html.regionMatches(beginning, CDATA_END, 0, curLength))
                    {
                      buffer.append(CDATA_END_ESCAPE);
                      state = State.TEXT;
                    }
                  continue;
              }

            buffer.append(ch);
          }

        // Keep trailing characters that were still being checked for a CDATA end
        if (state == State.CDATA_END)
          {
            buffer.append(html, beginning, length);
          }

        return buffer.toString();
      }

    /**
	 * <p> A function that appends a parsed attribute value to the current attribute buffer.
	 * 
	 * <br> Contains logic to parse the target attribute of anchor tags
	 * 
	 * @param attrBuffer - The current attribute buffer.
	 * 
	 * @param valueBuffer - The current attribute value.
	 * 
	 * @param tagName - The name of the current tag.
	 * 
	 * @param attrName - The name of the current attribute.
	 * 
	 */
      private static void appendValueToAttr(StringBuilder attrBuffer, StringBuilder valueBuffer, String tagName, String attrName) {
        if (valueBuffer.length() > 0) {
          if (tagName.equalsIgnoreCase("a") && attrName.equalsIgnoreCase("target")) {
            String target = valueBuffer.toString().trim().toLowerCase();
            if(target.equals("_top") || target.equals("_self") || target.equals("_parent"))
              {
                attrBuffer.append("_blank"); 
                valueBuffer.setLength(0);
              }
          }
            attrBuffer.append(valueBuffer); 
            valueBuffer.setLength(0);
           }
      }

    /**
	 * <p> A function that adds a target attribute to the current buffer.
	 * 
	 * @param buffer - The current buffer.
	 * 
	 */
      private static void addTargetAttribute(StringBuilder buffer) {
        if (!Character.isWhitespace(buffer.charAt(buffer.length() - 1))) {
          buffer.append(' ');
        } 
        buffer.append("target=");
        buffer.append('"');
        buffer.append("_blank");
        buffer.append('"');
      }



    /**
     * Appends the character for a character or entity reference, or the
     * reference itself if it is not known.
     */
    private static void appendReference(StringBuilder buffer, String text)
      {
        int value = -1;

        switch (text.charAt(0))
          {
            case '#':
              int length = text.length();

              if (length > 1 && length < HTML.MAX_CHARNUM_LENGTH + 2)
                {
                  try
                    {
                      if (text.charAt(1) == 'x' || (text.charAt(1) == 'X' && length > 2))
                        {
                          value = Integer.parseInt(text.substring(2), 16); // Hex
                        }
                      else
                        {
                          value = Integer.parseInt(text.substring(1), 10); // Decimal
                        }
                    }
                  catch (NumberFormatException e)
                    {
                    }
                }
              break;
            case 'a':
              if (text.equals("amp"))
                {
                  value = (int) '&';
                }
              break;
            case 'l':
              if (text.equals("lt"))
                {
                  value = (int) '<';
                }
              break;
            case 'g':
              if (text.equals("gt"))
                {
                  value = (int) '>';
                }
              break;
            case 'q':
              if (text.equals("quot"))
                {
                  value = (int) '"';
                }
              break;
          }

        if (value == -1)
          {
            // Could not find or it was outside range of characters
            buffer.append('&');
            buffer.append(text);
            buffer.append(';');
          }
        else
          {
            // Found
            buffer.append((char) value);
          }
      }

    /**
     * Checks if the specified string ends with the specified pattern, with no
	 * regard to case.
	 * @param string The defined string or text to test.
     * @param pattern The pattern to match.
     * @return <code>true</code> if the string ends with the pattern, <code>false</code> if not.
     */
    private static boolean endsWithIgnoreCase(String string, String pattern)
      {
        int patternLength = pattern.length();
        return string.regionMatches(true, string.length() - patternLength, pattern, 0, patternLength);
      }

    public static void unittestIsHtmlForceAlwaysText (boolean value)
      {
    	testAlwaysText = value;
    	testAlwaysHtml = false;
      }

    public static void unittestIsHtmlForceAlwaysHtml (boolean value)
      {
    	testAlwaysHtml = value;
    	testAlwaysText = false;
      }
    
    /**
     * Changes new lines to <br> tags if mxe.email.convertToPlainText is set;
     * otherwise returns the message unchanged.
     */
    public static String replaceNewLineWithBR(String message)
      {
        try
          {
            final boolean convertToPlainText = MXFormat.stringToBoolean(MXServer.getMXServer().getProperty("mxe.email.convertToPlainText"));
            if (!convertToPlainText)
              {
                return message;
              }
            return message.replace("\n", "<br>");
          }
        catch (MXApplicationException | RemoteException e)
          {
            return message;
          }

      }
    
    public static String securitySafeWithHTMLEncoding(String aText){
        final StringBuffer result = new StringBuffer();
        final StringCharacterIterator iterator =
          new StringCharacterIterator(aText);
        char character =  iterator.current();
        while (character != CharacterIterator.DONE ){
          Entity charRef = Entity.getEntity(character);
          if (charRef == null || charRef == Entity.NBSP){
            //the char is not an HTML special char - just add it to the result
            result.append(character);
          }
          else {
            //add the corresponding CharacterEntityReference
            result.append(charRef.encodedValue);
          }
          character = iterator.next();
        }
        return result.toString();
      }


    /**
     * checks if the string contains any formatting tags: <br> or <p> or <div> (case insensitive)
     */
    public static boolean containsFormattingTags(String message)
    {
        message = message.toLowerCase();
        return message.contains("<br") || message.contains("<p")
            || message.contains("<div");
    }
    
    final class Base64Images {
        private final String text;
        private final List<String> images;

        public Base64Images(String text, List<String> images) {
            this.text = text;
            this.images = images;
        }

        public String getText() {
            return this.text;
        }

        public List<String> getImages() {
            return this.images;
        }
    }
    
    
	/**
	 * Finds base64 images in the string of text and replaces them
     * with placeholder text (format specified by HTML.BASE64_MARKER and a number for unique identification)
     * 
	 * The images are then to be saved in a list of strings
	 * 
	 * This method is used to preserve base64 images from sanitization by replacing them
	 * with a placeholder string before they are sanitized and then replacing them back
	 * in after sanitization.
	 * 
	 * @param str The defined string representing the text containing base64 images
	 * @param unencode Boolean value to specify whether the image ends at &amp;quot; instead of a quote
	 * 
	 * @return The text with base64 images replaced with placeholders and a list of the saved images
	 */
    public static Base64Images saveAndReplaceImages(String str, boolean unencode) {
	    String patternStr = "data:image/[a-z]+;base64,"; 
		// Looking for images of form data:image/png;base64, or data:image/jpeg;base64,
    	Pattern pattern = Pattern.compile(patternStr);
    	Matcher matcher = pattern.matcher(str);
    	List<String> base64Images = new ArrayList<String> ();

    	int numBase64Images = 0;
    	String placeholder = HTML.BASE64_MARKER;

    	String rteInputWithBase64Removed = str;
    	while (matcher.find()) {
        	int matchIndex = matcher.start(); // Found Base 64 image - save name
        	String endOfImage = "\"";
        	if(unencode) {
        		endOfImage = "&quot;";        		
        	}
        	int endQuoteIndex = str.substring(matchIndex).indexOf(endOfImage); 
        	if (endQuoteIndex == -1) {
        		continue;
        	}
        	String image = str.substring(matchIndex, endQuoteIndex + matchIndex);
        	base64Images.add(numBase64Images, image); // Add the saved image into the array list of Base64 images
        	placeholder = HTML.BASE64_MARKER + String.valueOf(numBase64Images);
        	rteInputWithBase64Removed = rteInputWithBase64Removed.replace(image, placeholder);

     	    numBase64Images++;
      }

    	HTML html = new HTML();
        return html.new Base64Images(rteInputWithBase64Removed, base64Images);
    }
	  
	/**
	 * Finds placeholder text (format specified by HTML.BASE64_MARKER and a number for unique identification) 
     * in the string of text and replaces them with values from list of base64 images
	 * 
	 * This method is used to preserve base64 images from sanitization by replacing them
	 * with a placeholder string before they are sanitized and then replacing them back
	 * in after sanitization.
	 * 
	 * @param str The defined string representing the text containing placeholders
	 * @param base64Images List of images to be replaced in string
	 * 
	 * @return str String with placeholders replaced with images
	 */
    public static String replacePlaceholderWithImage(String str, List<String> base64Images) {
    	String placeholder = "";
    	// Replace from the highest index down so that a placeholder is never matched inside a longer one
		for (int count = base64Images.size() - 1; count >= 0; count--) {
            String image = base64Images.get(count);
            placeholder = HTML.BASE64_MARKER + String.valueOf(count);
            int index = str.indexOf(placeholder);
            if (index != -1) {
              str = StringUtils.replace(str, placeholder, image);
            }
    	}
    	return str;
    }
	  
	/**
	 * <p> A function that sanitizes rich text by breaking text into chunks of "chunkSize" and calling the sanitize method.
	 * 
	 * @param str - String to be chunked and sanitized
	 * 
	 * @param chunkSize - The size (in characters) that the string should be broken into
	 * 
	 * @return sanitizedStr - The full string after being separated into individual chunks, sanitized and put back together. 
	 * 
	 */
	public static String sanitizeByChunks (String str, int chunkSize) {
	
		String sanitizedStr = "", chunk = "";

		while (!str.equals("")) {
			if (str.length() >= chunkSize) {
				chunk = str.substring(0, chunkSize);
				str = str.substring(chunkSize);
			} else {
				chunk = str;

				str = "";
			}
			sanitizedStr += sanitize(chunk);
		}
		return sanitizedStr;
	}

  }
