package ua.ralleren.jurka.parser;

import ua.ralleren.jurka.Variable;

/**
 * Node of expresssion tree
 */
public interface Node {
	/**
	 * Get value of node. Will eval function
	 * 
	 * @return Varicant value
	 */
	public Variable getValue();
}
