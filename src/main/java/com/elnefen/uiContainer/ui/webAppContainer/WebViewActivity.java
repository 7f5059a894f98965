package com.elnefen.uiContainer.ui.webAppContainer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.elnefen.R;
import com.elnefen.appComponents.providers.BaseActivityComponent;
import com.elnefen.appComponents.providers.BaseActivityModule;
import com.elnefen.appComponents.providers.DaggerBaseActivityComponent;
import com.elnefen.appComponents.providers.DaggerTtsComponent;
import com.elnefen.appComponents.providers.TtsComponent;
import com.elnefen.appComponents.recievers.NetworkChangeReceiver;
import com.elnefen.appComponents.util.DisposablesHolder;
import com.elnefen.appComponents.util.WebViewResourceClient;
import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.appComponents.util.endpoints.EndpointManager;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.localApi.rateAppService.RateAppDialogJSInterface;
import com.elnefen.backend.localApi.rateAppService.RateAppInterface;
import com.elnefen.backend.localApi.rateAppService.RateAppService;
import com.elnefen.core.ConnectionObserver;
import com.elnefen.core.Core;
import com.elnefen.handsFree.speechAnswers.JsSpeechAnswerInterface;
import com.elnefen.handsFree.tts.TtsJsInterface;
import com.elnefen.localServer.WebServer;
import com.elnefen.mobileOperator.tMobile.jsInterface.TMobileJSServiceImpl;
import com.elnefen.mobileOperator.tMobile.permissions.PermissionListener;
import com.elnefen.mobileOperator.tMobile.permissions.PhoneAccess;
import com.elnefen.mobileOperator.tMobile.permissions.SmsAccess;
import com.elnefen.uiContainer.ui.appstatus.AppStatusJsInterface;
import com.elnefen.uiContainer.ui.splash.JsFrontLoadingInterface;
import com.elnefen.uiContainer.ui.splash.SplashFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalTime;

import timber.log.Timber;

/**
 * Main screen: the web app in a WebView, served by the local server on 127.0.0.1:{@link Core#PORT},
 * with the splash on top while it loads. Members called by services may be called from any
 * thread; they switch to the UI thread themselves.
 */
public class WebViewActivity extends AppCompatActivity implements WebViewContract.View, RateAppInterface {
    public static final String SPEECH_ANSWERS_INTERFACE_NAME = "SpeechAnswers";
    public static final String TMOBILE_INTERFACE_NAME = "TMobile";
    public static final String APP_STATUS_INTERFACE_NAME = "AppStatus";
    public static final String FRONT_LOADING_INTERFACE_NAME = "FrontLoading";
    public static final String RATE_APP_INTERFACE_NAME = "RateAppDialog";

    /** Request code WebViewResourceClient starts the Google sign-in with. */
    static final int REQUEST_GOOGLE_SIGN_IN = 1;
    /** Request code AnswersSpeechRecognizer asks for RECORD_AUDIO with. */
    public static final int REQUEST_RECORD_AUDIO = 47;

    private static final String SPLASH_TAG = "splash";

    /**
     * Puts the WebView's own user agent back, e.g. once a session has been set up.
     */
    public interface UserAgentListener {
        void setUpNormalUserAgent();
    }

    private static BaseActivityComponent baseActivityComponent;
    private static TtsComponent ttsComponent;
    public static UserAgentListener userAgentListener;

    @Inject
    DisposablesHolder disposablesHolder;

    /** Null while no splash is shown; read by the local server's threads. */
    public volatile SplashFragment splashFragment;

    private BaseActivityComponent componentOfThis;
    private WebView webView;
    private WebServer webServer;
    private Endpoint endpoint;
    private WebViewContract.Presenter presenter;
    private NetworkChangeReceiver networkChangeReceiver;
    private HandlerThread networkThread;
    private PhoneAccess phoneAccess;
    private SmsAccess smsAccess;
    private JsSpeechAnswerInterface speechAnswerInterface;
    private TtsJsInterface ttsJsInterface;

    /** JS calls into the page wait here until the page has asked for its platform status. */
    private final List<String> pendingJsCommands = new ArrayList<>();
    private boolean jsCommandsEnabled = false;

    /**
     * Null before the first WebViewActivity is created and after it is destroyed.
     */
    public static BaseActivityComponent provideBaseActivity() {
        return baseActivityComponent;
    }

