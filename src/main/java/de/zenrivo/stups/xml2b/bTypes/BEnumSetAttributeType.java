/*
 * Picks the B form of an enumerated attribute by one flag. While requiresClassicalType is false,
 * which is its default, the type is the identifier setName and a value becomes an identifier. Once
 * the flag is true, both the type and the values fall back to the base class's STRING and string
 * literals.
 */
package de.zenrivo.stups.xml2b.bTypes;

import de.be4.classicalb.core.parser.node.PExpression;
import de.be4.classicalb.core.parser.util.ASTBuilder;

/**
 * An attribute restricted to an enumeration, held in B as the enumerated set named after the
 * schema's type for it, unless the classical type (STRING) is required.
 */
public class BEnumSetAttributeType extends BAttributeType {

    private final String setName;
    private boolean requiresClassicalType;

    public BEnumSetAttributeType(String attributeName, boolean required, String defaultOrFixedValue, String setName) {
        super(attributeName, required, defaultOrFixedValue);
        this.setName = setName;
    }

    /**
     * Each getter reads the flag at the moment it is called, so nodes built before a change keep
     * the old form. Set the flag before building anything, or the type and the literals can
     * disagree.
     */
    public void setRequiresClassicalType(boolean requiresClassicalType) {
        this.requiresClassicalType = requiresClassicalType;
    }

    @Override
    public PExpression getSetExpression() {
        return requiresClassicalType ? super.getSetExpression() : ASTBuilder.createIdentifier(setName);
    }

    @Override
    public PExpression getRawExpression(String value) {
        // For example, with setName tTrackType the value "mainTrack" gives the identifier
        // mainTrack while the flag is false, and the literal "mainTrack" once it is true.
        return requiresClassicalType ? super.getRawExpression(value) : ASTBuilder.createIdentifier(value);
    }
}
