/*
 * Holds one contact's name and phone, plus two flags that start false.
 */
package com.telvevan.total.sms;

public final class Contact {

    public String name;
    public String phone;
    public Boolean checked = false;
    public Boolean marked = false;
}
