/*
 * Builds a short wake screen with only MAC and IP fields. On creation it reads the last
 * successfully woken MAC from the activity's private preferences and, if one is present, fills
 * both fields from the matching Bookmarks row in the app's SQLite database. The MAC field is kept
 * upper case, and Enter in it moves focus to the IP field. The button passes the two fields to
 * wakeonlan.wakeUp, with a fixed subnet, a fixed port and an empty SecureOn value. On a 0 result
 * it saves the MAC under the key read at the next creation, so the screen reopens on the last
 * device woken.
 */
package com.tallevex.wakeonlan.free.ui.quick;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tallevex.wakeonlan.free.R;
import com.tallevex.wakeonlan.free.wakeonlan;

import java.net.UnknownHostException;

public class QuickFragment extends Fragment {
    private static final String TAG ="WakeOnLan";
    /**
     * Same database file name as WakeOnLanFragment, so both screens read the same Bookmarks table.
     */
    private static String DB_NAME= "tallevex.sqlite";

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root;
        root = inflater.inflate(R.layout.fragment_quick, container, false);

        Button wakeupbutton = root.findViewById(R.id.wakeupbutton);
        final EditText macaddress = root.findViewById(R.id.edtMAC);
        final EditText ipaddress = root.findViewById(R.id.edtIP);


        macaddress.requestFocus();
        // Preferences are scoped to the hosting activity; the empty default means no wake has
        // succeeded yet.
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        String currentStoredMAC = sharedPref.getString("macaddess", "");

        // Fill the fields from the bookmark of the last woken MAC address
        if (currentStoredMAC.length()>10 ) {
            // The guard skips the lookup for the empty default; a colon-separated MAC such as
            // AA:BB:CC:DD:EE:FF is 17 characters and passes, while anything of 10 characters or
            // fewer is never looked up.
            loadFromDatabase(currentStoredMAC,getContext(),root);
        }
        macaddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles soft keyboards that report Done as well as hardware keys; only the
                // key-down Enter event counts, so one press moves focus once.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    Log.i(TAG,"enter pressed");
                    ipaddress.requestFocus();
                    // Returning true consumes the action so default Done handling does not also
                    // run; anything else returns false and is left to the system.
                    return true;
                }
                return false;
            }
        });
        macaddress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                Log.i(TAG,"on text change code toggle to on ");
            }

            public void afterTextChanged(Editable s)
            {

                Log.i(TAG,"edit code toggle to on ");

                final String original = s.toString();

                // Only rewrites when case differs, e.g. "aa:bb" becomes "AA:BB"; digits and colons
                // are unchanged by toUpperCase.
                if (!original.equals(original.toUpperCase())) {

                    final String upper = original.toUpperCase();

                    // Note: when you call EditText.setText(upper), this will again call this method, but then go into the['if']portion,
                    // because the string is already upper case. So no infinite loop.

                    macaddress.setText(upper);

                    // move the cursor to the end of the text:

                    macaddress.setSelection(macaddress.length());

                }

            }
        });



        wakeupbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                wakeonlan broadcast = new wakeonlan();
                try {
                    String myMacDevice = macaddress.getText().toString();
                    // Fields are read at click time; 0 is the only result treated as success, so
                    // any other value shows nothing and leaves the saved MAC as it was.
                    int success = broadcast.wakeUp(myMacDevice,ipaddress.getText().toString(), "255.255.255.255", "4343", "",getContext());
                    if(success ==0 )
                    {
                        Toast toast=Toast.makeText(getActivity().getApplicationContext(),"Magic Packet Successfully Sent",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();



                        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Saved only after success, under the key read in onCreateView; commit
                        // writes before returning.
                        editor.putString("macaddess",myMacDevice);
                        editor.commit();



                    }
                } catch (UnknownHostException e) {
                    // A failed host lookup is only printed: no toast appears and nothing is saved.
                    e.printStackTrace();
                }
            }
        });


        return root;
    }


    /**
     * Fills the MAC and IP fields of view from Bookmarks rows whose mac column equals macaddress,
     * taking column 1 as MAC and column 2 as IP; with several matches each row overwrites the
     * fields, so the last one read wins.
     */
    private void loadFromDatabase(String macaddress , Context context, View view)
    {
        SQLiteDatabase db = null;
        try
        {
            // openOrCreateDatabase creates the file if it does not exist yet; an open failure is
            // only logged.
            db = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);

        }

        catch (SQLException e)
        {
            Log.i(TAG,"insert " + e.getMessage());
        }
        EditText macaddress2 = view.findViewById(R.id.edtMAC);
        EditText ipaddress = view.findViewById(R.id.edtIP);

        // The MAC is bound as a query argument rather than concatenated into the SQL.
        final Cursor c = db.rawQuery("SELECT * FROM Bookmarks WHERE mac = ?", new String[]{macaddress});
        if (c.getCount() > 0) {


            if (c.moveToFirst())
            {
                do
                {
                    // Columns 3 and 4 are read only for the log line, since this screen has no
                    // subnet or port field.
                    macaddress2.setText(c.getString(1));
                    ipaddress.setText(c.getString(2));

                    Log.i(TAG, "1= " + c.getString(1) + " 2=" + c.getString(2) + " 3=" + c.getString(3) + " 4= " + c.getString(4));
                } while (c.moveToNext());
            }
        }
        else {
            Log.i(TAG,"No bookmark record");
        }
        // Both cursor and database are closed here because nothing keeps them after the fields are
        // filled.
        c.close();
        db.close();


    }





}
