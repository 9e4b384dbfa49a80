/*
 * A fragment that only inflates the about layout into its container, without attaching it, and
 * returns that view with no further setup or state.
 */
package com.tallevex.wakeonlan.free.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tallevex.wakeonlan.free.R;

public class SendFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_about, container, false);

        return root;
    }
}
