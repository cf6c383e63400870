/*
 * Holds one check filter (attribute, condition, value) and converts it to a readable label, to a
 * compact rule string and back. getRule writes "attribute$%condition$%value" using ordinal codes,
 * putting -1 in the condition slot for CheckType, Status and CheckVid. parseString takes rules
 * joined by SEP and rebuilds filters from them. For those three attributes the parsed condition
 * stays null, and getRuleName prints a null condition as " =".
 */
package com.brivatia.netmonitor.shared.to.filters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CheckFilter implements Serializable {
    /**
     * Package-private; condition is left null by parseString for CheckType, Status and CheckVid
     * filters.
     */
    Attribute attribute;
    Condition condition;
    String value;

    private static final String FILTER_SEP = "$%";
    /**
     * Regex forms of the separators for String.split, where an unescaped $ would act as an
     * end-of-input anchor.
     */
    private static final String FILTER_SEP_REG = "\\$\\%";
    public static final String SEP = "$#";
    private static final String SEP_REG = "\\$\\#";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckFilter)) return false;
        CheckFilter that = (CheckFilter) o;
        // Condition takes part in equality, so a Status filter with a non-null condition is not
        // equal to its own parsed copy, which has none.
        return Objects.equals(value, that.value) && attribute == that.attribute && condition == that.condition;
    }

    @Override
    public int hashCode() {
        return Objects.hash(attribute, condition, value);
    }

    public String getRuleName() {
        final StringBuilder result = new StringBuilder();
        switch (this.attribute) {
            case CheckType:
                result.append("Check Type");
                break;
            case Status:
                result.append("Status");
                break;
            case ResponsTime:
                result.append("Response Time");
                break;
            case Value:
                result.append("Monitored parameter's value");
                break;
            case Description:
                result.append("Check's description");
                break;
            // CheckVid reuses the Check Type label, so both attributes read alike in rule names.
            case CheckVid:
                result.append("Check Type");
                break;
        }
        if (condition == null) result.append(" =");
        else
            switch (condition) {
                case MORE:
                    result.append(" >");
                    break;
                case LESS:
                    result.append(" <");
                    break;
                case EQ:
                    result.append(" =");
                    break;
                case NEQU:
                    result.append(" <>");
                    break;
                case Include:
                    result.append(' ').append("contains");
                    break;
                case Exclude:
                    result.append(' ').append("does not contain");
                    break;
            }
        // Example: ResponsTime, MORE and "200" give "Response Time > 200"; a null value appends
        // the text null.
        result.append(' ').append(this.value);
        return result.toString();
    }

    /**
     * Status with value "1" encodes as "1$%-1$%1", and ResponsTime, MORE, "500" as "2$%0$%500".
     * ResponsTime, Value and Description need a non-null condition, or calling getValue on it
     * throws NullPointerException.
     */
    public String getRule() {
        final StringBuilder result = new StringBuilder(String
            .valueOf(this.attribute.getValue()));
        result.append(FILTER_SEP);
        switch (this.attribute) {
            case CheckType:
            case Status:
            case CheckVid:
                result.append("-1").append(FILTER_SEP).append(this.value);
                break;
            case ResponsTime:
            case Value:
            case Description:
                result.append(this.condition.getValue())
                    .append(FILTER_SEP)
                    .append(this.value);
                break;
        }
        return result.toString();
    }

    public static List<CheckFilter> parseString(String filters) {
        final List<CheckFilter> results = new ArrayList<>();
        if (filters == null) {
            return results;
        }
        // Trailing empty parts are dropped by split, so "2$%0$%" gives two parts and the entry is
        // skipped below. A value that itself contains $% yields more than three parts and is
        // skipped too.
        final String[] filtersParts = filters.split(SEP_REG);
        for (final String filterStr : filtersParts) {
            final String[] filterParts = filterStr.split(FILTER_SEP_REG);
            if (filterParts.length != 3) {
                continue;
            }
            final CheckFilter checkFilter = new CheckFilter();
            checkFilter.setAttribute(Attribute
                .byValue(Integer.parseInt(filterParts[0])));
            // For other attributes the middle part is ignored, so the -1 written by getRule never
            // reaches Condition.byValue.
            switch (checkFilter.getAttribute()) {
                case ResponsTime:
                case Value:
                case Description:
                    checkFilter.setCondition(Condition
                        .byValue(Integer.parseInt(filterParts[1])));
                    break;
            }
            checkFilter.setValue(filterParts[2]);
            results.add(checkFilter);
        }
        return results;
    }


    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
