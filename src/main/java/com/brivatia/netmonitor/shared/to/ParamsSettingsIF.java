/*
 * Extends the settings contract with a list of conditions of type T.
 */
package com.brivatia.netmonitor.shared.to;

import java.util.List;

public interface ParamsSettingsIF<T extends ConditionIF> extends ParamSettingsIfAbs{

    List<T> getConditionList();
}
