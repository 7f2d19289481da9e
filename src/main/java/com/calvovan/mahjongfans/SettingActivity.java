/*
 * Shows the game settings and edits them in place. onCreate looks up the views and takes the
 * settings object held by MyApp. onResume relabels every control in the chosen language, checks
 * the controls that match the stored values and attaches the listeners that write new choices
 * back. onPause serializes the settings to FileStore.appConfigFile. Because the field refers to
 * MyApp's own Settings object, a change is visible to the rest of the app before it is saved, and
 * onCreate must have run before any listener writes to it.
 */
package com.calvovan.mahjongfans;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SettingActivity extends Activity {
	/**
	 * Package-visible because the radio listeners write into it through the activity.
	 */
	Settings settings;
	/**
	 * Built in onCreate and used by onPause to persist the settings.
	 */
	private FileStore settingsStore;
	
	/**
	 * Looked up once in onCreate; onResume gives them their text each time the screen returns.
	 */
	private TextView pureSuitLabel;
	private TextView drawOnGangLabel;
	private TextView noWinLabel;
	private TextView provideTileLabel;
	
	private TextView sevenPairsLabel;
	private TextView thirteenOrphansLabel;
	private TextView allOrphansLabel;
	
	private RadioButton onlyTwoFiveEightRadio;
	private RadioButton onlyHonorRadio;
	private RadioButton anyPairRadio;
	
	private RadioButton noChowPongRadio;
	private RadioButton canPongNoChowRadio;
	private RadioButton canPongChowRadio;
	
	private RadioButton onlySelfDrawRadio;
	private RadioButton anyWinRadio;
	
	private RadioButton normalWhiteRadio;
	private RadioButton brightRadio;
	private RadioButton grayNightRadio;
	
	private RadioButton mediumRadio;
	private RadioButton difficultRadio;
	
	private CheckBox concealedGangCheck;
	private CheckBox sevenPairsCheck;
	private CheckBox thirteenOrphansCheck;
	
	// Copies the chosen theme into the global state and reloads the tile resources for it
	static void reloadResources(SettingActivity activity) {
		// tileTheme is set before loading, so it keeps the new theme even if loading throws
		// and the error is only printed.
		try {
			MahjongHandModel.tileTheme = activity.settings.theme;
			// Loads bitmaps for the theme just copied, read back from the global field.
			TileSprite.loadTileBitmaps(activity.getResources(), MahjongHandModel.tileTheme);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// The layout is passed as a raw numeric resource id.
		setContentView(2130903043);
        
        pureSuitLabel = (TextView) findViewById(R.id.pureSuitLabel);
        drawOnGangLabel = (TextView) findViewById(R.id.drawOnGangLabel);
        noWinLabel = (TextView) findViewById(R.id.noWinLabel);
        provideTileLabel = (TextView) findViewById(R.id.provideTileLabel);
        
        sevenPairsLabel = (TextView) findViewById(R.id.sevenPairsLabel);
        thirteenOrphansLabel = (TextView) findViewById(R.id.thirteenOrphansLabel);
        allOrphansLabel = (TextView) findViewById(R.id.allOrphansLabel);
        
        onlyTwoFiveEightRadio = (RadioButton) findViewById(R.id.onlyTwoFiveEightRadio);
        onlyHonorRadio = (RadioButton) findViewById(R.id.onlyHonorRadio);
        anyPairRadio = (RadioButton) findViewById(R.id.anyPairRadio);
        
        noChowPongRadio = (RadioButton) findViewById(R.id.noChowPongRadio);
        canPongNoChowRadio = (RadioButton) findViewById(R.id.canPongNoChowRadio);
        canPongChowRadio = (RadioButton) findViewById(R.id.canPongChowRadio);
        
        onlySelfDrawRadio = (RadioButton) findViewById(R.id.onlySelfDrawRadio);
        anyWinRadio = (RadioButton) findViewById(R.id.anyWinRadio);
        
        normalWhiteRadio = (RadioButton) findViewById(R.id.normalWhiteRadio);
        brightRadio = (RadioButton) findViewById(R.id.brightRadio);
        grayNightRadio = (RadioButton) findViewById(R.id.grayNightRadio);
        
        mediumRadio = (RadioButton) findViewById(R.id.mediumRadio);
        difficultRadio = (RadioButton) findViewById(R.id.difficultRadio);
        
        concealedGangCheck = (CheckBox) findViewById(R.id.concealedGangCheck);
        sevenPairsCheck = (CheckBox) findViewById(R.id.sevenPairsCheck);
        thirteenOrphansCheck = (CheckBox) findViewById(R.id.thirteenOrphansCheck);
        
		// Assigned here, before onResume reads it and before any listener can write it.
		settings = ((MyApp) getApplication()).settings;
		settingsStore = new FileStore(this);
	}
	
	@Override
	protected void onPause() {
		try {
			super.onPause();
			// Runs on every pause, after super.onPause, so the latest choices are written each
			// time the screen leaves the foreground. A failure is only logged, and the changes
			// stay in memory.
			settingsStore.writeFile(FileStore.appConfigFile, settings.serialize());
		}
		catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.d("HomeActivity onPause", ex.getMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		// Called outside the try so the framework call runs even if the setup below fails.
		super.onResume();
		
		try {	
			// Refreshed from the settings on each resume, ahead of the label calls below.
			Labels.chinese = ((MyApp) getApplication()).settings.chinese;
			
			// Fields are filled by position, not by name: pureSuitLabel carries the settings
			// heading, sevenPairsLabel the theme heading, and the checkboxes carry the audio,
			// animation and pickup texts.
			pureSuitLabel.setText(Labels.settingLabel());
	        // drawOnGangLabel heads the pair group, noWinLabel the chow/pong group and
	        // provideTileLabel the win group. thirteenOrphansLabel heads the level group and
	        // allOrphansLabel the animation options.
	        drawOnGangLabel.setText(Labels.pairSettingLabel());
	        
	        onlyTwoFiveEightRadio.setText(Labels.onlyTwoFiveEightLabel());
	        onlyHonorRadio.setText(Labels.onlyHonorLabel());
	        anyPairRadio.setText(Labels.anyPairLabel());
	        
	        noWinLabel.setText(Labels.chowPongSettingLabel());
	        noChowPongRadio.setText(Labels.noChowPongLabel());
	        canPongNoChowRadio.setText(Labels.canPongNoChowLabel());
	        canPongChowRadio.setText(Labels.canPongChowLabel());
	        
	        provideTileLabel.setText(Labels.winSettingLabel());
	        onlySelfDrawRadio.setText(Labels.onlySelfDrawLabel());
	        anyWinRadio.setText(Labels.anyWinLabel());
	        
	        sevenPairsLabel.setText(Labels.themesLabel());
	        normalWhiteRadio.setText(Labels.normalWhiteLabel());
	        brightRadio.setText(Labels.brightLabel());
	        grayNightRadio.setText(Labels.grayNightLabel());
	        
	        thirteenOrphansLabel.setText(Labels.levelLabel());
	        mediumRadio.setText(Labels.mediumLabel());
	        difficultRadio.setText(Labels.difficultLabel());
	        
	        allOrphansLabel.setText(Labels.animationLabel());
	        // Each box carries the label of what its listener sets: soundOn gates the
	        // sounds, quickAnimation the quicker pace and pickupButtonShown the claim buttons.
	        concealedGangCheck.setText(Labels.audioOffLabel());
	        sevenPairsCheck.setText(Labels.quickAnimationLabel());
	        thirteenOrphansCheck.setText(Labels.showPickupLabel());

			// Values other than 1 and 2 check the any-pair radio, which ScoringRadioListener maps
			// back to 0 when it is chosen.
			if (settings.pairRule == 1)
		    	onlyTwoFiveEightRadio.setChecked(true);
	    	else if (settings.pairRule == 2)
	    		onlyHonorRadio.setChecked(true);
	    	else
	    		anyPairRadio.setChecked(true);
		    
		    // A fresh listener replaces the previous one on every resume, so each group has one
		    // active listener.
		    final RadioGroup pairRuleGroup = (RadioGroup) findViewById(R.id.pairRuleRadioGroup);
		    pairRuleGroup.setOnCheckedChangeListener(new ScoringRadioListener(this));
		    
		    // Values other than 1 and 2 check canPongChowRadio, which GangRadioListener stores as
		    // 0.
		    if (settings.chowPongRule == 1)
		    	noChowPongRadio.setChecked(true);
	    	else if (settings.chowPongRule == 2)
	    		canPongNoChowRadio.setChecked(true);
	    	else
	    		canPongChowRadio.setChecked(true);
		    
		    final RadioGroup chowPongRuleGroup = (RadioGroup) findViewById(R.id.chowPongRuleRadioGroup);
		    chowPongRuleGroup.setOnCheckedChangeListener(new GangRadioListener(this));
		    
		    // Any value but 1 checks anyWinRadio, which HandRadioListener stores back as 0.
		    if (settings.selfDrawOnly == 1)
		    	onlySelfDrawRadio.setChecked(true);
		    else
		    	anyWinRadio.setChecked(true);
		    
		    final RadioGroup selfDrawOnlyGroup = (RadioGroup) findViewById(R.id.selfDrawOnlyRadioGroup);
		    selfDrawOnlyGroup.setOnCheckedChangeListener(new HandRadioListener(this));

		    // settings.theme picks one of the three theme radios; values other than 2 or 3 check
		    // the first one, as 1 does.
		    if (settings.theme == 1)
		    	normalWhiteRadio.setChecked(true);
		    else if (settings.theme == 2)
		    	brightRadio.setChecked(true);
		    else if (settings.theme == 3)
		    	grayNightRadio.setChecked(true);
		    else
		    	normalWhiteRadio.setChecked(true);
		    
		    final RadioGroup themeGroup = (RadioGroup) findViewById(R.id.themeRadioGroup);
		    themeGroup.setOnCheckedChangeListener(new SettingThemeListener(this));
		    
		    // settings.level 2 checks difficult; every other value checks medium.
		    if (settings.level == 2)
		    	difficultRadio.setChecked(true);
		    else
		    	mediumRadio.setChecked(true);
		    
		    final RadioGroup modeGroup = (RadioGroup) findViewById(R.id.modeRadioGroup);
		    modeGroup.setOnCheckedChangeListener(new SettingLevelListener(this));
		    
		    // Looks up the same view held in sevenPairsCheck; the box mirrors
		    // settings.quickAnimation directly.
		    final CheckBox quickAnimationCheck = (CheckBox) findViewById(R.id.sevenPairsCheck);
		    quickAnimationCheck.setChecked(settings.quickAnimation);
		    quickAnimationCheck.setOnCheckedChangeListener(new SettingSwitchListener(this));
		    
		    final CheckBox audioOffCheck = (CheckBox) findViewById(R.id.concealedGangCheck);
		    // This box is inverted: checked clears soundOn, which silences the sounds.
		    audioOffCheck.setChecked(!settings.soundOn);
		    audioOffCheck.setOnCheckedChangeListener(new SettingInverseSwitchListener(this));
		    
		    // Mirrors pickupButtonShown directly, unlike the inverted audio box.
		    final CheckBox showPickupCheck = (CheckBox) findViewById(R.id.thirteenOrphansCheck);
		    showPickupCheck.setChecked(settings.pickupButtonShown);
		    showPickupCheck.setOnCheckedChangeListener(new SettingCheckListener(this));
		}
		catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.d("SettingActivity onResume", ex.getMessage());
			}
		}
	}
}
