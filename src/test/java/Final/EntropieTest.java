package Final;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EntropieTest {

    @Test
    void htabPravdepodobnostJePodilPoctu() {
        Htab hash = new Htab();
        hash.fillTable("a");
        hash.fillTable("b");
        hash.fillTable("a");
        hash.fillTable("a");
        ReturnValues tabulka = hash.pravdepodobnost();
        assertEquals(2, tabulka.getPocetAdresVtab());
        double[] pravdepodobnost = tabulka.getPravdepodobnost().clone();
        java.util.Arrays.sort(pravdepodobnost);
        assertArrayEquals(new double[]{0.25, 0.75}, pravdepodobnost, 1e-12);
    }

    @Test
    void entropieDvouPolovin() {
        Entropie entropie = new Entropie();
        double[] poloviny = {0.5, 0.5};
        assertEquals(Math.log(2), entropie.shannon(2, poloviny), 1e-12);
        assertEquals(Math.log(2), entropie.renyi(2, 3, poloviny), 1e-12);
        assertEquals((1 - 0.25) / 2, entropie.tsallis(2, 3, poloviny), 1e-12);
    }
}
