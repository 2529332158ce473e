/*
 * Mutable pair of value and parentId with value-based equality, so instances holding the same pair
 * match as keys in hash-based collections.
 */
package com.de.rocket.ue.injector;

public class ViewInfo {

    public int value;

    public int parentId;

    public ViewInfo()
    {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewInfo viewInfo = (ViewInfo) o;

        if (value != viewInfo.value) return false;
        return parentId == viewInfo.parentId;
    }

    @Override
    public int hashCode() {
        // Combines both fields with multiplier 31, e.g. value 5 and parentId 2 give 5*31+2 = 157.
        int result = value;
        result = 31 * result + parentId;
        return result;
    }
}
