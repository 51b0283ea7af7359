// Stand-in for jNetPcap's Ip4 header: the raw addresses of an io.pkts IPv4 packet.
package org.jnetpcap.protocol.network;

import io.pkts.packet.IPPacket;
import io.pkts.protocol.Protocol;
import org.jnetpcap.packet.JHeader;

public class Ip4 extends JHeader {

    public static final int ID = Protocol.IPv4.ordinal();

    public Ip4() {
        super(Protocol.IPv4);
    }

    public byte[] source() {
        return ((IPPacket) packet).getRawSourceIP();
    }

    public byte[] destination() {
        return ((IPPacket) packet).getRawDestinationIP();
    }
}
