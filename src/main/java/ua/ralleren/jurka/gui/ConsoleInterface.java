/*
 * Lets a player run a game over text streams. Output lines are paged, choices are kept as
 * label/name pairs, and showButtons prints those choices as a numbered menu, blocks until one is
 * picked, then passes its label to every listener. Inventory and sync calls do nothing here. main
 * sends error output to a file, loads the game script and runs it through Interpretator.
 */
package ua.ralleren.jurka.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ua.ralleren.jurka.Interpretator;
import ua.ralleren.jurka.Item;

public class ConsoleInterface implements Interface {
	protected BufferedReader in;
	protected PrintStream out;
	
	public ConsoleInterface(InputStream in, PrintStream out) {
		this.in = new BufferedReader(new InputStreamReader(in));
		this.out = out;
	}

	/**
	 * Counts lines printed since the last pause, clear or menu. print does not add to it, and the
	 * menu is written straight to out, so the menu never pauses.
	 */
	private int newlines = 0;
	@Override public void print(String string) {
		out.print(string);
	}

	@Override public void println(String string) {
		// The post-increment compares the old count, so calls 1 to 21 pass and the 22nd call
		// pauses before printing. After the reset the next pause falls on the 44th line, so it
		// pauses once every 22 lines.
		if(newlines++ > 20) {
			out.print("[ENTER]");
			try {
				newlines = 0;
				// The typed line is thrown away; this only waits for Enter.
				in.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		out.println(string);
	}

	@Override public void clear() {
		newlines = 0;
		out.print("\033[2J");
	}

	List<Pair> buttons = new ArrayList<Pair>();
	
	/**
	 * car is the label sent to listeners and cdr is the name shown in the menu.
	 */
	class Pair {
		String car;
		String cdr;
		
		Pair(String car, String cdr) {
			this.car = car;
			this.cdr = cdr;
		}
	}
	
	@Override public void addButton(String label, String name) {
		buttons.add(new Pair(label, name));
	}

	@Override public void removeButtons() {
		buttons.clear();
	}

	/**
	 * Blocks until a listed number is entered, "go <label>" is typed or the input ends. The "go"
	 * form sends the rest of the line to listeners unchecked.
	 */
	@Override public void showButtons() {
		newlines = 0;
		// printing links
		int i;
		for(i = 0; i < buttons.size(); i++)
			out.println(i+") "+buttons.get(i).cdr);
		out.print("=> ");
		
		// selecting link
		while(true) {
			int d;
			try {
				String s = in.readLine();
				// At the end of input no choice can come any more, so the game stops here.
				if(s == null)
					return;
				// Only the prefix test ignores case. The rest keeps the user's casing, so "Go
				// Hall" sends "Hall".
				if(s.toLowerCase().startsWith("go ")) {
					for(InterfaceListener listener : listeners)
						listener.buttonPressed(s.substring(3));
					return;
				}
				
				// Non-numeric text throws here and is caught below together with read errors,
				// which prompts again. With no buttons every number fails the range check.
				d = Integer.valueOf(s);
			} catch(Exception e) {
				out.print("Enter a number =>");
				continue;
			}
			if(d < 0 || d >= i) {
				out.println("From 0 to " + i + " =>");
				continue;
			}
			for(InterfaceListener listener : listeners)
				listener.buttonPressed(buttons.get(d).car);
			return;
		}
	}

	@Override public void addInterfaceListener(InterfaceListener listener) {
		listeners.add(listener);
	}

	@Override public void removeInterfaceListener(InterfaceListener listener) {
		listeners.remove(listener);
	}

	@Override public void removeAllInterfaceListeners() {
		listeners.clear();
	}

	List<InterfaceListener> listeners = new ArrayList<InterfaceListener>();
	
	@Override public void setInventoryMap(Map<String, Item> inventory) {}

	@Override public void sync() {}
	

	public static void main(String[] args) {
		try {
			// Stack traces from the game land in debug.txt in the working directory. If that file
			// can't be opened the program stops.
			System.setErr(new PrintStream(new File("debug.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			InputStream stream = args.length < 1 ? ConsoleInterface.class.getResourceAsStream("/res/game.qst") : new FileInputStream(new File(args[0]));
			Interface consoleInterface = new ConsoleInterface(System.in, System.out);
			
			Interpretator interpretator = new Interpretator(consoleInterface);
			interpretator.loadFile(stream);
			interpretator.run();
		} catch (IOException e) {
			System.out.println("Error openning file");
			e.printStackTrace();
		}
	}
}
