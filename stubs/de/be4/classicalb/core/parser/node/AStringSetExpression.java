// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class AStringSetExpression extends PExpression {

    @Override
    public AStringSetExpression clone() {
        return new AStringSetExpression();
    }

    @Override
    public String toString() {
        return "STRING";
    }
}
