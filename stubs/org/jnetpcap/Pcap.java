// Stand-in for jNetPcap's Pcap: reads a capture file offline through io.pkts (pkts-core).
package org.jnetpcap;

import java.io.IOException;

import io.pkts.framer.FramingException;
import org.jnetpcap.packet.PcapPacket;
import org.jnetpcap.packet.PcapPacketHandler;

public class Pcap {

    private final io.pkts.Pcap pcap;

    private Pcap(io.pkts.Pcap pcap) {
        this.pcap = pcap;
    }

    /**
     * Opens a capture file. When it can't be opened, returns null and errbuf holds the reason.
     */
    public static Pcap openOffline(String file, StringBuilder errbuf) {
        try {
            return new Pcap(io.pkts.Pcap.openStream(file));
        } catch (IOException | RuntimeException e) {
            errbuf.append(e.getMessage());
            return null;
        }
    }

    /**
     * Hands each packet to the handler in file order; cnt 0 or less reads the whole file, cnt N
     * stops after N packets.
     */
    public <T> void loop(int cnt, PcapPacketHandler<T> handler, T user) {
        int[] precteno = {0};
        try {
            pcap.loop(packet -> {
                handler.nextPacket(new PcapPacket(packet), user);
                return cnt <= 0 || ++precteno[0] < cnt;
            });
        } catch (IOException | FramingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        pcap.close();
    }
}
