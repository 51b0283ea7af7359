/*
 * Counts how often each string key, such as an address or a port, occurs, then turns those counts
 * into relative frequencies. fillTable is called once per observed value. pravdepodobnost is
 * called after all values are in, and it returns the probabilities with their count in the form
 * Entropie takes.
 */
package Final;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class Htab {

    Hashtable<String, Integer> numbers = new Hashtable<>();

    public void fillTable(String ipAdress) {
        int pomoc;
        // A new key starts at 1, and a known key is replaced by its count plus 1. A null key makes
        // Hashtable throw NullPointerException.
        if (numbers.containsKey(ipAdress)) {
            pomoc = numbers.get(ipAdress);
            numbers.remove(ipAdress);
            numbers.put(ipAdress, pomoc + 1);
        }
        else {
            numbers.put(ipAdress, 1);
        }
    }

    public Set<Map.Entry<String, Integer>> tableValues(){
        // This is the table's live entry view, so later fillTable calls also show up in it.
        return numbers.entrySet();
    }

    public ReturnValues pravdepodobnost() { //pozna kolik je tam hodnot ktery parametr(destination x zdroj) mam za x
        double sum = 0;
        double[] pravdepodobnostPrvku;
        double[] pocetVyskytu;
        Enumeration<Integer> vyskytEnum;
        vyskytEnum = numbers.elements();
        int pocetAdresVtab = numbers.size();
        int indexAdresy = 0;
        pocetVyskytu = new double[pocetAdresVtab];
        pravdepodobnostPrvku = new double[pocetAdresVtab];


        // The order follows Hashtable's enumeration, not insertion order, which is fine because
        // entropy does not depend on order.
        while (vyskytEnum.hasMoreElements()) {
            pocetVyskytu[indexAdresy] = vyskytEnum.nextElement();
            sum = sum + pocetVyskytu[indexAdresy];  // zjisteni celkoveho frekvencialniho poctu vyskytu
            indexAdresy++;                          // zjisteni celkoveho poctu prvku v poli(tabulce)
        }
        for (int u1 = 0; u1 < indexAdresy; ++u1) {
            // Counts {3, 1} give a sum of 4 and probabilities 0.75 and 0.25. An empty table gives
            // empty arrays and a count of 0.
            pravdepodobnostPrvku[u1] = pocetVyskytu[u1] / sum;
        }
        return new ReturnValues(pravdepodobnostPrvku, indexAdresy);
    }

}
