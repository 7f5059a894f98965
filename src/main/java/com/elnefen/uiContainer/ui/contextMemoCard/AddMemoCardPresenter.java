/*
 * Turns the question and answer typed into AddMemoCardActivity into a memo card and stores it for
 * the first user session through PagesMMCService. On construction it prefills the question with
 * any text passed in through the process-text intent. The save runs on the io scheduler and
 * reports back on the main thread: success reloads the web container, shows the success state
 * after one second and closes the screen after two, while an error shows failure at once and
 * closes after two seconds. The save and every timer are kept as disposables so unBind can cancel
 * them.
 */
package com.elnefen.uiContainer.ui.contextMemoCard;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.backend.localApi.mmc.PagesMMCService;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.uiContainer.ui.baseNative.BasePresenter;
import com.elnefen.uiContainer.ui.contextMemoCard.model.MemoCard;
import com.elnefen.uiContainer.ui.contextMemoCard.model.MemoCardContent;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AddMemoCardPresenter extends BasePresenter<AddMemoCardActivity> {

    @Inject
    WebViewActivity webViewActivity;

    public AddMemoCardPresenter(AddMemoCardActivity controller) {
        super(controller);
    }

    private void closeActivity() {
        getController().finishActivity();
    }

    private void finishActivityDelayed() {
        // The timer emits on the main thread, because finishing the activity has to happen there.
        addDisposable(Completable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::closeActivity));
    }

    private void saveCard(final String q, final String a) {
        saveToDb(q, a);
    }

    /**
     * Double encoding: each side is first serialized to its own JSON string, which then becomes a
     * string field of the outer MemoCard JSON; for a question "cat", the question field holds the
     * escaped text {"content":"cat","media":[]}.
     */
    private String generateMMCString(final String q, final String a) {
        MemoCard memoCard = new MemoCard();
        memoCard.setQuestion(getFormattedContent(q));
        memoCard.setAnswer(getFormattedContent(a));

        Gson gson = new GsonBuilder().create();

        return gson.toJson(memoCard);
    }

    private String getFormattedContent(final String content) {
        MemoCardContent memoCardContent = new MemoCardContent();
        memoCardContent.setContent(content);
        // An empty array makes Gson write "media":[] rather than dropping the field, as it would
        // for null.
        memoCardContent.setMedia(new String[0]);

        Gson gson = new GsonBuilder().create();

        return gson.toJson(memoCardContent);
    }

    private void onSaveSubscribed(final Disposable disposable) {
        getController().showProgress();
    }

    /**
     * Both timers start now, so the success state appears after about one second and the screen
     * closes about one second later.
     */
    private void onSaveComplete() {
        updateFrontend();

        showSuccessDelayed();
        finishActivityDelayed();
    }

    /**
     * Any exception thrown by saveToDb on the io thread lands here on the main thread.
     */
    private void onSaveError(final Throwable throwable) {
        getController().hideProgress();
        getController().showErrorInfo();

        finishActivityDelayed();
    }

    private void showSuccessState() {
        getController().hideProgress();
        getController().showSuccessInfo();
    }

    private void prepareExtraText() {
        // The process-text extra only exists from API M, so older devices get the error state and
        // the screen closes after two seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String extraText = getController().getExtraProcessText();

            if (!TextUtils.isEmpty(extraText)) {
                getController().setQuestionText(extraText);
            }
        } else {
            getController().showErrorInfo();
            finishActivityDelayed();
        }
    }

    private void showSuccessDelayed() {
        addDisposable(Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::showSuccessState));
    }

    /**
     * Injects webViewActivity, then reloads its root container as a WebView; any exception is
     * swallowed, so the save still reports success.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void updateFrontend() {
        try {
            WebViewActivity.provideBaseActivity().into(this);
            ((WebView) webViewActivity.getRootWebContainer()).reload();
        } catch (Exception e) {
        }
    }

    @Override
    protected void initialize() {
        prepareExtraText();
    }

    public void onCancelClicked() {
        getController().finishActivity();
    }

    public void replaceQWithA(final String q, final String a) {
        // The question text goes to the answer field and the answer text to the question field; q
        // "cat" and a "dog" leave "dog" as the question and "cat" as the answer.
        getController().setAnswerText(q);
        getController().setQuestionText(a);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void saveMemoCard(final String q, final String a) {
        // Both empty gives an error and closes; if only one is empty, it takes the default text,
        // so q "" and a "dog" save the default text as the question and "dog" as the answer.
        if (TextUtils.isEmpty(q) && TextUtils.isEmpty(a)) {
            getController().showErrorInfo();
            finishActivityDelayed();

            return;
        }
        String question = TextUtils.isEmpty(q)
                ? getController().getDefaultMemoCardQuestionText()
                : q;

        String answer = TextUtils.isEmpty(a)
                ? getController().getDefaultMemoCardQuestionText()
                : a;

        // The view calls this from a click on the main thread, so doOnSubscribe shows progress
        // right away while the save itself runs on io.
        addDisposable(Completable.fromAction(() -> saveCard(question, answer))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSaveSubscribed)
                .subscribe(this::onSaveComplete, this::onSaveError));
    }

    /**
     * Runs on the io thread; the card's JSON is sent under the key "postData" with the user id of
     * the first stored session.
     */
    public void saveToDb(final String q, final String a) {
        final String postData = generateMMCString(q, a);

        UserSessionsDao userSessionsDao = new UserSessionsDao();
        UserSessionsEntity userSession = userSessionsDao.select().getFirst();

        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("postData", postData);

        PagesMMCService addMMCService = new PagesMMCService();
        addMMCService.add(userSession.getUserId(), hashMap);
    }

    @Override
    public void unBind() {
        disposeAll();
    }

    /**
     * Callbacks the presenter needs from its view, all implemented by AddMemoCardActivity.
     */
    interface ViewController {
        void finishActivity();

        String getDefaultMemoCardQuestionText();

        String getExtraProcessText();

        void hideProgress();

        void setAnswerText(final String text);

        void setQuestionText(final String text);

        void showErrorInfo();

        void showProgress();

        void showSuccessInfo();
    }
}
