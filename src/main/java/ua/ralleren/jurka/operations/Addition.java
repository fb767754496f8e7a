/*
 * Evaluates + and - over any number of children. Without invert it sums them from 0; with invert
 * it negates a single child, or subtracts every later child from the first.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.parser.Node;
import ua.ralleren.jurka.vartypes.NumericVariable;

public class Addition extends AbstractFunction {
	protected boolean invert;

	public Addition(String name, int priority, boolean invert) {
		super(name, priority);
		this.invert = invert;
	}

	@Override public Variable evalute(FunctionNode node) {
		double val = invert ? node.getChild(0).getValue().numericValue() : 0;  
		// A single child with invert gives its negation, so "-" of 7 is -7.
		if(node.getChildrenCount() == 1 && invert)
			return new NumericVariable(-node.getChild(0).getValue().numericValue());

		if(invert) {
			// For example, "-" over 10, 3 and 2 gives 10 - 3 - 2 = 5.
			for(int i = 1; i < node.getChildrenCount(); i++)
				val -= node.getChild(i).getValue().numericValue();
		} else {
			for(Node child : node)
				val += child.getValue().numericValue();
		}
		return new NumericVariable(val);
	}
}
