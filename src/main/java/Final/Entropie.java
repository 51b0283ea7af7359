/*
 * Computes three entropy measures over the first pocetAdresVtab entries of a probability array:
 * Shannon, Rényi and Tsallis, all using the natural logarithm. Sums and results are kept in
 * instance fields that each call resets and overwrites, so the object holds only the latest
 * values.
 */
package Final;

public class Entropie {

    double vysledekShannon, vysledekRenyi, vysledekTsallis;
    double[] mezVypoc;
    double sum;
    double x;

    /**
     * Metoda pro výpocet Shannonovy entropie
     */
    public double shannon(int pocetAdresVtab, double[] Pravdepodobnost) {
        vysledekShannon = 0;
        double[] mezVypoc = new double[pocetAdresVtab];
        for (int u = 0; u < pocetAdresVtab; u++) {
            // Because the log is natural, the result is in nats: for {0.5, 0.5} the loop sums to
            // -0.693 and the method returns 0.693. A zero probability would give NaN here, but
            // counts from Htab are always at least 1.
            mezVypoc[u] = Pravdepodobnost[u] * (Math.log(Pravdepodobnost[u]));
            vysledekShannon = vysledekShannon + mezVypoc[u];
        }
        return -vysledekShannon;
    }

    //x je rendyiho parametr
    public double renyi(int pocetAdresVtab, double x, double[] Pravdepodobnost) {
        sum = 0;
        vysledekRenyi = 0;
        double[] mezVypocet2 = new double[pocetAdresVtab];
        for (int u2 = 0; u2 < pocetAdresVtab; u2++) {
            mezVypocet2[u2] = Math.pow(Pravdepodobnost[u2], x);
            sum = sum + mezVypocet2[u2];
        }
        // x must not be 1, where 1/(1-x) is infinite. For {0.5, 0.5} and x = 2 the sum is 0.5 and
        // the result is -1 * ln 0.5 = 0.693.
        vysledekRenyi = (1 / (1 - x)) * Math.log(sum);
        return vysledekRenyi;
    }


    public double tsallis(int pocetAdresVtab, double x, double[] Pravdepodobnost) {
        double mezVypocet3[] = new double[pocetAdresVtab];
        sum = 0;
        vysledekTsallis = 0;
        for (int u3 = 0; u3 < pocetAdresVtab; u3++) {
            mezVypocet3[u3] = Math.pow(Pravdepodobnost[u3], x);
            sum = sum + mezVypocet3[u3];
        }
        // For {0.5, 0.5} and x = 2 the sum is 0.5 and the result is 1 * (1 - 0.5) = 0.5. At x = 1
        // the factor divides by zero here too.
        vysledekTsallis = (1 / (x - 1)) * (1 - sum);
        return vysledekTsallis;
    }
}
