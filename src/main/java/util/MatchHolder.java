/*
 * Holds a Matcher and a slot for its groups object, both set by callers; MatchGroups reads the
 * matcher.
 */
package util;

import java.util.regex.Matcher;

/**
 * One successful regex match and, once asked for, its groups.
 */
public final class MatchHolder {
    public Matcher matcher;
    public Object groups;
}
