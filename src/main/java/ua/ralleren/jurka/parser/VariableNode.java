package ua.ralleren.jurka.parser;

import ua.ralleren.jurka.EnvironmentAdapter;
import ua.ralleren.jurka.Variable;

/**
 * Node represent variable link
 */
public class VariableNode implements Node {
	protected String name;
	protected EnvironmentAdapter adapter;

	/**
	 * Construct new variable node
	 * 
	 * @param adapter
	 *            EnvironmentAdapter to access variables
	 * @param name
	 *            Variable name or expression that result name
	 */
	public VariableNode(EnvironmentAdapter adapter, String name) {
		this.adapter = adapter;
		this.name = name;
	}

	/**
	 * @return name of variables or expression result
	 */
	public String getName() {
		return name;
	}

	@Override
	public Variable getValue() {
		// Looked up on every call, so a parsed tree sees the variable's current value, not its
		// value at parse time.
		return adapter.getVariable(name);
	}

	@Override
	public String toString() {
		return name;
	}

}
