/*
 * Derives B-language type information from a map of XSD element paths to their XSDElement
 * descriptions. The constructor visits every path once, storing a RailMLElementInfo with attribute
 * types, default values, direct child types and the exactly-once flag. Elements with an Id
 * attribute, or whose local name is railml, also get a set identifier, which is lengthened with
 * ancestor names while it clashes with an element whose info differs. Callers then look up an
 * element by path or identifier to get its stored info, its B type (a set of string-to-record
 * pairs) or a membership predicate over that type.
 */
package de.zenrivo.stups.railml2b.translation;

import de.be4.classicalb.core.parser.node.ACartesianProductExpression;
import de.be4.classicalb.core.parser.node.AEmptySetExpression;
import de.be4.classicalb.core.parser.node.AIntegerSetExpression;
import de.be4.classicalb.core.parser.node.AMemberPredicate;
import de.be4.classicalb.core.parser.node.AMultOrCartExpression;
import de.be4.classicalb.core.parser.node.APowSubsetExpression;
import de.be4.classicalb.core.parser.node.ARecEntry;
import de.be4.classicalb.core.parser.node.AStringSetExpression;
import de.be4.classicalb.core.parser.node.AStructExpression;
import de.be4.classicalb.core.parser.node.ATypeofExpression;
import de.be4.classicalb.core.parser.node.PExpression;
import de.be4.classicalb.core.parser.node.PPredicate;
import de.be4.classicalb.core.parser.node.PRecEntry;
import de.be4.classicalb.core.parser.node.TIdentifierLiteral;
import de.be4.classicalb.core.parser.util.ASTBuilder;
import de.be4.classicalb.core.parser.util.PrettyPrinter;
import de.zenrivo.stups.xml2b.bTypes.BAttributeType;
import de.zenrivo.stups.xml2b.bTypes.BEnumSetAttributeType;
import de.zenrivo.stups.xml2b.readXsd.XSDElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

