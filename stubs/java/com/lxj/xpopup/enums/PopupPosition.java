// Stand-in for XPopup's PopupPosition: where an attached popup opens against its view.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
