// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class AMemberPredicate extends PPredicate {

    private final PExpression element;
    private final PExpression set;

    public AMemberPredicate(PExpression element, PExpression set) {
        this.element = element;
        this.set = set;
    }

    @Override
    public String toString() {
        return element + ":" + set;
    }
}
