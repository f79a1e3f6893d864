// Stand-in for XPopup's PopupType: the kind of popup.
package com.lxj.xpopup.enums;

public enum PopupType {
    Center
}
