/*
 * Help screen whose title and body come from string resources rendered as HTML. The Chinese or
 * English pair is chosen by the language saved in MyApp.settings.
 */
package com.calvovan.mahjongfans;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class HelpActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		final TextView title = (TextView) findViewById(R.id.title1);
		final Resources res = getResources();
    	final TextView content = (TextView) findViewById(R.id.helptext1);
    	// The language is read once at creation, so a change takes effect the next time this
    	// screen is created.
    	if(((MyApp) getApplication()).settings.chinese)
    	{
			title.setText(Html.fromHtml(res.getString(R.string.help_title_cn)));
			content.setText(Html.fromHtml(res.getString(R.string.help_content_cn)));
    	}
    	else
    	{
			title.setText(Html.fromHtml(res.getString(R.string.help_title)));
			content.setText(Html.fromHtml(res.getString(R.string.help_content)));
    	}
	}
}
