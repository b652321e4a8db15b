package com.nd.smartcan.datalayer.tools;

import android.os.Message;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;

import java.util.Map;

/**
 * Runs an {@link ICallbackable} as an action: the callback gets the object given here in the
 * first message's obj, and the action's parameter map in the second message's obj.
 */
public class ActionCallBack implements IActionInterface {

    private final ICallbackable mCallback;
    private final Object mInput;

    public ActionCallBack(ICallbackable callback, Object input) {
        mCallback = callback;
        mInput = input;
    }

    @Override
    public void doAction(Map<String, Object> param) {
        Message in = new Message();
        in.obj = mInput;
        Message out = new Message();
        out.obj = param;
        mCallback.handleCallBack(in, out);
    }
}
