package com.pelletra.cullinan;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Helpers shared by the screens: snackbars, the update check, the contact dialog, the help
 * download and the phone number for the messaging link.
 */
public class Functions {

    /** A long snackbar on view with its text in tf; the caller shows it. */
    public static Snackbar snakBar2(Context context, View view, String text, Typeface tf) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        // The message view is found by the design library's own id, and only it gets tf.
        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTypeface(tf);
        return snackbar;
    }

    /**
     * Offers the store page when the university asks for a newer version than the installed one.
     * Otherwise only a manual check (the menu's update entries) says that this is the latest.
     */
    public static void checkVersion(final Context context, boolean manual) {
        // This stays empty if the package lookup fails. isNewer never counts anything as newer
        // than an empty version, so no dialog is shown then.
        String installed = "";
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The stored version comes from the chosen university. An empty one never offers an
        // update.
        if (isNewer(new PrefManager(context).getAppVersion(), installed)) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.update_available)
                    .setPositiveButton(R.string.menu_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The market: link names this app's own package.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (manual) {
            Toast.makeText(context, R.string.latest_version, Toast.LENGTH_LONG).show();
        }
    }

    /** Compares dotted versions part by part; a missing or non-numeric version is never newer. */
    private static boolean isNewer(String version, String than) {
        // split takes a regex, so the dot is escaped. Example: 1.0.1 against 1.0 compares 1=1,
        // then 0=0, then 1 against a padded 0, so it is newer. 1.10 beats 1.9 because 10 > 9, not
        // by text order.
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Shows the university's contact number with a button that dials it. */
    public static void dialogContactUs(final Context context) {
        final String call = new PrefManager(context).getCall();
        new AlertDialog.Builder(context)
                .setTitle(R.string.menu_contact_us)
                .setMessage(call)
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call)));
                    }
                })
                .show();
    }

    /** Whether the download manager app is installed and not disabled. */
    public static boolean checkDownloadManager(Context context) {
        try {
            // This is the system downloads provider. A package that is not installed throws
            // IllegalArgumentException instead of returning a state.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // The default state counts as enabled. Every disabled state gives false.
            return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * This is true only when every permission is granted. With no permissions given it is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Downloads url into the public Downloads folder as filename, with a notification when done. */
    public static void downloadFile(Context context, String url, String filename) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(filename);
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * The number in international form without a plus, as the messaging link wants it: a local
     * 0912… becomes 98912…, and +98… or 0098… become 98….
     */
    public static String parsePhoneNo(String phone) {
        // Spaces, dashes and the plus go first: +98 912 345 6789 gives 989123456789.
        String digits = phone.replaceAll("[^0-9]", "");
        // The 00 check must come first. Otherwise 0098… would fall into the local rule and become
        // 98098….
        if (digits.startsWith("00")) {
            return digits.substring(2);
        }
        if (digits.startsWith("0")) {
            return "98" + digits.substring(1);
        }
        return digits;
    }
}
