// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

/**
 * Unlike the library token, this keeps no line or position.
 */
public final class TIdentifierLiteral {

    private final String text;

    public TIdentifierLiteral(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
