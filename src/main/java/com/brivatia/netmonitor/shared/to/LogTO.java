/*
 * Marker interface that adds no methods and only makes implementers Serializable.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;

public interface LogTO extends Serializable {
  
}
