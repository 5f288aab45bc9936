// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

public class ARecEntry extends PRecEntry {

    private final TIdentifierLiteral identifier;
    private final PExpression value;

    public ARecEntry(TIdentifierLiteral identifier, PExpression value) {
        this.identifier = identifier;
        this.value = value;
    }

    public TIdentifierLiteral getIdentifier() {
        return identifier;
    }

    public PExpression getValue() {
        return value;
    }

    @Override
    public ARecEntry clone() {
        return new ARecEntry(new TIdentifierLiteral(identifier.getText()), value.clone());
    }

    @Override
    public String toString() {
        // Returns the compact B form "id:value"; the library's generated nodes instead join their
        // token texts, each followed by a space.
        return identifier.getText() + ":" + value;
    }
}
