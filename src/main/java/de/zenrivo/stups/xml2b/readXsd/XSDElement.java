/*
 * Records, for one element path, whether the element occurs exactly once and its attributes keyed
 * by name in the order passed. When two attributes share a name, the later one replaces the
 * earlier value, but the LinkedHashMap keeps the first one's position.
 */
package de.zenrivo.stups.xml2b.readXsd;

import de.zenrivo.stups.xml2b.bTypes.BAttributeType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One element of the schema, at one path of the element tree.
 */
public class XSDElement {

    private final Map<String, BAttributeType> attributeTypes = new LinkedHashMap<>();
    private final boolean occursExactlyOnce;

    public XSDElement(boolean occursExactlyOnce, BAttributeType... attributes) {
        this.occursExactlyOnce = occursExactlyOnce;
        for (BAttributeType attr : attributes) {
            attributeTypes.put(attr.getAttributeName(), attr);
        }
    }

    /** The attribute types by the attribute's name as the schema writes it, e.g. "id". */
    public Map<String, BAttributeType> getAttributeTypes() {
        // Returns the map itself, not a copy, so a caller's changes reach this element.
        return attributeTypes;
    }

    /** Whether minOccurs = maxOccurs = 1 under the parent element. */
    public boolean occursExactlyOnce() {
        return occursExactlyOnce;
    }
}
