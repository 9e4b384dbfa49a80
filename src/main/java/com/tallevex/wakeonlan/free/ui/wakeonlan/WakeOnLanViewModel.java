/*
 * Holds one LiveData string, set to a fixed label in the constructor, and exposes it to observers
 * through getText as read-only LiveData.
 */
package com.tallevex.wakeonlan.free.ui.wakeonlan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class WakeOnLanViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public WakeOnLanViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is wakeonlan fragment");


    }

    public LiveData<String> getText() {
        return mText;
    }




}
