/*
 * Shows one switch that chooses the start screen and keeps the choice in the activity's private
 * preferences under "startscreen". On creation the switch is turned on only when the stored value
 * is "quick"; a missing key reads as an empty string and leaves it off. Each toggle immediately
 * writes "quick" or "full" with commit.
 */
package com.tallevex.wakeonlan.free.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.tallevex.wakeonlan.free.R;

public class SettingsFragment extends Fragment {
   private static final String TAG ="WakeOnLan";

    private SettingsViewModel settingsViewModel;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        settingsViewModel =
                ViewModelProviders.of(this).get(SettingsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_settings, container, false);



        Switch swQuickStart = root.findViewById(R.id.swQuickStart);
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        String startPreference = sharedPref.getString("startscreen", "");
        Log.i(TAG,"swQuickStart is set to start with " + startPreference);

        // Initial Load of setting

        if ( startPreference.equals("quick") )
        {
            Log.i(TAG,"setting toggle to on ");
            // The initial state is set before the listener is attached, so this setChecked does
            // not write the preference back.
            swQuickStart.setChecked(true);
        }


        swQuickStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG,"swQuickStart is set to " + isChecked);
                SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                // Checked maps to "quick" and unchecked to "full", so after any toggle the key
                // holds one of these two strings.
                if ( isChecked )
                {
                    editor.putString("startscreen","quick");
                    Log.i(TAG,"swQuickStart is set to quick " + isChecked);
                }
                else
                {
                    Log.i(TAG,"swQuickStart is set to full " + isChecked);
                    editor.putString("startscreen","full");
                }
                // commit persists synchronously, so the choice is stored before the handler
                // returns.
                editor.commit();

            }
        });


        return root;
    }
}
