/*
 * Turns quest source text into a Quest, which is a list of Instructions plus labels mapped to
 * instruction indexes. A keyword table maps each lower-cased first word to a Holder, whose closure
 * decides how the argument text is split. parseCommonParams turns text with #...$ substitutions
 * into literal strings, expression Nodes and nested lists. Interpretator also calls
 * parseInstruction and parseExpression while running, to reparse evaluated text.
 */
package ua.ralleren.jurka;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.ralleren.jurka.operations.Cast;
import ua.ralleren.jurka.operations.UrqFunctions;
import ua.ralleren.jurka.parser.ExpressionParser;
import ua.ralleren.jurka.parser.FunctionNode;
import ua.ralleren.jurka.parser.Node;
import ua.ralleren.jurka.parser.VariableNode;

public class UrqParser {
	/**
	 * The keys are the keywords. The empty key maps to Assignation and is used for lines that have
	 * '=' but no keyword.
	 */
	private Map<String, Holder> URQ = new HashMap<String, Holder>();
	private ExpressionParser parser = new ExpressionParser();

	public UrqParser(EnvironmentAdapter environment) {
		this();
		parser.setAdapter(environment);
	}

	private UrqParser() {
		ParserClosure closure = new PrintArgumentParser(), coma = new ComaSeparatedParamsParser();
		// Each row is a Holder followed by its keywords. A Holder with no closure gets the general
		// non-print parse through parseParams.
		Object[][] urq = new Object[][] { { new Holder(Command.PrintLn, closure), "pln", "println" },
				{ new Holder(Command.Print, closure), "p", "print" },
				{ new Holder(Command.Condition, new ExpressionArgumentParser()), "if" }, { new Holder(Command.ConditionEnd), "fi", "endif" },
				{ new Holder(Command.ConditionElse), "else" }, { new Holder(Command.Button, coma), "btn" }, 
				{ new Holder(Command.Goto), "goto" },
				{ new Holder(Command.Call), "proc", "call" }, { new Holder(Command.Return), "end" },
				{ new Holder(Command.KillVariables), "perkill" },
				{ new Holder(Command.KillInventory), "invkill" }, { new Holder(Command.AddInventory, coma), "inv+", "inv" },
				{ new Holder(Command.RemoveInventory, coma), "inv-" }, 
				{ new Holder(Command.Input), "input" }, { new Holder(Command.Clear), "cls" }, { new Holder(Command.Save), "save" },
				{ new Holder(Command.StrictAssignation, null), "instr" }, { new Holder(Command.Assignation, null), "" }, 
				};
		for (Object[] objects : urq) {
			for (int i = 1; i < objects.length; i++) {
				URQ.put(objects[i].toString(), (Holder) objects[0]);
			}
		}
		UrqFunctions.addAll(parser);
	}

	public Quest loadQuest(InputStream stream) throws IOException {
		DataInputStream is = new DataInputStream(stream);
		// Reads to the end, since available() may count only the bytes that have already arrived.
		byte[] bytes = is.readAllBytes();
		is.close();
		String code[] = new String(bytes, Charset.forName("cp1251")).replaceAll("(\r|;.*|/\\*.*\\*/)", "")
				.replaceAll("[iI][fF] (.*?) [tT][hH][eE][nN] (.*)[\r\n&]", "if $1\n$2\nfi\n")
				.replaceAll("[iI][fF] (.*?) [tT][hH][eE][nN] ", "if $1\n").replaceAll(" [eE][lL][sS][eE] ", "\nelse\n")
				.split("(&|\n)+\\s*");
		Quest quest = new Quest(code.length);
		int i = 0;
		for (String line : code) {
			if (line.length() == 0)	continue;
			if (line.charAt(0) == ':') {
				// A label keeps the index of the next instruction, and labels take no instruction
				// slot.
				quest.addLabel(line.substring(1), i);
			} else {
				quest.setInstruction(i, parseInstruction(line));
				i++;
			}
		}
		return quest;
	}

	public Instruction parseInstruction(String s) {
		Holder desc;
		String params;
		// Only the first word, up to the first space, is the keyword. A line with no space is
		// looked up whole and has no parameters.
		if (s.indexOf(" ") > 0) {
			String word = s.substring(0, s.indexOf(" ")).toLowerCase();
			desc = URQ.get(word);
			params = s.substring(word.length() + 1);
		} else {
			desc = URQ.get(s.toLowerCase());
			params = null;
		}
		int eqIndex;
		// With no keyword, "x=5" becomes an assignment of the whole line. An '=' that comes after
		// "#%" instead gives a null command, which is reparsed after evaluation.
		return desc == null 
			? (((eqIndex = s.indexOf('=', 1)) > 0 && s.lastIndexOf("#%", eqIndex) < 0
				? new Instruction(this, Command.Assignation, parseParams(URQ.get(""), s)) 
				: new Instruction(this, null, parseCommonParams(false, s))))
			: new Instruction(this, desc.getCommand(), parseParams(desc, params));
	}

