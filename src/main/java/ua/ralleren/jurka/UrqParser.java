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

/**
 * Parse instruction, split params
 * 
 */
public class UrqParser
{

	/**
	 * Arguments parsing closure
	 * 
	 */
	interface ParserClosure
	{
		public Object parseParams(Command command, String text);
	}

	class ComaSeparatedParamsParser implements ParserClosure
	{
		@Override
		public Object parseParams(Command command, String text)
		{
			return parseCommonParams(false, text);
		}
	}

	class PrintArgumentParser implements ParserClosure
	{
		@Override
		public Object parseParams(Command command, String text)
		{
			return parseCommonParams(true, text);
		}
	}

	class ExpressionArgumentParser implements ParserClosure
	{
		@Override
		public Object parseParams(Command command, String text)
		{
			Object value = parseCommonParams(true, text);
			return value instanceof String ? parseExpression(value.toString()) : value;
		}
	}

	class AssignationParamsParser
	{
		boolean strict;

		AssignationParamsParser(boolean strict)
		{
			this.strict = strict;
		}
	}

	static class Holder
	{
		Command command;

		ParserClosure closure;

		Holder(Command command)
		{
			this.command = command;
		}

		Holder(Command command, ParserClosure closure)
		{
			this.command = command;
			this.closure = closure;
		}

		public Command getCommand()
		{
			return command;
		}

		public ParserClosure getClosure()
		{
			return closure;
		}
	}

	/**
	 * Maps each keyword to its command. The empty key is the Assignation entry used for lines with
	 * no keyword.
	 */
	private Map<String, Holder> URQ = new HashMap<String, Holder>();

	private ExpressionParser parser = new ExpressionParser();

	public UrqParser(EnvironmentAdapter environment)
	{
		this();
		parser.setAdapter(environment);
	}

	private UrqParser()
	{
		ParserClosure closure = new PrintArgumentParser();
		ParserClosure coma = new ComaSeparatedParamsParser();

		// Each row is a Holder followed by its keywords. Commands with no closure get
		// parseCommonParams(false, ...).
		Object[][] urq = new Object[][] { { new Holder(Command.PrintLn, closure), "pln", "println" }, { new Holder(Command.Print, closure), "p", "print" }, { new Holder(Command.Condition, new ExpressionArgumentParser()), "if" }, { new Holder(Command.ConditionEnd), "fi", "endif" },
				{ new Holder(Command.ConditionElse), "else" }, { new Holder(Command.Button, coma), "btn" }, { new Holder(Command.Goto), "goto" }, { new Holder(Command.Call), "proc", "call" },
				{ new Holder(Command.Return), "end" }, { new Holder(Command.KillVariables), "perkill" }, { new Holder(Command.KillInventory), "invkill" }, { new Holder(Command.AddInventory, coma), "inv+", "inv" }, { new Holder(Command.RemoveInventory, coma), "inv-" },
				{ new Holder(Command.Input), "input" }, { new Holder(Command.Clear), "cls" }, { new Holder(Command.Save), "save" }, { new Holder(Command.StrictAssignation, null), "instr" }, { new Holder(Command.Assignation, null), "" } };

		for (Object[] objects : urq)
		{
			for (int i = 1; i < objects.length; i++)
			{
				URQ.put(objects[i].toString(), (Holder) objects[0]);
			}
		}

		UrqFunctions.addAll(parser);
	}

	public Quest loadQuest(InputStream stream) throws IOException
	{
		DataInputStream is = new DataInputStream(stream);
		// Reads to the end, since available() may count only the bytes that have already arrived.
		byte[] bytes = is.readAllBytes();
		is.close();

		String[] code = new String(bytes, Charset.forName("cp1251")).replaceAll("(\r|;.*|/\\*.*\\*/)", "").replaceAll("[iI][fF] (.*?) [tT][hH][eE][nN] (.*)[\r\n&]", "if $1\n$2\nfi\n").replaceAll("[iI][fF] (.*?) [tT][hH][eE][nN] ", "if $1\n").replaceAll(" [eE][lL][sS][eE] ", "\nelse\n").split("(&|\n)+\\s*");

		Quest quest = new Quest(code.length);
		int i = 0;
		for (String s : code)
		{
			if (s.length() == 0)
				continue;

			// A label line records the index of the next real instruction and takes no slot
			// itself.
			if (s.charAt(0) == ':')
			{
				quest.addLabel(s.substring(1).trim(), i);
				continue;
			}

			quest.setInstruction(i++, parseInstruction(s));
		}
		return quest;
	}

