/*
 * Home screen that shows the four seat labels and each seat's score, as text and as a bar scaled
 * to the highest score. It also shows a dealer heading read from the saved running game, and
 * language radio buttons. onCreate binds the views, creates the FileStore and attaches touch
 * listeners to the five buttons. onResume then calls refreshSettings directly if the scroll view
 * already has a size, or registers a GlobalLayoutListener otherwise. Language state lives in
 * MyApp.settings and is copied into the static Labels.chinese, which updateLabels reads.
 */
package com.calvovan.mahjongfans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

public class HomeActivity extends Activity
{
	private ImageButton	newGameButton;
	private ImageButton	continueButton;
	private ImageButton	playButton;
	private ImageButton	settingButton;
	private ImageButton	helpButton;
	private TextView	dealerText;
	private TextView	eastText;
	private TextView	southText;
	private TextView	westText;
	private TextView	northText;
	private TextView	score1Text;
	private TextView	score2Text;
	private TextView	score3Text;
	private TextView	score4Text;
	private SeekBar		score1Bar;
	private SeekBar		score2Bar;
	private SeekBar		score3Bar;
	private SeekBar		score4Bar;
	
	/**
	 * Copies the saved language into Labels before updateLabels reads it, then checks the matching
	 * radio button. The button is checked before the LanguageChangeListener is installed, so the
	 * first call saves nothing. On later calls the previously installed listener finds the setting
	 * already matching and does nothing. A new listener replaces the old one on each call.
	 */
	final void refreshSettings()
	{
		Labels.chinese = ((MyApp) this.getApplication()).settings.chinese;
		updateLabels();
        if(((MyApp) this.getApplication()).settings.chinese)
        	this.chineseButton.setChecked(true);
        else
        	this.englishButton.setChecked(true);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.languageRadioGroup);
        radioGroup.setOnCheckedChangeListener(new LanguageChangeListener(this));
    	updateScoreViews();
	}
	
	/**
	 * Fills the score texts, then sets each bar to its score as a truncated percentage of the
	 * highest score. Example: scores 100, 150, 50 and -20 give max 150 and bars 66, 100, 33 and 0,
	 * because non-positive scores are pinned to 0. Any exception is logged under the onResume tag,
	 * whichever method called this one.
	 */
	final void updateScoreViews()
	{
		try
		{
			score1Text.setText(Integer.toString(((MyApp) this.getApplication()).scores.score1));
			score2Text.setText(Integer.toString(((MyApp) this.getApplication()).scores.score2));
			score3Text.setText(Integer.toString(((MyApp) this.getApplication()).scores.score3));
			score4Text.setText(Integer.toString(((MyApp) this.getApplication()).scores.score4));
			// max is a double, so score / max divides in floating point; integer division would
			// give 0 for every score below the maximum.
			double max = ((MyApp) this.getApplication()).scores.score1;
			if(((MyApp) this.getApplication()).scores.score2 > max)
				max = ((MyApp) this.getApplication()).scores.score2;
			if(((MyApp) this.getApplication()).scores.score3 > max)
				max = ((MyApp) this.getApplication()).scores.score3;
			if(((MyApp) this.getApplication()).scores.score4 > max)
				max = ((MyApp) this.getApplication()).scores.score4;
			// When the highest score is 1 or less, for example all four at 0, the bars keep
			// whatever progress they already had.
			if(max > 1)
			{
				if(((MyApp) this.getApplication()).scores.score1 > 0)
					score1Bar.setProgress((int) ((((MyApp) this.getApplication()).scores.score1 / max) * 100));
				else
					score1Bar.setProgress(0);
				if(((MyApp) this.getApplication()).scores.score2 > 0)
					score2Bar.setProgress((int) ((((MyApp) this.getApplication()).scores.score2 / max) * 100));
				else
					score2Bar.setProgress(0);
				if(((MyApp) this.getApplication()).scores.score3 > 0)
					score3Bar.setProgress((int) ((((MyApp) this.getApplication()).scores.score3 / max) * 100));
				else
					score3Bar.setProgress(0);
				if(((MyApp) this.getApplication()).scores.score4 > 0)
					score4Bar.setProgress((int) ((((MyApp) this.getApplication()).scores.score4 / max) * 100));
				else
					score4Bar.setProgress(0);
			}
		}
        catch(Exception e)
        {
            if(e.getMessage() != null) Log.d("HomeActivity onResume" , e.getMessage());
        }
	}

	/**
	 * The dealer seat comes from the first comma field of the first '/' section of the running
	 * record. With no record, or a malformed one, it stays 0.
	 */
	final void updateLabels()
	{
		String runningStr = ((MyApp) this.getApplication()).recordStore.getText(); 
		int dealer = 0;
		if((runningStr != null) && (!runningStr.equalsIgnoreCase("")))
		{
			try
			{
				// The -1 limit keeps trailing empty sections, so a record such as
				// '2,2,0,false,0,2,0///^^^/' counts 5 sections and yields dealer 2.
				final String[] runningSplits = runningStr.split("/", -1);
				if(runningSplits.length >= 5)
				{
					final String[] gameSplits = runningSplits[0].split(",", -1);
					if(gameSplits.length >= 7)
						dealer = Integer.parseInt(gameSplits[0]);
				}
			}
			catch(Exception exc)
			{
			}
		}
		// A parsed dealer outside 0 to 3 shows only the app title. The Chinese text puts the title
		// before the dealer label.
		if((dealer >= 0) && (dealer <= 3))
		{
			if(Labels.chinese)
				this.dealerText.setText(Strings.appTitle() + " " + Strings.dealerLabel()
					+ "-[" + Strings.windNames().get(dealer) + "]");
			else
				this.dealerText.setText(Strings.dealerLabel() + "-[" + Strings.windNames().get(dealer) + "]");
		}
		else
			this.dealerText.setText(Strings.appTitle());
		this.eastText.setText(Labels.eastLabel());
		this.southText.setText(Labels.southLabel());
		this.westText.setText(Labels.westLabel());
		this.northText.setText(Labels.northLabel());
		if(Labels.chinese)
		{
			this.newGameButton.setBackgroundResource(R.drawable.newgamecn);
			this.continueButton.setBackgroundResource(R.drawable.continuecn);
			this.playButton.setBackgroundResource(R.drawable.playcn);
		}
		else
		{
			this.newGameButton.setBackgroundResource(R.drawable.newgame);
			this.continueButton.setBackgroundResource(R.drawable.cont);
			this.playButton.setBackgroundResource(R.drawable.play);
		}
	}
	
	/**
	 * Package-visible because LanguageChangeListener writes the config file through it.
	 */
	FileStore storage;
	
	private RadioButton	chineseButton;
	private RadioButton	englishButton;
	ScrollView			scrollView;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		newGameButton = (ImageButton) findViewById(R.id.newGameButton);
		continueButton = (ImageButton) findViewById(R.id.continueButton);
		playButton = (ImageButton) findViewById(R.id.playButton);
		settingButton = (ImageButton) findViewById(R.id.settingButton);
		helpButton = (ImageButton) findViewById(R.id.helpButton);
		dealerText = (TextView) findViewById(R.id.dealerLabel);
		eastText = (TextView) findViewById(R.id.label1);
		southText = (TextView) findViewById(R.id.label2);
		westText = (TextView) findViewById(R.id.label3);
		northText = (TextView) findViewById(R.id.label4);
		score1Text = (TextView) findViewById(R.id.score1);
		score2Text = (TextView) findViewById(R.id.score2);
		score3Text = (TextView) findViewById(R.id.score3);
		score4Text = (TextView) findViewById(R.id.score4);
		score1Bar = (SeekBar) findViewById(R.id.scoreBar1);
		score2Bar = (SeekBar) findViewById(R.id.scoreBar2);
		score3Bar = (SeekBar) findViewById(R.id.scoreBar3);
		score4Bar = (SeekBar) findViewById(R.id.scoreBar4);
		this.chineseButton = (RadioButton) this.findViewById(R.id.chineseRadio);
		this.englishButton = (RadioButton) this.findViewById(R.id.englishRadio);
		// Created here, before onResume installs the LanguageChangeListener that writes through
		// it.
		this.storage = new FileStore(this);
		this.scrollView = (ScrollView) this.findViewById(R.id.homeScrollView);
		newGameButton.setOnTouchListener(new NewGameListener(this));
		continueButton.setOnTouchListener(new ContinueListener(this));
		playButton.setOnTouchListener(new PlayListener(this));
		settingButton.setOnTouchListener(new SettingsListener(this));
		helpButton.setOnTouchListener(new HelpListener(this));
	}

	@Override
	protected void onPause()
	{
        try
        {
            super.onPause();
        }
        catch(Exception e)
        {
            if(e.getMessage() != null) Log.d("HomeActivity onPause" , e.getMessage());
        }
	}

	@Override
	protected void onResume()
	{
        super.onResume();
        try
        {
    		// refreshSettings runs now only when the scroll view already has a nonzero width and
    		// height. Otherwise a GlobalLayoutListener for this activity is added, and only to a
    		// live observer, since adding to a dead ViewTreeObserver throws IllegalStateException.
    		if((this.scrollView != null) && (this.scrollView.getWidth() > 0) && (this.scrollView.getHeight() > 0))
    			this.refreshSettings();
    		else
    		{
    			// wait until the layout has been measured
    			final ViewTreeObserver observer = this.scrollView.getViewTreeObserver();
    			if(observer.isAlive())
    				observer.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    		}
        }
        catch(Exception e)
        {
            if(e.getMessage() != null) Log.d("HomeActivity onResume" , e.getMessage());
        }
	}
	
}
