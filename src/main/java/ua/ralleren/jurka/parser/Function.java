package ua.ralleren.jurka.parser;

import ua.ralleren.jurka.Variable;

/**
 * Function for expression string
 */
public interface Function {

	/**
	 * Get function name that will be parsed
	 * 
	 * @return function name
	 */
	public String getName();

	/**
	 * Eval funtion.
	 * 
	 * @param node
	 *            Node of function
	 * @return skalar result of function
	 */
	public Variable evalute(FunctionNode node);

	/**
	 * Return priority of opearation for parsing
	 * 
	 * @return priority
	 */
	public int getPriority();
}
