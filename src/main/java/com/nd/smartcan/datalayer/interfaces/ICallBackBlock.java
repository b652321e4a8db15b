package com.nd.smartcan.datalayer.interfaces;

/**
 * Blocks run when some work is finished.
 */
public interface ICallBackBlock {

    interface IVoidBlock {
        void triggerBlock();
    }
}
