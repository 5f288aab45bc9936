// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class AIntegerSetExpression extends PExpression {

    @Override
    public AIntegerSetExpression clone() {
        return new AIntegerSetExpression();
    }

    @Override
    public String toString() {
        return "INTEGER";
    }
}
