// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class AEmptySetExpression extends PExpression {

    @Override
    public AEmptySetExpression clone() {
        return new AEmptySetExpression();
    }

    @Override
    public String toString() {
        return "{}";
    }
}
