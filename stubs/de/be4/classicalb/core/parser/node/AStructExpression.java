// Stand-in for the classical-B parser library (syntax tree and printer): called members only.
package de.be4.classicalb.core.parser.node;

import java.util.List;
import java.util.stream.Collectors;

public class AStructExpression extends PExpression {

    private final List<PRecEntry> entries;

    public AStructExpression(List<PRecEntry> entries) {
        this.entries = entries;
    }

    @Override
    public AStructExpression clone() {
        return new AStructExpression(entries.stream().map(PRecEntry::clone).collect(Collectors.toList()));
    }

    @Override
    public String toString() {
        return entries.stream().map(PRecEntry::toString).collect(Collectors.joining(",", "struct(", ")"));
    }
}
