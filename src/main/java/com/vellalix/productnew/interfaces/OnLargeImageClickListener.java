/*
 * Reports a tapped image page: its index and a copy of the URLs.
 */
package com.vellalix.productnew.interfaces;

import android.view.View;

import java.util.ArrayList;

public interface OnLargeImageClickListener {
    void onLargeImageItemClick(View view, int position, ArrayList<String> images);
}
