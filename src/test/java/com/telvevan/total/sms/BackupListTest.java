/*
 * Walks the backup-list flow from the Backup Contact List tab through AddToBackUpList and
 * ContectPickerList, checking what lands in tbl_backup_list and tbl_sms_backup. setUp fills the
 * contact and SMS stores that SmsTestBase provides, writing numbers in differing forms so that
 * matching across formats is exercised.
 */
package com.telvevan.total.sms;

import static com.telvevan.total.InstalledApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.CompletionInfo;
import android.widget.ListView;

import com.telvevan.total.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

public class BackupListTest extends SmsTestBase {
	/**
	 * Three contacts and five messages are added. 5554440000 is never added to the list, so its
	 * message must never be backed up. Alice's contact number has dashes, while her message comes
	 * from +15550001111.
	 */
	@Before
	public void setUp() {
		addContact("Carol", "5550003333");
		addContact("Alice", "555-000-1111");
		addContact("Bob", "5550002222");
		addSms("+15550001111", "hi Alice", 1000000, 2);
		addSms("5550002222", "from Bob", 2000000, 1);
		addSms("5550002222", "Bob again", 3000000, 1);
		addSms("5559990000", "a stranger", 4000000, 1);
		addSms("5554440000", "not in the list", 5000000, 1);
	}

	@Test
	public void numbersPickedAndTypedAreAddedWithTheirMessagesAndOneIsRemoved() throws Exception {
		BackupContectList list = SettingTest.openTab(1, "Backup Contact List", BackupContectList.class);
		list.findViewById(R.id.btnAddContect).performClick();
		AddToBackUpList add = Robolectric.buildActivity(AddToBackUpList.class, shadowOf(list).getNextStartedActivity()).setup().get();

		// several picked from the contacts
		add.findViewById(R.id.btnPickContects).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		ContectPickerList picker = Robolectric.buildActivity(ContectPickerList.class, pick.intent).setup().get();
		ListView contacts = picker.findViewById(android.R.id.list);
		// Picker rows are in name order (Alice, Bob, Carol), so positions 1 and 2 pick Bob and
		// Carol, giving "Bob,Carol,".
		for (int position : new int[] {1, 2}) {
			contacts.getAdapter().getView(position, null, contacts).findViewById(R.id.cb).performClick();
		}
		picker.findViewById(R.id.btn_done).performClick();
		// The picker's result is handed back to the add screen by hand, as the system would do
		// when the picker finishes.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		idle();
		CustomMultiAutoCompleteTextView field = add.findViewById(R.id.editto);
		assertEquals("Bob,Carol,", field.getText().toString());

		// typed, with the suggestion taken, and a number that is no contact
		((ShadowViewRootImpl) Shadow.extract(add.getWindow().getDecorView().getParent())).callWindowFocusChanged(true);
		// The suggestion popup opens only in a focused window, so the window is given focus before
		// typing.
		field.requestFocus();
		field.append("Ali");
		// Filtering completes later, so the test waits for the popup; only Alice matches "Ali".
		waitFor(field::isPopupShowing);
		assertEquals(1, field.getAdapter().getCount());
		// the suggestion is taken as a keyboard takes it
		field.onCommitCompletion(new CompletionInfo(0, 0, "Alice"));
		field.append(" 5559990000");
		assertEquals("Bob,Carol,Alice, 5559990000", field.getText().toString());

		// a later "hi Alice" that auto backup took leaves the earlier one to be backed up
		new SmsStore(app).backupSms("+15550001111", "hi Alice", 1);
		add.findViewById(R.id.Btn_Backup).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Bob,Carol,Alice,5559990000 are added For Backup"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// One progress step per number: Bob, Carol, Alice and 5559990000.
		assertEquals(4, add.progressDialog.getMax());
		// Numbers are stored as digits only and in the order entered; the space before the typed
		// number is gone, as in the dialog text.
		assertEquals("5550002222|5550003333|5550001111|5559990000", rows("select number from tbl_backup_list"));
		assertEquals("hi Alice|hi Alice|from Bob|Bob again|a stranger", rows("select body from tbl_sms_backup order by date"));
		SettingTest.answer(DialogInterface.BUTTON_POSITIVE);
		Intent back = shadowOf(add).getNextStartedActivity();
		// Confirming returns to tab index 1, the tab that openTab(1, ...) opens here.
		assertEquals(1, back.getIntExtra("index", 0));

		// removing Bob drops him and his messages
		BackupContectList before = SettingTest.openTab(1, "Backup Contact List", BackupContectList.class);
		// The copy opened just before, kept as before, still shows Bob for the repeat delete
		// further down.
		list = SettingTest.openTab(1, "Backup Contact List", BackupContectList.class);
		ListView entries = list.findViewById(android.R.id.list);
		assertEquals(4, entries.getAdapter().getCount());
		// Row 0 is Bob, the first number added.
		entries.performItemClick(null, 0, entries.getAdapter().getItemId(0));
		list.onContextItemSelected(new RoboMenuItem(R.id.delete));
		assertEquals(3, ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount());
		// The typed number that matches no contact is named UnKnown.
		assertEquals("Carol|Alice|UnKnown", rows("select name from tbl_backup_list"));
		assertEquals("hi Alice|hi Alice|a stranger", rows("select body from tbl_sms_backup order by date"));
		// removing him again on a list opened before leaves the others' messages
		entries = before.findViewById(android.R.id.list);
		entries.performItemClick(null, 0, entries.getAdapter().getItemId(0));
		before.onContextItemSelected(new RoboMenuItem(R.id.delete));
		assertEquals("hi Alice|hi Alice|a stranger", rows("select body from tbl_sms_backup order by date"));

	}
}
