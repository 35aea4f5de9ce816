/*
 * Starts WebviewActivity with url and title extras and checks that the title is shown and the URL
 * loaded. It then checks that back walks the web view's history while there is any and finishes
 * the activity once there is none.
 */
package com.pelletra.cullinan;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void showsTitleLoadsUrlAndBackWalksHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", "https://food.ut.example/Reservation/Reservation.aspx");
        intent.putExtra("title", "رزرو و خرید هفتگی غذا");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        assertEquals("رزرو و خرید هفتگی غذا", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // Robolectric's WebView shadow records the loaded URL rather than fetching it.
        assertEquals("https://food.ut.example/Reservation/Reservation.aspx", shadowOf(activity.webView).getLastLoadedUrl());

        // The shadow keeps no real history, so canGoBack is set by hand for each branch.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        // Back went to the page history, so the activity stays open.
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
