/*
 * Declares an empty interface with no constants or methods.
 */
package com.bridador.tab.model.ble;

public interface _Protocol {
}