	/**
	 * parseInstruction generates an Instruction from string representation
	 * 
	 * @param s
	 *            String text for parsing
	 * @return Instruction single urq instruction
	 */
	public Instruction parseInstruction(String s)
	{
		Holder desc;
		String params;
		// The word before the first space is the keyword. A line with no space is looked up whole
		// and has no parameters.
		if (s.indexOf(" ") > 0)
		{
			String word = s.substring(0, s.indexOf(" ")).toLowerCase();
			desc = URQ.get(word);
			params = s.substring(word.length() + 1);
		}
		else
		{
			desc = URQ.get(s.toLowerCase());
			params = null;
		}
		int eqIndex;
		// For an unknown keyword, an '=' after the first character with no "#%" before it makes an
		// assignment. Otherwise the instruction gets a null command with its parsed text.
		return desc == null ? ((eqIndex = s.indexOf('=', 1)) > 0 && s.lastIndexOf("#%", eqIndex) < 0 ? new Instruction(this, Command.Assignation, parseParams(URQ.get(""), s)) : new Instruction(this, null, parseCommonParams(false, s))) : new Instruction(
				this, desc.getCommand(), parseParams(desc, params));
	}

	/**
	 * Main parsin function
	 * 
	 * @param c
	 *            Description of command
	 * @param s
	 *            parsing string
	 * @return Object single urq instruction. it can be string or List<Object> where string - raw string and #...$ will be inner node instances
	 */
	public Object parseParams(Holder c, String s)
	{
		// Empty or missing parameters become "", not null.
		if (s == null || "".equals(s))
			return "";

		return c == null || c.getClosure() == null ? parseCommonParams(false, s) : c.getClosure().parseParams(c.getCommand(), s);
	}

	/**
	 * Splits text into plain strings and #...$ substitutions. Blank text gives null, a single
	 * piece comes back unwrapped unless it is a nested substitution (a List), which stays wrapped
	 * so it is evaluated, and several pieces come back as a List.
	 */
	public Object parseCommonParams(boolean print, String s)
	{
		if (s == null || s.trim().equals(""))
			return null;

		List<Object> pieces = new ArrayList<Object>();
		String last = "";
		if (print)
		{
			// In print mode #/$ becomes a newline.
			s = s.replaceAll("#/\\$", "\n");
		}
		// #$ becomes a space in every mode, so no empty substitution reaches parseInline.
		s = s.replaceAll("#\\$", " ");
		System.err.println("Trying to parse: " + s);
		int i = 0;
		int old = 0;
		// A '#' with no '$' after it is plain text.
		while ((i = 1 + s.indexOf("#", i)) > 0 && s.indexOf("$", i) >= 0)
		{
			if (i - old > 1)
			{
				pieces.add(last = s.substring(old, i - 1));
			}
			// In print mode ##n$ is read as a decimal character code and added as a piece of its own.
			if (print && s.charAt(i) == '#')
			{
				pieces.add(String.valueOf((char) Integer.parseInt(s.substring(i + 1, s.indexOf("$", i + 1)))));
				old = i = s.indexOf("$", i + 1) + 1;
				continue;
			}
			// Counts # against $ to find the matching $, so #a#b$$ is one substitution and nested
			// ones are parsed recursively.
			int count = 1;
			boolean nested = false;
			old = i;
			while (count > 0)
			{
				int ch = s.charAt(i++);
				if (ch == '#')
				{
					count++;
					nested = true;
				}
				if (ch == '$')
					count--;
			}
			pieces.add(nested ? parseCommonParams(false, s.substring(old, i - 1)) : parseInline(s.substring(old, i - 1)));
			old = i;
		}
		if (s.length() > old)
		{
			pieces.add(last = s.substring(old));
		}
		// With no pieces, last holds the text, which may be empty.
		return pieces.isEmpty() ? last : (pieces.size() > 1 || pieces.get(0) instanceof List ? pieces : pieces.get(0));
	}

	public Node parseExpression(String expr)
	{
		return parser.parse(expr);
	}

	public Node parseInline(String expr)
	{
		System.err.println("Expr: " + expr);
		Node n;
		// #%name$ yields the variable node itself. Other text is parsed as an expression, and a
		// bare variable is wrapped in a Cast function node.
		switch (expr.charAt(0))
		{
			case '%':
				return new VariableNode(parser.getAdapter(), expr.substring(1));
			default:
				return (n = parseExpression(expr)) instanceof VariableNode ? (new FunctionNode(new Cast()).addChild(n)) : n;
		}
	}

	public static void main(String[] args)
	{
		// Manual check of inline parsing against a small sample environment.
		Environment env = new Environment();
		env.setVariable("boto", "yes");
		env.setVariable("b", "oto");
		UrqParser p = new UrqParser(new EnvironmentAdapter(env));
		String ex = "println #rnd2$";
		Instruction ins;
		System.out.println(ins = p.parseInstruction(ex));
		System.out.println("-------------------- node:");
		System.out.println(ins.getNodeArgument().getValue());
		System.out.println("-------------------- str:");
		System.out.println(ins.getStringArgument());

	}

}
