/*
 * Sends one message in the background to every number in the forwarding activity's numbers string
 * and records each sent message through the activity's db. onPreExecute shows dialog 2.
 * doInBackground sends and posts toasts or the field reset through handler. onPostExecute
 * dismisses the dialogs and, if nothing failed, sets RESULT_OK and finishes the activity. The
 * failed flag is written in the background and read afterwards in onPostExecute.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public final class SendSmsTask extends AsyncTask
{
  final ForwordSMS activity;
  /**
   * Bound to the looper of the thread that creates the task, which lets the background loop post
   * UI work back to that thread.
   */
  Handler handler = new Handler();
  boolean failed = false;

  public SendSmsTask(ForwordSMS activity)
  {
    this.activity = activity;
  }

  private String sendMessages(String[] params) {
    String[] numberstosend;
    try
    {
      numberstosend = this.activity.numbers.split(";");
      this.failed = false;
      // Each number is sent and then stored with type "2" and the current time. The first failure
      // posts a toast and ends the loop: for "111;222;333" with 222 failing, 111 is sent and
      // stored and 333 is never tried.
      for (String string : numberstosend) {
        try {
          Log.v("TAG", "numberstosend" + string);
          Log.v("TAG", "params[0]" + params[0]);
          this.activity.db.sendMultipartSms(string, params[0]);
          this.activity.db.insertSmsToProvider(string, Long.valueOf(System.currentTimeMillis()).toString(), "2", params[0]);
          continue;
        }
        catch (Exception e)
        {
          this.failed = true;
          e.printStackTrace();
          this.handler.post(new SendFailureToast(this));
        }
        // stop at the first number that could not be sent
        break;
      }
      if (!this.failed)
      {
        this.handler.post(new ResetFieldsRunnable(this));
      }
      return "";
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.handler.post(new SendErrorToast(this));
    }
     return "";
  }

  protected final Object doInBackground(Object[] params) {
    return sendMessages((String[])params);
  }

  protected final void onPostExecute(Object result) {
    try {
      this.activity.dismissDialog(2);
      this.activity.dismissDialog(3);
       if (!this.failed) {
          Intent intent = new Intent();
          if (this.activity.getParent() == null)
            this.activity.setResult(Activity.RESULT_OK, intent);
          else
            this.activity.getParent().setResult(Activity.RESULT_OK, intent);
          Toast.makeText(this.activity.getApplicationContext(), "Massage Sent successfully", Toast.LENGTH_LONG).show();
          this.activity.finish();
      }
    } catch (Exception e) {
      if (!this.failed) {
        Intent intent = new Intent();
        if (this.activity.getParent() == null)
          this.activity.setResult(Activity.RESULT_OK, intent);
        else
          this.activity.getParent().setResult(Activity.RESULT_OK, intent);
        Toast.makeText(this.activity.getApplicationContext(), "Massage Sent successfully", Toast.LENGTH_LONG).show();
        this.activity.finish();
      }
    }
    super.onPostExecute(result);
  }

  protected final void onPreExecute() {
    super.onPreExecute();
    this.activity.showDialog(2);
  }
}
