/*
 * Divides the first child by each later child in turn as doubles, so 100, 5 and 2 give 10.
 * Division by zero follows IEEE double rules.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.vartypes.NumericVariable;

public class Division extends AbstractFunction {
	public Division(String name, int priority) {
		super(name, priority);
	}

	@Override public Variable evalute(FunctionNode node) {
		double val = node.getChild(0).getValue().numericValue();
		for(int i = 1; i < node.getChildrenCount(); i++)
			val /= node.getChild(i).getValue().numericValue();
		return new NumericVariable(val);
	}
}
