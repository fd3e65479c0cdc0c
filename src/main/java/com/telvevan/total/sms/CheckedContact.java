/*
 * Selection state and contact id for one row of the multi-choice contact list.
 */
package com.telvevan.total.sms;

public final class CheckedContact
{
  Integer contactId;
  boolean checked;
}
