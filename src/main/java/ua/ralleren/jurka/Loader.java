/*
 * Turns quest source text into a Quest. The bytes are decoded as cp1251, stripped of comments and
 * rewritten so that one-line if/then/else and '&'-joined statements land on separate lines. Lines
 * starting with ':' become labels pointing at the next instruction's index. Every other non-empty
 * line becomes an Instruction, with its command taken from the alias table built in the
 * constructor or, failing that, from the presence of '='.
 */
package ua.ralleren.jurka;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class Loader {
    /**
     * Maps each alias to its command; several aliases can share one command.
     */
    private Map<String, Command> URQ = new HashMap<String, Command>();

    public Loader() {
        // Each row holds the command first and its aliases after it, so "inv+" and "inv" both map
        // to AddInventory.
        Object[][] urq = {
                { Command.PrintLn, "pln", "println" },
                { Command.Print, "p", "print" },
                { Command.Condition, "if" },
                {Command.KillInventory, "invkill"},
                {Command.KillVariables, "perkill"},                
                { Command.ConditionEnd, "fi" },
                { Command.ConditionElse, "else" },
                { Command.Button, "btn" },
                { Command.Goto, "goto" },
                { Command.Call, "proc" },
                { Command.Return, "end" },
                { Command.AddInventory, "inv+", "inv" },
                { Command.RemoveInventory, "inv-" },
                { Command.Input, "input" },
                { Command.Clear, "cls" }, };
        for (Object[] objects : urq) {
            for (int i = 1; i < objects.length; i++) {
                URQ.put(objects[i].toString(), (Command) objects[0]);
            }
        }
    }

    public Quest loadQuest(InputStream stream) throws IOException {
        DataInputStream dis = new DataInputStream(stream);
        // Reads the whole stream to its end; available() may count only what has arrived.
        byte[] bytes = dis.readAllBytes();
        dis.close();

        String[] code = new String(bytes, Charset.forName("cp1251"))
                .replaceAll("(\r|;.*|/\\*.*\\*/)", "")
                .replaceAll(
                        "[iI][fF] (.*) [tT][hH][eE][nN] (.*)[\r\n]",
                        "if $1\n$2\nfi\n").replaceAll(" [eE][lL][sS][eE] ",
                        "\nelse\n").replaceAll("(\\s*(&|\n)+\\s*)", "\n")
                .split("\n");

        // The raw line count is at least the instruction count, because labels and blank lines are
        // skipped.
        Quest quest = new Quest(code.length);

        int i = 0;
        for (String line : code) {
            if (line.length() == 0) {
                continue;
            }

            if (line.charAt(0) == ':') {
                // A label takes the index the next instruction will get, since i only advances for
                // instructions.
                quest.addLabel(line.substring(1), i);
            } else {
                Command command;
                String params;
                // The lowercased first word picks the command and the text after the space becomes
                // its parameters; a line with no space has none.
                if (line.indexOf(" ") > 0) {
                    String word = line.substring(0, line.indexOf(" "))
                            .toLowerCase();
                    command = URQ.get(word);
                    params = line.substring(word.length() + 1);
                } else {
                    command = URQ.get(line.toLowerCase());
                    params = null;
                }

                if (command == null) { // if not one of commands above
                    // A '#' before the '=' makes an evaluation, while no '#' or one after it gives
                    // an assignment, so "a=#b#" is an assignment; without '=' the command stays
                    // null.
                    int eqIndex;
                    if ((eqIndex = line.indexOf("=")) > 0) { // if contains
                                                           // assignation
                        command = (line.indexOf("#") < 0 || line.indexOf("#") > eqIndex) ? Command.Assignation
                                : Command.Evalution;
                    }
                    // Lines that match no alias keep the whole line as parameters.
                    params = line;
                }
                
                Instruction ins = new Instruction(null, command, params);
                // Each parsed instruction is also written to standard error.
                System.err.println(ins);
                quest.setInstruction(i, ins);
                i++;
            }
        }

        return quest;
    }

    /**
     * Loads a fixed quest file relative to the working directory and prints every instruction.
     */
    public static void main(String[] args) {
        try {
            Quest quest = new Loader().loadQuest(new FileInputStream(new File(
                    "tests/dagger.qst")));
            for (Instruction instruction : quest.instructions) {
                System.out.println(instruction);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
