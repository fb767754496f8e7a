/*
 * Holds the parsed instructions in a fixed-size array and maps each label to the index of the
 * instruction after it. getLabel gives null for an unknown label.
 */
package ua.ralleren.jurka;

import java.util.HashMap;
import java.util.Map;

/**
 * Инкапсулирует код урки/квеста и метки
 * 
 */
public class Quest
{
	protected Instruction[] instructions;

	protected Map<String, Integer> labels = new HashMap<String, Integer>();

	public Quest(int size)
	{
		instructions = new Instruction[size];
	}

	public void setInstruction(int n, Instruction i)
	{
		instructions[n] = i;
	}

	public Instruction getInstruction(int n)
	{
		return instructions[n];
	}

	public int getInstructionsCount()
	{
		return instructions.length;
	}

	public Integer getLabel(String label)
	{
		return labels.get(label);
	}

	public void addLabel(String label, Integer point)
	{
		labels.put(label, point);
	}

	public void addLabels(Map<String, Integer> labels)
	{
		this.labels.putAll(labels);
	}

}
