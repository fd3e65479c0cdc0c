/*
 * Collects receivers, a message text and a schedule from the user, saves the scheduled SMS in
 * SmsStore and registers a matching alarm through AlarmManagerBroadcastReceiver. The main spinner
 * sets the static scheduleType (0 single, 1 daily, 2 weekly, 3 monthly, 4 yearly), and
 * updateScheduleFields rebuilds the table of pickers for that type. On save, onClick resolves each
 * comma-separated receiver to a number, validates the ';'-joined list and the message, then
 * computes the first trigger time from the pickers for the current type. The static
 * pickingContacts flag tells onStop whether to keep the activity alive while the contact picker is
 * open.
 */
package com.telvevan.total.sms;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import java.util.regex.Pattern;

public class SetSheduleSMS extends Activity implements OnClickListener,
		OnItemSelectedListener {

	/**
	 * Holds the comma-separated contact names or raw numbers typed by the user; suggestions come
	 * from a ContactSuggestionAdapter over the phone contacts.
	 */
	CustomMultiAutoCompleteTextView receiverField;
	/**
	 * Rebuilt on every save as numbers each followed by ';', for example "12345;+4412345;", and
	 * passed to both the store and the alarm.
	 */
	String receivers;
	Spinner daySpinner;
	Button pickContactsButton;
	EditText messageText;
	/**
	 * Replaced by a new instance whenever the single, monthly or yearly fields are built; saving
	 * reads whichever instance the current type created.
	 */
	DatePicker datePicker;
	TimePicker timePicker;
	Button expandButton;
	Button saveButton;
	TableLayout fieldsTable;
	AlarmManagerBroadcastReceiver alarmReceiver;
	SmsStore messageStore;
	/**
	 * Index into the day spinner's options; the weekly case adds 1 to use it as
	 * Calendar.DAY_OF_WEEK, so index 0 maps to Calendar.SUNDAY (1).
	 */
	static int selectedDay;
	/**
	 * Static, so the value is shared by every instance of this activity and survives between
	 * launches until onCreate resets it to 0.
	 */
	static int scheduleType;
	/**
	 * Set to 1 just before the contact picker starts so the onStop that follows does not finish
	 * this activity; onStop resets it to 0 every time.
	 */
	static int pickingContacts = 0;
	private ArrayList contactList = new ArrayList<>();

	/**
	 * Wires the views, reads the text to schedule from the launching intent and shows the
	 * single-send fields before any spinner choice is made.
	 */
	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_smsshuduler);

		Spinner spinner = (Spinner) findViewById(R.id.spinner1);
		
		receiverField = (CustomMultiAutoCompleteTextView) findViewById(R.id.editto);

		// The receiver suggestions are loaded once here, so contacts added later are not suggested
		// until the activity is recreated.
		ContactSuggestionAdapter userAdapter = new ContactSuggestionAdapter(SetSheduleSMS.this,
				PhoneContacts.getContacts(SetSheduleSMS.this));
		receiverField.setAdapter(userAdapter);

		messageStore = new SmsStore(this);

		// Resets the shared static type, so each launch starts with the single-send layout
		// regardless of the type chosen last time.
		scheduleType = 0;
		fieldsTable = (TableLayout) findViewById(R.id.table_layout);
		pickContactsButton = (Button) findViewById(R.id.btnPickContects);
		saveButton = (Button) findViewById(R.id.BtnSaveShedule);
		expandButton = (Button) findViewById(R.id.btnExpand);
		expandButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		pickContactsButton.setOnClickListener(this);
		messageText = (EditText) findViewById(R.id.edt_msg);
		// getExtras() returns null when the intent has no extras, so the caller must always put
		// "msgToScheduled" (or some extra) or the next line throws.
		Bundle bundle = getIntent().getExtras();
		messageText.setText(bundle.getString("msgToScheduled"));
		// Create an ArrayAdapter using the string array and a default
		// spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.option_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		// Builds the date and time rows for type 0 now so the pickers exist even before the
		// spinner reports a selection.
		updateScheduleFields(scheduleType);
		alarmReceiver = new AlarmManagerBroadcastReceiver();
	}

	/**
	 * Clears fieldsTable and adds rows for the given type: 0 date and time, 1 time only, 2 day
	 * spinner and time, 3 date with month and year hidden plus time, 4 date with year hidden plus
	 * time. A value outside 0 to 4 matches no branch and leaves the table unchanged.
	 */
	private void updateScheduleFields(int scheduleType) {
		if (scheduleType == 0) {
			fieldsTable.removeAllViews();
			// One set of row parameters is shared by every picker in this branch; all pickers are
			// created new, so values set before a type change are lost.
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.LEFT;
			TableRow tr = new TableRow(this);

			TextView label = new TextView(this);
			label.setText("Date :");
			label.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			// setCalendarViewShown is looked up by name and any failure is swallowed, leaving the
			// picker with its default look.
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Method init = datePicker.getClass().getMethod(
							"setCalendarViewShown",
							new Class[] { boolean.class });
					init.invoke(datePicker, new Object[] { false });

				} catch (Exception e) {

				}
			}

			/*
			 * 
			 * method datePicker.setCalendarViewShown(false) exists only from
			 * android sdk 11 on, so it is called through reflection
			 * 
			 */

			datePicker.setLayoutParams(lp1);
			// Margins are 10 on the left, top and bottom and 0 on the right; each addView gets its
			// own copy built from these parameters.
			TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tlp.setMargins(10, 10, 0, 10);
			tr.addView(label);
			tr.addView(datePicker);

			fieldsTable.addView(tr, new TableLayout.LayoutParams(tlp));

			TableRow tr1 = new TableRow(this);
			TextView label1 = new TextView(this);
			label1.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);

			timePicker.setLayoutParams(lp1);
			label1.setText("Time :");
			tr1.addView(label1);
			tr1.addView(timePicker);

			fieldsTable.addView(tr1, new TableLayout.LayoutParams(tlp));
		}

		if (scheduleType == 1) {
			fieldsTable.removeAllViews();
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.LEFT;
			TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tlp.setMargins(10, 10, 0, 10);
			TableRow tr1 = new TableRow(this);
			TextView label1 = new TextView(this);
			label1.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);

			timePicker.setLayoutParams(lp1);
			label1.setText("Time :");
			tr1.addView(label1);
			tr1.addView(timePicker);

			fieldsTable.addView(tr1, new TableLayout.LayoutParams(tlp));
		}
		if (scheduleType == 2) {
			fieldsTable.removeAllViews();
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.LEFT;
			TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tlp.setMargins(10, 10, 0, 10);
			TableRow tr = new TableRow(this);

			TextView label = new TextView(this);
			label.setText("Day :");
			label.setTextColor(Color.BLACK);
			daySpinner = new Spinner(this);

			daySpinner.setLayoutParams(lp1);
			tr.addView(label);
			tr.addView(daySpinner);
			
			fieldsTable.addView(tr, new TableLayout.LayoutParams(tlp));

			TableRow tr1 = new TableRow(this);
			TextView label1 = new TextView(this);
			label1.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);

			timePicker.setLayoutParams(lp1);
			label1.setText("Time :");
			tr1.addView(label1);
			tr1.addView(timePicker);

			fieldsTable.addView(tr1, new TableLayout.LayoutParams(tlp));


			// Create an ArrayAdapter using the string array and a
			// default spinner layout
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.option_day,
							android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			daySpinner.setAdapter(adapter);
			// Resets the day index to match the new spinner's first option, so a weekly save
			// without touching the spinner uses index 0.
			selectedDay = 0;
			// The listener gets this activity; the weekly save reads the day only from
			// selectedDay, not from the spinner.
			daySpinner.setOnItemSelectedListener(new SheduleSmsItemSelectedListener(
					this));
		}
		if (scheduleType == 3) {
			fieldsTable.removeAllViews();
			TableRow tr = new TableRow(this);
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.LEFT;

			TextView label = new TextView(this);
			label.setText("Date :");
			label.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Method init = datePicker.getClass().getMethod(
							"setCalendarViewShown",
							new Class[] { boolean.class });
					init.invoke(datePicker, new Object[] { false });

				} catch (Exception e) {

				}
			}
			datePicker.setLayoutParams(lp1);
			// Hides the month and year pickers by looking for DatePicker's private fields named
			// mMonthPicker and mYearPicker; if the runtime class has no such fields the loop
			// matches nothing and the full picker stays visible.
			try {

				// Hide the month and year pickers so only the day is chosen
				Field[] datePickerFields = datePicker.getClass()
						.getDeclaredFields();
				for (Field datePickerField : datePickerFields) {
					if (datePickerField.getName().equals("mMonthPicker")
							|| datePickerField.getName().equals("mYearPicker")) {
						datePickerField.setAccessible(true);
						Object dayPicker = new Object();
						// The value read is cast to View, so a field with one of these names but
						// another type would throw a ClassCastException that none of the catches
						// below handle.
						dayPicker = datePickerField.get(datePicker);
						((View) dayPicker).setVisibility(View.GONE);
					}
				}

			} catch (SecurityException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.d("ERROR", e.getMessage());
			}

			TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tlp.setMargins(10, 10, 0, 10);
			tr.addView(label);
			tr.addView(datePicker);
			fieldsTable.addView(tr, new TableLayout.LayoutParams(tlp));

			TableRow tr1 = new TableRow(this);
			TextView label1 = new TextView(this);
			label1.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);

			timePicker.setLayoutParams(lp1);
			label1.setText("Time :");
			tr1.addView(label1);
			tr1.addView(timePicker);

			fieldsTable.addView(tr1, new TableLayout.LayoutParams(tlp));
		}
		if (scheduleType == 4) {
			fieldsTable.removeAllViews();
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.LEFT;
			TableRow tr = new TableRow(this);

			TextView label = new TextView(this);
			label.setText("Date :");
			label.setTextColor(Color.BLACK);
			datePicker = new DatePicker(this);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Method init = datePicker.getClass().getMethod(
							"setCalendarViewShown",
							new Class[] { boolean.class });
					init.invoke(datePicker, new Object[] { false });

				} catch (Exception e) {

				}
			}
			datePicker.setLayoutParams(lp1);
			// Same private-field lookup as the monthly branch, but only mYearPicker is hidden so
			// both day and month stay selectable.
			try {

				// Hide the year picker so only day and month are chosen
				Field[] datePickerFields = datePicker.getClass()
						.getDeclaredFields();
				for (Field datePickerField : datePickerFields) {
					if (datePickerField.getName().equals("mYearPicker")) {
						datePickerField.setAccessible(true);
						Object dayPicker = new Object();
						dayPicker = datePickerField.get(datePicker);
						((View) dayPicker).setVisibility(View.GONE);
					}
				}

			} catch (SecurityException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.d("ERROR", e.getMessage());
			}

			TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tlp.setMargins(10, 10, 0, 10);
			tr.addView(label);
			tr.addView(datePicker);

			fieldsTable.addView(tr, new TableLayout.LayoutParams(tlp));

			TableRow tr1 = new TableRow(this);
			TextView label1 = new TextView(this);
			label1.setTextColor(Color.BLACK);
			timePicker = new TimePicker(this);
			timePicker.setLayoutParams(lp1);
			label1.setText("Time :");
			tr1.addView(label1);
			tr1.addView(timePicker);
			fieldsTable.addView(tr1, new TableLayout.LayoutParams(tlp));
		}

	}

	/**
	 * Returns true when every character is a digit, with one exception: a '+' is allowed as the
	 * very first character. For example "+123" gives true, while "12+3" and "1 23" give false. An
	 * empty string has no characters and returns true. Character.isDigit also accepts non-ASCII
	 * digits.
	 */
	private static boolean isPhoneNumber(final String phNumber) {
		boolean isPhone = true;

		char[] chars = phNumber.toCharArray();

		int i = 0;
		for (char c : chars) {
			if (!Character.isDigit(c)) {
				if (i == 0 && c == '+') {
				} else {
					isPhone = false;
					break;
				}
			}
			i++;
		}
		return isPhone;
	}

	/**
	 * Accepts the ';'-separated receiver list only when it is not blank, every entry has no ASCII
	 * letter and has 4 to 13 characters, and the message is not blank. split drops trailing empty
	 * strings, so the trailing ';' added in onClick does not create an empty entry:
	 * "12345;+4412345;" splits into two entries of 5 and 8 characters, which pass, while "123;"
	 * fails on length 3.
	 */
	private static boolean isValidSchedule(String recievers, String message) {
		boolean isValid = false;
		if (recievers.equals(null) || recievers.trim().equals("")) {
			isValid = false;
		}

		else {

			String[] recieverArray = recievers.split(";");
			for (String reciever : recieverArray) {
				String spchars = "[a-zA-Z]";
				Pattern p = Pattern.compile(spchars);
				// Length is measured on the untrimmed entry, so surrounding spaces count toward
				// the 4 to 13 limit.
				if (p.matcher(reciever).find() || reciever.trim().equals("")
						|| reciever.trim().equals(null)
						|| reciever.length() > 13 || reciever.length() < 4) {
					return false;
				}
			}
			// The receivers are checked first; any bad entry returns false at once, before the
			// message is looked at.
			if (message.equals(null) || message.trim().equals("")) {
				isValid = false;
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Shows a titled dialog with one Ok button; being cancelable, the Back key also dismisses it.
	 * Callers use it for every validation error and stay on this screen.
	 */
	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Ok", new SheduleDialogNoopListener(this));
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View buttonView) {
		switch (buttonView.getId()) {
		// Request code 1 is the one onActivityResult handles; pickingContacts must be set before
		// starting so the onStop caused by the picker is ignored.
		case R.id.btnPickContects:
			Intent contactPickerActivity = new Intent(this,
					ContectPickerList.class);
			pickingContacts = 1;
			startActivityForResult(contactPickerActivity, 1);
			break;
		// Only logs the receiver text; it changes no state.
		case R.id.btnExpand:
			Log.v("editto.getText().toString()", "Text  :   "
					+ receiverField.getText().toString());
			break;
		case R.id.BtnSaveShedule:

			// Cleared first so repeated taps on save do not append the same numbers again.
			receivers = "";
			// Splits on commas with any surrounding whitespace, so "Ann , 12345" gives ["Ann",
			// "12345"]. An empty field gives [""], caught just below; input made only of commas,
			// such as ",", gives an empty array, which passes these checks and is then rejected by
			// isValidSchedule because receivers stays "".
			String[] addresses = receiverField.getText().toString().trim().split("\\s*,\\s*");
			Boolean flag = true;

			if (addresses.length == 0) {
				Log.v("BtnSaveShedule", "lenth 0");
			}
			if (addresses.length == 1) {

				Log.v("BtnSaveShedule", "lenth 1");

				if (addresses[0].trim().equals("")) {
					flag = false;
					showMessageDialog("At least one receiver required");
				}

			}
			if (flag == true) {

				// Each address is first matched exactly against contact display names; on a hit,
				// the first row's "data1" column (the phone number for Phone rows) is used with
				// dashes and spaces removed. Otherwise the address itself is kept only if
				// isPhoneNumber accepts it. A bad address does not stop the loop, so each one
				// shows its own dialog and nothing is scheduled.
				for (String address : addresses) {
					Cursor cursor = this.getContentResolver().query(
							Phone.CONTENT_URI,
							null,
							Phone.DISPLAY_NAME + " = ?", new String[] { address },
							null);
					if (cursor.moveToFirst()) {
						String name = cursor.getString(cursor
								.getColumnIndex("data1"));
						name = name.replace("-", "").replace(" ", "");
						receivers = receivers + name + ";";

					} else {
						if (isPhoneNumber(address)) {
							receivers = receivers + address + ";";
						} else {
							flag = false;
							showMessageDialog("Incorrect receiver");
						}
					}
					// Closed for every address, whichever branch ran.
					cursor.close();
				}

				Log.e("numbers ", "numbers" + receivers);
				if (flag == true) {

					// The branch must match the layout built by updateScheduleFields for the same
					// type, since each case reads only the pickers that layout created.
					switch (scheduleType) {
					case 0:// single
						if (isValidSchedule(receivers, messageText.getText()
								.toString())) {
							Log.v("", "valid data");
							// Uses the full date and time from the pickers with seconds set to 0;
							// milliseconds keep the current clock's value. A time not strictly
							// after now shows a dialog and nothing is stored.
							Calendar cal = Calendar.getInstance();
							cal.set(datePicker.getYear(), datePicker.getMonth(),
									datePicker.getDayOfMonth(),
									timePicker.getCurrentHour(),
									timePicker.getCurrentMinute());

							cal.set(Calendar.SECOND, 0);
							Long dateInMili = cal.getTimeInMillis();
							if (dateInMili > System.currentTimeMillis()) {
								// The ID returned by the store is passed to the alarm together
								// with the receivers and the untrimmed message text; the store
								// itself gets the trimmed text.
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												dateInMili.toString(),
												"Ready to send", 100, "true");
								alarmReceiver.scheduleOneTimeAlarm(
										SetSheduleSMS.this, dateInMili,
										receivers, messageText.getText()
												.toString(), ID);
								// Finishes only after both the store insert and the alarm call, so
								// a validation failure keeps the screen open for correction.
								finishWithSuccess();
							} else {
								showMessageDialog("You must specify future time.");
							}
						} else {
							showMessageDialog("At least one valid receiver required and message field can't blank");
						}
						break;
					case 1:
						Log.v("", "daily alaram");
						if (isValidSchedule(receivers, messageText.getText()
								.toString())) {
							// Starts from today at the chosen hour and minute; if that moment has
							// passed, the first trigger moves to tomorrow. For example, at 18:00 a
							// choice of 09:30 is past, so the first send is tomorrow at 09:30,
							// then every INTERVAL_DAY.
							Calendar cal = Calendar.getInstance();
							cal.set(
									Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							cal.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							cal.set(Calendar.SECOND, 0);
							Log.v(" ", "houre : " + timePicker.getCurrentHour());
							Log.v(" ", "timePicker.getCurrentMinute() : "
									+ timePicker.getCurrentMinute());
							Long dateInMili = cal.getTimeInMillis();
							if (dateInMili > System.currentTimeMillis()) {
								Log.v("", "daily alaram from today");
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												dateInMili.toString(), "Daily",
												104, "false");
								alarmReceiver.scheduleFixedRepeatingAlarm(this,
										104,
										AlarmManager.INTERVAL_DAY,
										dateInMili, receivers, messageText
												.getText().toString(), ID);
							} else {
								Log.v("", "daily alaram from next day");
								cal.add(Calendar.DAY_OF_MONTH, 1);

								cal.set(
										Calendar.HOUR_OF_DAY,
										timePicker.getCurrentHour());
								cal.set(Calendar.MINUTE,
										timePicker.getCurrentMinute());
								Long timestamp = cal.getTimeInMillis();
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												timestamp.toString(), "Daily",
												104, "false");
								alarmReceiver.scheduleFixedRepeatingAlarm(this,
										104,
										AlarmManager.INTERVAL_DAY,
										timestamp, receivers, messageText
												.getText().toString(), ID);
							}
							finishWithSuccess();
						} else {
							showMessageDialog("At least one valid receiver required and message field can't blank");
						}
						break;
					case 2:
						if (isValidSchedule(receivers, messageText.getText()
								.toString())) {
							// Calendar.set with DAY_OF_WEEK picks that weekday inside the current
							// week, as the locale's first day of week defines it, so it may land
							// in the past. In that case 7 days are added, giving the same weekday
							// next week, repeating every 7 days.
							Calendar cal = Calendar.getInstance();
							cal.set(
									Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							cal.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							cal.set(Calendar.DAY_OF_WEEK, selectedDay + 1);
							cal.set(Calendar.SECOND, 0);

							Long dateInMili = cal.getTimeInMillis();
							if (dateInMili > System.currentTimeMillis()) {
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												dateInMili.toString(), "Weekly",
												103, "false");
								alarmReceiver.scheduleFixedRepeatingAlarm(this,
										103,
										AlarmManager.INTERVAL_DAY * 7,
										dateInMili, receivers, messageText
												.getText().toString(), ID);
							} else {
								cal.add(Calendar.DAY_OF_MONTH, 7);
								cal.set(Calendar.SECOND, 0);
								Long timestamp = cal.getTimeInMillis();
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												timestamp.toString(), "Weekly",
												103, "false");
								alarmReceiver.scheduleFixedRepeatingAlarm(this,
										103,
										AlarmManager.INTERVAL_DAY * 7,
										timestamp, receivers, messageText
												.getText().toString(), ID);
							}
							finishWithSuccess();
						} else {
							showMessageDialog("At least one valid receiver required and message field can't blank");
						}
						break;
					case 3:
						if (isValidSchedule(receivers, messageText.getText()
								.toString())) {
							Log.v("", "monthly alaram");
							// Uses the picker's day of month in the current month and year. If
							// that moment has passed, one month is added. Calendar is lenient by
							// default, so a day past the month's end rolls over, for example day
							// 31 in a 30-day month becomes the 1st of the next month.
							Calendar cal = Calendar.getInstance();
							cal.set(
									Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							cal.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							cal.set(Calendar.DAY_OF_MONTH,
									datePicker.getDayOfMonth());
							cal.set(Calendar.SECOND, 0);
							Long dateInMili = cal.getTimeInMillis();
							if (dateInMili > System.currentTimeMillis()) {
								Log.v("", "monthly alaram from this month");
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												dateInMili.toString(),
												"Monthly", 101, "false");
								alarmReceiver.scheduleRepeatingAlarm(this, 101,
										dateInMili, receivers, messageText
												.getText().toString(), ID);
							} else {
								Log.v("", "monthly alaram from next month");
								cal.add(Calendar.MONTH, 1);
								cal.set(Calendar.SECOND, 0);
								Long timestamp = cal.getTimeInMillis();
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												timestamp.toString(),
												"Monthly", 101, "false");
								alarmReceiver.scheduleRepeatingAlarm(this, 101,
										timestamp, receivers, messageText
												.getText().toString(), ID);
							}
							finishWithSuccess();
						} else {
							showMessageDialog("At least one valid receiver required and message field can't blank");
						}
						break;
					case 4:
						if (isValidSchedule(receivers, messageText.getText()
								.toString())) {

							// Takes day and month from the picker and the year from today;
							// Calendar resolves the fields only when the time is read, so setting
							// the day before the month does not matter. A past date moves to the
							// same day next year.
							Calendar cal = Calendar.getInstance();
							cal.set(
									Calendar.HOUR_OF_DAY,
									timePicker.getCurrentHour());
							cal.set(Calendar.MINUTE,
									timePicker.getCurrentMinute());
							cal.set(Calendar.DAY_OF_MONTH,
									datePicker.getDayOfMonth());
							cal.set(Calendar.MONTH, datePicker.getMonth());
							cal.set(Calendar.SECOND, 0);
							Long dateInMili = cal.getTimeInMillis();
							if (dateInMili > System.currentTimeMillis()) {
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												dateInMili.toString(), "Yearly",
												102, "false");
								alarmReceiver.scheduleRepeatingAlarm(this, 102,
										dateInMili, receivers, messageText
												.getText().toString(), ID);
							} else {
								cal.add(Calendar.YEAR, 1);
								cal.set(Calendar.SECOND, 0);
								Long timestamp = cal.getTimeInMillis();
								Integer ID = messageStore
										.insertScheduledSms(messageText.getText().toString().trim(),
												receivers,
												timestamp.toString(), "Yearly",
												102, "false");
								alarmReceiver.scheduleRepeatingAlarm(this, 102,
										timestamp, receivers, messageText
												.getText().toString(), ID);
							}
							finishWithSuccess();
						} else {
							showMessageDialog("At least one valid receiver required and message field can't blank");
						}
						break;
					default:
						break;
					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reports RESULT_OK to the parent activity when this one is embedded in another, otherwise to
	 * its own caller, and then closes the screen.
	 */
	private void finishWithSuccess() {
		Toast.makeText(SetSheduleSMS.this, "Massage scheduled Successfully",
				Toast.LENGTH_LONG).show();

		Intent resultIntent = new Intent();
		if (SetSheduleSMS.this.getParent() == null) {
			setResult(Activity.RESULT_OK, resultIntent);
		} else {
			SetSheduleSMS.this.getParent().setResult(Activity.RESULT_OK,
					resultIntent);
		}
		finish();
	}

	/**
	 * The spinner position is used directly as the schedule type, so the order of
	 * R.array.option_array must match the cases 0 to 4 in onClick. Every selection rebuilds the
	 * fields, discarding values already entered in the pickers.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		SetSheduleSMS.scheduleType = pos;
		updateScheduleFields(SetSheduleSMS.scheduleType);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	/**
	 * Handles only the contact picker's request code 1. On RESULT_OK the picked contacts list is
	 * passed to ContactInsertPoster; calling run() rather than start() executes it on the calling
	 * UI thread before this method returns. On RESULT_CANCELED this activity closes as well. Any
	 * exception, such as one from missing result data, is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			try {
				if (resultCode == RESULT_OK) {
					@SuppressWarnings("unchecked")
					ArrayList<PickedContact> pickedContacts = (ArrayList<PickedContact>) data
							.getExtras().getSerializable("itemContect");
					Runnable poster = new ContactInsertPoster(this,
							pickedContacts);
					new Thread(poster).run();
				}
				if (resultCode == RESULT_CANCELED) {
					finish();
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Unless the contact picker is being opened, any stop (the Home key, another app coming to the
	 * front) reports RESULT_CANCELED and finishes this activity, so entered data is never kept for
	 * a later return.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (pickingContacts == 0) {
			Intent resultIntent = new Intent();
			if (SetSheduleSMS.this.getParent() == null) {
				setResult(Activity.RESULT_CANCELED, resultIntent);
			} else {
				SetSheduleSMS.this.getParent().setResult(
						Activity.RESULT_CANCELED, resultIntent);
			}
			finish();

		}
		// Cleared after each stop so that only the single stop caused by the picker is skipped.
		pickingContacts = 0;
	}

	/**
	 * The Back key reports RESULT_OK rather than RESULT_CANCELED before finishing, so a caller
	 * cannot tell a Back exit from a successful save by the result code alone. The event still
	 * goes to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent resultIntent = new Intent();
			if (SetSheduleSMS.this.getParent() == null) {
				setResult(Activity.RESULT_OK, resultIntent);
			} else {
				SetSheduleSMS.this.getParent().setResult(Activity.RESULT_OK,
						resultIntent);
			}
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
