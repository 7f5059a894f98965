/*
 * Checks the shop screen end to end under Robolectric. A catalog link tapped in the main web view
 * is caught and turned into a CatalogActivity intent. That activity then loads the link with the
 * session cookie set, closes on the navigation after a purchase, and closes at once when started
 * without a session. The tests that need a session sign in first through AppTestCase. Each test
 * destroys its activity controller at the end, inside a finally block wherever a failed assertion
 * could otherwise skip that step.
 */
package com.elnefen.appComponents.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elnefen.appComponents.util.WebViewResourceClientKt.DUPLICATE_SESSION_ID_EXTRA;
import static com.elnefen.appComponents.util.WebViewResourceClientKt.URL_EXTRA;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.elnefen.AppTestCase;
import com.elnefen.R;
import com.elnefen.core.Core;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CatalogActivityTest extends AppTestCase {
    @Test
    public void catalogLinkOpensTheShopWithTheSession() throws Exception {
        signIn();
        WebView page = main.get().getWebView();
        String url = server + "ecommerce/catalog?course=" + SAMPLE_GUID;
        // True means the main web view does not load the link itself; Robolectric only records the
        // activity start this triggers and does not run it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));

        // Takes the recorded intent; it is null when no activity was started, and the next line
        // then fails.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume with this intent, so the activity reads its extras
        // as it would on a device.
        ActivityController<CatalogActivity> shop = Robolectric.buildActivity(CatalogActivity.class, started).setup();
        try {
            assertFalse(shop.get().isFinishing());
            WebView catalog = shop.get().findViewById(R.id.catalogWebView);
            assertEquals(url, shadowOf(catalog).getLastLoadedUrl());
            // The session reaches the shop as a cookie on the shop's domain, holding the same id
            // as Core.
            assertTrue(CookieManager.getInstance().getCookie(".learning.example")
                    .contains("PROD-SMSESSIONID=" + Core.getSessionId()));
        } finally {
            shop.pause().stop().destroy();
        }
    }

    @Test
    public void shopClosesOnTheNavigationAfterThePurchase() throws Exception {
        signIn();
        Intent intent = new Intent(main.get(), CatalogActivity.class)
                .putExtra(URL_EXTRA, server + "ecommerce/catalog")
                .putExtra(DUPLICATE_SESSION_ID_EXTRA, Core.getSessionId());
        ActivityController<CatalogActivity> shop = Robolectric.buildActivity(CatalogActivity.class, intent).setup();
        try {
            WebView catalog = shop.get().findViewById(R.id.catalogWebView);
            shadowOf(catalog).getWebViewClient().shouldOverrideUrlLoading(catalog, server + "ecommerce/order/successSingle");
            assertFalse(shop.get().isFinishing());
            // Only the navigation that follows the success page, here back to the catalog,
            // finishes the activity.
            shadowOf(catalog).getWebViewClient().shouldOverrideUrlLoading(catalog, server + "ecommerce/catalog");
            assertTrue(shop.get().isFinishing());
        } finally {
            shop.pause().stop().destroy();
        }
    }

    @Test
    public void shopWithoutSessionClosesAtOnce() throws Exception {
        Intent intent = new Intent(main.get(), CatalogActivity.class).putExtra(URL_EXTRA, server + "ecommerce/catalog");
        ActivityController<CatalogActivity> shop = Robolectric.buildActivity(CatalogActivity.class, intent).setup();
        assertTrue(shop.get().isFinishing());
        WebView catalog = shop.get().findViewById(R.id.catalogWebView);
        // No URL is loaded at all, because the activity finishes before loading the one it was
        // given.
        assertEquals(null, shadowOf(catalog).getLastLoadedUrl());
        shop.pause().stop().destroy();
    }
}
