package com.telvevan.total.sms;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevan.total.R;

/**
 * Conversations of the group resolved from the "pwd" PIN: its hidden numbers that have messages,
 * latest first, with a marker on those with unread ones. A tap opens the conversation; the
 * contacts button opens the group's hidden numbers, the menu the help.
 */
public class ConversitionList extends ListActivity implements View.OnClickListener {
	ListView listView;
	SmsStore database;
	Cursor cursor;
	String password;
	Integer groupId;
	TextView groupNameView;
	Button contactsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_conversition_list);
		database = new SmsStore(this);
		groupNameView = (TextView) findViewById(R.id.txt_group_name);
		contactsButton = (Button) findViewById(R.id.btn_contacts);
		contactsButton.setOnClickListener(this);

		password = getIntent().getExtras().getString("pwd");
		groupId = database.getPasswordId(password);
		groupNameView.setText(database.getGroupName(groupId.toString()));

		cursor = database.getConversationList(groupId.toString());
		startManagingCursor(cursor);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(new ConversationAdapter(this, cursor, this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, SMSViewer.class);
		intent.putExtra("block_id", id);
		intent.putExtra("pwd", password);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_contacts) {
			Intent intent = new Intent(this, ContectList.class);
			intent.putExtra("pwd", password);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.nxsms_help_option, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.help) {
			Intent intent = new Intent(this, HelpPrivateSMS.class);
			intent.putExtra("flag", true);
			intent.putExtra("pwd", password);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
