/*
 * An empty ViewModel that adds no state or behaviour of its own.
 */
package com.tallevex.wakeonlan.free.ui.bookmarks;

import androidx.lifecycle.ViewModel;

public class BookmarkViewModel extends ViewModel {
}
