/*
 * Resolves one host name by sending a single query to the stored server address and parsing the
 * reply. run builds the request with DnsQuery, sends it through DnsUdpTransport, decodes it with
 * DnsInput and DnsResponse, and on success stores the addresses in the shared DnsCache singleton
 * under the given host with the response's expiry time.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Implement dns client function for Dns Resolver.
 */
public class DnsClient {

    private String dnsAddress = "";
    
    /**
     * Constructor.
     * @param dnsServer
     *  the dns server address.
     */
    public DnsClient(String dnsServer) throws UnknownHostException {
        this.dnsAddress = dnsServer;
    }

    /**
     * Lets one client be pointed at another server between calls, which DnsResolver uses when it
     * falls back.
     */
    public void setDnsAddress(String dnsAddress) {
        this.dnsAddress = dnsAddress;
    }

    /**
     * run dns client for dns resolver.
     * @param host
     *  the target host to get dns address.
     * @return
     *  InetAddress 
     */
    public InetAddress[] run(String host) 
        throws IOException, SocketTimeoutException, WireParseException,
               UnknownHostException, Exception
    {
        
        InetAddress[] inetAddress = null;
        DnsQuery query = new DnsQuery(host);
        byte[] sendData = query.getQueryData();
        
        if (null != sendData) {
            try {
                DnsUdpTransport udpTransport = new DnsUdpTransport();
                byte[] rspData = udpTransport.sendrecv(dnsAddress, sendData);
                if (null != rspData) {
                    DnsInput in = new DnsInput(rspData);
                    DnsResponse dnsRsp = new DnsResponse(in, host);
                    // A reply whose id differs from the query's is ignored and run returns null,
                    // so it is neither cached nor returned.
                    if (dnsRsp.getReqId() == query.getReqId()) {
                        inetAddress = dnsRsp.getByAddress();
                        if ((null != inetAddress) && (inetAddress.length > 0)) {
                            // update dns cache
                            DnsCache cacheObj = DnsCache.getInstance();
                            // Only non-empty results are cached, so a later hit on this entry
                            // never yields an empty array.
                            cacheObj.addCache(host, inetAddress, dnsRsp.getExpireTime());
                        }
                    }
                }
            } catch (WireParseException wpe) {
                // Each handler rethrows unchanged, so parse, timeout and I/O failures all reach
                // the caller.
                throw wpe;
            } catch (SocketTimeoutException cex) {
                throw cex;
            } catch (IOException ioe) {
                throw ioe;
            } 
        }
        return inetAddress;
    }
}
