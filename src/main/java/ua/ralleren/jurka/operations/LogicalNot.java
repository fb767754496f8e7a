/*
 * Negates only the first child's logicValue, giving one of the two shared LogicVariable constants;
 * other children are ignored.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.vartypes.LogicVariable;

public class LogicalNot extends AbstractFunction {
	public LogicalNot(String name, int priority) {
		super(name, priority);
	}

	@Override public Variable evalute(FunctionNode node) {
		return node.getChild(0).getValue().logicValue() ? LogicVariable.FALSE : LogicVariable.TRUE;
	}
}
