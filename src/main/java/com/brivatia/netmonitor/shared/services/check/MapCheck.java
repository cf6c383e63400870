/*
 * Holds a host id together with a hosts-list string, a line colour, an alert action type and a
 * visibility flag, and is the element type that getCurrentLineColors returns. Instances come from
 * the static factory of, which feeds the private all-argument constructor, or from the public
 * no-argument constructor. cloneMap copies every field into a fresh instance.
 */
package com.brivatia.netmonitor.shared.services.check;

import com.brivatia.netmonitor.shared.to.AlertActions;

import java.io.Serializable;

import javax.annotation.ParametersAreNonnullByDefault;

import lombok.Data;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
@Data
public class MapCheck implements Serializable  {
    private int hostId;
    private String hostsList;
    private String lineColor;
    private AlertActions.ActionType actionType;
    private boolean isVisible;

    @NotNull
    public static MapCheck of(int hostId, String hostsList, String lineColor, AlertActions.ActionType actionType, boolean isVisible){
        return new MapCheck(hostId,hostsList,lineColor, actionType, isVisible);
    }

    /**
     * GWT RPC serialization needs this no-argument constructor. Fields stay at their defaults (0,
     * null, false) until setters fill them.
     */
    public MapCheck() {
    }

    /**
     * Private so that code outside the class goes through of or cloneMap, both of which pass all
     * five values in this order.
     */
    private MapCheck(int hostId, String hostsList, String lineColor, AlertActions.ActionType actionType, boolean isVisible) {
        this.hostId = hostId;
        this.hostsList = hostsList;
        this.lineColor = lineColor;
        this.actionType = actionType;
        this.isVisible = isVisible;
    }

    @Contract(pure = true)
    public int getHostId() {
        return hostId;
    }

    @Contract(pure = true)
    public String getHostsList() {
        return hostsList;
    }

    @Contract(pure = true)
    public String getLineColor() {
        return lineColor;
    }

    @Contract(pure = true)
    public AlertActions.ActionType getActionType() {
        return actionType;
    }

    @Contract(pure = true)
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * The copy is shallow: the String and enum references are shared, not duplicated. Calling a
     * setter on the copy leaves the original unchanged.
     */
    public MapCheck cloneMap() {
        return new MapCheck(hostId, hostsList, lineColor, actionType, isVisible) ;
    }

}
