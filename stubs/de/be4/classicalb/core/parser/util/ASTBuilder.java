// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.util;

import de.be4.classicalb.core.parser.node.AIdentifierExpression;
import de.be4.classicalb.core.parser.node.PExpression;
import de.be4.classicalb.core.parser.node.TIdentifierLiteral;

public final class ASTBuilder {

    public static PExpression createIdentifier(String name) {
        return new AIdentifierExpression(new TIdentifierLiteral(name));
    }
}
