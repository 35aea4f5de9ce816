/*
 * Robolectric tests of Functions, mostly driven through MainActivity. They cover the update dialog
 * and toast, the contact dialog's dial intent, the phone-number rewrite, and a messaging link that
 * starts only when some app resolves it. setUp stores a site, a spaced local number and version
 * "1.0" before each test starts the activity, so every test begins with a university already
 * chosen.
 */
package com.pelletra.cullinan;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    PrefManager prefManager;

    @Before
    public void setUp() {
        prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setPreUrl("https://food.ut.example");
        prefManager.setCall("0912 345 6789");
        // The tests that expect no dialog at launch rely on "1.0" not being newer than the
        // installed version.
        prefManager.setAppVersion("1.0");
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void newerStoredVersionOffersStorePage() {
        // Replaces the stored default with a version the launch check must find newer, so the
        // store dialog is up when the activity starts.
        prefManager.setAppVersion("1.0.1");
        MainActivity activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the click's startActivity is recorded before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pelletra.cullinan", intent.getDataString());
    }

    @Test
    public void sameVersionToastsOnlyWhenAskedFromMenu() {
        MainActivity activity = start();
        // The launch check is not manual, so with no newer version it shows neither a dialog nor a
        // toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        // The menu's update entry runs the check as manual, so the same version now gives the
        // latest-version toast.
        MainActivityTest.navigate(activity, R.id.nav_update);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactDialogDialsStoredNumber() {
        MainActivity activity = start();
        // Group 3, child 2 is the drawer row that opens the contact dialog.
        MainActivityTest.clickChild(activity.<ExpandableListView>findViewById(R.id.expandable_navigation), 3, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The spaces survive because the dialog dials the stored string as it is, not the
        // parsePhoneNo result.
        assertEquals(Uri.parse("tel:0912 345 6789"), intent.getData());
    }

    @Test
    public void parsePhoneNoGivesInternationalDigits() {
        // All three forms end the same way. "0912…" loses its 0 and gains 98, "+98 …" loses the
        // plus and the spaces as non-digits, and "0098…" loses its leading 00.
        assertEquals("989123456789", Functions.parsePhoneNo("09123456789"));
        assertEquals("989123456789", Functions.parsePhoneNo("+98 912 345 6789"));
        assertEquals("989123456789", Functions.parsePhoneNo("00989123456789"));
    }

    @Test
    public void contactNavItemOpensMessagingOnlyWhenInstalled() {
        MainActivity activity = start();
        MainActivityTest.navigate(activity, R.id.nav_contact_us);
        // Nothing resolves the messaging intent yet, so the nav item starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent messaging = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=989123456789&text="));
        messaging.setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "Send";
        // Registers a resolver for exactly this intent, so the second tap starts it. The number in
        // the link is parsePhoneNo of the stored "0912 345 6789": digits 09123456789 become
        // 989123456789.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(messaging, info);
        MainActivityTest.navigate(activity, R.id.nav_contact_us);
        assertEquals(messaging.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
