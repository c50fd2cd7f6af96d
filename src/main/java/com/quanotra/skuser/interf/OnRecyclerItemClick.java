/*
 * Item click callback receiving the clicked view and its position.
 */
package com.quanotra.skuser.interf;

import android.view.View;

public interface OnRecyclerItemClick  {
    void onItemClick(View v, int pos);
}
