/*
 * Checks RailMLTypes against one shared map shaped like a railML tree, plus small maps built
 * inside single tests for identifier clashes. Paths are QName lists made by path, and map keeps
 * entries in the order written. Syntax trees are compared by their compact printed B text, so
 * equal strings stand for equal trees.
 */
package de.zenrivo.stups.railml2b.translation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.be4.classicalb.core.parser.node.Node;
import de.be4.classicalb.core.parser.util.PrettyPrinter;
import de.zenrivo.stups.railml2b.translation.RailMLTypes.RailMLElementInfo;
import de.zenrivo.stups.xml2b.bTypes.BAttributeType;
import de.zenrivo.stups.xml2b.bTypes.BEnumSetAttributeType;
import de.zenrivo.stups.xml2b.readXsd.XSDElement;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class RailMLTypesTest {

    /**
     * The xmlLocation field, a pair of INTEGER pairs, which the tests expect in every element's
     * struct.
     */
    private static final String LOCATION = "xmlLocation:(INTEGER*INTEGER)*(INTEGER*INTEGER)";
    private static final List<QName> TRACK = path("railML", "infrastructure", "tracks", "track");
    private static final List<QName> INTERLOCKING_TRACK = path("railML", "interlocking", "track");

    /**
     * Here track has a required id, an optional name and an enum-typed type defaulting to
     * mainTrack, and trackBegin occurs exactly once. The interlocking track spells its attribute
     * ID. Neither tracks nor interlocking has any attributes.
     */
    private final RailMLTypes types = new RailMLTypes(map(
            path("railML"), new XSDElement(true),
            path("railML", "infrastructure"), element(false, "id"),
            path("railML", "infrastructure", "tracks"), new XSDElement(true),
            TRACK, new XSDElement(false, attr("id"), new BAttributeType("name", false, null),
                    new BEnumSetAttributeType("type", false, "mainTrack", "tTrackType")),
            path("railML", "infrastructure", "tracks", "track", "trackRef"), element(false, "ref"),
            path("railML", "infrastructure", "tracks", "track", "trackBegin"), element(true, "pos"),
            path("railML", "infrastructure", "tracks", "track", "ocp"), element(false, "id"),
            path("railML", "interlocking"), new XSDElement(true),
            INTERLOCKING_TRACK, element(false, "ID")));

    @Test
    void elementInfoHoldsAttributeAndChildTypes() {
        RailMLElementInfo info = types.getElementInfo(TRACK);
        // The test expects a required attribute to stay STRING and an optional one to become
        // POW(STRING). It also expects id to appear as Id, the enum attribute as STRING rather
        // than tTrackType, and pId, recId and xmlLocation to be added. The keys are sorted by
        // printed, so the returned map's order is not checked.
        assertEquals("{Id=STRING, name=POW(STRING), pId=INTEGER, recId=INTEGER, type=STRING, "
                + "xmlLocation=(INTEGER*INTEGER)*(INTEGER*INTEGER)}", printed(info.allAttributeTypes()));
        // Children are compared as a set of their last local names, so their order is not checked.
        assertEquals(Set.of("trackRef", "trackBegin", "ocp"), Set.copyOf(info.allChildElements().stream()
                .map(c -> c.get(c.size() - 1).getLocalPart()).toList()));
        assertFalse(info.occursExactlyOnce());
        assertTrue(types.getElementInfo(path("railML", "infrastructure", "tracks")).occursExactlyOnce());
        // The upper-case ID of the interlocking track also ends up as Id.
        assertTrue(types.getElementInfo(INTERLOCKING_TRACK).allAttributeTypes().containsKey("Id"));
        // An unknown path gives an info with no attributes instead of an exception.
        assertTrue(types.getElementInfo(path("railML", "unknown")).allAttributeTypes().isEmpty());
    }

    @Test
    void identifiersOfIdElementsAndRoot() {
        assertEquals("railML", types.getIdentifier(path("railML")));
        assertEquals("track", types.getIdentifier(TRACK));
        // Both track paths end in track. The interlocking one is told apart by its ancestor's name
        // as a suffix, while the first one keeps the plain name.
        assertEquals("track_interlocking", types.getIdentifier(INTERLOCKING_TRACK));
        // interlocking is not an ID element, yet it still gets an identifier.
        assertEquals("interlocking", types.getIdentifier(path("railML", "interlocking")));
    }

    @Test
    void equallyTypedElementsShareAnIdentifierAndOneElementPathsAreNumbered() {
        // a/t and b/t have the same attributes and so share t. The path t has an extra attribute x
        // and no ancestor to borrow a name from, so it is expected to get the number suffix _2.
        RailMLTypes shared = new RailMLTypes(map(path("a", "t"), element(false, "id"), path("b", "t"),
                element(false, "id"), path("t"), element(false, "id", "x")));
        assertEquals("t", shared.getIdentifier(path("a", "t")));
        assertEquals("t", shared.getIdentifier(path("b", "t")));
        assertEquals("t_2", shared.getIdentifier(path("t")));
        // Here t comes first, and the two equally typed paths ending in a,t are both expected to
        // become t_a.
        RailMLTypes extended = new RailMLTypes(map(path("t"), element(false, "id", "x"), path("a", "t"),
                element(false, "id"), path("b", "a", "t"), element(false, "id")));
        assertEquals("t_a", extended.getIdentifier(path("a", "t")));
        assertEquals("t_a", extended.getIdentifier(path("b", "a", "t")));
    }

    @Test
    void clashThatAncestorsCannotResolveThrows() {
        // c/t differs from t, and its ancestor suffix gives t_c, which the path t_c already takes.
        // The constructor is expected to throw.
        assertThrows(IllegalStateException.class, () -> new RailMLTypes(map(path("t"), element(false, "id"),
                path("t_c"), element(false, "id", "x"), path("c", "t"), element(false, "id", "y"))));
    }

    @Test
    void typingPredicateByPathAndByIdentifier() {
        // Struct fields are sorted by name. trackRef and ocp (not exactly once) are expected as
        // POW(STRING), and trackBegin (exactly once) as a nested struct. The whole type is a set
        // of STRING-to-struct pairs.
        String expression = "POW(STRING*struct(Id:STRING,name:POW(STRING),ocp:POW(STRING),pId:INTEGER,recId:INTEGER,"
                + "trackBegin:struct(pos:STRING,recId:INTEGER," + LOCATION + "),trackRef:POW(STRING),type:STRING,"
                + LOCATION + "))";
        assertEquals(expression, print(types.getBTypeExpression(TRACK)));
        assertEquals(expression, print(types.getBTypeExpression("track")));
        assertEquals("track:" + expression, print(types.getBTypePredicate(TRACK)));
        assertEquals("track:" + expression, print(types.getBTypePredicate("track")));
    }

    @Test
    void defaultAttributeExpression() {
        RailMLElementInfo info = types.getElementInfo(TRACK);
        // The enum attribute's default is expected as a string literal. name has no default and
        // gives an empty set, which carries an oftype annotation when the second argument is true.
        assertEquals("\"mainTrack\"", print(info.getDefaultAttributeExpression("type", true)));
        assertEquals("{} oftype POW(STRING)", print(info.getDefaultAttributeExpression("name", true)));
        assertEquals("{}", print(info.getDefaultAttributeExpression("name", false)));
    }

    @Test
    void idElementInfosAreIdElementsAndRoot() {
        // trackRef, trackBegin and the attribute-less tracks and interlocking are expected to be
        // left out.
        assertEquals(Set.of(path("railML"), path("railML", "infrastructure"), TRACK, INTERLOCKING_TRACK,
                path("railML", "infrastructure", "tracks", "track", "ocp")), types.getIDElementInfos().keySet());
    }

    @Test
    void infosAreEqualWhenTypesPrintAlike() {
        RailMLElementInfo info = types.getElementInfo(TRACK);
        // All arguments other than the two type maps are empty or true, yet the infos are expected
        // to be equal to TRACK's.
        assertEquals(info, new RailMLElementInfo(info.allAttributeTypes(), Map.of(), info.allChildTypes(), Set.of(), true));
        // The interlocking track has only Id among its own attributes, so its info differs.
        assertNotEquals(info, types.getElementInfo(INTERLOCKING_TRACK));
    }

    private static List<QName> path(String... names) {
        return Arrays.stream(names).map(QName::new).toList();
    }

    private static BAttributeType attr(String name) {
        return new BAttributeType(name, true, null);
    }

    /** An element with required plain attributes. */
    private static XSDElement element(boolean occursExactlyOnce, String... attributes) {
        // Every attribute built here is required, plain STRING, and has no default.
        return new XSDElement(occursExactlyOnce, Arrays.stream(attributes).map(RailMLTypesTest::attr)
                .toArray(BAttributeType[]::new));
    }

    /** Keys and values in turn, kept in that order. */
    private static Map<List<QName>, XSDElement> map(Object... entries) {
        Map<List<QName>, XSDElement> map = new LinkedHashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            // An odd number of arguments throws ArrayIndexOutOfBoundsException at the last key. A
            // repeated key replaces its value but keeps its first position.
            map.put((List<QName>) entries[i], (XSDElement) entries[i + 1]);
        }
        return map;
    }

    private static String print(Node node) {
        return PrettyPrinter.getCompactPrettyPrint(node);
    }

    private static String printed(Map<String, ? extends Node> nodes) {
        // The TreeMap sorts by key, so the expected text does not depend on the order of the map
        // it is given.
        Map<String, String> printed = new TreeMap<>();
        nodes.forEach((k, v) -> printed.put(k, print(v)));
        return printed.toString();
    }
}
