package com.telvevan.total.sms;

import java.io.Serializable;

/**
 * Serializable holder for one schedule row's id, body and title.
 */
public final class ScheduleRecord
  implements Serializable
{
  Integer recordId;
  String body;
  String title;
}
