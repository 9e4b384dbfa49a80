/*
 * Shows the saved wake-on-lan bookmarks from the Bookmarks table of a private SQLite database in a
 * vertical RecyclerView, and lets the user pick, rename or delete them. createList reads every row
 * into the shared list field, and the adapter displays that same list object, so each refresh
 * clears and refills it in place. A tap stores the row's mac in the activity's private preferences
 * and navigates to the wake-on-lan screen. A long press opens a dialog whose edit button leads
 * through updateBookmark to updateDB, and whose delete button runs deleteDB. Both writers reopen
 * the database, change the rows that match on the mac column, and reload the list.
 */
package com.tallevex.wakeonlan.free.ui.bookmarks;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.wakeonlan.free.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment {

    private BookmarkViewModel bookmarkViewModel;

    private static final String TAG = "WakeOnLan";

    private RecyclerView mRecyclerView;
    private bookmarkadapter mAdapter;

    private boolean mLayoutGrid;
    /**
     * Name of the database file that the reader and both writers open; all of them work on its
     * Bookmarks table.
     */
    private static String DB_NAME = "tallevex.sqlite";

    /**
     * Backing list shared with the adapter, so the positions the click listener receives index
     * straight into it. When the table is empty it holds a single hint entry instead of real rows.
     */
    public List<bookmark> list = new ArrayList<bookmark>();


    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
            ) {


        View root = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        final RecyclerView recyclerView = root.findViewById(R.id.bookmarklist);

        Context myContext = getContext();

        // createList only appends, so the list is cleared first; otherwise a view recreated for
        // the same fragment instance would show every row twice.
        list.clear();
        createList();

        mRecyclerView = root.findViewById(R.id.bookmarklist);

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLayoutGrid = true;
        // The adapter keeps this exact list, so the later clear and refill in updateDB and
        // deleteDB change what it displays.
        mAdapter = new bookmarkadapter(list);
        mRecyclerView.setAdapter(mAdapter);

        // RecyclerItemClickListener turns touches into tap and long-press callbacks that carry the
        // adapter position of the touched row.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(myContext, recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {

                    @Override public void onItemClick(View v, int position) {

                        Log.i(TAG, "item selected was at " + position);

                        Log.i(TAG, "view selected was at " + list.get(position).getNickname());

                        // save bookmark data
                        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // commit writes synchronously, so the mac is stored before navigation
                        // starts the next screen; getPreferences is scoped to this activity, and
                        // the key is spelled "macaddess".
                        editor.putString("macaddess",list.get(position).getMac());
                        editor.commit();

                        Navigation.findNavController(v).navigate(R.id.nav_wakeonlan);

                    }

                    @Override public boolean onItemLongClick(View v, int position) {

                        Log.i(TAG, "long click item selected was at " + position);

                        Log.i(TAG, "are you sure you want to delete " + list.get(position).getNickname());

                        // The mac is read now because the dialog callbacks run later; it is the
                        // key that both the rename and the delete match on.
                        String recordtodelete=list.get(position).getMac();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogTheme);

                        // Cancel has a null listener and only dismisses the dialog, "edit" opens
                        // the rename prompt, and "delete" removes the row at once without asking
                        // again.
                        builder.setMessage("Delete/Edit this bookmark ?")
                                .setCancelable(true)
                                .setNeutralButton(android.R.string.cancel, null)
                                .setNegativeButton("edit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        Log.i(TAG, "edit at  " + recordtodelete);

                                        updateBookmark(recordtodelete,getContext());


                                    }

                                })
                                .setPositiveButton("delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Log.i(TAG, "delete at  " + recordtodelete);

                                        deleteDB(recordtodelete);

                                    }
                                });
                        AlertDialog alert = builder.create();

                        alert.show();

                        // getButton returns the button only after show(), because the dialog
                        // builds its buttons then; the cast assumes the button bar is a
                        // LinearLayout, and the gravity change centers cancel within it.
                        Button btn = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btn.getLayoutParams();
                        params.gravity = Gravity.CENTER;
                        btn.setLayoutParams(params);

                        return true;
                    }
                })
        );


        return root;
    }

    private void createList()
    {

        Log.i(TAG, "loading records...");

        SQLiteDatabase myDatabase = null;

        Context myContext = getContext();

        try {
            myDatabase = myContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        } catch (SQLException e) {
            Log.i(TAG, "insert          " + e.getMessage());
        }

        String query1 = "SELECT * FROM Bookmarks";

        Cursor c1 = myDatabase.rawQuery(query1, null);

        // An empty table yields one explanatory placeholder row rather than a blank list.
        if (c1.getCount() > 0) {

            if (c1.moveToFirst()) {

                List<String>  macList = new ArrayList<String>();

                do {

                    String nickname = "";

                    // A nickname in column 5 takes precedence; when it is null, the row's mac from
                    // column 1 is shown as its title instead.
                    if (c1.getString(5) != null) {
                        nickname = c1.getString(5);
                    } else {
                        nickname = c1.getString(1);
                    }

                    Log.i(TAG, "1= " + c1.getString(1) + " 2=" + c1.getString(2)+ " 3=" + c1.getString(3)+ " 4= " + c1.getString(4)+ " 5=" + c1.getString(5) );
                    list.add(new bookmark(nickname,c1.getString(2)+":"+c1.getString(4),c1.getString(3),c1.getString(1)) );
                    macList.add(nickname);
                } while (c1.moveToNext());

            }

        } else {

            list.add(new bookmark("There are currently no bookmarks","Bookmarks are added once you send a wake up command","hint:to save the same mac address but with different ip addresses use AA:BB then AA-BB",""));
            Log.i(TAG, "No bookamrk records");

        }
        // The cursor and the database are closed on both the rows path and the placeholder path.
        c1.close();
        myDatabase.close();
    }





    /**
     * Divides by the density scale densityDpi/160 and truncates toward zero; for example, 100 px
     * at 480 dpi gives 100 / 3.0, which becomes 33.
     */
    public static int convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }


