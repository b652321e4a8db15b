package com.nd.android.smartcan.network.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.security.SecureRandom;

/**
 * make Dns query udp transport.
 *
 */
final class DnsUdpTransport
{

    private static SecureRandom RANDOM = new SecureRandom();
    
    /**
     * sendrecv, send and recv data.
     * @param to
     *  the address that you want to send.
     * @param request
     *  the binary data.
     * @return byte[]
     *  the response data.
     * @exception SocketTimeoutException 
     * 
     */
    public byte[] sendrecv(String to, byte[] request) throws IOException, SocketTimeoutException {
        
        int timeOut = 3000;
        SelectionKey key = null;
        
        try {
            // Open channel
            SelectableChannel channel = DatagramChannel.open(); 
    
            // Setup non-blocking
            channel.configureBlocking(false); 
            
            // Get new selector
            Selector selector = Selector.open(); 
    
            // Register the channel, indicating an interest in reading packets
            key = channel.register(selector, SelectionKey.OP_READ);
    
            DatagramChannel dChannel = (DatagramChannel)key.channel();
            
            // Bind to a random local port
            int port = RANDOM.nextInt(64511) + 1024;
            SocketAddress localaddr = new InetSocketAddress(port);
            dChannel.socket().bind(localaddr);
    
            // Connect to the DNS server
            SocketAddress remoteaddr = new InetSocketAddress(InetAddress.getByName(to), 53);
            dChannel.connect(remoteaddr);
    
            // Send data to the DNS server
            dChannel.write(ByteBuffer.wrap(request));
            
            // Read data back
            byte buf[] = new byte[512];
    
            long endTime = System.currentTimeMillis() + timeOut;
            
            try {
                while (!key.isReadable()) {
                    awaitReadable(key, endTime);
                }
            } finally {
                if (key.isValid())
                    key.interestOps(0);
            }
            
            // attempt to read off the channel
            int numBytes = dChannel.read(ByteBuffer.wrap(buf));  
    
            if (numBytes <= 0) {
                return null; 
            }
    
            byte[] rdata = new byte[numBytes];
            System.arraycopy(buf, 0, rdata, 0, numBytes);
            return rdata;
        } finally {
            if (null != key) {
                key.selector().close();
                key.channel().close();
            }
        }
    }

    private static void awaitReadable(SelectionKey key, long endTime)
        throws IOException, SocketTimeoutException
    {
        
        int nkeys = 0;
        
        // Perform a timed select based on timeout
        long timeleft = endTime - System.currentTimeMillis();
        if (timeleft > 0) {
            nkeys = key.selector().select(timeleft);
        } else if (timeleft == 0) {
            nkeys = key.selector().selectNow();
        }
        if (nkeys == 0)
            throw new SocketTimeoutException();
    }
}
