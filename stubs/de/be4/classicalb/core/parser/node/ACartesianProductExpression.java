// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class ACartesianProductExpression extends PExpression {

    private final PExpression left;
    private final PExpression right;

    public ACartesianProductExpression(PExpression left, PExpression right) {
        // Unlike the library node, this sets no parent link and detaches no child.
        this.left = left;
        this.right = right;
    }

    @Override
    public ACartesianProductExpression clone() {
        return new ACartesianProductExpression(left.clone(), right.clone());
    }

    @Override
    public String toString() {
        return product(left, right);
    }
}
