/*
 * Checks under Robolectric that the HTML page protocol starts WebViewActivity, and that the
 * activity loads the given URL into its WebView. It also checks which tapped links the activity's
 * WebViewClient keeps, and how PageUri decodes percent-escaped query parameters. The first test
 * replays the intent the protocol built into a real activity build; the others build the activity
 * straight from a "URL" extra.
 */
package com.nd.smartcan.appfactory.html;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page opened through the app factory's page protocol shows in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageProtocolOpensUrlInWebView() {
        // A bare set-up activity only acts as the caller, so its shadow can report which activity
        // goPage started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL is only compared as a string, read back from the shadow's last loaded URL, so
        // nothing has to answer on this port.
        String url = "http://127.0.0.1:1/help.html";

        AppFactory.instance().getProtocol(ProtocolConstant.TYPE_PROTOCOL.HTML).goPage(caller, new PageUri(url));

        // If goPage started nothing this is null, and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The protocol's intent is fed into a real build of WebViewActivity, so its extras reach
        // the activity as they would on a device.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.wb_content);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void httpLinkStaysInWebView_httpsUrlLoadsAsGiven() {
        // Giving the "URL" extra directly skips the protocol and tests the activity on its own.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "https://127.0.0.1:1/page.html")).setup().get();
        WebView web = page.findViewById(R.id.wb_content);
        assertEquals("https://127.0.0.1:1/page.html", shadowOf(web).getLastLoadedUrl());

        // a tapped http link is loaded by the web view itself, not handed to another app
        assertEquals(false, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/next.html"));
        // and so is a tapped https link
        assertEquals(false, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:1/next.html"));
        // For both links, false from shouldOverrideUrlLoading means the WebView keeps the
        // navigation, so no intent may have been started.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void linkNoAppCanOpen_keepsThePage() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", "http://127.0.0.1:1/page.html")).setup().get();
        WebView web = page.findViewById(R.id.wb_content);
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, as a mailto link does where no mail app is installed.
        shadowOf(page.getApplication()).checkActivities(true);

        // True means the client took the link itself; even though no app can open it, the page
        // must not finish.
        assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:someone@example.com"));
        assertEquals(false, page.isFinishing());
    }

    @Test
    public void pageParamWithAnUnfinishedEscape_comesBackAsGiven() {
        // "title" holds a complete percent-escape, while "discount" ends in a bare "%", which is
        // not a valid escape.
        PageUri page = new PageUri("http://localhost:1/help.html?title=%E5%B8%AE&discount=50%");
        assertEquals("帮", page.getParamHaveURLDecoder("title"));
        // The broken escape must come back raw, rather than as an exception or an empty string.
        assertEquals("50%", page.getParamHaveURLDecoder("discount"));
    }
}
