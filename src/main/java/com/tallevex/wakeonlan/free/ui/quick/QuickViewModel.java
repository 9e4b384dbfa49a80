/*
 * Holds a single LiveData string, set once to a fixed label in the constructor, and hands it to
 * observers through getText as read-only LiveData.
 */
package com.tallevex.wakeonlan.free.ui.quick;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class QuickViewModel extends ViewModel {
    private static final String TAG ="WakeOnLan";
    private static String DB_NAME= "tallevex.sqlite";
    private MutableLiveData<String> mText;

    public QuickViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");


    }

    public LiveData<String> getText() {
        return mText;
    }








}
