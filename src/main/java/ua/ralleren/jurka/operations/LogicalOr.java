/*
 * Returns TRUE as soon as one child's logicValue holds, without reading the rest. It gives FALSE
 * when there are no children or all of them are false.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.parser.Node;
import ua.ralleren.jurka.vartypes.LogicVariable;

public class LogicalOr extends AbstractFunction {
	public LogicalOr(String name, int priority) {
		super(name, priority);
	}

	@Override public Variable evalute(FunctionNode node) {
		for(Node child : node)
			if(child.getValue().logicValue())
				return LogicVariable.TRUE;
		return LogicVariable.FALSE;
	}
}
