/*
 * Exercises the operator purchase flow through the JavaScript object on the main WebView, watching
 * what the page receives as the last evaluated javascript: URL. The helpers fake the device around
 * it: a SIM operator name, the permission answers, a sending SMS app and incoming SMS built as raw
 * 3GPP deliver PDUs and broadcast as the radio would. await polls the loopers until a condition
 * holds, because replies arrive from background work. The order inside each test matters:
 * onTmobileClick first, then onGetSmsClick with its permission answer, then the incoming code or
 * the buy and activate calls. Subscription state lives on the stub server and is reset in finally
 * blocks.
 */
package com.elnefen.mobileOperator.tMobile.jsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import java.util.function.BooleanSupplier;

/** The operator purchase as the page drives it through the "TMobile" interface of the main WebView. */
public class TMobileJSServiceImplTest extends AppTestCase {
    /**
     * The phone number passed to every operator call.
     */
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

    /**
     * Polls for up to 30 seconds, idling the loopers between checks and sleeping briefly so
     * background threads can progress; fails with "timed out" rather than hanging.
     */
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

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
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

    /** Asks for the SMS login, allowing the SMS permissions, and returns what the page gets: code, rid and asUrl. */
    private JSONArray verify() throws Exception {
        operator().onGetSmsClick(NUMBER);
        answerPermissions(main.get(), true);
        return awaitVerified();
    }

    /** Waits for the verify response to reach the page and returns what the page got. */
    private JSONArray awaitVerified() throws Exception {
        // Waits for an onSms call whose last two arguments are not both empty strings, so the
        // empty reply used when permissions are refused never counts as verified.
        await(() -> lastJs() != null && lastJs().startsWith("javascript:onSms(") && !lastJs().contains(",\"\",\"\")"));
        return sms();
    }

    private JSONArray sms() throws Exception {
        String js = lastJs();
        // Cuts off the "javascript:onSms(" prefix and the trailing ");" and wraps the arguments in
        // brackets, e.g. javascript:onSms("4821","r","u"); becomes the JSON array
        // ["4821","r","u"].
        return new JSONArray("[" + js.substring("javascript:onSms(".length(), js.length() - 2) + "]");
    }

    private void startOperatorFlow() throws Exception {
        useOperatorSim();
        operator().onTmobileClick("onStatus", "onSms");
        await(() -> lastJs() != null && lastJs().startsWith("javascript:onStatus("));
    }

    /** The device's part: an SMS as the radio hands it to the apps, one 3GPP deliver PDU in 7-bit letters. */
    private void receiveSms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] from = septets(sender);
        byte[] body = septets(text);
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // For an alphanumeric sender the length counts semi-octets of the packed 7-bit bytes:
        // "SSO" gives (21 + 3) / 4 = 6.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric address
        pdu.write(from, 0, from.length);
        pdu.write(0); // protocol
        pdu.write(0); // default alphabet
        pdu.write(new byte[]{0x62, 0x21, 0x41, 0x21, 0, 0, 0}, 0, 7); // time stamp
        // The user data length is counted in characters (septets), not in packed bytes.
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        core.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        idle();
    }

    private static byte[] septets(String text) {
        // Room for seven bits per character, rounded up: "Kod: 4821" has 9 characters, 63 bits, so
        // 8 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Character i starts at bit 7i; its low bits go into byte bit/8, and the cast drops
            // what does not fit.
            packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // At offsets 0 and 1 all seven bits fit in one byte; from offset 2 on the rest spill
            // into the next byte, e.g. i = 2 at bit 14 puts two bits in byte 1 and five in byte 2.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        return packed;
    }

    /**
     * Registers an activity for ACTION_SENDTO on sms:6677, so the tests that expect the flow to
     * open an SMS app have one to resolve.
     */
    private void installSmsApp() {
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:6677"));
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "com.example.messages.Compose";
        shadowOf(core.getPackageManager()).addResolveInfoForIntent(sms, messages);
    }

    @Test
    public void theOperatorsSmsCodeReachesThePage() throws Exception {
        signIn();
        startOperatorFlow();
        operator().onGetSmsClick(NUMBER);
        // The flow asks for send, read and receive SMS permissions in exactly this order, and
        // answerPermissions grants them.
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS),
                Arrays.asList(answerPermissions(main.get(), true).requestedPermissions));
        JSONArray verified = awaitVerified();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(shows(waiting.getWindow().getDecorView(), main.get().getString(R.string.wait_for_sms)));

        // An SMS from someone else while waiting leaves the reader listening.
        receiveSms("+48500100200", "Hello");
        // Only this sender's message yields the code, which reaches the page with the rid and
        // asUrl from the verify reply, and the waiting dialog closes.
        receiveSms("SSO", "Kod: 4821");
        assertEquals(new JSONArray().put("4821").put(verified.getString(1)).put(verified.getString(2)).toString(), sms().toString());
        assertFalse(waiting.isShowing());

        // A second verify shows the reader can be started again after it has delivered a code.
        JSONArray again = verify();
        receiveSms("SSO", "Kod: 5930");
        assertEquals(new JSONArray().put("5930").put(again.getString(1)).put(again.getString(2)).toString(), sms().toString());
    }

    @Test
    public void withoutSmsPermissionsTheSmsIsOfferedByHand() throws Exception {
        signIn();
        installSmsApp();
        startOperatorFlow();
        operator().onGetSmsClick(NUMBER);
        // Refusing the permissions falls back to opening the SMS app on sms:6677 and tells the
        // page with empty code, rid and asUrl.
        answerPermissions(main.get(), false);
        assertEquals("sms:6677", shadowOf(main.get()).getNextStartedActivity().getDataString());
        assertEquals("javascript:onSms(\"\",\"\",\"\");", lastJs());
    }

    @Test
    public void operatorClientSeesItsStatusNotSubscribed() throws Exception {
        signIn();
        startOperatorFlow();
        assertEquals("javascript:onStatus({\"subscribed\":false});", lastJs());
    }

    @Test
    public void otherOperatorsClientsAreTurnedAway() throws Exception {
        signIn();
        // No SIM operator name is set here, so the flow stops with the not-a-client message.
        operator().onTmobileClick("onStatus", "onSms");
        awaitMessage(R.string.not_tmobile_client);
    }

    @Test
    public void buyIsRefusedUntilTheOperatorSubscribes() throws Exception {
        int user = signIn();
        startOperatorFlow();
        JSONArray login = verify();
        String rid = login.getString(1);
        String asUrl = login.getString(2);

        operator().onTMobileBuy(String.valueOf(user), NUMBER, "1234", rid, asUrl);
        awaitMessage(R.string.tmobile_fail);

        // The stub endpoint marks this user as subscribed; the finally block sets it back to false
        // so later tests start unsubscribed.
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
        installSmsApp();
        startOperatorFlow();
        verify();

        // The first activation hands the text "A" to the SMS app; once the stub reports the user
        // as subscribed, the same call ends with a subscribed status.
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
