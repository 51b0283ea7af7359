// Stand-in for jNetPcap's PcapPacketHandler: receives each packet that Pcap.loop reads.
package org.jnetpcap.packet;

public interface PcapPacketHandler<T> {

    void nextPacket(PcapPacket packet, T user);
}
