/*
 * Callbacks for a detail screen's address row, which pass the tapped view and the address, plus
 * two argument-less calls for its service and detail rows.
 */
package com.vellalix.productnew.interfaces;

import android.view.View;

import com.vellalix.common.rsbean.UserAddressVO;

/**
 * The address and service rows of a product detail.
 */
public interface OnSwitchAddressClickListener {
    void onSwitchAddressClick(View v, UserAddressVO address);

    void showProductService();

    void showProductDetails();
}
