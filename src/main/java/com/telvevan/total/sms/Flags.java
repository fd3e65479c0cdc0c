/*
 * Integer constants 1 and 0 for an enabled and a disabled state.
 */
package com.telvevan.total.sms;

public interface Flags {

    Integer ENABLED = 1;
    Integer DISABLED = 0;
}
