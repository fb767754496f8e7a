/*
 * Runs a loaded quest. Each Evalutor thread steps codePointer through the instructions until an
 * end with no pending call, where it shows the buttons and stops. A button press, restart or load
 * then moves the pointer and starts a new thread. The adapter shares the current Environment with
 * the parser, so environments are swapped only through setEnvironment.
 */
package ua.ralleren.jurka;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import ua.ralleren.jurka.gui.Interface;
import ua.ralleren.jurka.gui.InterfaceListener;
import ua.ralleren.jurka.vartypes.StringVariable;

public class Interpretator
{

	protected Interface face;

	protected Quest quest;

	protected int codePointer;

	protected Environment environment;

	protected Environment savedEnv;

	protected EnvironmentAdapter adapter = new EnvironmentAdapter(null);

	protected String savedLable = null;

	/**
	 * Return addresses pushed by call and popped by end.
	 */
	protected Stack<Integer> stack = new Stack<Integer>();

	protected UrqParser parser;

	public Interpretator(Interface face)
	{
		this.face = face;
		face.addInterfaceListener(new Presser());
	}

	private int pointerOrNext(Integer pointer)
	{
		// An unknown label does not stop play, and execution moves on to the next instruction.
		return pointer == null ? codePointer + 1 : pointer;
	}

	private void gotoLabel(String label)
	{
		codePointer = pointerOrNext(quest.getLabel(label.trim()));
	}

	private void gotoLocation(String label)
	{
		// The order matters here: previous_loc must be read before current_loc is overwritten,
		// and it gets a copy, since current_loc's own object is updated in place.
		gotoLabel(label);
		// When current_loc is unset, getVariable gives a logic value from its inventory fallback
		// instead of null, so this read does not fail.
		environment.setVariable("previous_loc", new StringVariable(environment.getVariable("current_loc").stringValue()));
		environment.setVariable("current_loc", label);
	}

	class Presser implements InterfaceListener
	{

		@Override
		public void buttonPressed(String label)
		{
			gotoLocation(label);
			face.removeButtons();
			new Evalutor().start();
		}

		@Override
		public void restartRequsted()
		{
			face.removeButtons();
			// A restart keeps no variables, items or return addresses from the last play.
			setEnvironment(new Environment());
			stack.clear();
			face.setInventoryMap(environment.inventory);
			run();
		}

		@Override
		public void loadRequested(String slot)
		{
			if (null == savedLable)
				return; // we need really check saved file
			// The snapshot is cloned again so this play cannot change it and the same save can be
			// loaded repeatedly. The slot is not used.
			setEnvironment(savedEnv.clone());
			face.removeButtons();
			face.setInventoryMap(environment.inventory);
			gotoLocation(savedLable);
			new Evalutor().start();
		}

	}

	public void loadFile(InputStream is) throws IOException
	{
		setEnvironment(new Environment());
		quest = (parser = new UrqParser(adapter)).loadQuest(is);
	}

	class Evalutor extends Thread
	{
		@Override
		public void run()
		{
			// The thread ends when the pointer passes the last slot or an instruction returns
			// false.
			while (codePointer < quest.getInstructionsCount() && proceedInstruction(quest.getInstruction(codePointer)))
				;
		}
	}

	public void run()
	{
		System.err.println("------------------------------------------------------");
		codePointer = 0;
		new Evalutor().start();
	}

