/*
 * Tests the bookmark list by seeding Bookmarks rows, reading the three text fields of each row
 * view, and feeding synthetic MotionEvents to the RecyclerView to tap or long-press a row.
 */
package com.tallevex.wakeonlan.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.wakeonlan.free.ui.bookmarks.BookmarkFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkFragmentTest extends AppTest {
    /**
     * This second MAC gets no Nickname, so its row shows the MAC itself.
     */
    private static final String OTHER = "02:00:00:00:00:02";

    private void openBookmarks() {
        // Because this row has the Nickname "den", the list shows "den" in place of the MAC, as
        // the expected rows confirm.
        database().execSQL("INSERT INTO Bookmarks (mac, ip, subnet, port, Nickname) VALUES (?, '127.0.0.1', '255.255.255.255', '9', 'den')", new Object[]{MAC});
        database().execSQL("INSERT INTO Bookmarks (mac, ip, subnet, port) VALUES (?, '127.0.0.2', '255.255.255.0', '7')", new Object[]{OTHER});
        // The rows are inserted before opening, so the fragment reads both of them when it builds
        // the list.
        open(R.id.nav_bookmarks);
    }

    private List<String> rows() {
        RecyclerView list = view(R.id.bookmarklist);
        List<String> rows = new ArrayList<>();
        // Only the row views laid out as children are read. With two rows, that is both.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.macaddress)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.ipaddress)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.age)).getText());
        }
        return rows;
    }

    private void touch(int row, int action, long downTime) {
        RecyclerView list = view(R.id.bookmarklist);
        View child = list.getChildAt(row);
        // Each event lands 5 px inside the row's top-left corner. The shared downTime ties the
        // down and the up into one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, child.getLeft() + 5, child.getTop() + 5, 0));
    }

    private AlertDialog longPress(int row) {
        long downTime = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, downTime);
        // Advancing the clock one second passes the long-press timeout, so onLongPress fires
        // before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(row, MotionEvent.ACTION_UP, downTime);
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void rename(int row, String name) {
        // The negative button of the long-press dialog opens a second dialog with the name field.
        longPress(row).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theListShowsEachBookmarkOrTheHint() {
        start();
        open(R.id.nav_bookmarks);
        // With no bookmarks, the list shows one hint row in place of data.
        assertEquals(Arrays.asList("There are currently no bookmarks | Bookmarks are added once you send a wake up command"
                + " | hint:to save the same mac address but with different ip addresses use AA:BB then AA-BB"), rows());

        openBookmarks();
        assertEquals(Arrays.asList("den | 127.0.0.1:9 | 255.255.255.255", OTHER + " | 127.0.0.2:7 | 255.255.255.0"), rows());
    }

    @Test
    public void aTapOpensTheFullScreenWithThatBookmark() {
        start();
        openBookmarks();
        List<String> both = rows();
        // Down and up are sent back to back with no idle between them, so the detector sees a
        // single tap.
        long downTime = SystemClock.uptimeMillis();
        touch(0, MotionEvent.ACTION_DOWN, downTime);
        touch(0, MotionEvent.ACTION_UP, downTime);
        idle();

        assertEquals(R.id.nav_wakeonlan, screen());
        assertEquals(MAC, text(R.id.edtMAC));
        assertEquals("127.0.0.1", text(R.id.edtIP));
        assertEquals("255.255.255.255", ((Spinner) view(R.id.edtSubnet)).getSelectedItem());
        assertEquals("9", text(R.id.edtPort));

        // Back on the list, each bookmark shows once.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Returning to the list must not duplicate rows, so the rows must equal those captured
        // before the tap.
        idle();
        assertEquals(both, rows());
    }

    @Test
    public void aLongPressDeletesOrRenamesTheBookmark() {
        start();
        openBookmarks();
        List<String> both = rows();

        // The neutral button closes the dialog and leaves both rows as they were.
        longPress(1).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(both, rows());

        // Renaming to an empty string leaves the row showing its MAC.
        rename(1, "");
        assertEquals(both, rows());

        rename(1, "office");
        assertEquals(Arrays.asList(both.get(0), "office | 127.0.0.2:7 | 255.255.255.0"), rows());

        // The positive button deletes the long-pressed bookmark, leaving only the renamed row.
        longPress(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("office | 127.0.0.2:7 | 255.255.255.0"), rows());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsPixelsToDp() {
        start();
        // The xxhdpi qualifier sets a density of 3, so 300 px becomes 300 / 3 = 100 dp.
        assertEquals(100, BookmarkFragment.convertPixelsToDp(300, activity));
    }
}
