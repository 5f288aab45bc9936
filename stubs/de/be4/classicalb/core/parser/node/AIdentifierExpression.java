// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class AIdentifierExpression extends PExpression {

    private final TIdentifierLiteral identifier;

    /**
     * The library's constructor takes a list of identifier literals.
     */
    public AIdentifierExpression(TIdentifierLiteral identifier) {
        this.identifier = identifier;
    }

    @Override
    public AIdentifierExpression clone() {
        return new AIdentifierExpression(new TIdentifierLiteral(identifier.getText()));
    }

    @Override
    public String toString() {
        return identifier.getText();
    }
}
