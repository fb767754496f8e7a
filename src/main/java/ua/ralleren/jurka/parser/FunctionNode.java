package ua.ralleren.jurka.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ua.ralleren.jurka.Variable;

/**
 * Node that applies a Function to its child nodes
 */
public class FunctionNode implements Node, Iterable<Node> {
	protected Function function;
	protected List<Node> children = new ArrayList<Node>();

	public FunctionNode(Function function) {
		this.function = function;
	}

	public Function getFunction() {
		return function;
	}

	/**
	 * Appends the nodes in order; returns this node, so calls can be chained.
	 */
	public FunctionNode addChild(Node... nodes) {
		children.addAll(Arrays.asList(nodes));
		return this;
	}

	public Node getChild(int i) {
		return children.get(i);
	}

	public int getChildrenCount() {
		return children.size();
	}

	@Override
	public Iterator<Node> iterator() {
		return children.iterator();
	}

	@Override
	public Variable getValue() {
		// Evaluated on every call, so the tree follows the current variable values.
		return function.evalute(this);
	}

	@Override
	public String toString() {
		// e.g. +(2, *(3, 4))
		StringBuffer buf = new StringBuffer(function.getName()).append('(');
		for (int i = 0; i < children.size(); i++) {
			buf.append(i > 0 ? ", " : "").append(children.get(i));
		}
		return buf.append(')').toString();
	}

}
