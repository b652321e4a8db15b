package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;

/**
 * Holds the member implementation that the account SDK gives the data layer.
 */
public final class MemberWrapper {

    private static final MemberWrapper INSTANCE = new MemberWrapper();

    private volatile IMember member;

    private MemberWrapper() {
    }

    public static MemberWrapper instance() {
        return INSTANCE;
    }

    public void setImplement(IMember implement) {
        member = implement;
    }

    /** Sequence of the signed-in member, "" when nobody is signed in. */
    public String memberSeq() {
        IMember m = member;
        return m != null && m.isLogin() && m.memberSeq() != null ? m.memberSeq() : "";
    }
}
