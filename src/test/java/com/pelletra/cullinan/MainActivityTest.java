/*
 * Robolectric tests of MainActivity's drawer, back handling, menu pages, sign-out and help
 * download, run against the university stored in setUp. Each test builds a fresh activity through
 * setup(), so launch work has already run and the drawer list exists. clickChild and navigate are
 * static so FunctionsTest can reuse them. nextPage checks that the next started screen is
 * WebviewActivity with the expected url and title extras.
 */
package com.pelletra.cullinan;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.design.widget.NavigationView;
import android.webkit.CookieManager;
import android.widget.ExpandableListView;

import com.pelletra.cullinan.View.ExpandableNavigationListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String SITE = "https://food.ut.example";
    /**
     * HELP lies under SITE, so the download tests can compare a request's address with it
     * directly.
     */
    static final String HELP = SITE + "/help.pdf";

    MainActivity activity;
    ExpandableNavigationListView list;

    @Before
    public void setUp() {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setPreUrl(SITE);
        prefManager.setHelp(HELP);
        prefManager.setCall("02161111111");
        prefManager.setAppVersion("1.0");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.expandable_navigation);
    }

    private void clickGroup(int group) {
        // Clicking at the flat position runs the group-click listener as a tap would. The position
        // is worked out from the packed one, because expanded groups above shift it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    static void clickChild(ExpandableListView list, int group, int child) {
        // The group is expanded first because a child of a collapsed group has no place in the
        // flat list to click.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    private Intent nextPage(String url, int title) {
        // getNextStartedActivity takes the intent off the queue. Each call therefore checks the
        // next started screen, and an empty queue gives null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(activity.getString(title), intent.getStringExtra("title"));
        return intent;
    }

    static void navigate(MainActivity activity, int id) {
        // Hands the menu item straight to the activity's navigation handler, as a tap on that item
        // would.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    @Test
    public void startLoadsStoredUniversity() {
        // Launch loads the stored site into the activity's web view.
        assertEquals(SITE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped here as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms give the slide one second. computeScroll on each step moves the
        // drawer forward, as drawing would.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerButtonOpensDrawerAndBackClosesIt() {
        // A cookie is set to show that closing the drawer with back leaves cookies alone, unlike
        // sign-out.
        CookieManager.getInstance().setCookie(SITE, "session=1");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.drawer_button).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        // Back with the drawer open only closes the drawer; it does not start the exit or finish
        // the screen.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(activity.isFinishing());
        assertEquals("session=1", CookieManager.getInstance().getCookie(SITE));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        activity.onBackPressed();
        // 2100 ms is past the two-second window, so the second press counts as a new first press
        // and does not finish. The third press comes right after it, so it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupOneOpensPaymentPageAndFinishes() {
        // Tapping group 1's header opens the payment page directly, and main finishes behind it.
        clickGroup(1);
        nextPage(SITE + "/ePay/ePay_Payment.aspx", R.string.menu_epay_payment);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childOpensItsPageAndOnlyCafeteriaKeepsMain() {
        // The cafeteria row (group 0, child 2) keeps main open, while change-password (group 2,
        // child 3) finishes it.
        clickChild(list, 0, 2);
        nextPage(SITE + "/Reservation/CafeteriaReservation.aspx", R.string.menu_cafeteria_reservation);
        assertFalse(activity.isFinishing());

        clickChild(list, 2, 3);
        nextPage(SITE + "/MyCullinan/ChangePassword.aspx", R.string.menu_change_password);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneGroupOpenAtATimeAndChosenRowMarked() {
        clickGroup(0);
        clickGroup(3);
        // Opening group 3 collapsed group 0, so only one group is open at a time.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(3));
        // The views are built fresh with a null convertView, so the check reads the stored
        // selection rather than a recycled view's state.
        assertTrue(list.getExpandableListAdapter().getGroupView(3, true, null, list).isSelected());
        assertFalse(list.getExpandableListAdapter().getGroupView(0, false, null, list).isSelected());
    }

    @Test
    public void navItemOpensPageBelowMain() {
        navigate(activity, R.id.nav_sarvery_answer);
        nextPage(SITE + "/Survey/Survey_Answer.aspx", R.string.menu_sarvey_answer);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signOutVerifyClearsSessionAndCookies() {
        CookieManager.getInstance().setCookie(SITE, "session=1");
        // Group 3, child 5 is the sign-out row. Its verify button clears cookies and the stored
        // site, then reopens the university picker.
        clickChild(list, 3, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_verify).performClick();

        assertNull(CookieManager.getInstance().getCookie(SITE));
        // "" is PrefManager's default, so this shows the stored site was removed.
        assertEquals("", new PrefManager(activity).getPreUrl());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectUniversityActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signOutCancelOnlyCloses() {
        navigate(activity, R.id.nav_exit_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog. The stored site stays and no screen starts.
        dialog.findViewById(R.id.txt_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(SITE, new PrefManager(activity).getPreUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Dialog helpDialog() {
        // In the help dialog opened here, txt_cancel starts the download path and txt_verify opens
        // the file for viewing.
        navigate(activity, R.id.nav_tutorail);
        return ShadowDialog.getLatestDialog();
    }

    private DownloadManager.Request lastDownload() {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one enqueued request is expected.
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        return shadowOf(downloadManager).getRequest(0);
    }

    @Test
    public void helpDownloadAsksPermissionFirst() {
        // Installs the download provider's package so the download-manager check finds it. Without
        // it, as in the later tests, the file is opened with a view intent instead.
        shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.android.providers.downloads"));
        helpDialog().findViewById(R.id.txt_cancel).performClick();
        // Request code 2 asks for storage permission. Denied results enqueue nothing, and granted
        // results enqueue the help file.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(2, activity.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloadManager).getRequestCount());
        activity.onRequestPermissionsResult(2, activity.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(HELP, shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void helpDownloadWithPermissionGoesStraightToDownloadManager() {
        shadowOf(activity.getPackageManager()).installPackage(packageInfo("com.android.providers.downloads"));
        // With both storage permissions already granted, the download is enqueued with no
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        helpDialog().findViewById(R.id.txt_cancel).performClick();
        assertEquals(HELP, shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void helpDownloadWithoutDownloadManagerViewsFile() {
        // No download provider is installed here, so the help file goes out as an ACTION_VIEW
        // intent.
        helpDialog().findViewById(R.id.txt_cancel).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(HELP, intent.getDataString());
    }

    @Test
    public void helpViewWithNoViewerGivesToast() {
        // checkActivities makes startActivity fail when nothing resolves the intent, so the view
        // path ends in the activity's fixed error toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        helpDialog().findViewById(R.id.txt_verify).performClick();
        assertEquals("خطا در دریافت فایل!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colapseAllKeepsOnlyTheGivenGroup() {
        list.expandGroup(3);
        // colapseAll(n) collapses every group except n, and -1 collapses them all.
        activity.colapseAll(3);
        assertTrue(list.isGroupExpanded(3));
        activity.colapseAll(-1);
        assertFalse(list.isGroupExpanded(3));

        // The static finishActivity finishes the running instance.
        MainActivity.finishActivity();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the minimum that installPackage needs: the name set on both the package and its
     * application info.
     */
    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
