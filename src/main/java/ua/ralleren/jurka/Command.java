package ua.ralleren.jurka;

/**
 * Possible Instructions commands
 * 
 * 
 */
public enum Command
{
	/**
	 * Instruction kinds; UrqParser maps keywords to these, and Assignation is the fallback for
	 * lines with no keyword.
	 */
	Assignation, StrictAssignation, PrintLn, Print, Condition, ConditionElse, ConditionEnd, KillVariables, KillInventory, AddInventory, RemoveInventory, Button,
	Goto, Input, Call, Clear, Return, Save, Tokenize,
	/**
	 * Loader's kind for a line with no keyword whose '#' comes before its '='.
	 */
	Evalution
}
