/*
 * Shows a screen for entering a new secret code in two fields. Its title and subtitle come from
 * the "title" and "subtitle" extras, and each falls back to fixed default text on its own. OK is
 * handled by PasswordSubmitListener and Cancel by CancelFinishListener, both given this activity.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CResetPass extends Activity 
{
	static Context appContext;
	
	EditText pass1Field;
	EditText pass2Field;
	TextView titleView;
	TextView subtitleView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        try 
        {
        	Log.v("CAntiTheptStep2Dlg","onCreate()");
        	super.onCreate(savedInstanceState);
        	// requestWindowFeature must run before setContentView, because Android rejects window
        	// features once content has been set.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.reset_pass);
            CResetPass.appContext = this;
            setTitle("Reset Secret Code");
            String strTitle= "Reset Secret Code";
            String strSubTitle = "Specify new secret code";
            
            Bundle bundleExtra = getIntent().getExtras();
            if(bundleExtra != null)
            {
            	// Each extra falls back to its default independently, so a missing subtitle does
            	// not reset a title that was given.
            	strTitle = bundleExtra.getString("title");
            	if(strTitle == null)
            		strTitle= "Reset Secret Code";
            	strSubTitle = bundleExtra.getString("subtitle");
            	if(strSubTitle == null)
                	strSubTitle = "Specify new secret code";
            	
            }
            // The views are looked up only after setContentView, because findViewById searches the
            // inflated layout.
            titleView = (TextView)findViewById(R.id.textViewTitle);
            subtitleView = (TextView)findViewById(R.id.textViewSubTitle);
            pass1Field = (EditText)findViewById(R.id.editTextPass1);
            pass2Field = (EditText)findViewById(R.id.editTextPass2);
            this.titleView.setText(strTitle);
            this.subtitleView.setText(strSubTitle);
            
            Button okButton = (Button)findViewById(R.id.buttonOk);
            okButton.setOnClickListener(new PasswordSubmitListener(this));
            Button cancelButton = (Button)findViewById(R.id.buttonCancel);
            cancelButton.setOnClickListener(new CancelFinishListener(this));

        } 
        catch (Exception e) 
        {
			e.printStackTrace();
			Log.v("CAntiTheptStep2Dlg",e.getMessage());
		}
    }
}
