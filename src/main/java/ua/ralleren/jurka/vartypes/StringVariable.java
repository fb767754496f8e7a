/*
 * Text variable whose logic and numeric readings come from the text itself.
 */
package ua.ralleren.jurka.vartypes;

import ua.ralleren.jurka.Variable;

public class StringVariable implements Variable {
	protected String value;

	public StringVariable(String value) {
		this.value = value;
	}

	@Override
	public boolean logicValue() {
		// True only when the text starts with '1', so "10" is true but "true" is false.
		return value.startsWith("1");
	}

	@Override
	public double numericValue() {
		// Reads as the text length: "abc" gives 3.
		return value.length();
	}

	@Override
	public void setValue(Variable variable) {
		value = variable.stringValue();
	}

	@Override
	public String stringValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}

}
