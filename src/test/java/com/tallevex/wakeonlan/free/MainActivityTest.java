/*
 * Checks that the app starts on the full wake screen, that each menu item opens its screen, and
 * that the settings switch stores "startscreen". Each later start() builds a fresh MainActivity,
 * whose onCreate reads that stored value to pick the start screen.
 */
package com.tallevex.wakeonlan.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.tallevex.wakeonlan.free.ui.about.SendFragment;
import com.tallevex.wakeonlan.free.ui.bookmarks.BookmarkFragment;
import com.tallevex.wakeonlan.free.ui.quick.QuickFragment;
import com.tallevex.wakeonlan.free.ui.settings.SettingsFragment;
import com.tallevex.wakeonlan.free.ui.wakeonlan.WakeOnLanFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheFullWakeScreenAndTheMenuOpensEachScreen() {
        start();
        assertEquals(R.id.nav_wakeonlan, screen());
        // No "startscreen" value is stored yet, so the default destination nav_wakeonlan is used.
        assertTrue(fragment() instanceof WakeOnLanFragment);

        open(R.id.nav_quick);
        assertTrue(fragment() instanceof QuickFragment);
        open(R.id.nav_bookmarks);
        assertTrue(fragment() instanceof BookmarkFragment);
        open(R.id.nav_settings);
        assertTrue(fragment() instanceof SettingsFragment);
        open(R.id.nav_wakeonlan);
        assertTrue(fragment() instanceof WakeOnLanFragment);
        // The about menu item opens SendFragment.
        open(R.id.nav_about);
        assertTrue(fragment() instanceof SendFragment);
        ViewGroup about = (ViewGroup) fragment().getView();
        // The about screen's first two children hold the title and a description that mentions
        // Wake-on-LAN.
        assertEquals("WakeOnLan", ((TextView) about.getChildAt(0)).getText().toString());
        assertTrue(((TextView) about.getChildAt(1)).getText().toString().contains("Wake-on-LAN"));
    }

    @Test
    public void theSettingsSwitchChoosesTheScreenTheNextStartOpensOn() {
        start();
        open(R.id.nav_settings);
        Switch quickStart = view(R.id.swQuickStart);
        assertFalse(quickStart.isChecked());
        // Checking the switch stores "quick" right away, before any restart.
        quickStart.performClick();
        assertEquals("quick", preferences().getString("startscreen", ""));

        // The new activity reads "quick" in onCreate, so the graph's start destination becomes
        // nav_quick.
        start();
        assertEquals(R.id.nav_quick, screen());
        open(R.id.nav_settings);
        quickStart = view(R.id.swQuickStart);
        assertTrue(quickStart.isChecked());
        quickStart.performClick();
        // Unchecking stores "full", which is not "quick", so the next start falls back to
        // nav_wakeonlan.
        assertEquals("full", preferences().getString("startscreen", ""));

        start();
        assertEquals(R.id.nav_wakeonlan, screen());
    }
}
