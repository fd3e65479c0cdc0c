/*
 * Lets the user compose an SMS, name its receivers and pick a repeat type, then stores the
 * schedule and sets an alarm for it. Choosing a repeat type on the top spinner calls
 * buildScheduleRows, which rebuilds the rows of date, time and day pickers and replaces the
 * datePicker and timePicker fields. Pressing save reads those fields. onClick turns each
 * comma-separated receiver into a phone number, either by matching a contact's display name or by
 * accepting a string of digits. It then builds a Calendar from the pickers, inserts a row through
 * SmsStore and passes the returned id to AlarmManagerBroadcastReceiver. A successful save and the
 * back key both return to ShudulerList with FLAG_ACTIVITY_CLEAR_TOP.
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for both of its buttons and as the listener for the repeat-type
 * spinner. onClick tells the two buttons apart by view id.
 */
public class SetShedule extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener

{
	EditText messageField;
	CustomMultiAutoCompleteTextView receiverField;
	TableLayout tableLayout;
	Button pickContactsButton;
	Button saveButton;
	Spinner daySpinner;
	
	/**
	 * Both pickers are created anew inside buildScheduleRows each time the repeat type changes.
	 * The daily and weekly layouts create no DatePicker, so datePicker then still points to an
	 * earlier, detached instance, which those save branches never read.
	 */
	DatePicker datePicker;
	TimePicker timePicker;
	
	/**
	 * Created once in onCreate; every successful save inserts one row through it and keeps the
	 * returned id for the alarm.
	 */
	SmsStore scheduler;
	AlarmManagerBroadcastReceiver alarmReceiver;
	
	/**
	 * Holds the position chosen on the repeat spinner. It decides both which rows
	 * buildScheduleRows builds and which case of the switch in onClick runs. Being static, it
	 * outlives the instance, which is why onCreate sets it back to 0.
	 */
	static int scheduleType;
	/**
	 * Zero-based weekday index. The weekly save adds 1 to it for Calendar.DAY_OF_WEEK, where
	 * SUNDAY is 1, so 0 gives Sunday and 6 gives Saturday (7). Each time the weekly rows are built
	 * it is reset to 0.
	 */
	static int selectedDay;
	
	/**
	 * Built by onClick as numbers that each end in ';', for example "12345;+6789;". It is stored
	 * and passed to the alarm in exactly that form.
	 */
	String receivers;
	
	/**
	 * The back key opens the list screen and finishes this one. It then still falls through to
	 * super.onKeyDown, so the default back handling also runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)

		{
		case KeyEvent.KEYCODE_BACK:
			
			Intent intent = new Intent(SetShedule.this, ShudulerList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_smsshuduler);

		Spinner spinner =  (Spinner) findViewById(R.id.spinner1);
		receiverField =  (CustomMultiAutoCompleteTextView) findViewById(R.id.editto);
		// The contact list is loaded once here to feed name suggestions; the save path looks up
		// names again through the content resolver.
		ContactSuggestionAdapter adapter = new ContactSuggestionAdapter(this, PhoneContacts.getContacts(this));
		receiverField.setAdapter(adapter);

		scheduler = new SmsStore(this);
		// Reset because the static value may still hold the choice from an earlier instance of
		// this screen.
		scheduleType = 0;
		tableLayout = (TableLayout) findViewById(R.id.table_layout);
		pickContactsButton = (Button) findViewById(R.id.btnPickContects);
		saveButton = (Button) findViewById(R.id.BtnSaveShedule);
		saveButton.setOnClickListener(this);
		pickContactsButton.setOnClickListener(this);
		messageField = (EditText) findViewById(R.id.edt_msg);

		// Repeat type Spinner
		ArrayAdapter<CharSequence> adapterSpin = ArrayAdapter.createFromResource(
				this, R.array.option_array, android.R.layout.simple_spinner_item);

		adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterSpin);
		spinner.setOnItemSelectedListener(this);

		// Must come after tableLayout is found. It builds the one-time rows, so datePicker and
		// timePicker exist before any save.
		buildScheduleRows(scheduleType);

		alarmReceiver = new AlarmManagerBroadcastReceiver();
	}

	/**
	 * Each selection throws away the current picker rows and builds new ones, so any date or time
	 * entered before switching is lost.
	 */
	@Override
	public void onItemSelected(AdapterView adapter, View v, int position, long id)

	{
		scheduleType = position;
		buildScheduleRows(scheduleType);
	}

