/*
 * Builds markup strings: a tag wrapped around text, and an attribute whose value is escaped.
 */
package ua.ralleren.util;

public class TextUtils {
	public static String surroundWith(String tag, String s) {
		return surroundWith(tag, "", s);
	}

	public static String surroundWith(String tag, String attrs, String s) {
		return "<" + tag + attrs + ">" + s + "</" + tag + ">";
	}

	public static String attribute(String attr, String value) {
		return " " + attr + "='" + escape(value) + "'";
	}

	/**
	 * Each entry is a character followed by its entity; '&' comes first so the '&' of later
	 * entities is not escaped again.
	 */
	private static String[] exps = { "&&amp;", "<&lt;", "\"&quot;" , "'&apos;" };

	public static String escape(String s) {
		for (String m : exps)
			s = s.replaceAll(m.substring(0, 1), m.substring(1));
		return s;
	}

	public static int countChar(String what, int c) {
		int p = 0, i = 0;
		// When no match is left, indexOf gives -1, making i zero and ending the loop; each hit
		// moves i past it, so 'a' in "banana" counts 3.
		while ((i = what.indexOf(c, i) + 1) > 0)
			p++;
		return p;
	}
}
