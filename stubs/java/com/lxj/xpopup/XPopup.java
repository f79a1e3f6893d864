// Stand-in for XPopup's XPopup: its Builder takes the popup settings and makes the popups the app
// shows (its own, a loading one, a list under a view, an image viewer).
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            popupInfo.popupAnimation = popupAnimation;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        /** Lists always open below atView here, the one position the app asks for. */
        public Builder popupPosition(PopupPosition popupPosition) {
            return this;
        }

        /** The kind of popup follows from the as... call here. */
        public Builder popupType(PopupType popupType) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context).setTitle(title);
            asCustom(popupView);
            return popupView;
        }

        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return asCustom(new AttachListPopupView(context, data, iconIds, selectListener));
        }

        /**
         * srcView is ignored here, so the viewer appears without the zoom from the source view
         * that XPopup animates.
         */
        public BasePopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            return asCustom(new ImageViewerPopupView(context, url, imageLoader));
        }
    }

    /** A list of texts (with optional icons) under atView; a tap picks a row and dismisses. */
    private static class AttachListPopupView extends BasePopupView {
        private final String[] data;
        private final int[] iconIds;
        private final OnSelectListener selectListener;

        AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
            super(context);
            this.data = data;
            this.iconIds = iconIds;
            this.selectListener = selectListener;
        }

        @Override
        protected View createImplView(ViewGroup parent) {
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView row = new TextView(getContext());
                row.setText(data[i]);
                row.setTextColor(0xFF333333);
                row.setTextSize(15);
                row.setPadding(pad, pad, pad, pad);
                if (iconIds != null && i < iconIds.length) {
                    row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                }
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (selectListener != null) {
                            selectListener.onSelect(position, data[position]);
                        }
                    }
                });
                list.addView(row);
            }
            return list;
        }

        @Override
        protected LayoutParams getContainerParams() {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            View atView = popupInfo.atView;
            if (atView != null) {
                int[] at = new int[2];
                int[] overlay = new int[2];
                atView.getLocationInWindow(at);
                getLocationInWindow(overlay);
                params.leftMargin = at[0] - overlay[0];
                params.topMargin = at[1] - overlay[1] + atView.getHeight();
                params.width = atView.getWidth() > 0 ? atView.getWidth() : LayoutParams.WRAP_CONTENT;
            }
            return params;
        }
    }

    /** The image full screen on black, loaded by the app's loader; a tap dismisses. */
    private static class ImageViewerPopupView extends BasePopupView {
        private final Object url;
        private final XPopupImageLoader imageLoader;

        ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
            super(context);
            this.url = url;
            this.imageLoader = imageLoader;
        }

        @Override
        protected View createImplView(ViewGroup parent) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (imageLoader != null) {
                imageLoader.loadImage(0, url, imageView);
            }
            return imageView;
        }

        @Override
        protected LayoutParams getContainerParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
