package ua.ralleren.jurka.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import ua.ralleren.jurka.Environment;
import ua.ralleren.jurka.EnvironmentAdapter;
import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.operations.UrqFunctions;
import ua.ralleren.jurka.vartypes.NumericVariable;

/**
 * Expression parser. Use Function objects to implement fucntions. Use operator
 * like expression as common functions
 */
public class ExpressionParser {
	/**
	 * Keyed by function name; adding a function with an existing name replaces the earlier one.
	 */
	protected HashMap<String, Function> functions = new HashMap<String, Function>();
	protected EnvironmentAdapter adapter;

	public EnvironmentAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Set EnvironmentAdapter to provide access to values. If wrong adapter,
	 * functions may work strange.
	 * 
	 * @param adapter
	 *            EnvironmentAdapter to access variables
	 */
	public void setAdapter(EnvironmentAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Add Function object to recognised by parser
	 * 
	 * @param f
	 *            Function
	 */
	public void addFunctions(Function... f) {
		for (Function fu : f) {
			functions.put(fu.getName(), fu);
		}
	}

	private Node parsePrefix(String s) {
		Node n = parseCommon(s);
		if (n != null)
			return n;
		// Reached only for operator tokens, which become prefix functions whose single argument
		// binds at the function's own priority. An unknown operator throws here.
		FunctionNode fn = new FunctionNode(getFunction(s));
		fn.addChild(parse(fn.getFunction().getPriority()));
		return fn;
	}

	private Function getFunction(String s) {
		Function f = functions.get(s);
		if (null == f)
			throw new NullPointerException("Unknown function '" + s + "'");
		return f;
	}

	private Node parseInfix(String s, Node fnode) {
		Function func = getFunction(s);
		FunctionNode fn;
		// Repeats of one operator join a single node, so a+b+c gives one node with three children.
		// A one-child prefix node, like -a in -a-b, is not extended.
		if (fnode instanceof FunctionNode
				&& (fn = (FunctionNode) fnode).getFunction().equals(func)
				&& fn.getChildrenCount() > 1) {
			fn.addChild(parse(func.getPriority()));
		} else {
			fn = new FunctionNode(func);
			fn.addChild(fnode, parse(func.getPriority()));
		}
		return fn;
	}

	private Node parse(int minprio) {
		Node fnode = parsePrefix(tokens.pop());
		// Operands, braces and the '#' bottom marker have priority 0 and stop the loop; only
		// operators stronger than minprio are taken.
		while (getPrio(tokens.peek()) > minprio) {
			fnode = parseInfix(tokens.pop(), fnode);
		}
		// A closing brace is consumed only by the priority-0 level its group opened, so the
		// operators after it bind outside the group.
		if (minprio == 0 && ")".equals(tokens.peek())) {
			tokens.pop();
		}
		return fnode;
	}

	private int getPrio(String string) {
		Function f = functions.get(string);
		return null == f ? 0 : f.getPriority();
	}

	/**
	 * Parse expression string
	 * 
	 * @param string
	 *            Expression to parse
	 * @return root node of the parsed expression
	 */
	public synchronized Node parse(String string) {
		string = string.trim();
		// Spaces beside symbol operators are dropped. or, and and not keep theirs here, so "a or b"
		// does not become the name "aorb".
		string = string.replaceAll("\\s*(?=\\W)(" + OPERATION_REGEX + ")\\s*", "$1");
		// Operators are marked with '#' so split separates them, and the spaces beside or, and and
		// not go with the marks; e.g. (a+1) becomes #(#a#+#1#)# and splits into (, a, +, 1, ).
		string = string.replaceAll("\\s*(" + OPERATION_REGEX + ")\\s*", "#$1#");
		// Without this a leading '#' would make split return an empty first token. An empty
		// expression has none, and reads as the empty name.
		string = string.substring(string.startsWith("#") ? 1 : 0);
		String[] parts = string.split("[#]+");
		tokens = new Stack<String>();
		List<String> l = Arrays.asList(parts);
		// Reversed so pop returns the first token. The '#' pushed below them keeps peek from
		// hitting an empty stack at the end.
		Collections.reverse(l);
		tokens.add("#");
		tokens.addAll(l);
		return parse(0);
	}

	// or, and and not are operators only as whole words, so names like "sword" stay whole.
	public static final String OPERATION_REGEX = "(\\bor\\b|\\band\\b|\\bnot\\b|<>|[<>=]=|[()+\\-|*/\\\\<>=])";
	public static final String CONSTANT_REGEX = "(0x[0-9A-Fa-f]+|[0-9\\.]+)";

	private Node parseCommon(String s) {
		if (s.equals("(")) // skip braces; the group takes every operator, or included
			return parse(0);
		if (s.matches(OPERATION_REGEX)) // operation have no values
			return null;
		if (s.matches(CONSTANT_REGEX)) // numeric
			return new ConstantNode(new NumericVariable(s.startsWith("0x") ? Long.parseLong(s.substring(2), 16) : Double.valueOf(s)));
		// Any other token is a variable name, resolved only when the node is evaluated.
		if (adapter != null) // numeric or logic variable
			return new VariableNode(adapter, s);
		throw new NullPointerException("No Environment!");

	}

	/**
	 * Token state is shared across calls, which is why parse(String) is synchronized.
	 */
	private Stack<String> tokens;

	public static void main(String[] args) throws IOException {
		ExpressionParser ep = new ExpressionParser();
		Environment env = new Environment();
		ep.setAdapter(new EnvironmentAdapter(env));
		env.setVariable("a", "5");
		UrqFunctions.addAll(ep);
		BufferedReader inp = new BufferedReader(new InputStreamReader(System.in,
				Charset.forName("utf8")));
		String s;
		Node expr;
		Variable res;
		System.out.println("REPL Started");
		int eq;
		do {
			System.out.print("> ");
			s = inp.readLine();
			// An empty line or the end of input ends the loop before it is parsed.
			if (s == null || (s = s.trim()).equals(""))
				break;
			// "set name=expr" stores the value of the text after the first '=' under the trimmed
			// name.
			if (s.startsWith("set ")) {
				eq = s.indexOf('=');
				expr = ep.parse(s.substring(eq + 1));
				res = expr.getValue();
				s = s.substring(4, eq).trim();
				env.setVariable(s, res);
				System.out.println(s + " <= " + res + " <= " + expr);
				continue;
			}
			expr = ep.parse(s);

			System.out.println(expr + " => " + expr.getValue());
		} while (!(s.equals("")));
	}

}
