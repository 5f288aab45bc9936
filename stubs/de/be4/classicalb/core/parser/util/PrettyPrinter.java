// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.util;

import de.be4.classicalb.core.parser.node.Node;

public final class PrettyPrinter {

    /** The node in B's ASCII syntax without spaces (but around keywords such as oftype). */
    public static String getCompactPrettyPrint(Node node) {
        // Only the stub node's toString; the library's printer visits the tree.
        return node.toString();
    }
}
