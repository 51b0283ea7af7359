// Stand-in for jNetPcap's FormatUtils: the text form of an address.
package org.jnetpcap.packet.format;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class FormatUtils {

    /**
     * 4 bytes give 10.0.0.1, 16 bytes the IPv6 form 2001:db8:0:0:0:0:0:1.
     */
    public static String ip(byte[] adresa) {
        try {
            return InetAddress.getByAddress(adresa).getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
