/*
 * Wraps the first child's numericValue in a new NumericVariable; any further children are ignored.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.vartypes.NumericVariable;

public class Cast extends AbstractFunction {
	public Cast() {
		super("int", 4);
	}

	@Override public Variable evalute(FunctionNode node) {
		return new NumericVariable(node.getChild(0).getValue().numericValue());
	}
}
