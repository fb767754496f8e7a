/*
 * Multiplies the numeric values of all children starting from 1, so 2, 3 and 4 give 24, and no
 * children give 1.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.parser.Node;
import ua.ralleren.jurka.vartypes.NumericVariable;

public class Multiplication extends AbstractFunction {
	public Multiplication(String name, int priority) {
		super(name, priority);
	}

	@Override public Variable evalute(FunctionNode node) {
		double val = 1;
		for(Node child : node)
			val *= child.getValue().numericValue();
		return new NumericVariable(val);
	}
}
