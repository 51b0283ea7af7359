/*
 * Carries results between classes, with one constructor per use: probabilities plus their count
 * from Htab, the entropy array plus the count table from Vypocet, or four per-field arrays. Any
 * field a constructor does not set stays null or 0, and the matching index getter then throws
 * NullPointerException.
 */
package Final;

import java.util.Set;

public class ReturnValues {
    private double[] entropie;
    /**
     * This is a raw Set. Vypocet stores the Hashtable's entry set here, so each entry maps an
     * address or port string to its count.
     */
    private Set tabulka;
    private double[] doubleZdradr;
    private double[] doubleCiladr;
    private double[] doubleZdrport;
    private double[] doubleCilport;
    private double[] pravdepodobnost;
    private int pocetAdresVtab;

    public ReturnValues(double[] pravdepodobnost, int pocetAdresVtab){
        this.pravdepodobnost = pravdepodobnost;
        this.pocetAdresVtab = pocetAdresVtab;
    }

    /**
     * entropie is indexed 0 for Shannon, 1 for Rényi and 2 for Tsallis, as filled by Vypocet.
     */
    public ReturnValues(double[] entropie, Set tabulka) {
        this.entropie = entropie;
        this.tabulka = tabulka;
    }

    public ReturnValues( double[] doubleZdradr,  double[] doubleCiladr, double[] doubleZdrport, double[] doubleCilport){
        this.doubleZdradr = doubleZdradr;
        this.doubleCiladr = doubleCiladr;
        this.doubleZdrport = doubleZdrport;
        this.doubleCilport = doubleCilport;
    }

    public double[] getEntropie(){
        return entropie;
    }

    public Set getTabulka() {
        return tabulka;
    }

    /**
     * Reads a single element; an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public double getDoubleZdradr(int index) {
        return doubleZdradr[index];
    }

    public void setDoubleZdradr(double[] doubleZdradr) {
        this.doubleZdradr = doubleZdradr;
    }

    public double getDoubleCiladr(int index) {
        return doubleCiladr[index];
    }

    public void setDoubleCiladr(double[] doubleCiladr) {
        this.doubleCiladr = doubleCiladr;
    }

    public double getDoubleZdrport(int index) {
        return doubleZdrport[index];
    }

    public void setDoubleZdrport(double[] doubleZdrport) {
        this.doubleZdrport = doubleZdrport;
    }

    public double getDoubleCilport(int index) {
        return doubleCilport[index];
    }

    public void setDoubleCilport(double[] doubleCilport) {
        this.doubleCilport = doubleCilport;
    }

    public int getPocetAdresVtab() {
        return pocetAdresVtab;
    }

    public void setPocetAdresVtab(int pocetAdresVtab) {
        this.pocetAdresVtab = pocetAdresVtab;
    }

    public double[] getPravdepodobnost() {
        return pravdepodobnost;
    }

    public void setPravdepodobnost(double[] pravdepodobnost) {
        this.pravdepodobnost = pravdepodobnost;
    }
}
