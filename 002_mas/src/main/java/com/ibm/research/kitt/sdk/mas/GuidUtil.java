package com.ibm.research.kitt.sdk.mas;

public final class GuidUtil {
	public static final String COPYRIGHT = Copyright.COPYRIGHT;
	public static final int MAX_LABEL_LENGTH = 64;
	public static final int MAX_KEY_LENGTH = 580;

	/**
	 * One bit per Character.getType category; every category value is below 32, so the mask fits
	 * in an int.
	 */
	private static final int GUID_MASK =
			  (1 << Character.UPPERCASE_LETTER)		// ]- letters of any script
			| (1 << Character.LOWERCASE_LETTER)     // ]
			| (1 << Character.TITLECASE_LETTER)		// ]
			| (1 << Character.MODIFIER_LETTER)		// ]
			| (1 << Character.OTHER_LETTER)			// ]
			| (1 << Character.DECIMAL_DIGIT_NUMBER); // decimal digits

	// letters of any script and decimal digits, plus '_', '-' and ':'
	private static boolean is_valid(int cp) {
		// Moves the bit for this category to position 0. Called with UTF-16 units from chars(), so
		// surrogate halves fall outside the mask and characters beyond the BMP are rejected.
		return (((GUID_MASK >> Character.getType(cp) ) & 1) != 0)	// true if char is one of the listed chars above
		|| (cp == '_' || cp == '-' || cp == ':');
	}
	private static boolean is_valid_key(int cp) { // letters and digits, plus '_', '-' and '/' for "key"
		return (((GUID_MASK >> Character.getType(cp) ) & 1) != 0)	// true if char is one of the listed chars above
		|| (cp == '_' || cp == '-' || cp == '/');
	}

	/**
	 * Letters and digits only, so verify_ns needs no first-character check.
	 */
	private static boolean is_valid_ns(int cp) {
		return (((GUID_MASK >> Character.getType(cp) ) & 1) != 0);
	}
	private static boolean is_valid_ref(int cp) { // is valid, plus '>' for "ref"
		return (((GUID_MASK >> Character.getType(cp) ) & 1) != 0)	// true if char is one of the listed chars above
		|| (cp == '_' || cp == '-' || cp == ':' || cp == '>');
	}
	private static boolean is_valid_usr(int cp) { // letters and digits, plus '_', '-', '.', '@' and space for user ids
		return (((GUID_MASK >> Character.getType(cp) ) & 1) != 0)	// true if char is one of the listed chars above
		|| (cp == '_' || cp == '-' || cp == '.' || cp == '@'|| cp == ' ');
	}

	public static boolean isNumeric(String str) {
	  if (str == null || str.isEmpty() || str.equals("-")) return false;
	  int cnt = 0;
	  for(char c: str.substring(str.startsWith("-") ? 1 : 0).toCharArray())
	  {
	      // Character.isDigit also accepts non-ASCII digits. "1." returns true; "." alone and
	      // a second dot fail.
	      if (!Character.isDigit(c) && c != '.') return false;
	      if (c == '.') cnt++;
	      if (cnt > 1) return false;
	  }
	  return str.length() > cnt + (str.startsWith("-") ? 1 : 0);
	}
	