	@Override
	public void onNothingSelected(AdapterView arg0)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())

		{
		case R.id.btnPickContects:
			// Request code 1 is the only code that onActivityResult acts on.
			startActivityForResult(new Intent(SetShedule.this,
					ContectPickerList.class), 1);
			break;
		case R.id.BtnSaveShedule:
			// Cleared first so that pressing save again does not append numbers to the list from
			// the previous attempt.
			receivers = "";
			
			// Example: "  Alice , 123 " is trimmed to "Alice , 123" and split into ["Alice",
			// "123"]. An empty field gives [""], which has length 1. Input of just "," gives an
			// empty array, because split drops trailing empty strings.
			String[] recAr =receiverField.getText().toString().trim().split("\\s*,\\s*");
			
			Boolean valid = true;
			
			// Length 0 only logs. valid stays true, the loop below adds nothing, and the blank
			// receivers string is then rejected by isValidInput.
			if(recAr.length==0)
				Log.v("BtnSaveShedule", "lenth 0");
			
			if(recAr.length==1)
			{
				Log.v("BtnSaveShedule", "lenth 1");
				// A single blank entry means nothing was typed, so saving stops here with a
				// dialog.
				if(recAr[0].trim().equals(""))
				{
					valid=false;
					showErrorDialog("At least one receiver required");
				}
			}
			
			if (valid)
			{
				
				// An empty middle entry, as in "a,,b", matches no contact but passes isPhoneNumber
				// because it has no characters. It adds a bare ";", and isValidInput later rejects
				// the resulting empty segment.
				for (String rec : recAr)
				{
					// Each entry, without the spaces around it, is compared against contact
					// display names. Only the first matching row's number is used.
					Cursor candidates = getContentResolver().query(Phone.CONTENT_URI, null,
							Phone.DISPLAY_NAME +" = ? ", new String[] { rec }, null);
					if(candidates.moveToFirst())
					{
						String number = candidates.getString(candidates.getColumnIndex(Phone.NUMBER));
						// Dashes and spaces are removed so that a contact's number passes
						// isValidInput's length check and the digit-only form reaches the alarm.
						number=number.replace("-", "").replace(" ", "");
						receivers+=number+";";
					}
					else 
					{
						// Typed numbers are accepted only if they are all digits with an optional
						// leading '+'. Anything else clears valid, but the loop goes on, so every
						// bad entry raises its own dialog.
						if(isPhoneNumber(rec))
							receivers+=rec+";";
						else
						{
							valid=false;
							showErrorDialog("Incorrect receiver");
						}
		
					}
					// Closed for both outcomes, before moving on to the next entry.
					candidates.close();
				}
				
				Log.e("numbers ", "numbers :"+ receivers);
				
				// Reached only if every entry resolved, so a single unknown name cancels the whole
				// save.
				if (valid)
				{
					
					switch (scheduleType)
					{
					case (0): // one-time alarm
						
						if (!isValidInput(receivers, messageField.getText().toString()))

						{
							showErrorDialog("At least one valid receiver required and message field can't blank");
						} else {

							Log.v("", "valid data");
							Calendar calendar = Calendar.getInstance();
							// DatePicker months are zero-based, as Calendar's are, so they pass
							// straight through. Seconds are cleared on the next line so the alarm
							// falls on the chosen minute.
							calendar.set(datePicker.getYear(),
									datePicker.getMonth(),
									datePicker.getDayOfMonth(),
									timePicker.getCurrentHour(),
									timePicker.getCurrentMinute());
							calendar.set(Calendar.SECOND,0);	
							
							Long scheduledTime = calendar.getTimeInMillis();
							// Any time at or before now is rejected with a dialog, and nothing is
							// stored or scheduled.
							if (scheduledTime > System.currentTimeMillis())

							{
								// The id returned here is passed to the alarm, tying the alarm to
								// the stored row. The same code, 100 here, appears only in this
								// store call.
								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(), receivers, scheduledTime.toString(), "Ready to send", 100, "true");
								
								alarmReceiver.scheduleOneTimeAlarm(SetShedule.this,scheduledTime,receivers,messageField.getText().toString(), id);

								showSuccessAndExit();
								
							} else {
								showErrorDialog("You must specify future time.");
							}
							
						}

						break;
					case (1): // daily alarm

						Log.v("", "daily alaram");
						
						if (!isValidInput(receivers, messageField.getText().toString())) 

						{
							showErrorDialog("At least one valid receiver required and message field can't blank");
						} 
						else {
							
							// Starts from today's date and keeps only the picked hour and minute,
							// so the first run is today if that moment is still ahead.
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							calendar.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							calendar.set(Calendar.SECOND,0);
									
							
							Log.v(" ", "houre : "+ timePicker.getCurrentHour());		
							Log.v(" ", "timePicker.getCurrentMinute() : "+timePicker.getCurrentMinute() );				
							
							Long scheduledTime = calendar.getTimeInMillis();
							
														
							if (scheduledTime > System.currentTimeMillis())

							{

								Log.v("", "daily alaram from today");

								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(),receivers, scheduledTime.toString(), "Daily", 104, "false");

								
								// Repeats every AlarmManager.INTERVAL_DAY. The code 104 passed
								// here is the same one stored with the row.
								alarmReceiver.scheduleFixedRepeatingAlarm(SetShedule.this, 104, AlarmManager.INTERVAL_DAY,scheduledTime,receivers,messageField.getText().toString(), id);

							} else {

								Log.v("", "daily alaram from next day");

								// Example: at 18:00 with 09:30 picked, today at 09:30 is past, so
								// one day is added and the first run is tomorrow at 09:30. Seconds
								// were already cleared above.
								calendar.add(Calendar.DATE, 1);
								calendar.set(Calendar.HOUR_OF_DAY,
										timePicker.getCurrentHour());
								calendar.set(Calendar.MINUTE,
										timePicker.getCurrentMinute());

								Long scheduledTime2 = calendar.getTimeInMillis();

								Integer id = scheduler.insertScheduledSms(
										messageField.getText().toString().trim(),
										receivers, scheduledTime2.toString(),
										"Daily", 104,	"false");
								
								
								alarmReceiver.scheduleFixedRepeatingAlarm(
										SetShedule.this, 104,
										AlarmManager.INTERVAL_DAY, scheduledTime2,receivers,
										messageField.getText().toString(), id);
							}

							showSuccessAndExit();
						}

						break;
					case (2): // Weekly alarm

						if (!isValidInput(receivers, messageField.getText().toString())) 

						{
							showErrorDialog("At least one valid receiver required and message field can't blank");
						} 
						else {
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							calendar.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							// Setting DAY_OF_WEEK moves to that weekday within the current week,
							// so the result can lie earlier than today.
							calendar.set(Calendar.DAY_OF_WEEK, selectedDay + 1); // starting
																					// from
																					// sunday
							calendar.set(Calendar.SECOND,0);

							Long scheduledTime = calendar.getTimeInMillis();
							// Example: on a Wednesday with selectedDay 1 (Monday, value 2), the
							// computed Monday is in the past, so the else branch adds 7 days and
							// the first run is next Monday.
							if (scheduledTime > System.currentTimeMillis())

							{
								
								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(), receivers, scheduledTime.toString(), "Weekly", 103, "false");
							
								// The weekly period is seven times INTERVAL_DAY, using code 103
								// both here and in the stored row.
								alarmReceiver.scheduleFixedRepeatingAlarm(SetShedule.this, 103, AlarmManager.INTERVAL_DAY * 7,scheduledTime,receivers,messageField.getText().toString(), id);

							} 
							else
							{ 
								calendar.add(Calendar.DATE, 7); // next week
								calendar.set(Calendar.SECOND,0);	

								Long scheduledTime2 = calendar.getTimeInMillis();
								
								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(), receivers,scheduledTime2.toString(),"Weekly", 103, "false");
								
								alarmReceiver.scheduleFixedRepeatingAlarm(SetShedule.this, 103, AlarmManager.INTERVAL_DAY * 7,scheduledTime2,receivers,messageField.getText().toString(), id);
							}
							showSuccessAndExit();
						}
						break;
					case (3): // Monthly alarm

						if (!isValidInput(receivers, messageField.getText().toString())) 

						{
							showErrorDialog("At least one valid receiver required and message field can't blank");
						} else {
							Log.v("", "monthly alaram");
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							calendar.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							// Only the day of the month comes from the picker; the month and year
							// stay current, because their pickers are hidden for this layout.
							calendar.set(Calendar.DATE,
									datePicker.getDayOfMonth());
							calendar.set(Calendar.SECOND,0);	

							Long scheduledTime = calendar.getTimeInMillis();
							if (scheduledTime > System.currentTimeMillis())

							{
								Log.v("", "monthly alaram from this month");
								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(), receivers, scheduledTime.toString(),"Monthly", 101, "false");

								// Unlike the daily and weekly cases, no interval is passed; only
								// the code 101 separates this call from the yearly one.
								alarmReceiver.scheduleRepeatingAlarm(SetShedule.this,101,scheduledTime, receivers, messageField.getText().toString(), id);
								
							} else {

								Log.v("", "monthly alaram from next month");

								// Example: on the 20th with the 5th picked, the 5th of this month
								// is past, so the first run moves to the 5th of next month.
								calendar.add(Calendar.MONTH, 1);
								calendar.set(Calendar.SECOND,0);	

								Long scheduledTime2 = calendar.getTimeInMillis();

								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(), receivers,scheduledTime2.toString(), "Monthly", 101, "false");
								
								alarmReceiver.scheduleRepeatingAlarm(SetShedule.this,101,scheduledTime2, receivers, messageField.getText().toString(), id);
							}

						showSuccessAndExit();
						}

						break;
					case (4): // Yearly alarm

						if (!isValidInput(receivers, messageField.getText().toString())) 

						{
							showErrorDialog("At least one valid receiver required and message field can't blank");
						} else {
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							calendar.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							calendar.set(Calendar.DATE,
									datePicker.getDayOfMonth());
							// The day and month come from the picker and the year stays current;
							// the year picker is hidden for this layout.
							calendar.set(Calendar.MONTH, datePicker.getMonth());
							calendar.set(Calendar.SECOND,0);	

							Long scheduledTime = calendar.getTimeInMillis();
							if (scheduledTime > System.currentTimeMillis())

							{

								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(),receivers, scheduledTime.toString(), "Yearly", 102, "false");

								alarmReceiver.scheduleRepeatingAlarm(SetShedule.this,102, scheduledTime,receivers,messageField.getText().toString(), id);

							} else {

								// If this year's date has passed, the first run is the same date
								// next year.
								calendar.add(Calendar.YEAR, 1);
								calendar.set(Calendar.SECOND,0);	

								Long scheduledTime2 = calendar.getTimeInMillis();

								Integer id = scheduler.insertScheduledSms(messageField.getText().toString().trim(), receivers.trim(), scheduledTime2.toString(), "Yearly", 102, "false");

								alarmReceiver.scheduleRepeatingAlarm(SetShedule.this,102, scheduledTime2, receivers,messageField.getText().toString(), id);

							}

							showSuccessAndExit();

						}

						break;
					}
					
					
				}
			}
			
			break;
		}
	}
	
	/**
	 * Ends a successful save the same way the back key does: it shows a toast, reopens the list
	 * with CLEAR_TOP and finishes.
	 */
	private void showSuccessAndExit() {

		Toast.makeText(SetShedule.this, "Massage scheduled Successfully",
				Toast.LENGTH_LONG).show();
		
		Intent intent = new Intent(SetShedule.this, ShudulerList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
	 // Acts only on the picker started with request code 1, and only on RESULT_OK.
	 if (requestCode == 1) {
	     if (resultCode == RESULT_OK) {
	    	
	    	 try 
	    	 	{
					Bundle mdata = result.getExtras();
					// The picked list comes back under the "itemContect" extra. It is handed,
					// together with this activity, to ContactSelectRunnable. If the result or its
					// extras are null, the exception is caught and nothing changes.
					ArrayList selectedNumbers=(ArrayList)mdata.getSerializable("itemContect");
					
					new Thread(new ContactSelectRunnable(this, selectedNumbers)).run();
					 
				} catch (Exception e) {
					
				}
	     
	     }
	    		 
	     }
	 }
	/**
	 * Each branch first empties tableLayout and then adds label-and-picker rows using left-aligned
	 * row parameters and a 10-pixel margin. An itemId outside 0–4 leaves the current rows as they
	 * are.
	 */
	private void buildScheduleRows(int itemId)

	{
		
		if (itemId == 0) // one-time

		{
			tableLayout.removeAllViews();
			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableRowParams.gravity = Gravity.LEFT;
			TableRow dateRow = new TableRow(this);
			TextView dateText = new TextView(this);
			dateText.setText("Date :");
			dateText.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			
			// setCalendarViewShown exists only from API 11, so it is called by reflection to hide
			// the calendar view. If the call fails, the picker keeps its default look.
			if (Build.VERSION.SDK_INT >= 11)
			{
				try {
				    datePicker.getClass().getMethod("setCalendarViewShown",
				            new Class[] { boolean.class }).invoke(datePicker,
				            new Object[] { false });      
				} catch (Exception e) {
				   
				}
			}
			
			datePicker.setLayoutParams(tableRowParams);
			TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableParams.setMargins(10, 10, 0, 10);
			dateRow.addView(dateText);
			dateRow.addView(datePicker);
			tableLayout.addView(dateRow, new TableLayout.LayoutParams(
					tableParams));

			TableRow timeRow = new TableRow(this);
			TextView timeText = new TextView(this);
			timeText.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(tableRowParams);
			timeText.setText("Time :");
			timeRow.addView(timeText);
			timeRow.addView(timePicker);
			tableLayout.addView(timeRow, new TableLayout.LayoutParams(
					tableParams));
			

		}
		// The daily layout has only a time row, matching the daily save branch, which reads only
		// timePicker.
		if (itemId == 1) // daily

		{
			tableLayout.removeAllViews();

			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableRowParams.gravity = Gravity.LEFT;

			TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableParams.setMargins(10, 10, 0, 10);

			TableRow timeRow = new TableRow(this);
			TextView timeText = new TextView(this);
			timeText.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(tableRowParams);
			timeText.setText("Time :");
			timeRow.addView(timeText);

			timeRow.addView(timePicker);
			tableLayout.addView(timeRow, new TableLayout.LayoutParams(
					tableParams));
			
			

		}
		// The weekly layout adds a day spinner above the time row; the save branch reads the time
		// and selectedDay.
		if (itemId == 2) // weekly

		{
			tableLayout.removeAllViews();
			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableRowParams.gravity = Gravity.LEFT;
			TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableParams.setMargins(10, 10, 0, 10);

			TableRow dayRow = new TableRow(this);

			TextView dayText = new TextView(this);
			dayText.setText("Day :");
			dayText.setTextColor(Color.BLACK);
			daySpinner = new Spinner(this);
			daySpinner.setLayoutParams(tableRowParams);
			dayRow.addView(dayText);
			dayRow.addView(daySpinner);
			tableLayout.addView(dayRow, new TableLayout.LayoutParams(
					tableParams));

			TableRow timeRow = new TableRow(this);
			TextView timeText = new TextView(this);
			timeText.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(tableRowParams);
			timeText.setText("Time :");
			timeRow.addView(timeText);

			timeRow.addView(timePicker);
			tableLayout.addView(timeRow, new TableLayout.LayoutParams(
					tableParams));
			
			ArrayAdapter<CharSequence> adapter = ArrayAdapter		
					.createFromResource(this, R.array.option_day, //list
							android.R.layout.simple_spinner_item); 

			// Specify the layout to use when the list of choices appears
			adapter	.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Apply the adapter to the spinner
			daySpinner.setAdapter(adapter);
			
			// Reset so that a weekly save made without touching the day spinner uses index 0,
			// which onClick turns into Sunday.
			SetShedule.selectedDay = 0;
			daySpinner.setOnItemSelectedListener(new SheduleItemSelectedListener(this));

		}
		if (itemId == 3) // monthly

		{
			tableLayout.removeAllViews();
			TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableRowParams1.gravity = Gravity.LEFT;
			TableRow dateRow = new TableRow(this);

			TextView dateText = new TextView(this);
			dateText.setText("Date :");
			dateText.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			
			if (Build.VERSION.SDK_INT >= 11)
			{
				try {
				    datePicker.getClass().getMethod("setCalendarViewShown",	
				            new Class[] { boolean.class }).invoke(datePicker,
				            new Object[] { false });      
				} catch (Exception e) {
				   
				}
			}
			
			datePicker.setLayoutParams(tableRowParams1);
			
			//to remove year and month picker
			try {
				// Looks up DatePicker's own declared fields by name and hides the month and year
				// parts, leaving only the day, which is all the monthly save reads. If no field
				// has those names, nothing is hidden.
				Field f[] = datePicker.getClass().getDeclaredFields();
			    for (Field field : f)
			        {
			            if (field.getName().equals("mMonthPicker") || field.getName().equals("mYearPicker")){
			                field.setAccessible(true);
			                Object yearPicker = new Object();
			                yearPicker = field.get(datePicker);
			                ((View) yearPicker).setVisibility(View.GONE);
			            }
			        }
			} catch (SecurityException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalArgumentException e) {

				Log.d("ERROR", e.getMessage());
			} catch (IllegalAccessException e) {

				Log.d("ERROR", e.getMessage());
			}
			
			TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableParams.setMargins(10, 10, 0, 10);

			dateRow.addView(dateText);
			dateRow.addView(datePicker);

			tableLayout.addView(dateRow, new TableLayout.LayoutParams(	
					tableParams));

			TableRow timeRow = new TableRow(this);
			TextView timeText = new TextView(this);
			timeText.setTextColor(Color.BLACK);

			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(tableRowParams1);
			timeText.setText("Time :");
			timeRow.addView(timeText);

			timeRow.addView(timePicker);
			tableLayout.addView(timeRow, new TableLayout.LayoutParams(
					tableParams));

		}
		if (itemId == 4) // yearly

		{
			tableLayout.removeAllViews();

			TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableRowParams1.gravity = Gravity.LEFT;

			TableLayout.LayoutParams tableParams2 = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tableParams2.setMargins(10, 10, 0, 10);
			TableRow dateRow = new TableRow(this);
			TextView dateText = new TextView(this);
			dateText.setText("Date :");
			dateText.setTextColor(Color.BLACK);
			
			datePicker = new DatePicker(this);
			
			if (Build.VERSION.SDK_INT >= 11)
			{
				try {
				    datePicker.getClass().getMethod("setCalendarViewShown",	
				            new Class[] { boolean.class }).invoke(datePicker,
				            new Object[] { false });      
				} catch (Exception e) {
				   
				}
			}
			
			datePicker.setLayoutParams(tableRowParams1);
			//to remove year picker
			try {
				// Same lookup as the monthly layout, but only the year part is hidden, because the
				// yearly save reads both day and month.
				Field f[] = datePicker.getClass().getDeclaredFields();
			    for (Field field : f)
			        {
			            if (field.getName().equals("mYearPicker")){
			                field.setAccessible(true);
			                Object yearPicker = new Object();
			                yearPicker = field.get(datePicker);
			                ((View) yearPicker).setVisibility(View.GONE);
			            }
			        }
			} catch (SecurityException e) {

				Log.d("ERROR", e.getMessage());
			} catch (IllegalArgumentException e) {

				Log.d("ERROR", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.d("ERROR", e.getMessage());
			}

			
			dateRow.addView(dateText);
			dateRow.addView(datePicker);

			tableLayout.addView(dateRow, new TableLayout.LayoutParams(
					tableParams2));

			TableRow timeRow = new TableRow(this);
			TextView timeText = new TextView(this);
			timeText.setTextColor(Color.BLACK);

			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(tableRowParams1);
			timeText.setText("Time :");
			timeRow.addView(timeText);

			timeRow.addView(timePicker);
			tableLayout.addView(timeRow, new TableLayout.LayoutParams(
					tableParams2));

		}


	}
	/**
	 * Examples: "+123" gives true, "12+3" gives false because '+' is allowed only at index 0, and
	 * "" gives true because the loop never runs.
	 */
	private static boolean isPhoneNumber(String input)
	{
		char[] chars = input.toCharArray();
		int i = 0;
		for (char c : chars)
		{
			// digits only, with an optional leading '+'
			if (!Character.isDigit(c) && !(i == 0 && c == '+'))
			{
				return false;
			}
			
			i++;
		}
		return true;
	}
	/**
	 * Requires a non-blank receiver string whose ';'-separated parts are each 4 to 13 characters,
	 * plus a non-blank message. "123456;" splits to ["123456"] because the trailing empty part is
	 * dropped; "123;" fails on length 3, and a 13-character "+441234567890" passes.
	 */
	private static boolean isValidInput(String phoneNo, String msg) {

		if (phoneNo.equals(null) || phoneNo.trim().equals("")) {
			return false;
		}
		
		String[] recipients = phoneNo.split(";");
		
		for(String recipient:recipients )
		{
			if ( recipient.trim().equals("") || recipient.trim().equals(null) || recipient.length()>13 || recipient.length()<4)
				return false;
		}

		if (msg.equals(null) || msg.trim().equals("")) {
			return false;
		}

		return true;

	}
	/**
	 * Shows a cancelable dialog with one OK button whose listener is a ShedNoOpDialogListener
	 * built with this activity. The save path returns without further action once a dialog is
	 * shown.
	 */
	private void showErrorDialog(String messageText) {

		AlertDialog.Builder builder = new AlertDialog.Builder(SetShedule.this);

		builder.setMessage(messageText);
		builder.setTitle("Message");
		builder.setPositiveButton("Ok", new ShedNoOpDialogListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}
}
