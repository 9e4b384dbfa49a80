/*
 * Builds the full wake screen with MAC, IP, subnet spinner, port and SecureOn fields. On creation
 * it restores MAC, IP, subnet and port from the Bookmarks row matching the last successfully woken
 * MAC kept in the activity's preferences. It also wires the wake button to wakeonlan.wakeUp with
 * all five values and saves that MAC back on a 0 result. A one-shot global layout listener waits
 * for the first real size, turns the view height into inches and spaces the spinner, edit fields
 * and labels to fit. A text watcher keeps the MAC field upper case.
 */
package com.tallevex.wakeonlan.free.ui.wakeonlan;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tallevex.wakeonlan.free.R;
import com.tallevex.wakeonlan.free.wakeonlan;
import com.google.android.gms.ads.AdView;

import java.net.UnknownHostException;
import java.text.DecimalFormat;

public class WakeOnLanFragment extends Fragment {
    private static final String TAG ="WakeOnLan";
    /**
     * Same database file name as QuickFragment, so both screens share one Bookmarks table.
     */
    private static String DB_NAME= "tallevex.sqlite";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000~0000000000";
    private AdView adView;
    private FrameLayout adContainerView;


    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View root ;
        root= inflater.inflate(R.layout.fragment_wakeonlan, container, false);

        Button wakeupbutton = root.findViewById(R.id.wakeupbutton);
        final EditText macaddress = root.findViewById(R.id.edtMAC);
        final EditText ipaddress = root.findViewById(R.id.edtIP);
        final Spinner subspin = root.findViewById(R.id.edtSubnet);
        final EditText portnumber = root.findViewById(R.id.edtPort);
        final EditText secureOn = root.findViewById(R.id.edtSecureOn);
        macaddress.requestFocus();

        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // The empty default means no wake has succeeded yet from this activity.
        String currentStoredMAC = sharedPref.getString("macaddess", "");

        // Fill the fields from the bookmark of the last woken MAC address
        if (currentStoredMAC.length()>10 ) {
            // Only values longer than 10 characters are looked up, e.g. a 17-character
            // AA:BB:CC:DD:EE:FF; the empty default skips it.
            loadFromDatabase(currentStoredMAC,getContext(),root);
        }

        // No measure pass has run yet, so this logs 0; the real height is only read in the layout
        // listener below.
        Log.i(TAG,"we are only so high " + root.getMeasuredHeight());

        // Held for the layout listener, which reads its size and later detaches itself from this
        // view's observer.
        final View rootView = root;



