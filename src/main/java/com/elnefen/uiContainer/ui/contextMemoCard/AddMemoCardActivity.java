/*
 * Screen for entering a memo card's question and answer, acting as the passive view of
 * AddMemoCardPresenter. Button handlers pass the current field text to the presenter, and the
 * presenter calls back to fill the fields, switch between the save button and the progress bar,
 * and show a success or failure icon with a toast. The presenter is created once all views are
 * bound in onCreate and unbound in onDestroy, which cancels its pending save and timers.
 */
package com.elnefen.uiContainer.ui.contextMemoCard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.elnefen.R;

public class AddMemoCardActivity extends AppCompatActivity implements
        AddMemoCardPresenter.ViewController {

    protected EditText questionEdit;

    protected EditText answerEdit;

    protected ImageView successIcon;

    protected ProgressBar progressBar;

    protected Button saveButton;

    private AddMemoCardPresenter presenter;

    protected ImageView failureIcon;

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public String getDefaultMemoCardQuestionText() {
        return getResources().getString(R.string.default_memo_card);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public String getExtraProcessText() {
        // Reads the text handed over with the process-text action; a missing extra becomes "",
        // which the presenter's empty check skips.
        CharSequence charSequence = getIntent().
                getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);

        return charSequence != null
                ? charSequence.toString()
                : "";
    }

    @Override
    public void hideProgress() {
        // Progress is hidden without restoring the save button, so after a save attempt the user
        // cannot save again.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the clicked View to fit a click-handler signature; the view itself is never read.
     */
    public void onCancelButtonClicked(final View ignored) {
        presenter.onCancelClicked();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_memocard);

        LinearLayout layout = findViewById(R.id.content);
        questionEdit = findViewById(R.id.q_et);
        answerEdit = findViewById(R.id.a_et);

        successIcon = findViewById(R.id.success_ico);
        failureIcon = findViewById(R.id.failure_ico);
        progressBar = findViewById(R.id.progress_bar);
        saveButton = findViewById(R.id.save_button);

        // Created after every view is bound, because the presenter's constructor already calls
        // back into setQuestionText and showErrorInfo.
        presenter = new AddMemoCardPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter's save and delayed timers so none of them call back into a
        // destroyed activity.
        presenter.unBind();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onSaveButtonClicked(final View ignored) {
        // Raw field text is passed on; the presenter decides between an error, default text or a
        // real save.
        presenter.saveMemoCard(questionEdit.getText().toString(), answerEdit.getText().toString());
    }

    public void onSwitchButtonClicked(final View ignored) {
        // The presenter writes each value into the other field, so the question and the answer
        // trade places.
        presenter.replaceQWithA(questionEdit.getText().toString(), answerEdit.getText().toString());
    }

    @Override
    public void setAnswerText(final String text) {
        answerEdit.setText(text);

        // Each programmatic change fades the field in, including the prefill done while the
        // presenter is being constructed.
        answerEdit.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    @Override
    public void setQuestionText(final String text) {
        questionEdit.setText(text);

        questionEdit.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    }

    @Override
    public void showErrorInfo() {
        // Hiding save stops another attempt once an error is shown, whether from an empty save, a
        // failed save or an unsupported API level.
        if (saveButton.getVisibility() == View.VISIBLE) {
            saveButton.setVisibility(View.INVISIBLE);
        }

        failureIcon.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.memo_card_added_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // The save button is hidden as soon as saving starts, so repeated taps cannot queue a
        // second save.
        saveButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessInfo() {
        successIcon.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.memo_card_added, Toast.LENGTH_LONG).show();
    }
}
