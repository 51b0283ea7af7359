/*
 * Starts the JavaFX platform once, then before each test loads the main view into a fresh
 * FXMLLoader and keeps the controller it creates. Tests put capture paths into the controller's
 * list, tick controls looked up by fx:id, call the controller's handlers directly, and check
 * labels, list views, written files and the windows that appear. Every step that touches JavaFX
 * goes through naFx, which runs it on the FX thread and blocks the test thread for its result, so
 * assertions run after the handler has finished. Error and chart windows are found by title among
 * the open windows, and all windows are hidden after each test so that the next test's lookups by
 * title see only its own windows.
 */
package Final;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.chart.LineChart;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the main view as MainGUI does and drives its Controller on the JavaFX thread.
 */
class ControllerTest {

    /**
     * JUnit gives each test a new empty directory here and deletes it afterwards.
     */
    @TempDir
    Path slozka;
    /**
     * Kept so prvek can look controls up in this loader's fx:id namespace.
     */
    FXMLLoader loader;
    Controller controller;

    @BeforeAll
    static void spustFx() throws Exception {
        // The latch makes setup wait until the FX thread has actually run, because startup returns
        // before the toolkit is ready.
        CountDownLatch spusteno = new CountDownLatch(1);
        Platform.startup(spusteno::countDown);
        spusteno.await();
        // Without this the runtime would exit once zavriOkna hides the last window, and later
        // runLater tasks would never run, so naFx would time out.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void nactiOkno() throws Exception {
        naFx(() -> {
            loader = new FXMLLoader(MainGUI.class.getResource("EntropieGUI.fxml"));
            loader.load();
            // The controller exists only after load has run, so this order is required.
            controller = loader.getController();
            return null;
        });
    }

    @AfterEach
    void zavriOkna() throws Exception {
        naFx(() -> {
            // Hiding a window removes it from Window.getWindows, so iterating a copy avoids
            // changing the list while it is being traversed.
            new ArrayList<>(Window.getWindows()).forEach(Window::hide);
            return null;
        });
    }

    @Test
    void hlavniOknoSeOtevre() throws Exception {
        Stage stage = naFx(() -> {
            Stage okno = new Stage();
            new MainGUI().start(okno);
            return okno;
        });
        // Passing a new Stage to start checks the same title, visibility and list view that the
        // real launch produces.
        assertEquals("Vypocet Entropie", stage.getTitle());
        assertTrue(stage.isShowing());
        assertNotNull(stage.getScene().lookup("#listViewPcap"));
    }

    @Test
    void vypocetVyplniVysledkyATabulky() throws Exception {
        naFx(() -> {
            vyberSoubory(VypocetTest.PCAP);
            zaskrtni("checkBoxZdrAdr", "checkBoxCilAdr", "checkBoxZdrPort", "checkBoxCilPort",
                    "checkBoxShannon", "checkBoxRenyi", "checkBoxTsallis");
            controller.vypocitejEntropii(null);
            return null;
        });
        // Expected values, traced from the capture: source addresses 2:1:1 give Shannon 0.5·ln2 +
        // 2·0.25·ln4 = 1.5·ln2; destination addresses 3:1 give Rényi −ln(0.75² + 0.25²) = −ln
        // 0.625; source ports 1:1:2 give Tsallis 1 − (0.0625 + 0.0625 + 0.25) = 0.625; destination
        // ports 2:2 give ln2. These numbers are the order 2 results for both Rényi and Tsallis.
        assertEquals(controller.df.format(1.5 * Math.log(2)), text("labelShannonVypocetZdrAdr"));
        assertEquals(controller.df.format(-Math.log(0.625)), text("labelRenyiVypocetCilAdr"));
        assertEquals(controller.df.format(0.625), text("labelTsallisVypocetZdrPort"));
        assertEquals(controller.df.format(Math.log(2)), text("labelShannonVypocetCilPort"));
        // radky turns items into strings with String.valueOf and compares them as sets, so the
        // order of items does not matter and each entry reads as value=count.
        assertEquals(Set.of("1000=1", "1001=1", "53=2"), radky("listViewZdrPort"));
        assertEquals(Set.of("80=2", "53=2"), radky("listViewCilPort"));
    }

