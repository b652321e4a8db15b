/*
 * Parses a DNS reply. It reads the 12-byte header, skips the question section, then walks the
 * answer records. IPv4 A records are kept and tagged with the queried host. The shortest TTL among
 * the kept records sets an absolute expiry time.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS 应答：请求号、A 记录与最短 TTL 决定的过期时刻
 */
public class DnsResponse {

    private static final int TYPE_A = 1;
    private static final int CLASS_IN = 1;

    private final int mReqId;
    private final InetAddress[] mAddresses;
    private final long mExpireTime;

    public DnsResponse(DnsInput in, String host) throws WireParseException, UnknownHostException {
        mReqId = in.readU16();
        int flags = in.readU16();
        int qdCount = in.readU16();
        int anCount = in.readU16();
        // The authority and additional counts are read only to move past them.
        in.readU16();
        in.readU16();
        // The top bit of flags marks a response; without it the message is rejected.
        if ((flags & 0x8000) == 0) {
            throw new WireParseException("not a response");
        }
        for (int i = 0; i < qdCount; i++) {
            in.skipName();
            // Skips the question type and class.
            in.readU16();
            in.readU16();
        }
        List<InetAddress> addresses = new ArrayList<InetAddress>();
        long minTtl = Long.MAX_VALUE;
        for (int i = 0; i < anCount; i++) {
            in.skipName();
            int type = in.readU16();
            int dclass = in.readU16();
            long ttl = in.readU32();
            int rdLength = in.readU16();
            // The rdata is always consumed, so the cursor stays aligned even for records that are
            // not kept.
            byte[] rdata = in.readBytes(rdLength);
            // Only class IN, type A records with a 4-byte address are kept; all others are passed
            // over.
            if (type == TYPE_A && dclass == CLASS_IN && rdLength == 4) {
                addresses.add(InetAddress.getByAddress(host, rdata));
                minTtl = Math.min(minTtl, ttl);
            }
        }
        mAddresses = addresses.toArray(new InetAddress[addresses.size()]);
        // With no addresses the expiry is now, so the answer is already stale. Example: a minimum
        // TTL of 300 seconds gives now plus 300000 ms.
        mExpireTime = addresses.isEmpty() ? System.currentTimeMillis()
                : System.currentTimeMillis() + minTtl * 1000L;
    }

    public int getReqId() {
        return mReqId;
    }

    public InetAddress[] getByAddress() {
        return mAddresses;
    }

    /** 绝对时刻（毫秒） */
    public long getExpireTime() {
        return mExpireTime;
    }
}
