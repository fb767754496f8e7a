/*
 * Runs a parsed quest on a background thread by moving codePointer through its instructions, with
 * a Stack of return addresses for call and end. loadFile must come first, since it builds the
 * parser, the quest and a fresh Environment. The parser reaches the environment through the shared
 * adapter. The Presser reacts to the interface: a button press jumps to a location and starts a
 * new Evalutor thread, restart resets the state and runs again, and load restores a copy of the
 * state taken at the last save. A run stops at an end with an empty stack, which shows the
 * buttons.
 */
package ua.ralleren.jurka;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import ua.ralleren.jurka.gui.Interface;
import ua.ralleren.jurka.gui.InterfaceListener;
import ua.ralleren.jurka.vartypes.StringVariable;

public class Interpretator {
	protected Interface face;
	protected Quest quest;
	protected int codePointer;

	protected Environment environment;
	protected Environment savedEnv;
	/**
	 * Starts with no environment. setEnvironment points it at the current one, so expressions
	 * parsed earlier always read the live state after a restart or load.
	 */
	protected EnvironmentAdapter adapter = new EnvironmentAdapter(null);
	/**
	 * Stays null until a save instruction runs, and until then loadRequested does nothing.
	 */
	protected String savedLable = null;

	protected Stack<Integer> stack = new Stack<Integer>();
	protected UrqParser parser;

	public Interpretator(Interface face) {
		this.face = face;
		face.addInterfaceListener(new Presser());
	}

	private int targetOrNext(Integer target) {
		// An unknown label gives the next instruction, so the jump falls through instead of
		// failing.
		return target == null ? codePointer + 1 : target;
	}

	private void gotoLabel(String label) {
		codePointer = targetOrNext(quest.getLabel(label));
	}

	private void gotoLocation(String label) {
		gotoLabel(label);
		// previous_loc must be read before current_loc is overwritten, and gets a copy, since
		// current_loc's own object is updated in place.
		environment.setVariable("previous_loc",
				new StringVariable(environment.getVariable("current_loc").stringValue()));
		environment.setVariable("current_loc", label);
	}

	public void loadFile(InputStream is) throws IOException {
		setEnvironment(new Environment());
		quest = (parser = new UrqParser(adapter)).loadQuest(is);
	}

	public void run() {
		System.err
				.println("------------------------------------------------------");
		codePointer = 0;
		new Evalutor().start();
	}

	/**
	 * Returns false only to stop the Evalutor loop. Every other path moves codePointer, either by
	 * a jump or by the final increment.
	 */
	private boolean proceedInstruction(Instruction ins) {
		// A line with no keyword is parsed again from its evaluated text, e.g. #%v$=5.
		if (ins != null && ins.getCommand() == null)
			ins = parser.parseInstruction(ins.getStringArgument());
		if (ins == null || ins.getCommand() == null) {
			codePointer++;
			return true;
		}
		System.err.println("Exec: " + ins);
		switch (ins.getCommand()) {
		case Condition:
			boolean val = ins.getNodeArgument().getValue().logicValue();
			System.err.println(ins + " = " + val);
			// When false, execution skips forward to the next else or fi marker, and the final
			// increment steps past it, so the else branch runs if there is one.
			if (!val) {
				Command nextCommand;
				do {
					codePointer++;
				} while ((nextCommand = quest.getInstruction(codePointer).getCommand()) != Command.ConditionEnd 
						&& nextCommand != Command.ConditionElse);
			}
			break;
		case Return:
			// An end with nothing to return to finishes the location. The buttons are shown, and
			// the thread stops to wait for a press.
			if (stack.empty()) {
				face.sync();
				face.showButtons();
				
				return false;
			}
			// The popped value is already the address after the call, pushed as codePointer + 1.
			codePointer = stack.pop(); // no +1
			return true;
		case AddInventory:
		case RemoveInventory:
			int count = 1;
			String text = ins.getStringArgument();
			// "3, apple" gives count 3. A leading "+" is allowed, and a comma at position 0, or no
			// number before the comma, means count 1 with the comma kept in the name.
			if (text.indexOf(',') > 0 && text.substring(0, text.indexOf(',')).trim().matches("\\+?\\s*-?\\d+")) {
				count = Integer.valueOf(text.substring(text.startsWith("+") ? 1
						: 0, text.indexOf(',')).trim());
				text = text.substring(text.indexOf(',') + 1);
			}
			environment.addItem(text, ins.getCommand() == Command.AddInventory ? count : -count);
			face.println("\nПолучил " + (ins.getCommand() == Command.AddInventory ? "" : "-") + count + " " + text
							+ ". Теперь у тебя " + environment.getItem(text)
							+ " штук " + text);
			face.setInventoryMap(environment.inventory);
			break;
		case Button:
			text = ins.getStringArgument();
			int comma = text.indexOf(",");
			// The text before the first comma and the rest are passed to addButton as two separate
			// arguments.
			if (comma < 0) {
				System.err.println(ins + " ERROR!");
				break;
			}
			face.addButton(
					text.substring(0,
							comma),
					text.substring(comma + 1));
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
		case Save:
			// The environment is cloned so that later play does not change the snapshot.
			savedEnv = environment.clone();
			savedLable = ins.getStringArgument();
			break;
		case StrictAssignation:
		case Assignation: 
			text = ins.getStringArgument();
			int eq = text.indexOf('=');
			// A normal assignment evaluates the right side now. instr stores the raw text after
			// '=' as a string.
			if (ins.getCommand() == Command.Assignation) {
				Variable res = parser.parseExpression(text.substring(eq + 1)).getValue();
				environment.setVariable(text.substring(0, eq), res);
			} else {  
				environment.setVariable(text.substring(0, eq), new StringVariable(text.substring(eq + 1)));
			}
			break;
		case Call:
			// The return address is pushed before the jump, so end resumes at the line after the
			// call.
			stack.push(codePointer + 1);
			gotoLabel(ins.getStringArgument());
			return true;
		case ConditionElse:
			// Reached after a true if branch, this skips the else branch up to fi, and the final
			// increment steps past that fi.
			do {
				codePointer++;
			} while (quest.getInstruction(codePointer).getCommand() != Command.ConditionEnd);
			break;
		case Input:
			System.err.println(ins);
			break;
		}
		codePointer++;
		return true;
	}

	private void setEnvironment(Environment environment) {
		adapter.setEnvironment(this.environment = environment);
	}

	class Presser implements InterfaceListener {

		@Override
		public void buttonPressed(String label) {
			// The previous Evalutor has ended at its end instruction, so a new thread continues
			// from the chosen location.
			gotoLocation(label);
			face.removeButtons();
			new Evalutor().start();
		}

		@Override
		public void restartRequsted() {
			face.removeButtons();
			// A restart keeps no variables, items or return addresses from the last play.
			setEnvironment(new Environment());
			stack.clear();
			face.setInventoryMap(environment.inventory);
			run();
		}

		@Override
		public void loadRequested(String slot) {
			if (null == savedLable) return;
			// The snapshot is cloned again, so the same save can be loaded more than once.
			setEnvironment(savedEnv.clone());
			face.removeButtons();
			face.setInventoryMap(environment.inventory);
			gotoLocation(savedLable);
			new Evalutor().start();
		}
	}

	class Evalutor extends Thread {
		@Override
		public void run() {
			// The loop stops at the end of the quest or when proceedInstruction returns false.
			while (codePointer < quest.getInstructionsCount()
					&& proceedInstruction(quest.getInstruction(codePointer))) {
			}
		}
	}
}
