/*
 * Checks TextUtils' tag building with escaped attributes, and its count of a character in a
 * string.
 */
package ua.ralleren.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextUtilsTest {

	@Test
	void surroundWithAttributeEscapesItsValue() {
		// The attribute value is escaped for &, <, " and ', and is wrapped in single quotes inside
		// the tag.
		assertEquals("<a href='x&amp;y &lt;&quot;&apos;'>link</a>", TextUtils.surroundWith("a", TextUtils.attribute("href", "x&y <\"'"), "link"));
		assertEquals("<b>bold</b>", TextUtils.surroundWith("b", "bold"));
	}

	@Test
	void countChar() {
		assertEquals(2, TextUtils.countChar("a,b,c", ','));
		assertEquals(0, TextUtils.countChar("abc", ','));
		// Adjacent occurrences each count, so three commas in a row give 3.
		assertEquals(3, TextUtils.countChar(",,,", ','));
	}
}
