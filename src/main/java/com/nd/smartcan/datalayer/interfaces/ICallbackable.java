package com.nd.smartcan.datalayer.interfaces;

import android.os.Message;

/**
 * A callback that receives its input in one message and its parameters in the other
 * (see {@link com.nd.smartcan.datalayer.tools.ActionCallBack}).
 */
public interface ICallbackable {

    Object handleCallBack(Message in, Message out);
}
