package com.telvevan.total.sms;

import java.io.Serializable;

/**
 * Serializable holder for one picked contact's phone id, number and name.
 */
public final class PickedContact
  implements Serializable
{
  Integer phoneId;
  String number;
  String name;
}
