// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class ATypeofExpression extends PExpression {

    private final PExpression expression;
    private final PExpression type;

    public ATypeofExpression(PExpression expression, PExpression type) {
        this.expression = expression;
        this.type = type;
    }

    @Override
    public ATypeofExpression clone() {
        return new ATypeofExpression(expression.clone(), type.clone());
    }

    @Override
    public String toString() {
        return expression + " oftype " + type;
    }
}
