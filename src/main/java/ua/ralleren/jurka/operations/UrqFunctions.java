/*
 * Registers the expression language's operators with a parser: seven numeric comparisons, the four
 * arithmetic operators and not, and, or. The class only holds this static setup, and its private
 * constructor blocks instances.
 */
package ua.ralleren.jurka.operations;

import ua.ralleren.jurka.Variable;
import ua.ralleren.jurka.parser.ExpressionParser;

public class UrqFunctions {
	private UrqFunctions() {}
	
	public static void addAll(ExpressionParser parser) {
		// Every comparison shares this priority. The rest rank as follows: * and / 6, + and - 5,
		// not 3, and 2, or 1.
		int n = 4;
		parser.addFunctions(new Compare("=", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() == b.numericValue();
			}}), new Compare("==", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() == b.numericValue();
			}}), new Compare("<>", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() != b.numericValue();
			}}), new Compare(">", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() > b.numericValue();
			}}), new Compare("<", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() < b.numericValue();
			}}), new Compare("<=", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() <= b.numericValue();
			}}), new Compare(">=", n, new Compare.Closure() {
			@Override public boolean compare(Variable a, Variable b) {
				return a.numericValue() >= b.numericValue();
			}}),
				
			new Addition("+", 5, false), new Addition("-", 5, true), new Multiplication("*", 6), new Division("/", 6), new LogicalNot("not", 3), new LogicalAnd("and", 2), new LogicalOr("or", 1)
		
		);
	}
}
