/*
 * Feeds a hand-built map from element paths to XSDElement objects into RailMLTypes and prints the
 * B identifier and typing predicate of each path in its ID-element infos, both as compact B text.
 * The map stands in for a schema reader's output: each key is a QName list from the root down, and
 * its last name is the element itself.
 */
import de.be4.classicalb.core.parser.util.PrettyPrinter;
import de.zenrivo.stups.railml2b.translation.RailMLTypes;
import de.zenrivo.stups.xml2b.bTypes.BAttributeType;
import de.zenrivo.stups.xml2b.bTypes.BEnumSetAttributeType;
import de.zenrivo.stups.xml2b.readXsd.XSDElement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Builds a small railML-like element map, as a schema reader would, and prints the identifier and
 * the typing predicate of each element that gets a set identifier.
 */
public class RailMLTypesExample {

    public static void main(String[] args) {
        QName railML = new QName("railML");
        QName infrastructure = new QName("infrastructure");
        QName tracks = new QName("tracks");
        QName track = new QName("track");
        Map<List<QName>, XSDElement> elements = new LinkedHashMap<>();
        elements.put(List.of(railML), new XSDElement(true));
        elements.put(List.of(railML, infrastructure), new XSDElement(false, new BAttributeType("id", true, null)));
        elements.put(List.of(railML, infrastructure, tracks), new XSDElement(true));
        elements.put(List.of(railML, infrastructure, tracks, track), new XSDElement(false,
                new BAttributeType("id", true, null),
                new BAttributeType("name", false, null),
                new BEnumSetAttributeType("type", false, "mainTrack", "tTrackType")));

        RailMLTypes types = new RailMLTypes(elements);
        // The tests expect these infos to hold the root and the paths whose element has an id
        // attribute, so tracks, which has no attributes, prints no line.
        types.getIDElementInfos().keySet().forEach(path -> System.out.println(types.getIdentifier(path) + ": "
                + PrettyPrinter.getCompactPrettyPrint(types.getBTypePredicate(path))));
    }
}
