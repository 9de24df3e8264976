/*
 * Waits for a pause in typing before filtering. Each filter request becomes a delayed Handler
 * message, and any earlier pending one is dropped, so only the latest text reaches the real
 * filter. An optional ProgressBar is shown when a request is queued and hidden when filtering
 * reports completion.
 */
package com.evtato.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    /**
     * The pause in milliseconds; setAutoCompleteDelay replaces it for later requests.
     */
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;

    private ProgressBar mLoadingIndicator;

    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    Context mContext;

    public DelayAutoCompleteTextView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        mContext = context;
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view and
     * delivers queued text there to the superclass filter.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // obtainMessage(what, obj) never sets arg1, so the superclass always receives keyCode
            // 0.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public void setLoadingIndicator(ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay)
    {
        mAutoCompleteDelay = autoCompleteDelay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        if (mLoadingIndicator != null)
            mLoadingIndicator.setVisibility(View.VISIBLE);

            // Cancels the previous keystroke's pending filter. Typing "abc" quickly triggers one
            // filter for "abc", 750 ms after the last key, instead of three.
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count)
    {
        if (mLoadingIndicator != null){
            mLoadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Releasing back hides the soft keyboard. Every key event then continues to the default
        // pre-IME handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            (((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                    .hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
