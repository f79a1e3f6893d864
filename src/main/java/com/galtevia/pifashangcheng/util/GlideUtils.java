/*
 * Routes image loads through Glide behind a lazily created singleton, with one overload for each
 * kind of host. Context, Activity, support Fragment and platform Fragment take string sources, and
 * Activity also takes resource ids. Each overload first checks that its host is usable, and logs
 * and skips the load if not. String sources beginning with http, or any source on devices before
 * Android 7.0, load directly; otherwise the string is taken as a local file path and wrapped in a
 * FileProvider content URI.
 */
package com.galtevia.pifashangcheng.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideUtils {
    private static final String TAG = "GlideUtils";

    public static GlideUtils getInstance() {
        // The JVM initialises the holder class once, on the first call here, so every caller
        // shares one instance.
        return GlideLoadUtilsHolder.INSTANCE;
    }

    private static class GlideLoadUtilsHolder {
        private static final GlideUtils INSTANCE = new GlideUtils();
    }

    /**
     * A Context host is checked only for null, not for whether an owning activity is destroyed;
     * url must be non-null because its prefix is tested.
     */
    public void glideLoad(Context context, String url, ImageView imageView, RequestOptions requestOptions) {
        if (context != null) {
            //要注意7.0以后allowFileUri的问题
            if (url.startsWith("http") || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageView);
            } else {
                // The authority is the package name plus ".FileProvider". It must match a provider
                // declared in the manifest whose paths cover the file, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(url));
                Glide.with(context)
                            .load(photoURI)
                            .apply(requestOptions)
                            .into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public void glideLoad(Activity activity, String url, ImageView imageView, RequestOptions requestOptions) {
        // Loads are skipped for destroyed activities, which Glide refuses to start a request for.
        if (activity != null && !activity.isDestroyed()) {
            //要注意7.0以后allowFileUri的问题
            if (url.startsWith("http") || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Glide.with(activity)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageView);
            } else {
                Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", new File(url));
                Glide.with(activity)
                            .load(photoURI)
                            .apply(requestOptions)
                            .into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * A resource id needs no scheme or FileProvider branching, so only the activity check applies.
     */
    public void glideLoad(Activity activity, int imageID, ImageView imageView, RequestOptions requestOptions) {
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity)
                    .load(imageID)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    public void glideLoad(Fragment fragment, String url, ImageView imageView, RequestOptions requestOptions) {
        // A detached fragment returns null from getActivity and is skipped, as is one whose
        // activity is destroyed.
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            if (url.startsWith("http") || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Glide.with(fragment)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageView);
            } else {
                Uri photoURI = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".FileProvider", new File(url));
                Glide.with(fragment)
                            .load(photoURI)
                            .apply(requestOptions)
                            .into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,fragment is null");
        }
    }

    /**
     * Follows the same flow as the support Fragment overload, for the platform
     * android.app.Fragment type.
     */
    public void glideLoad(android.app.Fragment fragment, String url, ImageView imageView, RequestOptions requestOptions) {
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            if (url.startsWith("http") || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Glide.with(fragment)
                            .load(url)
                            .apply(requestOptions)
                            .into(imageView);
            } else {
                Uri photoURI = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".FileProvider", new File(url));
                Glide.with(fragment)
                            .load(photoURI)
                            .apply(requestOptions)
                            .into(imageView);
            }
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }
}