    @Test
    void vypocetBezOznacenehoSouboruHlasiChybu() throws Exception {
        naFx(() -> {
            // No file has been added to the list, so the handler must stop and show an error
            // instead of computing.
            controller.vypocitejEntropii(null);
            return null;
        });
        assertEquals("Nebyl označen žádný soubor", chyba());
    }

    @Test
    void ulozeniPripojujeBlokyDoTxt() throws Exception {
        Path vysledky = slozka.resolve("vysledky.txt");
        naFx(() -> {
            controller.ulozVysledky(null);
            return null;
        });
        // chyba reads the error text and closes the window, so the next error check finds only a
        // new window.
        assertEquals("Nevybral jsi žádný soubor pro uložení výsledků", chyba());
        naFx(() -> {
            vyberSoubory(VypocetTest.PCAP);
            this.<Label>prvek("cestaKvysledky").setText(vysledky.toString());
            controller.ulozVysledky(null);
            // Two saves to the same txt file must append two result blocks, not overwrite the
            // first.
            controller.ulozVysledky(null);
            // A path ending in .csv is rejected, so the file keeps exactly two blocks.
            this.<Label>prvek("cestaKvysledky").setText(slozka.resolve("vysledky.csv").toString());
            controller.ulozVysledky(null);
            return null;
        });
        assertEquals("Nebyl vybrán soubor txt", chyba());
        List<String> radky = Files.readAllLines(vysledky);
        assertEquals(VypocetTest.PCAP, radky.get(0));
        assertEquals(2, radky.stream().filter(radek -> radek.startsWith("-----")).count());
        // Each block starts with the capture path. Two equal blocks of n lines put the second
        // block's first line at index n = size / 2.
        assertEquals(VypocetTest.PCAP, radky.get(radky.size() / 2));
    }

    @Test
    void odebraniOznacenehoSouboru() throws Exception {
        naFx(() -> {
            vyberSoubory("a.pcap", "b.pcap");
            this.<ListView<?>>prvek("listViewPcap").getSelectionModel().clearSelection();
            // With nothing selected this call must leave the list unchanged. Only the later call,
            // with index 0 selected, removes a.pcap.
            controller.removePcap(null);
            this.<ListView<?>>prvek("listViewPcap").getSelectionModel().select(0);
            controller.removePcap(null);
            return null;
        });
        assertEquals(List.of("b.pcap"), controller.openPcapList);
    }

    @Test
    void grafySouboruSeUlozi() throws Exception {
        // Two copies of one capture give two files, so the Shannon chart gets one point per file.
        Path a = Files.copy(Path.of(VypocetTest.PCAP), slozka.resolve("a.pcap"));
        Path b = Files.copy(Path.of(VypocetTest.PCAP), slozka.resolve("b.pcap"));
        Path grafy = Files.createDirectory(slozka.resolve("grafy"));
        naFx(() -> {
            vyberSoubory(a.toString(), b.toString());
            // The toggle picks the method and the checkboxes pick the parameters. One PNG is
            // expected per ticked parameter, named prefix-method-parameter, so ZdrPort gets no
            // file.
            zaskrtni("checkBoxZdrAdr", "checkBoxCilPort", "toggleButtonShannon");
            this.<Label>prvek("labelGrafySave").setText(grafy.toString());
            this.<TextInputControl>prvek("textfielNazevGrafu").setText("graf");
            controller.vypocitejGrafy();
            return null;
        });
        assertTrue(Files.exists(grafy.resolve("graf-Shannon-ZdrAdr.png")));
        assertTrue(Files.exists(grafy.resolve("graf-Shannon-CilPort.png")));
        assertFalse(Files.exists(grafy.resolve("graf-Shannon-ZdrPort.png")));
        assertEquals(2, body("Shannon"));
    }

