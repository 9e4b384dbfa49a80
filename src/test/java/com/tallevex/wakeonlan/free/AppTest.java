/*
 * Base for Robolectric tests that drive MainActivity through its menu and views. start builds the
 * activity and stores it in the field the other helpers read, so it must run before any of them.
 * Calling start again replaces that activity, which is how tests simulate a fresh launch. Each
 * helper that changes the UI idles the main looper afterwards, so posted navigation work is done
 * before the test asserts. preferences and database open the same stores the app itself uses.
 */
package com.tallevex.wakeonlan.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity as its host does and works its screens through their views and menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The same six bytes are hardcoded in WakeUpTest.magicPacket, so the two must change together.
     */
    protected static final String MAC = "01:23:45:67:89:AB";
    protected MainActivity activity;

    protected void start() {
        // setup drives the activity through its create, start and resume steps, so onCreate has
        // already created the Bookmarks table and chosen the start screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due, so posted work such as fragment transactions
        // finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void open(int menuItem) {
        // The click reaches onOptionsItemSelected, which navigates to the destination whose id
        // equals the menu item id.
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
    }

    protected int screen() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    protected Fragment fragment() {
        // The NavHostFragment's child manager holds the shown screen as its primary navigation
        // fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    /** Fills the full wake screen and presses its button. */
    protected void send(String mac, String ip, String subnet, int port) {
        ((EditText) view(R.id.edtMAC)).setText(mac);
        ((EditText) view(R.id.edtIP)).setText(ip);
        // The subnet is chosen by its item text. If no item matches, the earlier selection stays.
        Spinner spinner = view(R.id.edtSubnet);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(subnet)) {
                spinner.setSelection(i);
            }
        }
        ((EditText) view(R.id.edtPort)).setText(String.valueOf(port));
        // The click is not followed by idle, so callers idle or wait on a socket themselves.
        view(R.id.wakeupbutton).performClick();
    }

    protected SharedPreferences preferences() {
        // Activity preferences are the same store that MainActivity reads "startscreen" from.
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    protected SQLiteDatabase database() {
        // The file name must match the app's DB_NAME, or the tests would read a different
        // database.
        return activity.openOrCreateDatabase("tallevex.sqlite", Context.MODE_PRIVATE, null);
    }
}
