/*
 * Row button callbacks for a list, each given the position of the row.
 */
package com.quanotra.skuser.interf;

public interface OnClickButListener {
    void editListener(int pos);
    void deleteListener(int pos);
    void xiajiaListener(int pos);
    void shangjiaListener(int pos);
    void finishListener(int pos);
}