    public static TtsComponent provideTts() {
        return ttsComponent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.provideDisposableHolder().into(this);
        // Both components must exist before the JS interfaces and the first ApiProcessor are built.
        componentOfThis = DaggerBaseActivityComponent.builder()
                .baseActivityModule(new BaseActivityModule(this))
                .build();
        baseActivityComponent = componentOfThis;
        ttsComponent = DaggerTtsComponent.create();

        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        endpoint = new EndpointManager(this).getEndpoints();
        presenter = createPresenter();

        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // The splash also removes itself after six taps.
                if (f == splashFragment) {
                    splashFragment = null;
                }
            }
        }, false);
        Fragment restoredSplash = getSupportFragmentManager().findFragmentByTag(SPLASH_TAG);
        if (restoredSplash instanceof SplashFragment) {
            splashFragment = (SplashFragment) restoredSplash;
        }

        observeConnection();
        startLocalServer();
        setUpWebView();
        startSession(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A new calculator takes the time of this pause, so the reminder work starts at the coming
        // midnight.
        presenter = createPresenter();
        presenter.prepareAppForPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onAppResume(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        networkThread.quitSafely();
        if (webServer != null) {
            webServer.stop();
        }
        // A newer activity may already have replaced the component; only this one's is dropped.
        if (baseActivityComponent == componentOfThis) {
            baseActivityComponent = null;
            userAgentListener = null;
        }
        // The speech bridges leave the event bus, which would otherwise keep them and this
        // activity.
        speechAnswerInterface.destroy();
        EventBus.getDefault().unregister(ttsJsInterface);
        webView.destroy();
        super.onDestroy();
    }

    private WebViewContract.Presenter createPresenter() {
        return new WebViewPresenter(this, new RepsNotificationsManager(getApplicationContext()),
                new TimeToMidnightCalculator(LocalTime.now()));
    }

    /**
     * The connection observer does a blocking HTTP check when it starts and on every network
     * change, so both run on a thread of their own.
     */
    private void observeConnection() {
        networkThread = new HandlerThread("connection-observer");
        networkThread.start();
        Handler handler = new Handler(networkThread.getLooper());
        final Endpoint observedEndpoint = endpoint;
        handler.post(() -> Core.initConnectionObserver(observedEndpoint));
        networkChangeReceiver = new NetworkChangeReceiver(status -> {
            ConnectionObserver observer = Core.getConnection();
            if (observer != null) {
                observer.onNetworkChange(status);
            }
        });
        registerReceiver(networkChangeReceiver, NetworkChangeReceiver.intentFilter(), null, handler);
    }

    private void startLocalServer() {
        webServer = new WebServer("127.0.0.1", Core.PORT, this);
        try {
            webServer.start();
        } catch (IOException e) {
            Timber.e(e, "local server did not start on port %d", Core.PORT);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUpWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Sign-in pages on https hand over to the local server on http.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        Core.USER_AGENT_ACTUAL = settings.getUserAgentString();
        userAgentListener = () -> runOnUiThread(() -> webView.getSettings().setUserAgentString(Core.USER_AGENT_ACTUAL));

        boolean coursesPresent = !new LearnedCourseDao().select().isEmpty();
        webView.setWebViewClient(new WebViewResourceClient(this, coursesPresent, endpoint));

        speechAnswerInterface = new JsSpeechAnswerInterface();
        ttsJsInterface = new TtsJsInterface();
        webView.addJavascriptInterface(ttsJsInterface, TtsJsInterface.INTERFACE_NAME);
        webView.addJavascriptInterface(speechAnswerInterface, SPEECH_ANSWERS_INTERFACE_NAME);
        webView.addJavascriptInterface(new TMobileJSServiceImpl(), TMOBILE_INTERFACE_NAME);
        webView.addJavascriptInterface(new AppStatusJsInterface(this), APP_STATUS_INTERFACE_NAME);
        webView.addJavascriptInterface(new JsFrontLoadingInterface(this), FRONT_LOADING_INTERFACE_NAME);
        webView.addJavascriptInterface(new RateAppDialogJSInterface(this), RATE_APP_INTERFACE_NAME);
    }

    /**
     * Starts the web app again under the splash: from the saved WebView state when there is one,
     * otherwise from the index page. Called on the UI thread.
     */
    public void startSession(@Nullable Bundle savedInstanceState) {
        jsCommandsEnabled = false;
        pendingJsCommands.clear();
        showSplash();
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            loadIndexUrl();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public View getRootWebContainer() {
        return webView;
    }

    public void loadIndexUrl() {
        runOnUiThread(() -> webView.loadUrl("http://127.0.0.1:" + Core.PORT + "/" + Core.getIndexAdress()));
    }

    public void showSplash() {
        runOnUiThread(() -> {
            if (splashFragment != null || isFinishing()) {
                return;
            }
            SplashFragment fragment = new SplashFragment();
            Bundle arguments = new Bundle();
            // A string argument turns on the progress bar the startup routes advance.
            arguments.putString(SplashFragment.TAG_STRING, getString(R.string.loading));
            fragment.setArguments(arguments);
            // Added at once, so progress updates from the server find it attached.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.splashContainer, fragment, SPLASH_TAG)
                    .commitNowAllowingStateLoss();
            splashFragment = fragment;
        });
    }

    public void hideSplash() {
        runOnUiThread(() -> {
            SplashFragment fragment = splashFragment;
            splashFragment = null;
            if (fragment != null && fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        });
    }

    public void setVisibleWebView() {
        runOnUiThread(() -> webView.setVisibility(View.VISIBLE));
    }

    /**
     * The page is up and asking for its status, so calls into it can run from now on.
     */
    public void enableJSCommands() {
        runOnUiThread(() -> {
            jsCommandsEnabled = true;
            for (String command : pendingJsCommands) {
                webView.evaluateJavascript(command, null);
            }
            pendingJsCommands.clear();
        });
    }

    /**
     * Tells the page which of its data changed.
     *
     * @param json {"access","branding","learned-courses","newAppVersionRequired"} booleans
     */
    public void notifyAppDataChanged(String json) {
        runJsCommand("$$external.appDataChanged(" + json + ")");
    }

    private void runJsCommand(String command) {
        runOnUiThread(() -> {
            if (jsCommandsEnabled) {
                webView.evaluateJavascript(command, null);
            } else {
                pendingJsCommands.add(command);
            }
        });
    }

    public void invokePhoneAccessService(PermissionListener listener) {
        runOnUiThread(() -> {
            phoneAccess = new PhoneAccess(this, listener);
            phoneAccess.checkPermission();
        });
    }

    public void invokeSmsAccessService(PermissionListener listener) {
        runOnUiThread(() -> {
            smsAccess = new SmsAccess(this, listener);
            smsAccess.checkPermission();
        });
    }

    @Override
    public void rateApp(RateAppService bodyObj) {
        RateAppDialogJSInterface buttons = new RateAppDialogJSInterface(this);
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_rate, (dialog, which) -> buttons.onRateInGooglePlay())
                .setNeutralButton(R.string.rate_app_later, (dialog, which) -> buttons.onRemindMeLater())
                .setNegativeButton(R.string.rate_app_never, (dialog, which) -> buttons.onNeverShowAgain())
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PhoneAccess.PERMISSION_REQUEST_READ_PHONE_STATE:
                if (phoneAccess != null) {
                    phoneAccess.onPermissionResult(permissions, grantResults);
                }
                break;
            case SmsAccess.PERMISSION_REQUEST_SMS:
                if (smsAccess != null) {
                    smsAccess.onPermissionResult(permissions, grantResults);
                }
                break;
            case REQUEST_RECORD_AUDIO:
                // The recogniser gave up when it had to ask; with the microphone allowed it starts
                // again with the page's last settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    speechAnswerInterface.startRecognition();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            onGoogleSignInResult(data);
        }
    }

    /**
     * Hands the Google id token to the sign-in server, which answers like its own login form: with
     * a redirect to the local index page carrying a ticket.
     */
    private void onGoogleSignInResult(@Nullable Intent data) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            String service = "http://127.0.0.1:" + Core.PORT + "/" + Core.getIndexAdress();
            Endpoint current = new EndpointManager(this).getEndpoints();
            webView.loadUrl(current.get(Endpoint.Name.SERVER) + "login/google?idToken="
                    + Uri.encode(account.getIdToken()) + "&service=" + Uri.encode(service));
        } catch (ApiException e) {
            // Cancelled or failed: the sign-in page stays as it is.
            Timber.w(e, "Google sign-in failed with status %d", e.getStatusCode());
        }
    }

    @Override
    public WebViewContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(WebViewContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
