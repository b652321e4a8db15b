/*
 * Builds the binary request message for one host name, tagged with a request id taken from
 * IdGenerator at construction. getQueryData lays out a fixed header template, the encoded name and
 * a fixed trailer in one array, and DnsClient later compares getReqId with the id parsed from the
 * reply.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.util.IdGenerator;

/**
 * DNS query message data.
 */
public class DnsQuery {

    private static byte[] HEADER_BYTES = new byte[]{0x00, 0x00, 0x01,
                                                           0x00, 0x00, 0x01,
                                                           0x00, 0x00, 0x00,
                                                           0x00, 0x00, 0x00};
    
    private static byte[] QUESTION_TRAILER_BYTES = new byte[]{0x00, 0x00, 0x01, 0x00, 0x01};
    
    private String hostName;
    private int reqId;
    
    /**
     * Constructor.
     * @param host
     *  the DNS query string.
     */
    public DnsQuery(String host) {
        this.hostName = host;
        IdGenerator idGenerator = IdGenerator.getInstance();
        this.reqId = idGenerator.getId();
    }
    
    /**
     * get query data.
     * @return byte[]
     * 
     */
    public byte[] getQueryData() {
        byte[] header = null;
        
        if (hostName != null) {
            // The field is trimmed and lower-cased in place, so later calls encode the same
            // normalised name; a null or blank name makes the method return null.
            hostName = hostName.trim().toLowerCase();
            if (hostName.length() != 0) {
                int typeSize = 1;
                // Each dot becomes a length byte and one extra length byte leads the name, hence
                // name length plus one: "a.bc" encodes as 1,'a',2,'b','c', five bytes, so the
                // array is 12 + 5 + 1 + 4 = 22 bytes.
                header = new byte[HEADER_BYTES.length + QUESTION_TRAILER_BYTES.length + typeSize + hostName.length()];
                
                // Encode the host name as length-prefixed labels.
                String[] result = hostName.split("\\.");
                int pos = HEADER_BYTES.length;
                for (int i = 0; i < result.length; i++) {
                    header[pos] = (byte)result[i].length();
                    pos ++;
                    byte[] nextBytes = result[i].getBytes();
                    System.arraycopy(nextBytes, 0, header, pos, nextBytes.length);
                    pos += nextBytes.length;
                }
                
                System.arraycopy(HEADER_BYTES, 0, header, 0, HEADER_BYTES.length);
                System.arraycopy(QUESTION_TRAILER_BYTES, 0, header, pos, QUESTION_TRAILER_BYTES.length);
                
                // Must follow the header copy, which would otherwise overwrite the first two bytes
                // with the template's values.
                writeReqId(header);
            }
        }
        return header;
    }
    
    
    public int getReqId() {
        return this.reqId;
    }
    
    public int getType() {
        return 1;
    }
    
    /**
     * Keeps only the low 16 bits of reqId, high byte first: an id of 0x1234 gives bytes 0x12 then
     * 0x34.
     */
    private void writeReqId(byte[] header) {
        header[0] = (byte) ((reqId >>> 8) & 0xFF);
        header[1] = (byte) ((reqId) & 0xFF);
    }
}
