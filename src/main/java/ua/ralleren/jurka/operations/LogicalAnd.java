/*
 * Returns TRUE only if every child's logicValue holds. It stops at the first false child, and
 * gives TRUE when there are no children.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.parser.Node;
import ua.ralleren.jurka.vartypes.LogicVariable;

public class LogicalAnd extends AbstractFunction {
	public LogicalAnd(String name, int priority) {
		super(name, priority);
	}

	@Override public Variable evalute(FunctionNode node) {
		for(Node child : node)
			if(!child.getValue().logicValue())
				return LogicVariable.FALSE;
		return LogicVariable.TRUE;
	}
}