    @Test
    void grafyRenyiATsallisSeUlozi() throws Exception {
        naFx(() -> {
            vyberSoubory(VypocetTest.PCAP);
            zaskrtni("checkBoxZdrAdr");
            this.<Label>prvek("labelGrafySave").setText(slozka.toString());
            // This text field supplies the file name prefix of both parameter-sweep charts.
            this.<TextInputControl>prvek("textfieldReTs").setText("parametr");
            controller.vypocetRenyiGraf(null);
            controller.vypocetTsallisGraf(null);
            return null;
        });
        assertTrue(Files.exists(slozka.resolve("parametr-Renyi-ZdrAdr.png")));
        assertTrue(Files.exists(slozka.resolve("parametr-Tsallis-ZdrAdr.png")));
        // The default sweep runs from 0.5 to 4.5 in steps of 1.
        assertEquals(5, body("Renyi"));
        // Tsallis uses the same sweep as Rényi, so it also has five points.
        assertEquals(5, body("Tsallis"));
    }

    @Test
    void oAplikaciOtevreOkno() throws Exception {
        naFx(() -> {
            controller.oAplikaci();
            return null;
        });
        // okno runs here on the test thread; it only reads the window list after naFx has
        // returned.
        assertNotNull(okno("O aplikaci"));
    }

    /**
     * Call only on the FX thread. The controller's own list becomes the items of the list view, so
     * adding to it also shows the files, and selecting index 0 gives handlers that read the
     * selection a file to work on.
     */
    void vyberSoubory(String... soubory) {
        controller.openPcapList.addAll(soubory);
        ListView<String> listViewPcap = prvek("listViewPcap");
        listViewPcap.setItems(controller.openPcapList);
        listViewPcap.getSelectionModel().select(0);
    }

    void zaskrtni(String... id) {
        for (String jedno : id) {
            Object prvek = prvek(jedno);
            // CheckBox is not a ToggleButton, so each kind is set through its own type.
            if (prvek instanceof CheckBox) {
                ((CheckBox) prvek).setSelected(true);
            } else {
                ((ToggleButton) prvek).setSelected(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    <T> T prvek(String id) {
        // The namespace maps fx:id to the loaded object. A missing id gives null, and a wrong T
        // fails only where the result is used.
        return (T) loader.getNamespace().get(id);
    }

    String text(String id) {
        return this.<Label>prvek(id).getText();
    }

    Set<String> radky(String id) {
        return this.<ListView<?>>prvek(id).getItems().stream().map(String::valueOf).collect(Collectors.toSet());
    }

    static Stage okno(String titulek) {
        // Returns the first window with this title, or null. Callers that dereference the result
        // fail with a NullPointerException when no such window is open.
        return (Stage) Window.getWindows().stream()
                .filter(okno -> titulek.equals(((Stage) okno).getTitle())).findFirst().orElse(null);
    }

    /** The message of the open Error window, which is then closed. */
    static String chyba() throws Exception {
        return naFx(() -> {
            Stage okno = okno("Error");
            okno.hide();
            // The message is taken from the first child of the Error window's GridPane root.
            // Hiding the window does not discard its scene, so it can still be read after hide.
            return ((Label) ((GridPane) okno.getScene().getRoot()).getChildren().get(0)).getText();
        });
    }

    /** The number of points in the first series of the shown chart with this title. */
    static int body(String titulek) throws Exception {
        return naFx(() -> ((LineChart<?, ?>) okno(titulek).getScene().getRoot()).getData().get(0).getData().size());
    }

    static <T> T naFx(Callable<T> ukol) throws Exception {
        // FutureTask lets the FX thread hand back a value or an exception: a failure inside ukol
        // is rethrown from get as ExecutionException.
        FutureTask<T> uloha = new FutureTask<>(ukol);
        Platform.runLater(uloha);
        // Blocking here from the FX thread itself would stall until the timeout, because the
        // queued task could never run. Every caller therefore invokes naFx from the test thread.
        return uloha.get(2, TimeUnit.MINUTES);
    }
}
