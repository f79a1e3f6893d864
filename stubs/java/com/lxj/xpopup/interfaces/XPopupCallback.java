// Stand-in for XPopup's XPopupCallback: hooks a popup calls as it is created, shown and dismissed.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {

    void onCreated();

    void onShow();

    void onDismiss();

    /** Returns true when the back press is handled here, so the popup stays. */
    boolean onBackPressed();
}
