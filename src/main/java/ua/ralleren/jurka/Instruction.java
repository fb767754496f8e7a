package ua.ralleren.jurka;

import java.util.List;

import ua.ralleren.jurka.parser.Node;

/**
 * Represents single instruction
 * 
 * 
 */
public class Instruction
{

	protected Command command;

	/**
	 * This is a String, a List of pieces or a Node, and it may be null when the command has no
	 * text.
	 */
	protected Object argument;
	
	protected UrqParser parser;

	/**
	 * 
	 * @param command
	 *            the instruction itself
	 * @param argument
	 *            argumant represents raw command argument. Argument can be as string as List<Object> or Node. Raw instructions uses string parameters List<Object> - for print/pln commands Node - for use in expressions
	 * 
	 */
	public Instruction(UrqParser parser, Command command, Object argument)
	{
		this.parser = parser;
		this.command = command;
		this.argument = argument;
	}

	public Command getCommand()
	{
		return command;
	}

	public Object getArgument()
	{
		return argument;
	}

	/**
	 * Flattens one piece to text. A nested list is joined and then evaluated again inline, so an
	 * inner #...$ can build the text that the outer one evaluates.
	 */
	private String gather(Object piece)
	{
		if (piece instanceof List)
		{
			StringBuffer buf = new StringBuffer();
			for (Object part : (List<Object>) piece)
			{
				buf.append(gather(part));
			}
			return parser.parseInline(buf.toString()).getValue().stringValue();
		}
		if (piece instanceof Node)
		{
			return ((Node) piece).getValue().stringValue();
		}
		return piece.toString();
	}

	/**
	 * Node and list arguments are evaluated on every call, so the result follows current variable
	 * values. A null argument gives "".
	 */
	public String getStringArgument()
	{
		if (null == argument)
			return "";

		if (argument instanceof Node)
			return ((Node) argument).getValue().stringValue();

		if (!(argument instanceof List))
			return argument.toString();

		StringBuffer buf = new StringBuffer();
		for (Object part : (List<Object>) argument)
		{
			buf.append(gather(part));
		}
		return buf.toString();
	}

	public Node getNodeArgument()
	{
		// Any argument that is not a Node is rendered to text and parsed as an inline expression.
		return argument instanceof Node ? (Node) argument : parser.parseInline(getStringArgument());
	}

	@Override
	public String toString()
	{
		return command + "[" + argument + "]";
	}

}