	public Object parseParams(Holder holder, String text) {
		// Null or empty text gives "". Otherwise the Holder's closure is used if it has one, else
		// the general non-print parse.
		return text != null && !"".equals(text) ? (holder != null && holder.getClosure() != null ? holder.getClosure()
				.parseParams(holder.getCommand(), text) : parseCommonParams(false, text)) : "";
	}

	/** parses any function args */
	public Object parseCommonParams(boolean print, String text) {
		// Returns null for blank text. It returns the single piece itself when there is only one,
		// otherwise a list of strings, Nodes and nested lists.
		if (text == null || text.trim().equals("")) return null;
		List<Object> pieces = new ArrayList<Object>();
		String last = "";
		// #/$ stands for a line break in print, #$ for a space everywhere, so no empty piece
		// reaches parseInline
		if (print) text = text.replaceAll("#/\\$", "\n");
		text = text.replaceAll("#\\$", " ");
		int i = 0, old = 0;
		// i is the index just after each '#'.
		// a '#' with no '$' after it is plain text
		while ((i = 1 + text.indexOf("#", i)) > 0 && text.indexOf("$", i) >= 0) { // take all #..# pieces
			// skip empty
			if (i - old > 1) pieces.add(last = text.substring(old, i - 1));
			// In print text, "##n$" inserts the character whose code is the number n.
			if (print && text.charAt(i) == '#'){
				pieces.add(String.valueOf((char)Integer.parseInt(text.substring(i+1, text.indexOf("$", i)))));
				old = i = text.indexOf("$", i) + 1;
				continue;
			}
			int count = 1;
			boolean nested = false;
			old = i;
			// Depth counting matches each '#' with its '$'. For "%b#%b$" the inner '#' raises the
			// depth to 2, so the piece is parsed again recursively as a nested list.
			while (count > 0) {
				// find matching ending #
				int ch = text.charAt(i++);
				if (ch == '#') { // if we have nested hashes, inc depth and set flag
					count++;
					nested = true;
				}
				if (ch == '$')	count--; // if we got '$', dec depth
			}
			pieces.add(nested ? parseCommonParams(false, text.substring(old, i - 1)) : parseInline(text.substring(old, i - 1)));
			old = i;
		}
		// The text after the last '$' is kept as a literal piece.
		if (text.length() > old) pieces.add(last = text.substring(old));
		// a lone nested piece (a List) stays wrapped, so it is evaluated
		return pieces.size() > 1 || !pieces.isEmpty() && pieces.get(0) instanceof List ? pieces : pieces.isEmpty() ? last : pieces.get(0);
	}

	public Node parseExpression(String expr) {
		return parser.parse(expr);
	}

	public Node parseInline(String expr) { // parse inside #..# elements
		System.err.println("Expr: " + expr);
		// "%name" always gives a plain variable node. A bare variable found through the expression
		// parser is wrapped in Cast instead.
		switch (expr.charAt(0)) {
		case '%': // return variable
			return new VariableNode(parser.getAdapter(), expr.substring(1));
		default: // otherwise parse expr and, if it is variable, wrap it to 
						// cast function
			Node n = parseExpression(expr);
			return n instanceof VariableNode ? new FunctionNode(new Cast()).addChild(n) : n;
		}
	}

	/**
	 * Parses a println with nested substitution, then prints its node value and its string value.
	 */
	public static void main(String[] args) {
		Environment env = new Environment();
		env.setVariable("boto", "yes");
		env.setVariable("b", "oto");
		UrqParser p = new UrqParser(new EnvironmentAdapter(env));
		String ex = "println or, #%b#%b$$";
		Instruction ins;
		System.out.println(ins = p.parseInstruction(ex));
		System.out.println("-------------------- node:");
		System.out.println(ins.getNodeArgument().getValue());
		System.out.println("-------------------- str:");
		System.out.println(ins.getStringArgument());
	}

	interface ParserClosure {
		Object parseParams(Command command, String text);
	}

	static class Holder {
		Command	command;
		ParserClosure	closure;

		Holder(Command command) {
			this.command = command;
		}

		Holder(Command command, ParserClosure closure) {
			this.command = command;
			this.closure = closure;
		}

		public Command getCommand() {
			return command;
		}

		public ParserClosure getClosure() {
			return closure;
		}
	}

	/**
	 * Print parsing also turns "#/$" into line breaks and "##n$" into characters.
	 */
	class PrintArgumentParser implements ParserClosure {
		@Override
		public Object parseParams(Command command, String text) {
			return parseCommonParams(true, text);
		}
	}

	class ExpressionArgumentParser implements ParserClosure {
		@Override
		public Object parseParams(Command command, String text) {
			// A condition with no substitution becomes one expression Node. With substitutions the
			// pieces stay as they are, to be evaluated later.
			Object o = parseCommonParams(true, text);
			return o instanceof String ? parseExpression(o.toString()) : o;
		}
	}

	class AssignationParamsParser {
		boolean	strict;

		AssignationParamsParser(boolean strict) {
			this.strict = strict;
		}
	}
	class ComaSeparatedParamsParser implements ParserClosure {
		@Override
		public Object parseParams(Command command, String text) {
			// Commas are not split here. Interpretator splits button and inventory text at run
			// time.
			return parseCommonParams(false, text);
		}
	}

}