public class RailMLTypes {
	
	
	public static record RailMLElementInfo(Map<String, PExpression> allAttributeTypes,
                                           Map<String, PExpression> allAttributes,
                                           Map<List<QName>, PExpression> allChildTypes,
                                           Set<List<QName>> allChildElements,
                                           boolean occursExactlyOnce) {

        /**
         * Returns a clone of the attribute's default or fixed value when one is stored; otherwise,
         * if a type is needed, an empty set annotated with the attribute's stored type, else a
         * bare empty set.
         */
        public PExpression getDefaultAttributeExpression(String attrName, boolean requiresType) {
            PExpression expression = allAttributes.get(attrName);
            if (expression != null) {
                return expression.clone();
            } else if (requiresType) {
                return new ATypeofExpression(new AEmptySetExpression(), allAttributeTypes.get(attrName).clone());
            }
            return new AEmptySetExpression();
        }

        /**
         * Compares attribute types and child types by their compact pretty-printed text, with each
         * child path reduced to its last name, so identically structured elements at different
         * paths are equal; allAttributes, allChildElements and occursExactlyOnce are not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj instanceof RailMLElementInfo other) {
                Map<String, String> shortAttr = allAttributeTypes.entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> PrettyPrinter.getCompactPrettyPrint(e.getValue())));
                Map<String, String> otherShortAttr = other.allAttributeTypes.entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> PrettyPrinter.getCompactPrettyPrint(e.getValue())));
                Map<QName, String> reducedChildTypes = allChildTypes.entrySet().stream()
                        .collect(Collectors.toMap(e -> e.getKey().get(e.getKey().size() - 1), e -> PrettyPrinter.getCompactPrettyPrint(e.getValue())));
                Map<QName, String> otherReducedChildTypes = other.allChildTypes.entrySet().stream()
                        .collect(Collectors.toMap(e -> e.getKey().get(e.getKey().size() - 1), e -> PrettyPrinter.getCompactPrettyPrint(e.getValue())));
                return shortAttr.equals(otherShortAttr) && reducedChildTypes.equals(otherReducedChildTypes);
            } else {
                return false;
            }
        }
    }

	/**
	 * Keyed by the full element path from the root; filled only in the constructor.
	 */
	private final Map<List<QName>, RailMLElementInfo> elementInfos = new HashMap<>();
	// Equally typed elements may share an identifier, so several paths can map to the same one.
	private final Map<List<QName>, String> identifiers = new HashMap<>();


	private final Map<List<QName>, XSDElement> xsdElements;

	public RailMLTypes(Map<List<QName>, XSDElement> xsdElements) {
	    this.xsdElements = xsdElements;
        xsdElements.forEach(this::handleNewElement);
    }

    /**
     * Runs once per path; a path already stored is skipped.
     */
    private void handleNewElement(List<QName> names, XSDElement xsdElem) {
        if (elementInfos.containsKey(names)) {
            return;
        }

        Map<String, PExpression> allAttributeTypes = new HashMap<>();
        Map<String, PExpression> allAttributes = new HashMap<>();
        if (xsdElem != null) {
            // Enum attributes are switched to classical types before their expressions are built,
            // so both maps see the same form.
            xsdElem.getAttributeTypes().values().forEach(attr -> {
                if (attr instanceof BEnumSetAttributeType enumAttr) {
                    enumAttr.setRequiresClassicalType(true);
                }
                String attrName = attr.getAttributeName();
                // Any casing of id is stored as Id, which is the key the identifier check and
                // getIDElementInfos look for.
                if (attrName.equalsIgnoreCase("id")) {
                    attrName = "Id";
                }
                // The value is null when the attribute has no default or fixed value, but the key
                // is still present.
                allAttributes.put(attrName, getAttributeValueExpression(attr));
                allAttributeTypes.put(attrName, getAttributeTypeExpression(attr));
            });
        }
        // Every element gets recId, pId and xmlLocation, the latter typed as
        // (INTEGER*INTEGER)*(INTEGER*INTEGER).
        allAttributeTypes.put("recId", new AIntegerSetExpression());
        allAttributeTypes.put("pId", new AIntegerSetExpression());
        allAttributeTypes.put("xmlLocation", new ACartesianProductExpression(
                new ACartesianProductExpression(new AIntegerSetExpression(), new AIntegerSetExpression()),
                new ACartesianProductExpression(new AIntegerSetExpression(), new AIntegerSetExpression())));
        Set<List<QName>> allChildElements = getChildsToVisit(names);
        Map<List<QName>, PExpression> allChildTypes = new HashMap<>();
        allChildElements.forEach(c -> allChildTypes.put(c, getChildExpression(c)));
        boolean occursExactlyOnce = xsdElem != null && xsdElem.occursExactlyOnce();
        RailMLElementInfo info = new RailMLElementInfo(allAttributeTypes, allAttributes, allChildTypes, allChildElements,
                occursExactlyOnce);
        elementInfos.put(names, info);
        // Only elements with an Id attribute or the railml root get an entry in identifiers.
        if (!allAttributes.containsKey("Id") && !names.get(names.size() - 1).getLocalPart().equalsIgnoreCase("railml")) {
            return;
        }

        // extend the identifier with ancestor names until it no longer clashes with a differently typed element
        String setIdentifier = names.get(names.size() - 1).getLocalPart();
        // Starts at 2 because size-2 indexes the parent, the first ancestor to append.
        int i = 2;
        // Example: path railML/infrastructure/track whose name track is taken by a differently
        // typed element becomes track_infrastructure, then track_infrastructure_railML if that
        // also clashes.
        while (identifiers.containsValue(setIdentifier)
                && !info.equals(elementInfos.get(getElement(setIdentifier)))) {
            setIdentifier = generateNewIdentifier(setIdentifier, names, i);
            i++;
        }
        identifiers.put(names, setIdentifier);
    }

    /** One of the paths with this identifier, or null if there is none. */
    private List<QName> getElement(String id) {
        return identifiers.entrySet().stream().filter(e -> e.getValue().equals(id))
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private static String generateNewIdentifier(String oldIdentifier, List<QName> element, int i) {
        // A one-name path has no ancestors, so it gets numeric suffixes instead, such as x_2 then
        // x_3.
        if (element.size() >= i) {
            return oldIdentifier + "_" + element.get(element.size() - i).getLocalPart();
        } else if (element.size() == 1) {
            return oldIdentifier + "_" + i;
        }

        // Reached when a longer path has used up all its ancestor names without a free identifier.
        throw new IllegalStateException("could not resolve type conflict for element: " + oldIdentifier + " " + i + " " + element);
    }

	/**
	 * Builds the inline type of a child that is not referenced by id; unlike the stored info,
	 * names are not normalized and no pId is added.
	 */
	private PExpression getElementTypeExpression(List<QName> elem) {
        List<PRecEntry> entries  = new ArrayList<>();
        XSDElement xsdElem = xsdElements.get(elem);
        if (xsdElem != null) {
            xsdElem.getAttributeTypes().values().forEach(attr -> {
                if (attr instanceof BEnumSetAttributeType enumAttr) {
                    enumAttr.setRequiresClassicalType(true);
                }
                entries.add(new ARecEntry(new TIdentifierLiteral(attr.getAttributeName()), getAttributeTypeExpression(attr)));
            });
        }
        for (List<QName> child : getChildsToVisit(elem)) {
            entries.add(new ARecEntry(new TIdentifierLiteral(child.get(child.size()-1).getLocalPart()), getChildExpression(child)));
        }
        PExpression innerType;
        // An element whose only content is a string ref attribute collapses to plain STRING.
        if (entries.size() == 1 && entries.get(0) instanceof ARecEntry entry
                && (entry.getIdentifier().getText().equals("ref") && entry.getValue() instanceof AStringSetExpression)) {
            innerType = new AStringSetExpression();
        } else {
            entries.add(new ARecEntry(new TIdentifierLiteral("recId"), new AIntegerSetExpression()));
            entries.add(new ARecEntry(new TIdentifierLiteral("xmlLocation"), new ACartesianProductExpression(
                    new ACartesianProductExpression(new AIntegerSetExpression(), new AIntegerSetExpression()),
                    new ACartesianProductExpression(new AIntegerSetExpression(), new AIntegerSetExpression())
            )));
            // Sorting by field name makes the record's field order independent of map iteration
            // order.
            entries.sort(Comparator.comparing(e -> ((ARecEntry) e).getIdentifier().getText()));
            innerType = new AStructExpression(entries);
        }
        // An element that may repeat or be absent becomes a set of its records.
        if (xsdElem != null && xsdElem.occursExactlyOnce()) {
            return innerType;
        } else {
            return new APowSubsetExpression(innerType);
        }
    }

	/**
	 * Returns null when the attribute has neither a default nor a fixed value.
	 */
	private PExpression getAttributeValueExpression(BAttributeType attr) {
		String value = attr.getDefaultOrFixedValue();

		PExpression valueExpr = null;
		if(value != null) {
			valueExpr = attr.getRawExpression(value);
		}
		return valueExpr;
	}

    /**
     * Required or defaulted attributes always have a value, so they take the plain type; optional
     * ones take its power set, where the empty set stands for absence.
     */
    private PExpression getAttributeTypeExpression(BAttributeType attr) {
        if (attr.isRequired() || attr.getDefaultOrFixedValue() != null) {
            return attr.getSetExpression();
        } else {
            return new APowSubsetExpression(attr.getSetExpression());
        }
    }

	/**
	 * Finds direct children only: for [a,b], the path [a,b,c] matches but [a,b,c,d] does not.
	 */
	private Set<List<QName>> getChildsToVisit(List<QName> elem) {
		int idx = elem.size();
		Set<List<QName>> childsToVisit = new HashSet<>();
		xsdElements.keySet().stream().filter(e->e.size()==idx+1)
				.filter(e->e.subList(0, idx).equals(elem))
				.forEach(childsToVisit::add);
		return childsToVisit;
	}

	private PExpression getChildExpression(List<QName> child) {
        PExpression childExpr;
		// Children carrying an id attribute are typed as a set of id strings instead of being
		// inlined.
		if(xsdElements.get(child).getAttributeTypes().containsKey("id")) {
			childExpr = new APowSubsetExpression(new AStringSetExpression());
		} else {
			childExpr = getElementTypeExpression(child);
		}
		return childExpr;
	}

	/**
	 * Resolves the identifier to one of the paths carrying it.
	 */
	public PExpression getBTypeExpression(String id) {
		return getBTypeExpression(getElement(id));
	}

	/**
	 * Produces POW(STRING*struct(...)) with a field per attribute and child; stored expressions
	 * are cloned so the stored trees stay intact for later calls.
	 */
	public PExpression getBTypeExpression(List<QName> elem) {
		List<PRecEntry> entries = new ArrayList<>();
		RailMLElementInfo info = getElementInfo(elem);
		for(String attributeName : info.allAttributeTypes.keySet()) {
			entries.add(new ARecEntry(new TIdentifierLiteral(attributeName), info.allAttributeTypes.get(attributeName).clone()));
		}
		for(List<QName> child : info.allChildTypes.keySet()) {
			entries.add(new ARecEntry(new TIdentifierLiteral(child.get(child.size()-1).getLocalPart()), info.allChildTypes.get(child).clone()));
		}
		entries.sort(Comparator.comparing(e -> ((ARecEntry)e).getIdentifier().getText()));
		return new APowSubsetExpression(new AMultOrCartExpression(
				new AStringSetExpression(),
				new AStructExpression(entries)));
	}

	public PPredicate getBTypePredicate(String id) {
		return getBTypePredicate(getElement(id));
	}

	/**
	 * Builds the predicate identifier : type, using the element's set identifier as the variable
	 * name.
	 */
	public PPredicate getBTypePredicate(List<QName> elem) {
		return new AMemberPredicate(ASTBuilder.createIdentifier(getIdentifier(elem)), getBTypeExpression(elem));
	}

	/**
	 * An unknown path yields an empty info rather than null.
	 */
	public RailMLElementInfo getElementInfo(List<QName> names) {
        RailMLElementInfo info = elementInfos.get(names);
        if (info == null) {
            return new RailMLElementInfo(new HashMap<>(), new HashMap<>(), new HashMap<>(),
                    new HashSet<>(), false);
        } else {
            return info;
        }
    }

	public Map<List<QName>, RailMLElementInfo> getIDElementInfos() {
		Map<List<QName>, RailMLElementInfo> idInfos = new HashMap<>();
		elementInfos.forEach((name, info) -> {
			if(info.allAttributes.containsKey("Id")) {
				idInfos.put(name, info);
			}
		});
		// The railML root is always included even without an Id attribute; its value is null if no
		// such path was processed.
		idInfos.put(List.of(new QName("", "railML")), elementInfos.get(List.of(new QName("", "railML"))));
		return idInfos;
	}

	public String getIdentifier(List<QName> names) {
		// Paths without an assigned identifier fall back to their last local name.
		return identifiers.containsKey(names)? identifiers.get(names) : names.get(names.size() - 1).getLocalPart();
	}

	public XSDElement getXSDElement(List<QName> names) {
        return xsdElements.get(names);
    }
}
