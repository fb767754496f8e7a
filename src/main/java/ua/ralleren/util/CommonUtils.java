/*
 * Returns a string, or a fallback when it is null.
 */
package ua.ralleren.util;

public class CommonUtils {

	public static String check(String value, String def) {
		return value == null ? def : value;
	}
}
