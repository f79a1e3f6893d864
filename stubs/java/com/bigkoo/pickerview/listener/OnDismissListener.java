// Stand-in for PickerView's OnDismissListener: told when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
