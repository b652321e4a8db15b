/*
 * Rewrites a URL so its host part is replaced by a resolved address, keeping scheme, port and
 * path. convertUrl splits the URL and calls getBetterHostByName, which checks DnsCache first, then
 * queries two fixed servers in turn through DnsClient, and finally the platform resolver. Results
 * from DnsClient are cached by DnsClient itself; results from the platform resolver are not. Any
 * resolution failure leaves the URL unchanged.
 */
package com.nd.android.smartcan.network.dns;

import android.util.Log;

import com.nd.android.smartcan.network.exception.WireParseException;
import com.nd.android.smartcan.network.pool.UrlConverter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Dns Resolver. Converse url to a optimized url.
 */
public final class DnsResolver
implements UrlConverter
{
    
    private static final String TAG = DnsResolver.class.getName();
    private static volatile DnsResolver instance = null;

    /**
     * constructor.
     */
    private DnsResolver() {
        
    }
    
    /**
     * get single instance.
     * @return current instance.
     */
    public static DnsResolver getInstance() {
        // Double-checked locking on a volatile field, so concurrent first calls still create just
        // one instance.
        if (null == instance) {
            synchronized (DnsResolver.class) {
                if (null == instance) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }
    
    /**
     * convert url to a better url.
     * @param url
     *  the original url.
     * @return  url
     *  If original url can allGetByName, return the new url, else return the original url.
     *  eg: original url: [scheme]://[host][:port][path]
     *      new url     : [scheme]://[ip][:port][path]
     *      where [ip] is a better address resolved for [host].
     */
    @Override
    public String convertUrl(String url)
    {
        String prefix = "";
        String hostWithPort = "";
        String hostString = "";
        String postString = "";
        InetAddress[] inetAddresses = null;
        
        // The scheme test ignores case, but all substrings come from the original url, so its
        // casing is kept; a null url throws NullPointerException here.
        String urlLower = url.toLowerCase();
        if (urlLower.startsWith("http://")) {
            prefix = url.substring(0, 7); // http://
            int postIndex = url.indexOf("/", 8);
            if (postIndex > 7) {
                hostWithPort = url.substring(7, postIndex);
                postString = url.substring(postIndex, url.length());
            } else {
                hostWithPort = url.substring(7);
            }
        }  else if (urlLower.startsWith("https://")) {
            prefix = url.substring(0, 8); // "https://"
            int postIndex = url.indexOf("/", 9);
            if (postIndex > 8) {
                hostWithPort = url.substring(8, postIndex);
                postString = url.substring(postIndex, url.length());
            } else {
                hostWithPort = url.substring(8);
            }
        } else {
            int postIndex = url.indexOf("/", 1);
            if (postIndex > 1) {
                hostWithPort = url.substring(0, url.indexOf("/", 1));
                postString = url.substring(postIndex, url.length());
            } else {
                hostWithPort = url;
            }
        }
        
        String port = "";
        if (hostWithPort.contains(":")) {
            int portIndex = hostWithPort.indexOf(":");
            // The port keeps its leading colon, so it can be concatenated directly: ":8080" here,
            // and "example.com" becomes the host to resolve.
            port = hostWithPort.substring(portIndex, hostWithPort.length());
            hostString = hostWithPort.substring(0, portIndex);
        } else {
            hostString = hostWithPort;
        }
        
        inetAddresses = getBetterHostByName(hostString);
        if (inetAddresses != null) {
            hostWithPort = inetAddresses[0].getHostAddress();
            url = prefix + hostWithPort + port + postString;
            Log.d(TAG, "convertUrl pre, " + prefix + inetAddresses[0].getHostAddress());
        }
        
        return url;
    }
    
    /**
     * get the better host InetAddress by host name.
     * @param host
     *  host name.
     *  eg. www.baidu.com.
     * @return
     *  the better hosts address by host name.
     */
    public static InetAddress[] getBetterHostByName(String host) 
    {
        InetAddress[] allByName = null;
        if (null != host && host.trim().length() > 0) {
            host = host.trim();
            // A cache miss or expired entry returns null; an expired entry is also removed inside
            // DnsCache, so the lookup below refills it.
            allByName = DnsCache.getInstance().getCacheItemByHost(host);
            if (null == allByName) {
                // A. get address by dns client
                DnsClient client = null;
                try {
                    // Any exception or an empty answer from the first server is only logged and
                    // control falls through to the second server.
                    client = new DnsClient("114.114.114.114");
                    allByName = client.run(host);
                    if (null != allByName && allByName.length > 0) {
                        Log.d(TAG, "dns:" + host + "->" + Arrays.toString(allByName));
                        return allByName;
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException cause[" + host + "][114.114.114.114]." + e.getMessage());
                } catch (WireParseException e) {
                    Log.e(TAG, "WireParseException cause[" + host + "][114.114.114.114]." + e.getMessage());
                } catch (SocketTimeoutException e) {
                    Log.e(TAG, "SocketTimeoutException cause[" + host + "][114.114.114.114]." + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "IOException cause[" + host + "][114.114.114.114]." + e.getMessage());
                } catch (Exception ex) {
                    Log.e(TAG, "Exception cause[" + host + "][114.114.114.114]." + ex.getMessage());
                }
                
                // B. get address by dns client
                try {
                    // The client from step A is reused when it was created, only its server
                    // address being changed.
                    if (null == client) {
                        client = new DnsClient("8.8.8.8");
                    } else {
                        client.setDnsAddress("8.8.8.8");
                    }
                    allByName = client.run(host);
                    if (null != allByName && allByName.length > 0) {
                        return allByName;
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException cause[" + host + "][8.8.8.8]." + e.getMessage());
                } catch (WireParseException e) {
                    Log.e(TAG, "WireParseException cause[" + host + "][8.8.8.8]." + e.getMessage());
                } catch (SocketTimeoutException e) {
                    Log.e(TAG, "SocketTimeoutException cause[" + host + "][8.8.8.8]." + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "IOException cause[" + host + "][8.8.8.8]." + e.getMessage());
                } catch (Exception ex) {
                    Log.e(TAG, "Exception cause[" + host + "][8.8.8.8]." + ex.getMessage());
                }
                
                // C. get address from local dns
                try {
                    // The platform resolver is the last resort and its result is not put into
                    // DnsCache.
                    allByName = InetAddress.getAllByName(host);
                    if (null != allByName && allByName.length > 0) {
                        return allByName;
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException cause[" + host + "][LDNS]." + e.getMessage());
                } 
                // Turns an empty array from step C, or a leftover result from step B, into null,
                // so callers see either null or a non-empty array from the three lookups.
                allByName = null;
            }
        }
        return allByName;
    }
}