	/**
	 * Verify DataStore Entity GUID
	 * - Performs character checks
	 * - no leading underscore, dash, or colon
	 * - no more than 128 chars
	 * <p>allows:			letters, digits + underscore, dash, slash
	 * @param guid
	 * @return
	 */
	public static boolean verify_datastore_guid(final String guid) {
		if (guid == null) return false;
			final int len_MAX = 128;
			// Characters come from is_valid_key, so ':' fails in any position and '/' passes, even
			// as the first character.
			return (guid.length() > 0)
					&& (guid.length() <= len_MAX)	// within length
					&& (guid.charAt(0) != '_' && guid.charAt(0) != '-' && guid.charAt(0) != ':') // ok to first char
					&& (guid.chars().allMatch(GuidUtil::is_valid_key));	// each scalar in GUID we can use => see method
	}

	
	/**
	 * Verify GUID
	 * - Performs character checks
	 * - no leading underscore, dash, or colon
	 * - no more than 64 chars
	 *
	 * @param guid
	 * @return
	 */
	public static boolean verify_guid(final String guid) {
		if (guid == null) return false;
			final int len_MAX = MAX_LABEL_LENGTH;
			// The empty check runs first, so charAt(0) never goes out of range. Null and empty
			// both return false.
			return (guid.length() > 0)
					&& (guid.length() <= len_MAX)	// within length
					&& (guid.charAt(0) != '_' && guid.charAt(0) != '-' && guid.charAt(0) != ':') // ok to first char
					&& (guid.chars().allMatch(GuidUtil::is_valid));	// each scalar in GUID we can use => see method
	}

	// no leading underscore, dash, or slash; no more than MAX_KEY_LENGTH chars
	public static boolean verify_key(final String guid) {
		// Lengths count UTF-16 units, not code points.
		int MAX_KEY_LEN = MAX_KEY_LENGTH;
		if (guid == null) return false;
			return (guid.length() > 0)
					&& (guid.length() <= MAX_KEY_LEN)	// within length
					&& (guid.charAt(0) != '_' && guid.charAt(0) != '-' && guid.charAt(0) != '/') // ok to first char
					&& (guid.chars().allMatch(GuidUtil::is_valid_key));	// each scalar in GUID we can use => see method
	}
	public static boolean verify_ns(final String guid) {
		int MAX_LABEL_LEN = MAX_LABEL_LENGTH;
		if (guid == null) return false;
			return (guid.length() > 0)
					&& (guid.length() <= MAX_LABEL_LEN)	// within length
					&& (guid.chars().allMatch(GuidUtil::is_valid_ns));	// each scalar in GUID we can use => see method
	}

	/**
	 * Verify reference GUID, which allows '>' char
	 * - Performs character checks
	 * - no leading underscore, dash, colon, or '>'
	 * - no trailing '>'
	 * - no more than 195 chars
	 *
	 * @param guid
	 * @return
	 */
	public static boolean verify_ref_guid(final String guid) {
		if (guid == null) return false;
			// 64 * 3 + 3 = 195.
			final int len_MAX = MAX_LABEL_LENGTH * 3 + 3;
			// Non-empty is checked first, so both charAt(0) and charAt(length - 1) stay in range.
			return (guid.length() > 0)
					&& (guid.length() <= len_MAX)	// within length
					&& (guid.charAt(0) != '_' && guid.charAt(0) != '-' && guid.charAt(0) != ':' && guid.charAt(0) != '>')	// ok to first char
					&& (guid.charAt(guid.length() - 1) != '>')	// must not end with '>'
					&& (guid.chars().allMatch(GuidUtil::is_valid_ref));	// each scalar in GUID we can use => see method
	}
	
	/**
	 * Verify user GUID, which allows '.', '@' and space chars
	 * - Performs character checks
	 * - no leading underscore, dash, dot, or '@'
	 * - no more than 64 chars
	 * 
	 * @param guid
	 * @return
	 */
	public static boolean verify_user_guid(final String guid) {
			if (guid == null) return false;
			final int len_MAX = MAX_LABEL_LENGTH;
			// A space passes anywhere, including first and last; only '_', '-', '.' and '@' are
			// barred as the first character.
			return (guid.length() > 0)
				&& (guid.length() <= len_MAX)	// within length
				&& (guid.charAt(0) != '_' && guid.charAt(0) != '-' && guid.charAt(0) != '.' && guid.charAt(0) != '@') // ok to first char
				&& (guid.chars().allMatch(GuidUtil::is_valid_usr));	// each scalar in GUID we can use => see method
	}
}	

// === End ============================================= GuidUtil.java === //
