package ua.ralleren.jurka.parser;

import ua.ralleren.jurka.Variable;

/**
 * This class is used to represent boolean, string or numeric constant in
 * expression
 */
public class ConstantNode implements Node {
	protected Variable constant;

	/**
	 * Construct new constant node
	 * 
	 * @param value
	 *            Variable value
	 */
	public ConstantNode(Variable value) {
		this.constant = value;
	}

	@Override
	public Variable getValue() {
		return constant;
	}

	@Override
	public String toString() {
		// Printed through stringValue, so a numeric constant 2.5 shows as 2.
		return constant.stringValue();
	}

}
