// Stand-in for jNetPcap's JHeader: a header object that PcapPacket.getHeader binds to the
// io.pkts packet of its protocol.
package org.jnetpcap.packet;

import io.pkts.packet.Packet;
import io.pkts.protocol.Protocol;

public abstract class JHeader {

    final Protocol protocol;
    protected Packet packet;

    protected JHeader(Protocol protocol) {
        this.protocol = protocol;
    }
}
