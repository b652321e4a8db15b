package com.nd.smartcan.datalayer.interfaces;

/**
 * The signed-in member as the data layer sees it.
 */
public interface IMember {

    boolean isLogin();

    /** Sequence (user id) of the member, "" when not signed in. */
    String memberSeq();

    String getId();
}
