/*
 * Activity with no layout that reads a game key from its intent, starts the game for that key
 * through GameDataHelper and finishes at once.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ks.kaishustory.utils.GameDataHelper;

/**
 * Opens the homework game of a lesson from its entry key ("homeworkEntrance"), then closes.
 */
public class PreJumpGameActivity extends Activity {
    private static final String EXTRA_GAME_KEY = "game_key";

    public static void startActivity(Context context, String gameKey) {
        Intent intent = new Intent(context, PreJumpGameActivity.class);
        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_GAME_KEY, gameKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gameKey = getIntent().getStringExtra(EXTRA_GAME_KEY);
        if (!TextUtils.isEmpty(gameKey)) {
            // The entry point is stored before the game starts, and parseGameType maps the same
            // key to the game type that is passed in.
            GameDataHelper.getInstance().setEntrypoint(gameKey);
            GameDataHelper.getInstance().startPoetryGame(this, GameDataHelper.getInstance().parseGameType(gameKey));
        }
        // Runs even when the key is missing or empty, so the screen always closes right away.
        finish();
    }
}
