/*
 * Keeps what the schema says about one attribute and turns it into classical-B syntax-tree nodes.
 * getSetExpression gives the attribute's type, here the set STRING, and getRawExpression turns a
 * schema value into a literal of that type, here a string literal. Subclasses override both
 * methods together so that the literals they make fit the type they give.
 */
package de.zenrivo.stups.xml2b.bTypes;

import de.be4.classicalb.core.parser.node.AStringExpression;
import de.be4.classicalb.core.parser.node.AStringSetExpression;
import de.be4.classicalb.core.parser.node.PExpression;

/**
 * An attribute of a schema element. A plain attribute holds a string.
 */
public class BAttributeType {

    private final String attributeName;
    private final boolean required;
    private final String defaultOrFixedValue;

    /** defaultOrFixedValue is null when the schema gives neither a default nor a fixed value. */
    public BAttributeType(String attributeName, boolean required, String defaultOrFixedValue) {
        this.attributeName = attributeName;
        this.required = required;
        this.defaultOrFixedValue = defaultOrFixedValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public boolean isRequired() {
        return required;
    }

    public String getDefaultOrFixedValue() {
        return defaultOrFixedValue;
    }

    /** The attribute's B type. */
    public PExpression getSetExpression() {
        // A new node is built on every call, so each result can go into a separate tree.
        return new AStringSetExpression();
    }

    /** A value written in the schema, as a B expression of the attribute's type. */
    public PExpression getRawExpression(String value) {
        return new AStringExpression(value);
    }
}
