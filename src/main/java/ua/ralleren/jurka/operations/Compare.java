/*
 * Checks a comparison across a chain of children two at a time, so "<" over 1, 2, 3 is true and
 * over 1, 3, 2 is false.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.AbstractFunction;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.vartypes.LogicVariable;

public class Compare extends AbstractFunction {
	public static interface Closure {
		public boolean compare(Variable a, Variable b);
	}

	protected Closure closure;

	public Compare(String name, int priority, Closure closure) {
		super(name, priority);
		this.closure = closure;
	}

	@Override public Variable evalute(FunctionNode node) {
		// The loop stops at the first failing pair. getValue is called twice on each inner child.
		// Fewer than two children give TRUE.
		for(int i = 1; i < node.getChildrenCount(); i++)
			if(!closure.compare(node.getChild(i-1).getValue(), node.getChild(i).getValue()))
				return LogicVariable.FALSE;
		return LogicVariable.TRUE;
	}
}
