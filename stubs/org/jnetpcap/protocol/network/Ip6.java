// Stand-in for jNetPcap's Ip6 header: the raw addresses of an io.pkts IPv6 packet.
package org.jnetpcap.protocol.network;

import io.pkts.packet.IPPacket;
import io.pkts.protocol.Protocol;
import org.jnetpcap.packet.JHeader;

public class Ip6 extends JHeader {

    public static final int ID = Protocol.IPv6.ordinal();

    public Ip6() {
        super(Protocol.IPv6);
    }

    public byte[] source() {
        return ((IPPacket) packet).getRawSourceIP();
    }

    public byte[] destination() {
        return ((IPPacket) packet).getRawDestinationIP();
    }
}
