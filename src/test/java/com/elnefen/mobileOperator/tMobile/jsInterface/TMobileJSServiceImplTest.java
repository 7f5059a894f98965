package com.elnefen.mobileOperator.tMobile.jsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnefen.AppTestCase;
import com.elnefen.R;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.util.function.BooleanSupplier;

/** The operator purchase as the page drives it through the "TMobile" interface of the main WebView. */
public class TMobileJSServiceImplTest extends AppTestCase {
    private static final String NUMBER = "600100200";

    private WebView page() {
        return main.get().getWebView();
    }

    private TMobileJSService operator() {
        return (TMobileJSService) shadowOf(page()).getJavascriptInterface(WebViewActivity.TMOBILE_INTERFACE_NAME);
    }

    private void useOperatorSim() {
        TelephonyManager telephony = (TelephonyManager) core.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperatorName("T-Mobile.pl");
    }

    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    private String lastJs() {
        return shadowOf(page()).getLastEvaluatedJavascript();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void awaitMessage(int message) throws Exception {
        String text = main.get().getString(message);
        await(() -> shows(main.get().getWindow().getDecorView(), text));
    }

    /** Asks for the SMS login and returns what the page gets: code, rid and asUrl. */
    private JSONArray verify() throws Exception {
        operator().onGetSmsClick(NUMBER);
        await(() -> lastJs() != null && lastJs().startsWith("javascript:onSms(") && !lastJs().contains("\"\",\"\",\"\""));
        String js = lastJs();
        return new JSONArray("[" + js.substring("javascript:onSms(".length(), js.length() - 2) + "]");
    }

    @Test
    public void operatorClientSeesItsStatusNotSubscribed() throws Exception {
        signIn();
        useOperatorSim();
        operator().onTmobileClick("onStatus", "onSms");
        await(() -> lastJs() != null && lastJs().startsWith("javascript:onStatus("));
        assertEquals("javascript:onStatus({\"subscribed\":false});", lastJs());
    }

    @Test
    public void otherOperatorsClientsAreTurnedAway() throws Exception {
        signIn();
        operator().onTmobileClick("onStatus", "onSms");
        awaitMessage(R.string.not_tmobile_client);
    }

    @Test
    public void buyIsRefusedUntilTheOperatorSubscribes() throws Exception {
        int user = signIn();
        useOperatorSim();
        operator().onTmobileClick("onStatus", "onSms");
        await(() -> lastJs() != null && lastJs().startsWith("javascript:onStatus("));
        JSONArray login = verify();
        String rid = login.getString(1);
        String asUrl = login.getString(2);

        operator().onTMobileBuy(String.valueOf(user), NUMBER, "1234", rid, asUrl);
        awaitMessage(R.string.tmobile_fail);

        assertEquals(200, request(server + "stub/operator?user=" + user, "POST", "").status);
        try {
            operator().onTMobileBuy(String.valueOf(user), NUMBER, "1234", rid, asUrl);
            await(() -> lastJs().startsWith("javascript:onStatus({\"subscribed\":true"));
        } finally {
            request(server + "stub/operator?user=" + user + "&value=false", "POST", "");
        }
    }

    @Test
    public void activationSendsTheSmsThenActivatesOnTheNextCall() throws Exception {
        int user = signIn();
        useOperatorSim();
        Intent sms = new Intent(Intent.ACTION_SEND).setDataAndType(Uri.parse("sms:6677"), "text/plain");
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "com.example.messages.Compose";
        shadowOf(core.getPackageManager()).addResolveInfoForIntent(sms, messages);
        operator().onTmobileClick("onStatus", "onSms");
        await(() -> lastJs() != null && lastJs().startsWith("javascript:onStatus("));
        verify();

        operator().onTMobileActivate(String.valueOf(user), NUMBER, "1234", "", "");
        Intent sent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("sms:6677", sent.getDataString());
        assertEquals("A", sent.getStringExtra("sms_body"));

        assertEquals(200, request(server + "stub/operator?user=" + user, "POST", "").status);
        try {
            operator().onTMobileActivate(String.valueOf(user), NUMBER, "1234", "", "");
            await(() -> lastJs().startsWith("javascript:onStatus({\"subscribed\":true"));
        } finally {
            request(server + "stub/operator?user=" + user + "&value=false", "POST", "");
        }
    }
}
