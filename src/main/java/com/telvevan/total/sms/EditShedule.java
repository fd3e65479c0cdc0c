/*
 * Lets the user edit an existing scheduled SMS and save it as a replacement. onCreate reads the
 * stored schedule from the launching intent's extras and selects the matching repeat option in the
 * option spinner. It then builds the picker rows, refills the receiver box with contact names or
 * raw numbers, and starts a ScheduleFieldsLoader thread. Changing the option spinner rebuilds the
 * picker rows and calls ScheduleFieldsLoader.showCalendar. Saving turns each receiver entry into a
 * phone number, checks the input and computes the first send time for the chosen option; it then
 * stores a new row through SmsStore, arms an alarm, cancels the old alarm, deletes the old row and
 * returns to the schedule list.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.telvevan.total.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class EditShedule extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	/**
	 * Set to the stored send time at the end of onCreate; the save branches use their own local
	 * Calendar objects instead of this one.
	 */
	Calendar calendar;
	TimePicker timePicker;
	DatePicker datePicker;
	EditText messageEdit;
	String messageText;
	Spinner daySpinner;
	/**
	 * Stored send time in milliseconds, read from the "time" extra.
	 */
	Long scheduledTime;
	TableLayout tableLayout;
	Button saveButton;
	/**
	 * Id of the schedule being edited; after a successful save its alarm is cancelled and its row
	 * deleted, so the edit replaces it with a new row.
	 */
	Integer scheduleId;
	/**
	 * Used to arm the new alarm; the old alarm is cancelled through a fresh
	 * AlarmManagerBroadcastReceiver instance.
	 */
	AlarmManagerBroadcastReceiver alarmReceiver;
	SmsStore scheduleDb;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to that
	 * thread's looper.
	 */
	Handler handler = new Handler();
	String oneTimeFlag;
	CustomMultiAutoCompleteTextView receiverView;
	Button pickContactsButton;
	/**
	 * selectedType is the option spinner position (0 one-time, 1 daily, 2 weekly, 3 monthly, 4
	 * yearly) and selectedDay the weekday position; both are static, so every instance shares
	 * them.
	 */
	static int selectedType, selectedDay;
	/**
	 * Holds the stored ';'-separated receiver list after onCreate, and is rebuilt as "number;"
	 * entries on each save.
	 */
	String numbers;
	/**
	 * Stored repeat code (100 to 104), read from the "repting_type" extra and mapped to a spinner
	 * position in onCreate.
	 */
	Integer repeatType;

	/**
	 * Shows a confirmation and returns to the schedule list.
	 **/
	private void openScheduleList()
	{
		Toast.makeText(EditShedule.this,"Schedule edited Successfully",Toast.LENGTH_LONG).show();
		Intent intent=new Intent(EditShedule.this,ShudulerList.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, a ShudulerList already in the back stack is brought
		// forward and the activities above it are cleared instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Replaces the contents of tableLayout with label and picker rows for the given option. 0
	 * shows date and time, 1 time only, 2 a weekday spinner and time, 3 a date with month and year
	 * hidden plus time, and 4 a date with year hidden plus time. Each branch creates new picker
	 * objects and stores them in the fields, so earlier picker values are dropped and onClick
	 * reads the new ones. Any value outside 0 to 4 leaves the table as it was. The parameter
	 * shadows the static field of the same name.
	 */
	private void buildPickerRows(int selectedType)
	{
		if (selectedType == 0)
		{
			tableLayout.removeAllViews();

			TableRow.LayoutParams p = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.LEFT;

			TableRow tableRow = new TableRow(this);
			TextView dateLable = new TextView(this);
			dateLable.setText("Date :");
			dateLable.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			// setCalendarViewShown exists on DatePicker only from API 11, so it is looked up by
			// reflection; if the call fails, the exception is ignored and the picker keeps its
			// default look.
			if (Build.VERSION.SDK_INT >= 11)
			{
				try
				{
					Method m = datePicker.getClass().getMethod(
							"setCalendarViewShown", boolean.class);
					m.invoke(datePicker, false);
				}
				catch (Exception e)
				{
				}
			}
			datePicker.setLayoutParams(p);
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are left 10, top 10, right 0 and bottom 10 pixels; each row gets its own
			// copy of lp through the TableLayout.LayoutParams constructor.
			lp.setMargins(10, 10, 0, 10);
			tableRow.addView(dateLable);
			tableRow.addView(datePicker);
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(lp));

			TableRow timetableRow = new TableRow(this);
			TextView timeLable = new TextView(this);
			timeLable.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(p);
			timeLable.setText("Time :");

			timetableRow.addView(timeLable);
			timetableRow.addView(timePicker);
			tableLayout.addView(timetableRow, new TableLayout.LayoutParams(lp));
		}

		if (selectedType == 1)
		{ // Daily
			// Daily schedules need only a time of day, so no date picker is built and datePicker
			// keeps whatever it held before.
			tableLayout.removeAllViews();

			TableRow.LayoutParams p = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.LEFT;

			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 10, 0, 10);

			TableRow timetableRow = new TableRow(this);
			TextView timeLable = new TextView(this);
			timeLable.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(p);
			timeLable.setText("Time :");
			timetableRow.addView(timeLable);
			timetableRow.addView(timePicker);
			tableLayout.addView(timetableRow, new TableLayout.LayoutParams(lp));
		}

		if (selectedType == 2)
		{
			tableLayout.removeAllViews();
			TableRow.LayoutParams p = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.LEFT;

			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 10, 0, 10);

			TableRow tableRow = new TableRow(this);
			TextView dateLable = new TextView(this);
			dateLable.setText("Day :");
			dateLable.setTextColor(Color.BLACK);
			// The weekly row uses a spinner of day names from R.array.option_day instead of a date
			// picker.
			daySpinner = new Spinner(this);
			daySpinner.setLayoutParams(p);
			tableRow.addView(dateLable);
			tableRow.addView(daySpinner);
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(lp));

			TableRow timetableRow = new TableRow(this);
			TextView timeLable = new TextView(this);
			timeLable.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(p);
			timeLable.setText("Time :");

			timetableRow.addView(timeLable);
			timetableRow.addView(timePicker);
			tableLayout.addView(timetableRow, new TableLayout.LayoutParams(lp));

			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.option_day,
							android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			daySpinner.setAdapter(adapter);

			// Reset to 0 to match the spinner's initial first entry; the weekly save branch turns
			// this position into a Calendar weekday.
			selectedDay = 0;
			daySpinner
					.setOnItemSelectedListener(new DayPickerListener(this));
		}

		if (selectedType == 3)
		{// monthly: month and year pickers are hidden, only the day is chosen
			tableLayout.removeAllViews();

			TableRow tableRow = new TableRow(this);
			TableRow.LayoutParams p = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.LEFT;

			TextView dateLabel = new TextView(this);
			dateLabel.setText("Date :");
			dateLabel.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			
			if (Build.VERSION.SDK_INT >= 11)
			{
				try
				{
					Method m = datePicker.getClass().getMethod(
							"setCalendarViewShown", boolean.class);
					m.invoke(datePicker, false);
				}
				catch (Exception e)
				{
				}
			}

			datePicker.setLayoutParams(p);

			try
			{
				// getDeclaredFields lists only the fields declared by the picker's own concrete
				// class. Month and year are hidden only if that class declares fields named
				// exactly mMonthPicker or mYearPicker; otherwise nothing is hidden and the full
				// picker shows.
				Field filds[] = datePicker.getClass().getDeclaredFields();
				for (Field field : filds)
				{
					if (field.getName().equals("mMonthPicker")
							|| field.getName().equals("mYearPicker"))
					{
						field.setAccessible(true);
						Object dataPicker = new Object();
						// The field value is cast to View and set to GONE, so it takes no space
						// and only the day column of the picker is left to choose.
						dataPicker = field.get(datePicker);
						((View) dataPicker).setVisibility(View.GONE);
					}
				}
			}
			catch (SecurityException e)
			{
				Log.d("ERROR", e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				Log.d("ERROR", e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				Log.d("ERROR", e.getMessage());
			}

			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			lp.setMargins(10, 10, 0, 10);

			tableRow.addView(dateLabel);
			tableRow.addView(datePicker);
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(lp));

			TableRow timetableRow = new TableRow(this);
			TextView timeLable = new TextView(this);
			timeLable.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(p);
			timeLable.setText("Time :");

			timetableRow.addView(timeLable);
			timetableRow.addView(timePicker);
			tableLayout.addView(timetableRow, new TableLayout.LayoutParams(lp));
		}

		if (selectedType == 4)
		{//	yearly

			tableLayout.removeAllViews();

			TableRow.LayoutParams p = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.LEFT;

			TableRow tableRow = new TableRow(this);

			TextView dateLable = new TextView(this);
			dateLable.setText("Date :");
			dateLable.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			if (Build.VERSION.SDK_INT >= 11)
			{
				try
				{
					Method m = datePicker.getClass().getMethod(
							"setCalendarViewShown", boolean.class);
					m.invoke(datePicker, false);
				}
				catch (Exception e)
				{
				}
			}
			datePicker.setLayoutParams(p);

			try
			{
				Field filds[] = datePicker.getClass().getDeclaredFields();

				for (Field field : filds)
				{
					// Yearly hides only the year, so the month and the day remain selectable.
					if (field.getName().equals("mYearPicker"))
					{
						field.setAccessible(true);
						Object dataPicker = new Object();
						dataPicker = field.get(datePicker);
						((View) dataPicker).setVisibility(View.GONE);
					}
				}
			}
			catch (SecurityException e)
			{
				Log.d("ERROR", e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				Log.d("ERROR", e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				Log.d("ERROR", e.getMessage());
			}

			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 10, 0, 10);
			tableRow.addView(dateLable);
			tableRow.addView(datePicker);
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(lp));

			TableRow timetableRow = new TableRow(this);
			TextView timeLable = new TextView(this);
			timeLable.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(p);
			timeLable.setText("Time :");

			timetableRow.addView(timeLable);
			timetableRow.addView(timePicker);
			tableLayout.addView(timetableRow, new TableLayout.LayoutParams(lp));
		}
	}

	/**
	 * Returns true when every character is a digit, except that a leading '+' is also accepted.
	 * index advances only on accepted characters, so it is 0 only at the first one. For example,
	 * "+9477" gives true, "94+77" stops at '+' with index 2 and gives false, and "077 12" stops at
	 * the space. An empty string has no characters and gives true.
	 */
	private static boolean isPhoneNumber(String textToCheck)
	{
		boolean isPhone = true;
		char[] letters = textToCheck.toCharArray();
		int index = 0;
		for (char letter : letters)
		{
			if (Character.isDigit(letter) || (index == 0 && letter == '+'))
			{
				isPhone = true;
				index++;
				continue;
			}
			isPhone = false;
			break;
		}
		return isPhone;
	}

	/**
	 * Splits receiver on ';' and requires each piece to be non-blank and 4 to 13 characters long,
	 * measured before trimming; the message must also be non-blank after trimming. For example,
	 * "0771234567;" splits to one entry of length 10, because split drops the trailing empty
	 * string, and passes. "123;" fails because "123" has length 3. A blank receiver fails at once.
	 */
	private static boolean isValidInput(String receiver, String message)
	{
		boolean isValid = false;
		if (receiver.equals(null) || receiver.trim().equals(""))
			return isValid = false;
		else
		{
			String[] receivers = receiver.split(";");
			for (String rec : receivers)
			{
				if (rec.trim().equals("") || rec.trim().equals(null)
						|| (rec.length() > 13 || rec.length() < 4))
				{
					isValid = false;
					return isValid;
				}
			}
			if (message.equals(null) || message.trim().equals(""))
				return isValid = false;
		}
		return true;
	}

	/**
	 * Shows a cancelable dialog titled "Message"; its Ok button is handled by DialogOkListener,
	 * which is given this activity.
	 */
	private void showMessage(String message)
	{
		AlertDialog.Builder dialogBox = new AlertDialog.Builder(this);
		dialogBox.setMessage(message);
		dialogBox.setTitle("Message");
		dialogBox.setPositiveButton("Ok", new DialogOkListener(EditShedule.this));
		dialogBox.setCancelable(true);
		dialogBox.create().show();
	}

	/**
	 * Handles the result of the contact picker that onClick starts with request code 1. The chosen
	 * items come back in the serializable extra "itemContect" and are passed with this activity to
	 * ContactsImportRunnable. Calling run() directly executes it on the calling thread before this
	 * method returns. Any exception, such as missing extras, is caught and dropped without a
	 * message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{		
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			try
			{
				ArrayList contactItems = (ArrayList) data.getExtras().getSerializable("itemContect");
				ContactsImportRunnable con = new ContactsImportRunnable(EditShedule.this,contactItems);
				Thread thread = new Thread(con);
				thread.run();
			}catch(Exception e)
			{}
		}//end if
	}

	/**
	 * The pick button opens the contact picker. The save button resolves receivers, validates them
	 * and replaces the edited schedule with a new one built from the current option and pickers.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnPickContects:
				Intent pickIntent=new Intent(EditShedule.this,ContectPickerList.class);
				startActivityForResult(pickIntent, 1);
			break;
			case R.id.BtnSaveShedule:
				numbers = "";
				// valid stays true while the input is acceptable; false stops the save.
				boolean valid = true;
				// Splits on commas with any surrounding whitespace. "Ann , 0771234567," gives
				// ["Ann", "0771234567"] because the trailing empty piece is dropped. A box holding
				// only "," gives an empty array: valid stays true, no entries are read, and
				// isValidInput then rejects the empty numbers string. An empty box gives [""],
				// which the length-1 check catches.
				String receiverTexts[] = receiverView.getText().toString().trim().split("\\s*,\\s*");
				if(receiverTexts.length==0)
				{
					Log.v("BtnSaveShedule", "lenth 0");
				}
				else if(receiverTexts.length==1)
				{
					Log.v("BtnSaveShedule", "lenth 1");
					if(receiverTexts[0].trim().equals(""))
					{
						valid=false;
						showMessage("At least one receiver required");
					}
				}
				if(valid)
				{
					for(String name : receiverTexts)
			        {
						// Each entry is first matched exactly against contact display names; a
						// match adds that contact's first number with '-' and spaces removed.
						// Otherwise the entry must pass isPhoneNumber. The loop does not stop at a
						// bad entry.
						Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, Phone.DISPLAY_NAME + " = ? ", new String[] { name }, null);
						if (cursor.moveToFirst()) //is a name
						{ 
							numbers += cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replace("-", "").replace(" ", "") + ";";
						 }// end if 
						else if(isPhoneNumber(name))
						 {
							 numbers += name + ";";
						 }else{
							 valid=false;
							 showMessage("Incorrect receiver");
						 }
						cursor.close();
			        }//end for each
					
					Log.e("numbers ", "numbers :" + numbers);
					
					if(valid)
					{
						// Every option follows the same order: validate, compute the first send
						// time, insert the new row to get its id, and arm the alarm with that id.
						// Only then are the old alarm cancelled and the old row deleted. Rejected
						// input or a past one-time date returns before anything changes, so the
						// existing schedule stays in place.
						switch (selectedType)
						{ // option selection
							case 0:
								if (isValidInput(numbers,messageEdit.getText().toString()))
								{
									Log.v("", "valid data");							
									Calendar calendar = Calendar.getInstance();
									// DatePicker months are 0-based like Calendar.MONTH, so they
									// pass straight through. Seconds are then zeroed, while
									// milliseconds stay at the current value from getInstance.
									calendar.set(datePicker.getYear(), datePicker.getMonth(),datePicker.getDayOfMonth(),
											timePicker.getCurrentHour(),timePicker.getCurrentMinute());
									calendar.set(Calendar.SECOND, 0);
									Long time = calendar.getTimeInMillis();
									if (time > System.currentTimeMillis())
									{
										// One-time rows are stored with status "Ready to send",
										// code 100 and flag "true"; the id returned for the new
										// row is handed to the alarm.
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Ready to send",100, "true");
										alarmReceiver.scheduleOneTimeAlarm(this,time, numbers,messageEdit.getText().toString(), _id);
										// The old schedule's alarm is cancelled by its id before
										// its row is deleted.
										new AlarmManagerBroadcastReceiver().cancelAlarm(this, scheduleId);
										scheduleDb.deleteSchedule(scheduleId);
										openScheduleList();
									} else
									{
										showMessage("You must specify future time.");
									}
								} else
								{
									showMessage("At least one valid receiver required and message field can't blank");
								}
								break;
							case 1:// Daily
								Log.v("", "daily alaram");
								if (isValidInput(numbers,messageEdit.getText().toString()))
								{
									// Uses today's date with the picked hour and minute; if that
									// moment has passed, the first send moves one day later. For
									// example, at 18:00 a pick of 09:15 gives today at 09:15,
									// which is past, so tomorrow at 09:15 is stored and repeats
									// every INTERVAL_DAY with code 104.
									Calendar calendar = Calendar.getInstance();
									calendar.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
									calendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());
									calendar.set(Calendar.SECOND, 0);
									Log.v(" ", "houre : " + timePicker.getCurrentHour());
									Log.v(" ", "timePicker.getCurrentMinute() : "+ timePicker.getCurrentMinute());
	
									Long time = calendar.getTimeInMillis();
									if (time > System.currentTimeMillis())
									{
										Log.v("", "daily alaram from today");
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Daily", 104, "false");
										alarmReceiver.scheduleFixedRepeatingAlarm(this, 104,AlarmManager.INTERVAL_DAY, time, numbers,messageEdit.getText().toString(), _id);
									} else
									{
										Log.v("", "daily alaram from next day");
										calendar.add(Calendar.DAY_OF_MONTH, 1);
										calendar.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
										calendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());
										time = calendar.getTimeInMillis();
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Daily",104, "false");
										alarmReceiver.scheduleFixedRepeatingAlarm(this, 104,AlarmManager.INTERVAL_DAY, time, numbers,messageEdit.getText().toString(), _id);
	
									}
									new AlarmManagerBroadcastReceiver().cancelAlarm(this, scheduleId);
									scheduleDb.deleteSchedule(scheduleId);
									openScheduleList();
								} else
								{
									showMessage("At least one valid receiver required and message field can't blank");
								}
								break;
							case 2:// Weekly
								if (isValidInput(numbers,messageEdit.getText().toString()))
								{
									Calendar calendar = Calendar.getInstance();
									calendar.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
									calendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());
									// selectedDay + 1 maps position 0 to Calendar.SUNDAY (1) and
									// position 6 to SATURDAY (7). Setting DAY_OF_WEEK moves within
									// the current week, whose first day depends on the locale, so
									// the result can fall before today. For example, on a
									// Wednesday with position 1 it lands on this week's Monday,
									// which is past, so 7 days are added.
									calendar.set(Calendar.DAY_OF_WEEK,selectedDay + 1);
									calendar.set(Calendar.SECOND, 0);

									Long time = calendar.getTimeInMillis();
									if (time > System.currentTimeMillis())
									{
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(),"Weekly", 103, "false");
										// Weekly schedules repeat every seven INTERVAL_DAY periods
										// with code 103.
										alarmReceiver.scheduleFixedRepeatingAlarm(this,103,AlarmManager.INTERVAL_DAY * 7, time, numbers,messageEdit.getText().toString(), _id);
									} else
									{
										// move to the same weekday of the coming week
										calendar.add(Calendar.DAY_OF_MONTH, 7);
										calendar.set(Calendar.SECOND, 0);
										time = calendar.getTimeInMillis();
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(),"Weekly", 103, "false");
										alarmReceiver.scheduleFixedRepeatingAlarm(this,103,AlarmManager.INTERVAL_DAY * 7, time, numbers,messageEdit.getText().toString(), _id);
									}
									new AlarmManagerBroadcastReceiver().cancelAlarm(this, scheduleId);
									scheduleDb.deleteSchedule(scheduleId);
									openScheduleList();
	
								} else
								{
									showMessage("At least one valid receiver required and message field can't blank");
								}
								break;
							case 3:
								if (isValidInput(numbers,messageEdit.getText().toString()))
								{
									Log.v("", "monthly alaram");
									Calendar calendar = Calendar.getInstance();
									calendar.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
									calendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());
									// Keeps the current month and year and sets only the picked
									// day. For example, on the 20th a pick of day 5 gives the 5th
									// of this month, which is past, so the 5th of next month is
									// stored with code 101.
									calendar.set(Calendar.DAY_OF_MONTH,datePicker.getDayOfMonth());
									calendar.set(Calendar.SECOND, 0);
									Long time = calendar.getTimeInMillis();
									if (time > System.currentTimeMillis())
									{
										Log.v("", "monthly alaram from this month");
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Monthly", 101, "false");
										// Monthly and yearly alarms use scheduleRepeatingAlarm
										// with their code and no interval argument, unlike the
										// daily and weekly branches.
										alarmReceiver.scheduleRepeatingAlarm(this,101, time, numbers,messageEdit.getText().toString(), _id);
									} else
									{
										Log.v("", "monthly alaram from next month");
										calendar.add(Calendar.MONTH, 1);
										calendar.set(Calendar.SECOND, 0);
										time = calendar.getTimeInMillis();
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Monthly",101, "false");
										alarmReceiver.scheduleRepeatingAlarm(this,101, time, numbers,messageEdit.getText().toString(), _id);
									}
									new AlarmManagerBroadcastReceiver().cancelAlarm(this, scheduleId);
									scheduleDb.deleteSchedule(scheduleId);
									openScheduleList();
								} else
								{
									showMessage("At least one valid receiver required and message field can't blank");
								}
								break;
							case 4:
								if (isValidInput(numbers,messageEdit.getText().toString()))
								{
									Calendar calendar = Calendar.getInstance();
									calendar.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
									calendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());
									calendar.set(Calendar.DAY_OF_MONTH,datePicker.getDayOfMonth());
									// Yearly uses the picked day and 0-based month in the current
									// year; if that moment has passed, one year is added and code
									// 102 is stored.
									calendar.set(Calendar.MONTH,datePicker.getMonth());
									calendar.set(Calendar.SECOND, 0);
									Long time = calendar.getTimeInMillis();
									if (time > System.currentTimeMillis())
									{
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Yearly",102, "false");
										alarmReceiver.scheduleRepeatingAlarm(this,102, time, numbers,messageEdit.getText().toString(), _id);
									} else
									{
										calendar.add(Calendar.YEAR, 1);
										calendar.set(Calendar.SECOND, 0);
										time = calendar.getTimeInMillis();
										Integer _id = scheduleDb.insertScheduledSms(messageEdit.getText().toString().trim(),numbers.trim(), time.toString(), "Yearly",102, "false");
										alarmReceiver.scheduleRepeatingAlarm(this,102, time, numbers,messageEdit.getText().toString(), _id);
	
									}
									new AlarmManagerBroadcastReceiver().cancelAlarm(this, scheduleId);
									scheduleDb.deleteSchedule(scheduleId);
									openScheduleList();
								} else
								{
									showMessage("At least one valid receiver required and message field can't blank");
								}
								break;
						}// end switch
					}//end if
				}//end if
			break;
		}
	}

	/**
	 * Sets up the views, loads the stored schedule from the intent, selects the matching option,
	 * refills the receiver box, and then starts the field loader.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_smsshuduler);
		
		Spinner optionSpinner = (Spinner) findViewById(R.id.spinner1);
		calendar = Calendar.getInstance();
		alarmReceiver = new AlarmManagerBroadcastReceiver();
		
		receiverView = (CustomMultiAutoCompleteTextView) findViewById(R.id.editto);
		ContactSuggestionAdapter adapterName = new ContactSuggestionAdapter(EditShedule.this,PhoneContacts.getContacts(EditShedule.this));
		receiverView.setAdapter(adapterName);
		
		// The launching intent must carry these extras; numbers is the ';'-separated list the save
		// branches write.
		scheduleId = getIntent().getExtras().getInt("_id");
		scheduledTime = getIntent().getExtras().getLong("time");
		messageText = getIntent().getExtras().getString("msg");
		numbers = getIntent().getExtras().getString("numbers");
		oneTimeFlag = getIntent().getExtras().getString("is_one_time");
		repeatType = getIntent().getExtras().getInt("repting_type");

		scheduleDb = new SmsStore(this);
		// selectedType is static and may still hold a previous screen's option, so it is reset
		// before the first rows are built.
		selectedType = 0;

		tableLayout = (TableLayout) findViewById(R.id.table_layout);

		pickContactsButton = (Button) findViewById(R.id.btnPickContects);
		saveButton = (Button) findViewById(R.id.BtnSaveShedule);
		saveButton.setOnClickListener(this);
		pickContactsButton.setOnClickListener(this);
		messageEdit = (EditText) findViewById(R.id.edt_msg);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.option_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		optionSpinner.setAdapter(adapter);
		optionSpinner.setOnItemSelectedListener(this);
		
		// map the stored repeat type to the option spinner position
		switch(repeatType)
		{
			// These codes are the ones the save branches write (100 one-time, 104 daily, 103
			// weekly, 101 monthly, 102 yearly); any other code leaves the spinner at position 0.
			case 100:
				optionSpinner.setSelection(0);
				break;
			case 104:
				optionSpinner.setSelection(1);
				break;
			case 103:
				optionSpinner.setSelection(2);
				break;
			case 101:
				optionSpinner.setSelection(3);
				break;
			case 102:
				optionSpinner.setSelection(4);
				break;
		}
		// selectedType is still 0 here, so the one-time rows are built first; rows for another
		// option come from onItemSelected.
		buildPickerRows(selectedType);
		
		// The trailing ';' yields no empty entry. Each number is matched exactly against contact
		// numbers and shown as the contact's name when found, otherwise as the number itself,
		// followed by a comma, for example "Ann,0771234567,".
		String nums[] = numbers.split(";");
		for(String num : nums)
		{
			// inserting stays true for the whole fill and is cleared only after the last
			// receiver.
			CustomMultiAutoCompleteTextView.inserting = true;
			Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, Phone.NUMBER + " = ? ", new String[] { num }, null);
			 if (cursor.moveToFirst()) // saved contact: show its name instead of the number
			 { 
				 receiverView.insertText(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
			 }
			 else 
			 {
				 receiverView.insertText(num);
			}
			cursor.close();
			receiverView.append(",");
			int pos = receiverView.length();
			Selection.setSelection(receiverView.getText(), pos);
		}
		int pos = receiverView.length();
		Selection.setSelection(receiverView.getText(), pos);
		CustomMultiAutoCompleteTextView.inserting = false;
		// calendar takes the stored send time before the loader thread, which is given this
		// activity, is started.
		calendar.setTimeInMillis(scheduledTime);
		
		ScheduleFieldsLoader loader = new ScheduleFieldsLoader(EditShedule.this);
		Thread loaderThread = new Thread(loader);
		// Unlike the contact import in onActivityResult, this runnable runs on its own thread
		// through start().
		loaderThread.start();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long arg3)
	{
		
		// Rebuilding replaces the pickers; the new ones show the schedule's time held in calendar.
		selectedType = position;
		Log.e("onItemSelected", "onItemSelected");
		buildPickerRows(selectedType);
		ScheduleFieldsLoader.showCalendar(this);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
	
	/**
	 * The back key returns to the schedule list without saving, clearing activities above it; the
	 * event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				Intent i=new Intent(EditShedule.this,ShudulerList.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
		}		
	    return super.onKeyDown(keyCode, event);
	}
	
	
}//end class