/**
 * Prompts for a new display name for every row keyed by macStr; only the OK button writes, by
 * calling updateDB.
 */
private void updateBookmark(String macStr, Context fc)
{
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogTheme);
    builder.setTitle("Set a bookmark name");

// Set up the input
    final EditText input = new EditText(fc);
// Plain visible text without suggestions
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    input.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.coloredit)));


    // Converts 25 dp to pixels using the display density; at density 2.0 that is 50 px of padding
    // on each side.
    int dpAsPixels = (int) (25*fc.getResources().getDisplayMetrics().density);
    input.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

    // setTextCursorDrawable exists only from API 29, so earlier versions keep the default cursor.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        input.setTextCursorDrawable(R.color.coloredit);
    }

    builder.setView(input);
// Set up the buttons
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            Log.i(TAG, "lets set the bookmark to " + input.getText().toString()+" for mac address "+macStr);
            String nickname=input.getText().toString();

            // Empty input is ignored, so a name is never set to an empty string; whitespace-only
            // text still passes this check.
            if (nickname.length() >= 1) {
                updateDB(nickname, macStr);
            }

        }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    });

    builder.create().show();
}

/**
 * Writes the Nickname column on every row whose mac equals imac, then reloads the list. An update
 * error is caught and logged, so the refresh still runs.
 */
private void updateDB(String nick, String imac)
        {

            SQLiteDatabase myDatabase = null;

            Context myContext = getContext();

            try {
                myDatabase = myContext.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);

            } catch (SQLException e )
            {
                Log.i(TAG, "update "+e.getMessage());
            }

            try {
                ContentValues cv = new ContentValues();

                cv.put("Nickname",nick);

                myDatabase.update("Bookmarks",cv,"mac=?",new String[]{imac});
                Log.i(TAG, "UPDATE ok weehee for "+nick);

            } catch (SQLException e)
            {
                Log.i(TAG, "UPDATE failed "+e.getMessage());
            }



            myDatabase.close();

            // notify is called before the refill, but the rebind it requests happens on a later
            // layout pass, and by then list holds the reloaded rows.
            mAdapter.notifyDataSetChanged();

            list.clear();
            createList();

}

/**
 * Removes every Bookmarks row whose mac equals the argument, then refreshes the same way updateDB
 * does.
 */
private void deleteDB(String mac)
        {


            SQLiteDatabase myDatabase = null;

            Context myContext = getContext();

            Log.i(TAG, "deleting...");

            try {
                myDatabase = myContext.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
                // The mac is bound to the ? placeholder as a value, so quotes or other SQL
                // characters in it cannot change the statement.
                myDatabase.execSQL("DELETE FROM Bookmarks WHERE mac = ?", new Object[]{mac});
                Log.i(TAG, "delete ok weehee");
            } catch (SQLException e )
            {
                Log.i(TAG, "delete error  "+e.getMessage());
            }


            myDatabase.close();

            mAdapter.notifyDataSetChanged();

            list.clear();
            createList();


}

}
