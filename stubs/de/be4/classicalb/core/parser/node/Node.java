// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

/**
 * A node of the syntax tree. Its toString is its compact B form, as the PrettyPrinter prints it.
 */
public abstract class Node {

    @Override
    public abstract String toString();

    /** Prints e1*e2, with an operand that is itself a product in parentheses. */
    static String product(PExpression left, PExpression right) {
        return operand(left) + "*" + operand(right);
    }

    private static String operand(PExpression e) {
        return e instanceof ACartesianProductExpression || e instanceof AMultOrCartExpression ? "(" + e + ")" : e.toString();
    }
}
