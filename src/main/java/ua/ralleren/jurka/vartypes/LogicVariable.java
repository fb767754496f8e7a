/*
 * Boolean variable: true reads as number 1 and string "1", and false as 0 and "0", matching how
 * NumericVariable and StringVariable read truth.
 */
package ua.ralleren.jurka.vartypes;

import ua.ralleren.jurka.Variable;

public class LogicVariable implements Variable {
	public final static LogicVariable TRUE = new LogicVariable(true);
	public final static LogicVariable FALSE = new LogicVariable(false);

	boolean value;

	public LogicVariable(boolean initalvalue) {
		value = initalvalue;
	}

	@Override
	public boolean logicValue() {
		return value;
	}

	@Override
	public double numericValue() {
		return value ? 1 : 0;
	}

	@Override
	public void setValue(Variable variable) {
		// Copies the other variable's truth value, so a NumericVariable holding 0.00005 sets this
		// to false.
		value = variable.logicValue();
	}

	@Override
	public String stringValue() {
		return value ? "1" : "0";
	}

	@Override
	public String toString() {
		return Boolean.toString(value);
	}

}
