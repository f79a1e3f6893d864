// Stand-in for XPopup's PopupAnimator: plays a popup's show animation on its content view.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupAnimator {
    public View targetView;
    public PopupAnimation popupAnimation;

    public PopupAnimator(View targetView, PopupAnimation popupAnimation) {
        this.targetView = targetView;
        this.popupAnimation = popupAnimation;
    }

    /** Fades in; scales up from the centre or unrolls from the top when asked. */
    public void animateShow() {
        targetView.setAlpha(0f);
        ViewPropertyAnimator animator = targetView.animate().alpha(1f).setDuration(200);
        if (popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            targetView.setScaleX(0.8f);
            targetView.setScaleY(0.8f);
            animator.scaleX(1f).scaleY(1f);
        } else if (popupAnimation == PopupAnimation.ScrollAlphaFromTop) {
            targetView.setPivotY(0);
            targetView.setScaleY(0f);
            animator.scaleY(1f);
        }
        animator.start();
    }
}
