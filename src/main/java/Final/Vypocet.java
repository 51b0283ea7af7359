/*
 * Runs one entropy analysis over a capture file. jNetPcap replays the packets into a handler,
 * which extracts the field named by parametr and counts each value in an Htab. After the loop,
 * Htab turns the counts into probabilities, Entropie computes the chosen measures, and the results
 * go back in a ReturnValues together with the count table.
 */
package Final;

import java.io.IOException;

import org.jnetpcap.Pcap;
import org.jnetpcap.packet.PcapPacket;
import org.jnetpcap.packet.PcapPacketHandler;
import org.jnetpcap.packet.format.FormatUtils;
import org.jnetpcap.protocol.network.Ip4;
import org.jnetpcap.protocol.network.Ip6;
import org.jnetpcap.protocol.tcpip.Tcp;
import org.jnetpcap.protocol.tcpip.Udp;

public class Vypocet {

    /**
     * Reads a capture file, counts the chosen field per packet and computes the selected
     * entropies. q is the Rényi parameter and x the Tsallis one. Results that are not selected
     * stay 0. A file that can't be opened throws IOException with the reason from errbuf.
     */
    public static ReturnValues vypocetEntropieAlzw(int cyklus, String nazevSouboru, final String parametr, final double q, final double x, boolean shannon, boolean renyi, boolean tsallis) throws IOException {
        StringBuilder errbuf = new StringBuilder();
        Entropie entropie = new Entropie();
        Htab hash = new Htab();
        // The slots are fixed: 0 for Shannon, 1 for Rényi and 2 for Tsallis.
        double[] vysledky = {0,0,0};
        // If opening fails, pcap is null and errbuf holds the reason.
        final Pcap pcap = Pcap.openOffline(nazevSouboru, errbuf);
        if (pcap == null) {
            throw new IOException(errbuf.toString());
        }

        // The anonymous handler may read hash and parametr only because both are final or
        // effectively final.
        PcapPacketHandler<String> handler = new PcapPacketHandler<String>() {

            // One header object per protocol is reused: getHeader binds it to the current packet,
            // so its values hold only during that nextPacket call.
            final Ip4 ipv4 = new Ip4();
            final Tcp tcp = new Tcp();
            final Udp udp = new Udp();
            final Ip6 ipv6 = new Ip6();


            public void nextPacket(PcapPacket packet, String user) {
                String adresaZdroj = "";
                String adresaCil = "";

                // Any string other than these four cases counts nothing, which leaves the table
                // empty.
                switch (parametr) {
                    case "ZdrAdr":
                        // IPv4 is checked before IPv6. A packet with neither header is not
                        // counted, so the total can be lower than the number of packets.
                        if (packet.hasHeader(Ip4.ID)) {
                            packet.getHeader(ipv4);
                            adresaZdroj = FormatUtils.ip(ipv4.source());
                            hash.fillTable(adresaZdroj);

                        } else if (packet.hasHeader(Ip6.ID)) {
                            packet.getHeader(ipv6);
                            adresaZdroj = FormatUtils.ip(ipv6.source());
                            hash.fillTable(adresaZdroj);
                        }
                        break;
                    case "CilAdr":
                        if (packet.hasHeader(Ip4.ID)) {
                            packet.getHeader(ipv4);
                            adresaCil = FormatUtils.ip(ipv4.destination());
                            hash.fillTable(adresaCil);

                        } else if (packet.hasHeader(Ip6.ID)) {
                            packet.getHeader(ipv6);
                            adresaCil = FormatUtils.ip(ipv6.destination());
                            hash.fillTable(adresaCil);
                        }
                        break;
                    case "ZdrPort":
                        // Ports go into the same table as decimal strings. TCP is checked before
                        // UDP, and a packet with neither is skipped.
                        if (packet.hasHeader(Tcp.ID)) {
                            packet.getHeader(tcp);
                            int zdrPort = tcp.source();
                            hash.fillTable(Integer.toString(zdrPort));
                        } else if (packet.hasHeader(Udp.ID)) {
                            packet.getHeader(udp);
                            int zdrPortU = udp.source();
                            hash.fillTable(Integer.toString(zdrPortU));
                        }
                        break;
                    case "CilPort":
                        if (packet.hasHeader(Tcp.ID)) {
                            packet.getHeader(tcp);
                            int cilPort = tcp.destination();
                            hash.fillTable(Integer.toString(cilPort));
                        } else if (packet.hasHeader(Udp.ID)) {
                            packet.getHeader(udp);
                            int cilPortU = udp.destination();
                            hash.fillTable(Integer.toString(cilPortU));
                        }
                        break;
                }
            }
        };
        try {
            // cyklus limits how many packets are read; in libpcap a value of -1 reads the whole
            // file. Every packet passes through nextPacket before loop returns.
            pcap.loop(cyklus, handler, "");
            // This must come after the loop so that the probabilities cover every counted value.
            ReturnValues tabulka = hash.pravdepodobnost();
                if (shannon) {
                    vysledky[0] = entropie.shannon(tabulka.getPocetAdresVtab(), tabulka.getPravdepodobnost());
                }
                if (renyi) {
                    vysledky[1] = entropie.renyi(tabulka.getPocetAdresVtab(), q, tabulka.getPravdepodobnost());
                }
                if (tsallis) {
                    vysledky[2] = entropie.tsallis(tabulka.getPocetAdresVtab(), x, tabulka.getPravdepodobnost());
                }

        } finally {
            // Closes the capture even when the loop or an entropy call throws.
            pcap.close();
        }

        // The count table is returned as its entry set, so the caller sees each value together
        // with how often it occurred.
        return new ReturnValues(vysledky,hash.tableValues());
    }
}
