/*
 * Shows a code entry field next to a label that either offers "resend" or counts down the seconds
 * until resending is allowed. resetTimer starts a 60-second countdown. A Runnable posted to the
 * Handler once per second raises mSecondPast and rewrites the countdown text with the seconds
 * left. When the count reaches 60, stopTimer brings the resend label back and clears the state.
 * recordTimer and resetTimerRemain pause and resume the count, adding the wall-clock time spent
 * paused. Clicking the resend label hides the keyboard and calls the resend listener; the click
 * does not start the countdown, so the host must call resetTimer.
 */
package com.nd.sdp.uc.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

import java.util.Date;

/**
 * 验证码输入控件. <br>验证码:6位
 * <p>
 * 功能:
 * </p>
 * <ul>
 * <li>提交验证码
 * <li>重新获取验证码及倒计时
 * </ul>
 */
public class InputMsgCodeView extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    EditText mEtMsgCode;

    TextView tvCountDown;

    /** 重新获取验证码重试时长，单位：秒，默认值60秒 */
    private final int RESEND_SECOND = 60;

    Context mContext;

    /** 重新验证码接口 */
    IDoResendCodeListener mDoResendListener;

    private IDoFinshSubmitListener mDoFinishListener;

    /**
     * Built with no arguments, this Handler binds to the looper of the thread that constructs the
     * view, so every tick runs there.
     */
    Handler handler = new Handler();

    private final int MILLI_SECONDS_PER_SECOND = 1000;

    /**
     * Seconds counted since the countdown started; the label shows RESEND_SECOND minus this value.
     */
    int mSecondPast = 0;

    private boolean mIsRunning = false;

    /**
     * Wall-clock milliseconds saved by recordTimer and read by resetTimerRemain to measure the
     * pause.
     */
    private long mCurTime = 0;

    public InputMsgCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflating with attachToRoot true adds the layout's children directly to this LinearLayout,
     * so findViewById below searches this view.
     */
    public void initView() {
        LayoutInflater
                .from(mContext)
                .inflate(R.layout.uc_component_view_input_msg_code, this, true);
        mEtMsgCode = (EditText) findViewById(R.id.et_mobile_code);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvSend = (TextView) findViewById(R.id.tvSendCode);
        tvSend.setOnClickListener(reSendListener);
    }

    public void setNextSubmitListener(IDoFinshSubmitListener l) {
        mDoFinishListener = l;
    }

    public void setResendListener(IDoResendCodeListener l) {
        mDoResendListener = l;
    }

    public void clearMsgCode() {
        if (mEtMsgCode != null) {
            mEtMsgCode.setText("");
        }
    }

    /**
     * The running flag stops a second start, which would post a second tick chain and make the
     * count fall two seconds per second.
     */
    public void resetTimer() {
        if (!mIsRunning) {
            mIsRunning = true;
            resendCountDown();
        }
    }

    /**
     * Expects recordTimer to have set mCurTime. Only whole seconds are added. Example: at
     * mSecondPast 20, a pause of 15.8 s adds 15, giving 35 and showing 25 before ticking resumes.
     * A pause that brings the total to 60 or more stops the timer instead.
     */
    public void resetTimerRemain() {
        if (mIsRunning) {
            mSecondPast += (int) ((new Date().getTime() - mCurTime) / MILLI_SECONDS_PER_SECOND);
            if (mSecondPast >= RESEND_SECOND) {
                stopTimer();
            } else {
                tvCountDown
                        .setText(String.format(
                                mContext.getString(R.string.uc_component_resend_msg_code),
                                RESEND_SECOND - mSecondPast));
                handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
            }
        }
    }

    /**
     * Removing the pending tick freezes mSecondPast while paused; the flag stays set so
     * resetTimerRemain knows to resume.
     */
    public void recordTimer() {
        if (mIsRunning) {
            mCurTime = new Date().getTime();
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Shows the full 60 at once and ticks one second later. It does not zero mSecondPast itself
     * and relies on stopTimer having done so.
     */
    public void resendCountDown() {
        tvCountDown.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);
        tvCountDown
                .setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code),
                        RESEND_SECOND));
        handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
    }

    public void stopTimer() {
        tvSend.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        mSecondPast = 0;
        mIsRunning = false;
    }

    /**
     * Trace: ticks 1 to 59 show 59 down to 1, and tick 60 calls stopTimer. It reposts itself only
     * while time remains.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mSecondPast++;
            if (mSecondPast < RESEND_SECOND) {
                tvCountDown.setText(String
                        .format(mContext.getString(R.string.uc_component_resend_msg_code),
                                RESEND_SECOND - mSecondPast));
                handler.postDelayed(this, MILLI_SECONDS_PER_SECOND);
            } else {
                stopTimer();
            }
        }
    };

    public int getSecondPast() {
        return mSecondPast;
    }

    public void setSecondPast(int mSecondPast) {
        this.mSecondPast = mSecondPast;
    }

    /**
     * Returns the current wall-clock time, which a host can later pass to setCurTime.
     */
    public long getCurTime() {
        return new Date().getTime();
    }

    public void setCurTime(long mCurTime) {
        this.mCurTime = mCurTime;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }

    /**
     * Changes only the flag and posts nothing; a later resetTimerRemain resumes ticking if the
     * flag is true.
     */
    public void setIsRunning(boolean mIfRunning) {
        this.mIsRunning = mIfRunning;
    }

    private TextView tvSend;

    /**
     * mContext is set in the constructor, so the null check normally passes.
     */
    private OnClickListener reSendListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            
            if (mContext != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) mContext.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEtMsgCode.getWindowToken(), 0);
            }
            if (mDoResendListener != null) {
                mDoResendListener.doResend();
            }
        }
    };

    /**
     * Adds rather than replaces, so every watcher passed here stays attached.
     */
    public void setTextWatcher(TextWatcher w) {
        mEtMsgCode.addTextChangedListener(w);
    }

    /**
     * Returns the inputed message code.<br>
     * No null.
     */
    public String getMsgCode() {
        // Surrounding whitespace is trimmed, so a padded entry still yields the bare code.
        return mEtMsgCode.getText().toString().trim();
    }

    /**
     * 完成提交
     */
    public interface IDoFinshSubmitListener {
        /**
         * Gets the message code and submit it.
         *
         * @param sMsgCode 短信验证码: 6码
         */
        void doFinshSubmit(String sMsgCode);
    }

    /**
     * 验证码重发接口
     */
    public interface IDoResendCodeListener {
        /**
         * 验证码重发
         */
        void doResend();
    }
}
