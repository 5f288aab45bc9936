// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

/** A string literal. */
public class AStringExpression extends PExpression {

    private final String content;

    public AStringExpression(String content) {
        this.content = content;
    }

    @Override
    public AStringExpression clone() {
        return new AStringExpression(content);
    }

    @Override
    public String toString() {
        return "\"" + content + "\"";
    }
}
