/*
 * The steps of one transfer, run in the order onPreExecute, processData, onPostExecute.
 */
package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.util.Map;

/**
 * 一次传输的处理步骤：onPreExecute 的结果作为 processData 的 extra 传入，processData 的结果交给 onPostExecute。
 */
public interface IDataProcessor {

    Object onPreExecute();

    /**
     * Exceptions thrown here end the transfer as a failure.
     */
    Object processData(String source, String target, IDataProcessListenerForAdapter listener, Object data,
                       Map<String, Object> params, Object extra) throws Exception;

    Object onPostExecute(Object result);
}
