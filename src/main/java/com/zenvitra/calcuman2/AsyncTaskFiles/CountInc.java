package com.zenvitra.calcuman2.AsyncTaskFiles;

import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zenvitra.calcuman2.Setup.Setup;

/**
 * Counts one more launch in the preferences that Setup.loadPrefs reads as count_start_app.
 */
public class CountInc extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        Preferences prefs = Gdx.app.getPreferences(Setup.getAppId());
        prefs.putInteger("count_start_app", prefs.getInteger("count_start_app", 0) + 1);
        prefs.flush();
        return null;
    }
}
