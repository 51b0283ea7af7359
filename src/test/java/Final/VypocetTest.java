/*
 * Runs Vypocet.vypocetEntropieAlzw on the fixed test capture and compares its frequency table and
 * its three entropies with values worked out by hand. It covers all four parameters, a packet
 * limit with only one method enabled, and a missing input file.
 */
package Final;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * test.pcap holds, in order: IPv4 TCP 10.0.0.1:1000 -> 10.0.0.2:80, IPv4 TCP 10.0.0.1:1001 ->
 * 10.0.0.2:80, IPv4 UDP 10.0.0.3:53 -> 10.0.0.2:53, IPv6 TCP [2001:db8::1]:53 -> [2001:db8::2]:53
 * and an ARP packet, which carries no counted field.
 */
class VypocetTest {

    /**
     * The path is resolved against the working directory, so the tests expect to run from the
     * project root.
     */
    static final String PCAP = java.nio.file.Path.of("src/test/resources/Final/test.pcap").toAbsolutePath().toString();
    /**
     * Addresses are expected in the full uncompressed IPv6 text form, with zero groups written out
     * and only the last group varying.
     */
    static final String V6 = "2001:db8:0:0:0:0:0:";

    /** Shannon, Rényi at 2 and Tsallis at 3 of the probabilities 0.5, 0.25, 0.25. */
    static final double[] PUL_CTVRT_CTVRT = {1.5 * Math.log(2), -Math.log(0.375), (1 - 0.15625) / 2};

    @Test
    void kazdyParametrSpocteTabulkuAEntropie() throws IOException {
        // The ARP packet adds nothing, so four packets are counted: 2, 1 and 1 give 0.5, 0.25 and
        // 0.25. Rényi is −ln(0.25 + 2·0.0625) = −ln 0.375, and Tsallis is (1 − (0.125 +
        // 2·0.015625)) / 2.
        overeni("ZdrAdr", Map.of("10.0.0.1", 2, "10.0.0.3", 1, V6 + "1", 1), PUL_CTVRT_CTVRT);
        overeni("CilAdr", Map.of("10.0.0.2", 3, V6 + "2", 1),
                new double[]{-(0.75 * Math.log(0.75) + 0.25 * Math.log(0.25)), -Math.log(0.625), (1 - 0.4375) / 2});
        overeni("ZdrPort", Map.of("1000", 1, "1001", 1, "53", 2), PUL_CTVRT_CTVRT);
        // Destination ports 2:2 give 0.5 and 0.5, so Rényi is −ln 0.5 = ln2 and Tsallis is (1 −
        // 2·0.125) / 2.
        overeni("CilPort", Map.of("80", 2, "53", 2), new double[]{Math.log(2), Math.log(2), (1 - 0.25) / 2});
    }

    void overeni(String parametr, Map<String, Integer> tabulka, double[] entropie) throws IOException {
        // Here −1 sets no packet limit, and 2 and 3 are the Rényi and Tsallis orders. The three
        // flags enable Shannon, Rényi and Tsallis.
        ReturnValues vysledek = Vypocet.vypocetEntropieAlzw(-1, PCAP, parametr, 2, 3, true, true, true);
        assertEquals(tabulka.entrySet(), vysledek.getTabulka(), parametr);
        assertArrayEquals(entropie, vysledek.getEntropie(), 1e-9, parametr);
    }

    @Test
    void cyklusOmeziPocetPaketuANevybranaMetodaZustaneNula() throws IOException {
        ReturnValues vysledek = Vypocet.vypocetEntropieAlzw(3, PCAP, "ZdrAdr", 2, 3, false, true, false);
        assertEquals(Map.of("10.0.0.1", 2, "10.0.0.3", 1).entrySet(), vysledek.getTabulka());
        double renyi = -Math.log(4.0 / 9 + 1.0 / 9);
        assertArrayEquals(new double[]{0, renyi, 0}, vysledek.getEntropie(), 1e-9);
    }

    @Test
    void chybejiciSouborHlasiDuvod() {
        IOException chyba = assertThrows(IOException.class,
                () -> Vypocet.vypocetEntropieAlzw(-1, "neni.pcap", "ZdrAdr", 2, 3, true, false, false));
        // The IOException's message must name the missing file so that the user can see which one
        // failed.
        assertTrue(chyba.getMessage().contains("neni.pcap"), chyba.getMessage());
    }
}
