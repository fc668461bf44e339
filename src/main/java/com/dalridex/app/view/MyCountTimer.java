package com.dalridex.app.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a TextView: "59s", "58s"... with the view disabled, then the finish text with the
 * view enabled again.
 */
public class MyCountTimer extends CountDownTimer {
    private TextView textView;
    private String finishText;

    public MyCountTimer(long millisInFuture, long countDownInterval, TextView textView, String finishText) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(millisUntilFinished / 1000 + "s");
        textView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        textView.setText(finishText);
        textView.setEnabled(true);
    }
}
