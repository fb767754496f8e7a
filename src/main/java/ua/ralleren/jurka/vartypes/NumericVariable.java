/*
 * Double-valued variable whose string form is only the whole part, while toString keeps the full
 * double.
 */
package ua.ralleren.jurka.vartypes;

import ua.ralleren.jurka.Variable;

public class NumericVariable implements Variable {
	double value;

	public NumericVariable(double value) {
		this.value = value;
	}

	@Override
	public boolean logicValue() {
		// Values within 0.0001 of zero count as false, so a leftover like 0.00001 reads false.
		return Math.abs(value) > 0.0001;
	}

	@Override
	public double numericValue() {
		return value;
	}

	@Override
	public void setValue(Variable variable) {
		value = variable.numericValue();
	}

	@Override
	public String stringValue() {
		// The cast drops the fraction toward zero: 2.7 gives "2", and -2.7 gives "-2".
		return Integer.toString((int) value);
	}

	@Override
	public String toString() {
		return Double.toString(value);
	}

}
