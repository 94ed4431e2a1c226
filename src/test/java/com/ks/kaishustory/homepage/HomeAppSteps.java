/*
 * Reads and acts on the screen of the app that AppLauncher drives, for the home part's app-run
 * tests. shown and texts gather the non-empty texts of visible TextViews through the recursive
 * collect, in tree order and without duplicates. all flattens a view tree, and find and tapIn
 * search that flat list. text and shown read the top activity's window, so they see whichever
 * screen the last run or play step left open.
 */
package com.ks.kaishustory.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** What a user of the home part does on the screen, for the part's app-run tests (each class runs in a JVM of its own: a fresh install). */
abstract class HomeAppSteps {
    /**
     * The one launcher each test drives through run and play steps; every instance helper below
     * reads its top activity.
     */
    protected final AppLauncher app = new AppLauncher();

    /** The texts on the screen now. */
    protected Set<String> shown() {
        Set<String> out = new LinkedHashSet<>();
        collect(app.topActivity().getWindow().getDecorView(), out);
        return out;
    }

    protected static Set<String> texts(View v) {
        // LinkedHashSet keeps the order of the walk, so a caller can compare the result as a list,
        // as the play list check does.
        Set<String> out = new LinkedHashSet<>();
        collect(v, out);
        return out;
    }

    protected static void collect(View v, Set<String> out) {
        // A view that is not shown, or has no part inside the window, is skipped with its whole
        // subtree, so rows scrolled or clipped away add no text.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Pre-order: each parent comes before its children, and hidden views are included here.
     */
    protected static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    protected static View find(View root, String id) {
        for (View v : all(root)) {
            // Ids made at run time have a zero top byte and no resource entry, so they are passed
            // over before getResourceEntryName, which would throw for them; the first shown match
            // in pre-order wins.
            if (v.isShown() && v.getId() != View.NO_ID && v.getId() >>> 24 != 0
                    && id.equals(v.getResources().getResourceEntryName(v.getId()))) {
                return v;
            }
        }
        throw new AssertionError("no view " + id);
    }

    protected String text(String id) {
        return ((TextView) find(app.topActivity().getWindow().getDecorView(), id)).getText().toString();
    }

    /** A tap on the row of that text inside the view (a list in a sheet that covers the page). */
    protected void tapIn(View root, String text) throws Throwable {
        for (View v : all(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                // The text view is often not clickable itself, so the click goes to its nearest
                // clickable ancestor, such as the row.
                while (!v.isClickable()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                // A wait step runs so the click's effects settle before the caller checks the
                // screen.
                app.play(Arrays.asList("wait", "2000"));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
