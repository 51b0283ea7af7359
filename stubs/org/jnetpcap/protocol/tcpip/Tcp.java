// Stand-in for jNetPcap's Tcp header: the ports of an io.pkts TCP packet.
package org.jnetpcap.protocol.tcpip;

import io.pkts.packet.TransportPacket;
import io.pkts.protocol.Protocol;
import org.jnetpcap.packet.JHeader;

public class Tcp extends JHeader {

    public static final int ID = Protocol.TCP.ordinal();

    public Tcp() {
        super(Protocol.TCP);
    }

    public int source() {
        return ((TransportPacket) packet).getSourcePort();
    }

    public int destination() {
        return ((TransportPacket) packet).getDestinationPort();
    }
}
