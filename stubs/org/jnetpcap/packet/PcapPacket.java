// Stand-in for jNetPcap's PcapPacket: one packet of a capture, decoded by io.pkts.
package org.jnetpcap.packet;

import java.io.IOException;
import java.io.UncheckedIOException;

import io.pkts.packet.Packet;
import io.pkts.protocol.Protocol;

public class PcapPacket {

    private final Packet packet;

    public PcapPacket(Packet packet) {
        this.packet = packet;
    }

    /**
     * id is a header class's ID, the ordinal of its io.pkts protocol.
     */
    public boolean hasHeader(int id) {
        try {
            return packet.hasProtocol(Protocol.values()[id]);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Binds the given header object to this packet's header of that kind.
     */
    public <T extends JHeader> T getHeader(T header) {
        try {
            header.packet = packet.getPacket(header.protocol);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return header;
    }
}
