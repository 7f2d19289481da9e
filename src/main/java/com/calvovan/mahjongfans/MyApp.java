/*
 * Application that owns the settings, scores and running-game record shared by the activities.
 * onCreate reads the config, score and running-game files through FileStore. It parses the first
 * two, keeps the third masked in recordStore, then loads the tile bitmaps; until then the fields
 * hold defaults.
 */
package com.calvovan.mahjongfans;

import android.app.Application;

public class MyApp extends Application
{
	public Settings settings = new Settings();
	public Scores scores = new Scores();
	public XorStore recordStore = new XorStore();
	@Override
    public void onCreate()
    {
        super.onCreate();
        final FileStore storage = new FileStore(this.getApplicationContext());
        // Settings load before the tile bitmaps because loadTileBitmaps takes the saved theme.
        this.settings = Settings.parse(storage.readFile(FileStore.appConfigFile));
        this.scores = Scores.parse(storage.readFile(FileStore.scoreFile));
        final String runningStr = storage.readFile(FileStore.runningFile);
        this.recordStore.setText(runningStr);
		TileSprite.loadTileBitmaps(this.getApplicationContext().getResources(), this.settings.theme);
		TileSprite.loadAllBitmaps(this.getApplicationContext().getResources());
    }
}
