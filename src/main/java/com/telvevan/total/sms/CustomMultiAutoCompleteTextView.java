package com.telvevan.total.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * A comma separated list of recipients with contact suggestions. A chosen suggestion is ended by
 * a bare ",", as the names that code inserts are. While inserting is set, no suggestions show.
 */
public class CustomMultiAutoCompleteTextView extends MultiAutoCompleteTextView
{
	static boolean inserting = false;

	public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTokenizer(new RecipientTokenizer());
	}

	final void insertText(String text)
	{
		append(text);
	}

	@Override
	public boolean enoughToFilter()
	{
		return !inserting && super.enoughToFilter();
	}

	static final class RecipientTokenizer extends MultiAutoCompleteTextView.CommaTokenizer
	{
		@Override
		public CharSequence terminateToken(CharSequence text)
		{
			return text + ",";
		}
	}
}
