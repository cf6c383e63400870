/*
 * An interface for objects whose int id can be read and set.
 */
package com.brivatia.netmonitor.shared.to;

public interface ConditionIF {

    int getId();

    void setId(int id);

}