        wakeupbutton.setOnClickListener(new View.OnClickListener() {

        @Override
            public void onClick(View v) {
            Log.i(TAG,"mac address is  " + macaddress.getText().toString());
                wakeonlan broadcast = new wakeonlan();
            String myMacDevice = macaddress.getText().toString();
            String myIPDevice = ipaddress.getText().toString();
            // All five values are read at click time, so edits made after a bookmark was loaded
            // are the ones sent; the subnet is the selected spinner item's text.
            String mySubnet = subspin.getSelectedItem().toString();
            String myPort = portnumber.getText().toString();
            String mySecureOn = secureOn.getText().toString();

                try {
                    // 0 is the only result treated as success; any other value shows nothing and
                    // saves nothing.
                    int success = broadcast.wakeUp(myMacDevice, myIPDevice, mySubnet, myPort, mySecureOn,getContext());
                    if (success == 0) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Magic Packet Successfully Sent", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();


                        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Same key read in onCreateView, so the next creation restores this
                        // device's bookmark.
                        editor.putString("macaddess", myMacDevice);
                        editor.commit();
                    }
                } catch (UnknownHostException e) {
                    // A failed host lookup is only printed; no toast and no save follow.
                    e.printStackTrace();
                }

            }
        });

       // SET the margins on the Spinner.

        // Once laid out, divide the view height by the screen density
        // and space the fields and labels out to fit that height.

        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout can run before the view has a size; until both dimensions are non-zero
                // the listener does nothing and stays registered for the next pass.
                if (rootView.getHeight() > 0 && rootView.getWidth() > 0) {

                    DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
                    int density = displayMetrics.densityDpi;

                    Log.d(TAG, "density is " + density);

                    int gap = 0;
                    // densityDpi is pixels per inch, so a 720 px tall view at 240 dpi gives 720 /
                    // 240 = 3.0 inches.
                    double heightInches = (double) rootView.getHeight() / density;
                    DecimalFormat df = new DecimalFormat("#.##");
                    String heightInchesStr = df.format(heightInches);
                    Log.d(TAG, "height in inches is " + heightInchesStr);


                    // Gap bands in dp: under 3.8 inches gives 4, 3.8 up to 4.2 gives 16, and 4.2
                    // or more gives 22; the 3.0-inch example takes 4.
                    if (heightInches < 3.8)
                    {
                        gap = 4;
                        Log.d(TAG, "gap is 9 or 10");

                    }
                    else if ((heightInches >= 3.8) && (heightInches < 4.2))
                    {
                        gap = 16;
                        Log.d(TAG, "gap is 16");

                    }  else if (heightInches >= 4.2)
                    {
                        gap = 22;
                        Log.d(TAG, "gap is 20");

                    }
                    else
                    {
                        Log.d(TAG, "leave cap alone");
                    }
                    // applyDimension scales dp by densityDpi / 160, so 4 dp at 240 dpi is (int)(4
                    // × 1.5) = 6 px; the cast drops any fraction.
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gap, getResources().getDisplayMetrics());

                    // Labels get a fixed 20 dp top margin whatever the height, which is 30 px at
                    // 240 dpi.
                    int dp2 = 20;
                    int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp2, getResources().getDisplayMetrics());

                    // The cast needs the spinner's parent to be a ConstraintLayout; only its top
                    // margin changes.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subspin.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, px, layoutParams.rightMargin, layoutParams.bottomMargin);
                    subspin.setLayoutParams(layoutParams);

                    // The four edit fields get the same top gap as the spinner, and take their
                    // left, right and bottom margins from the spinner's params.
                    int[] myedit = {R.id.edtMAC, R.id.edtIP, R.id.edtPort, R.id.edtSecureOn};
                    for (int i = 0; i < myedit.length; i++) {
                        int current = myedit[i];

                        EditText field = root.findViewById(current);
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) field.getLayoutParams();
                        layoutParams2.setMargins(layoutParams.leftMargin, px, layoutParams.rightMargin, layoutParams.bottomMargin);
                        field.setLayoutParams(layoutParams2);

                    }
                    // Five labels, one per input row, take the fixed 20 dp top margin with the
                    // spinner's other margins.
                    int[] myLabels = {R.id.lblMac, R.id.lblIP, R.id.lblSubnet, R.id.lblPort, R.id.lblSecureOn};
                    for (int i = 0; i < myLabels.length; i++) {
                        int current = myLabels[i];

                        TextView label = root.findViewById(current);
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) label.getLayoutParams();
                        layoutParams2.setMargins(layoutParams.leftMargin, px2, layoutParams.rightMargin, layoutParams.bottomMargin);
                        label.setLayoutParams(layoutParams2);

                    }
                    Log.d(TAG, "height was " + rootView.getHeight());
                    // Removing the listener makes the spacing run once; the setLayoutParams calls
                    // above request a new layout, which would otherwise call this again on each
                    // pass.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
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

                // Only rewrites when case differs, e.g. "aa:bb" becomes "AA:BB"; an already
                // upper-case value leaves the field untouched.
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

        return root;
    }

    /**
     * Selects the first spinner item equal to value by a linear scan; if no item is equal, the
     * spinner keeps its current selection.
     */
    private void selectValue(Spinner spinner,Object value)
    {

        for(int i=0;i<spinner.getCount();i++){

            if(spinner.getItemAtPosition(i).equals(value)){
                spinner.setSelection(i);
                break;
            }
        }
    }
    /**
     * Fills MAC, IP, subnet and port from Bookmarks rows whose mac column equals macaddress,
     * reading columns 1 to 4 in that order; with several matches each row overwrites the fields,
     * so the last one read wins.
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
       Spinner spinner = view.findViewById(R.id.edtSubnet);
       EditText portaddress = view.findViewById(R.id.edtPort);
        EditText secureon = view.findViewById(R.id.edtSecureOn);

        // The MAC is bound as a query argument rather than concatenated into the SQL.
        final Cursor c = db.rawQuery("SELECT * FROM Bookmarks WHERE mac = ?", new String[]{macaddress});
        if (c.getCount() > 0) {


            if (c.moveToFirst())
            {
                do
                {
                    macaddress2.setText(c.getString(1));
                    ipaddress.setText(c.getString(2));

                    // The stored subnet is matched against the spinner's items rather than set
                    // directly, so a value not among them leaves the spinner unchanged.
                    selectValue(spinner,c.getString(3));
                    portaddress.setText(c.getString(4));

                    Log.i(TAG, "1= " + c.getString(1) + " 2=" + c.getString(2) + " 3=" + c.getString(3) + " 4= " + c.getString(4));
                } while (c.moveToNext());
            }
        }
        else {
            Log.i(TAG,"No bookmark record");
        }
        // Both cursor and database are closed because nothing uses them once the fields are
        // filled.
        c.close();
        db.close();


    }


}
