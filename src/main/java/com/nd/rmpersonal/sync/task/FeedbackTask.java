/*
 * Sends one feedback object to the feedback server as JSON on a background thread and reports to
 * an optional listener. The listener gets onPreExecute before the request, then success when the
 * reply converts to a non-null object and fail otherwise.
 */
package com.nd.rmpersonal.sync.task;

import android.os.AsyncTask;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.sync.converter.ObjectConverter;
import com.nd.rmpersonal.sync.model.FeedBackObj;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.RestHelper;

public class FeedbackTask extends AsyncTask<FeedBackObj, Void, FeedBackObj> {
    private FeedbackListener listener;

    @Override
    protected FeedBackObj doInBackground(FeedBackObj... objs) {
        return postFeedback(objs);
    }

    @Override
    protected void onPostExecute(FeedBackObj feedBackObj) {
        onFeedbackResult(feedBackObj);
    }

    public FeedbackTask(FeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first argument is posted; with no arguments nothing is sent and null is returned,
     * which reports fail.
     */
    protected FeedBackObj postFeedback(FeedBackObj... objs) {
        if (objs != null && objs.length > 0) {
            FeedBackObj feedBackObj = RestHelper.post(Server.CURRENT_FEEDBACK_SERVER_HOST + "feedback",
                    FastJsonUtils.toJson(objs[0]),
                    new ObjectConverter<>(FeedBackObj.class));
            return feedBackObj;
        }
        return null;
    }

    /**
     * Called from onPostExecute on the main thread; with a null listener no outcome is reported.
     */
    protected void onFeedbackResult(FeedBackObj result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result != null) {
                listener.success();
            } else {
                listener.fail();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    public interface FeedbackListener {
        public void onPreExecute();

        public void success();

        public void fail();
    }
}
