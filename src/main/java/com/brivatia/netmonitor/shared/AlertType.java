/*
 * Two alert states, On and Off, with no data attached.
 */
package com.brivatia.netmonitor.shared;

public enum AlertType {

	On,
	Off
}
