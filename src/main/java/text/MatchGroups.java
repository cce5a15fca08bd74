/*
 * Reads groups from the Matcher held by a MatchHolder.
 */
package text;

import util.MatchHolder;

/**
 * The groups of one match: get(0) is the whole match, get(i) group i.
 */
public final class MatchGroups {
    public final MatchHolder match;

    public MatchGroups(MatchHolder match) {
        this.match = match;
    }

    public Object get(int index) {
        // Matcher.group throws IndexOutOfBoundsException for an index above the group count and
        // returns null for a group that did not take part in the match.
        return match.matcher.group(index);
    }
}
