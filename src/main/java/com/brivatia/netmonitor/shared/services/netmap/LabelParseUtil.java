/*
 * Extracts number pairs from every <V-H:digits C:digits> tag inside a label string. getPairs scans
 * the label; getHosts and getChechs each rescan it and keep the first or second number of every
 * pair.
 */
package com.brivatia.netmonitor.shared.services.netmap;

import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.brivatia.netmonitor.shared.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LabelParseUtil {

    private static final String REG_EXP = "<V-H:(\\d+)C:(\\d+)>";
    private static final String GLOBAL_MULTILINE_PARAM = "gm";

    public static List<Integer> getHosts(String label) {
        return getPairs(label).stream().map(Pair::getA).collect(Collectors.toList());
    }

    public static List<Integer> getChechs(String label) {
        return getPairs(label).stream().map(Pair::getB).collect(Collectors.toList());
    }

    public static List<Pair<Integer, Integer>> getPairs(String label) {
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        if (label == null || label.isEmpty()) {
            return result;
        }

        final RegExp regExp = RegExp.compile(REG_EXP, GLOBAL_MULTILINE_PARAM);
        regExp.setLastIndex(0);
        MatchResult matcher;

        // With the g flag each exec resumes at lastIndex, so "<V-H:3C:7>x<V-H:12C:4>" yields (3,7)
        // and then (12,4). A digit run outside int range makes Integer.valueOf throw.
        while ((matcher = regExp.exec(label)) != null) {
            result.add(new Pair<>(Integer.valueOf(matcher.getGroup(1)), Integer.valueOf(matcher.getGroup(2))));
        }
        return result;
    }
}
