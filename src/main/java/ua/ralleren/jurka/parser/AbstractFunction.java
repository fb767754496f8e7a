package ua.ralleren.jurka.parser;

/**
 * Base of the operations: holds the name the parser recognises and the priority it binds with.
 */
public abstract class AbstractFunction implements Function {
	protected String name;
	protected int priority;

	public AbstractFunction(String name, int priority) {
		this.name = name;
		this.priority = priority;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getPriority() {
		return priority;
	}

}
