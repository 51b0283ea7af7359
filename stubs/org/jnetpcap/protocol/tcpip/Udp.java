// Stand-in for jNetPcap's Udp header: the ports of an io.pkts UDP packet.
package org.jnetpcap.protocol.tcpip;

import io.pkts.packet.TransportPacket;
import io.pkts.protocol.Protocol;
import org.jnetpcap.packet.JHeader;

public class Udp extends JHeader {

    public static final int ID = Protocol.UDP.ordinal();

    public Udp() {
        super(Protocol.UDP);
    }

    public int source() {
        return ((TransportPacket) packet).getSourcePort();
    }

    public int destination() {
        return ((TransportPacket) packet).getDestinationPort();
    }
}
