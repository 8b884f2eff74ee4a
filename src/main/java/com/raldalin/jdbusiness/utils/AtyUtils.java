/*
 * Static helpers for activities and views: text checks, image loading, list layout, version name,
 * cache size and clearing, dialing and toasts. The cache helpers share two private routines.
 * getFolderSize walks a directory tree and adds up file lengths, and deleteContents empties a tree
 * depth-first. getFormatSize and format turn a byte count into a short label with one decimal at
 * most.
 */
package com.raldalin.jdbusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class AtyUtils {

    /**
     * True when s has text (non-null, length > 0).
     */
    public static boolean hasText(String s) {
        // Whitespace counts as text, so "  " returns true; use getText on a view when trimming
        // matters.
        return s != null && s.length() > 0;
    }

    /**
     * The view's text, trimmed.
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Loads the image at url into view; a null or empty url loads nothing.
     */
    public static void loadImageByUrl(Context context, String url, ImageView view) {
        if (url == null || url.length() == 0) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /**
     * Sets a list layout in the given orientation (callers use RecyclerView.VERTICAL). Call before setAdapter.
     */
    public static void InitRecyclerView(Context context, RecyclerView recyclerView, int orientation) {
        // Passing false for reverseLayout keeps items in adapter order, with the first item at the
        // top or left.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    /**
     * Returns "" rather than null when the package lookup fails, so the result can go straight
     * into a label.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Size of the internal and external cache dirs, e.g. "0kB", "12.5kB", "1.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and getFolderSize
        // counts null as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * Deletes the contents of the internal and external cache dirs.
     */
    public static void clearAllCache(Context context) {
        // Only the contents are removed and both cache directories stay, so later cache writes
        // still find them.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Opens the dialer with the number; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * A short toast. The flag's meaning is not known from the callers (always false); it is unused.
     */
    public static void showShort(Activity activity, String msg, boolean flag) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Recurses through the tree. A missing or null file counts 0, a plain file counts its length,
     * and a directory whose listing fails (null) counts 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Each child is emptied before it is deleted, because File.delete fails on a non-empty
     * directory. The dir passed in is never deleted itself.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                f.delete();
            }
        }
    }

    /**
     * Example: 500 bytes gives kb 0.49, so "0kB"; 1536 gives 1.5, so "1.5kB"; 1048576 gives kb
     * 1024, then mb 1.0, so "1MB".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0kB";
        }
        if (kb < 1024) {
            return format(kb) + "kB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return format(mb) + "MB";
        }
        return format(mb / 1024) + "GB";
    }

    private static String format(double value) {
        // Rounds half up to one decimal and strips a trailing zero. toPlainString keeps 10.0 as
        // "10" rather than "1E+1".
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
