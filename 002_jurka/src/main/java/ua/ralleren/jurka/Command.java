/*
 * Lists the kinds of quest instruction that UrqParser builds and Interpretator dispatches on.
 */
package ua.ralleren.jurka;

/** UrqParser UrqCommands */

public enum Command {
	Assignation, StrictAssignation, PrintLn, Print, 
	Condition, ConditionElse, ConditionEnd, 
	KillVariables, KillInventory, 
	AddInventory, RemoveInventory, 
	Button,	Goto, 
	Input, Call, Clear, Return, Save,
}
