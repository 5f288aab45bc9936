// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class APowSubsetExpression extends PExpression {

    private final PExpression expression;

    public APowSubsetExpression(PExpression expression) {
        this.expression = expression;
    }

    @Override
    public APowSubsetExpression clone() {
        return new APowSubsetExpression(expression.clone());
    }

    @Override
    public String toString() {
        return "POW(" + expression + ")";
    }
}