	private boolean proceedInstruction(Instruction ins)
	{
		String text;
		// A line with no keyword is parsed again from its evaluated text, e.g. #%v$=5 or #%c$.
		if (ins != null && ins.getCommand() == null)
		{
			ins = parser.parseInstruction(ins.getStringArgument());
		}
		// Empty slots are skipped, as are lines whose text still gives no command. The array is
		// sized by source lines, and labels take no slot.
		if (ins == null || ins.getCommand() == null)
		{
			codePointer++;
			return true;
		}
		System.err.println("Exec: " + ins);

		switch (ins.getCommand())
		{
			case Condition:
				boolean val = ins.getNodeArgument().getValue().logicValue();
				System.err.println(ins + " = " + val);
				// A false condition scans to the next else or fi, and the break below steps past
				// it. After an else, the else branch runs; after a fi, play resumes past the
				// block.
				if (!val)
				{
					Command next;
					do
					{
						codePointer++;
					}
					while ((next = quest.getInstruction(codePointer).getCommand()) != Command.ConditionEnd && next != Command.ConditionElse);
				}
				break;
			case ConditionElse:
				// At the end of a true branch, the else part is skipped up to fi, which the break
				// then steps past.
				do
				{
					codePointer++;
				}
				while (quest.getInstruction(codePointer).getCommand() != Command.ConditionEnd);
				break;

			case Return:
				// With no pending call this ends the location: buttons are shown and the thread
				// stops until the next press.
				if (stack.empty())
				{
					face.sync();
					face.showButtons();
					return false;
				}
				codePointer = stack.pop();
				return true;

			case AddInventory:
			case RemoveInventory:
				int count = 1;
				text = ins.getStringArgument();
				// "3,apple" or "+3,apple" gives a count of 3. With no comma, or no number before it,
				// the count is 1 and the whole text is the name.
				if (text.indexOf(',') > 0 && text.substring(0, text.indexOf(',')).trim().matches("\\+?\\s*-?\\d+"))
				{
					// A leading + is cut off before parsing, and "-2,apple" gives -2, so removing
					// it adds two.
					count = Integer.valueOf(text.substring(text.startsWith("+") ? 1 : 0, text.indexOf(',')).trim());
					text = text.substring(text.indexOf(',') + 1);
				}
				environment.addItem(text, ins.getCommand() == Command.AddInventory ? count : -count);
				face.println("\nПолучил " + (ins.getCommand() == Command.AddInventory ? "" : "-") + count + " " + text + ". Теперь у тебя " + environment.getItem(text) + " штук " + text);
				face.setInventoryMap(environment.inventory);
				break;

			case Button:
				text = ins.getStringArgument();
				int i = text.indexOf(",");
				// Without a comma the button is only logged. Otherwise the text splits at the
				// first comma, and any later commas stay in the second part.
				if (i < 0)
				{
					System.err.println(ins + " ERROR!");
					break;
				}
				face.addButton(text.substring(0, i), text.substring(i + 1));
				break;

			case Goto:
				gotoLabel(ins.getStringArgument());
				return true;

			case KillInventory:
				environment.clearInventory();
				face.setInventoryMap(environment.inventory);
				break;

			case KillVariables:
				environment.clearVariables();
				face.setInventoryMap(environment.inventory);
				break;

			case PrintLn:
				face.println(ins.getStringArgument());
				break;

			case Print:
				face.print(ins.getStringArgument());
				break;

			case Clear:
				face.clear();
				break;

			case Save:
				savedEnv = environment.clone();
				savedLable = ins.getStringArgument();
				break;

			case StrictAssignation:
			case Assignation:
				text = ins.getStringArgument();
				int eq = text.indexOf('=');
				// Splits at the first '=': "x=2+3" stores the evaluated expression, while "instr
				// n=a+b" stores the text a+b.
				if (ins.getCommand() == Command.Assignation)
				{
					Variable res = parser.parseExpression(text.substring(eq + 1)).getValue();
					environment.setVariable(text.substring(0, eq), res);
				}
				else
				{
					environment.setVariable(text.substring(0, eq), new StringVariable(text.substring(eq + 1)));

				}
				break;
				
			case Call:
				// The next address is pushed before the jump so that end can return there.
				stack.push(codePointer + 1);
				gotoLabel(ins.getStringArgument());
				return true;

			case Input:
				System.err.println(ins);
				
		}

		codePointer++;
		return true;
	}

	private void setEnvironment(Environment environment)
	{
		// Keeps the field and the adapter on the same environment, so parser expressions see the
		// state this class changes.
		adapter.setEnvironment(this.environment = environment);
	}

}
