/*
 * A JavaFX controller whose @FXML fields are filled by FXMLLoader, and whose handlers let the user
 * list pcap files, compute entropy values for four packet fields and chart or save them. openPcap
 * and removePcap edit openPcapList, which backs listViewPcap. vypocitejEntropii sends the selected
 * file to Vypocet.vypocetEntropieAlzw once per checked field and puts the returned values in
 * labels; ulozVysledky later reads those label texts and appends them to a txt file. The chart
 * methods loop over every listed file, open one window per checked field and save a PNG snapshot
 * of each chart. The paths picked in openVyskledky and openGrafyCesta are kept only as the text of
 * cestaKvysledky and labelGrafySave, which later methods read back.
 */
package Final;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Font;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

public class Controller implements Initializable {

    /**
     * Owner window passed to the file and folder choosers in openPcap, openGrafyCesta and
     * openVyskledky.
     */
    private Stage stage;
    /**
     * Field keys passed to vypocetEntropieAlzw. Index 0 goes with checkBoxZdrAdr, 1 with
     * checkBoxCilAdr, 2 with checkBoxZdrPort and 3 with checkBoxCilPort, and each chart method
     * uses the same order, so the order must not change.
     */
    private String[] parametr = {"ZdrAdr", "CilAdr", "ZdrPort", "CilPort"};
    @FXML
    private ListView<String> listViewPcapPosition;
    @FXML
    private ListView<String> listViewPcap;
    @FXML
    private ListView<String> listViewZdrAdr;
    @FXML
    private ListView<String> listViewZdrPort;
    @FXML
    private ListView<String> listViewCilAdr;
    @FXML
    private ListView<String> listViewCilPort;
    @FXML
    private TabPane tabPane; // Value injected by FXMLLoader
    @FXML //fx:id="tabZdrojovaAdresa"
    private Tab tabZdrojovaAdresa;
    @FXML
    private Tab tabZdrojovyPort;
    @FXML
    private Tab tabCilovaAdresa;
    @FXML
    private Tab tabCilovyPort;
    @FXML
    private TabPane tabPaneVypocetAGrafy;
    @FXML
    private Tab tabVypocet;
    @FXML
    private Tab tabGrafy;
    @FXML
    private Tab tabGrafRenyi;
    @FXML
    private Tab tabGrafTsallis;
    @FXML
    private Button buttonVypocitejRenyiGrap;
    @FXML
    private Button buttonVypocitejTsallisGrap;
    @FXML
    private Button buttonShannonGraph;
    @FXML
    private Button buttonSave;
    @FXML
    private Button buttonErrorPcap;
    @FXML //fx:id="buttonRemove"
    private Button buttonRemove; // Value injected by FXMLLoader
    @FXML
    private Button buttonRenyiGraph;
    @FXML
    private Button buttonTsallisGraph;
    @FXML
    private Button buttonVypocitejGrafy;
    @FXML
    private MenuBar menuBar;
    @FXML
    private Menu file;
    @FXML
    private Menu help;
    @FXML
    private MenuItem openPcapfile;
    @FXML
    private MenuItem fileToWrite;
    @FXML
    private MenuItem close;
    @FXML
    private MenuItem about;
    @FXML
    private MenuItem cestaGrafy;
    @FXML
    private Button buttonVypocitej;
    @FXML
    private Label labelNazevEntropieGraf;
    @FXML
    private Label labelShannonVypocetZdrAdr;
    @FXML
    private Label labelShannonVypocetZdrPort;
    @FXML
    private Label labelShannonVypocetCilAdr;
    @FXML
    private Label labelShannonVypocetCilPort;
    @FXML
    private Label labelRenyiVypocetZdrAdr;
    @FXML
    private Label labelRenyiVypocetCilAdr;
    @FXML
    private Label labelRenyiVypocetZdrPort;
    @FXML
    private Label labelRenyiVypocetCilPort;
    @FXML
    private Label labelTsallisVypocetZdrAdr;
    @FXML
    private Label labelTsallisVypocetZdrPort;
    @FXML
    private Label labelTsallisVypocetCilAdr;
    @FXML
    private Label labelTsallisVypocetCilPort;
    /**
     * Its text is the folder path set by openGrafyCesta, and savePictures builds every PNG path
     * from it.
     */
    @FXML
    private Label labelGrafySave;
    @FXML
    private Label cestaKpcap;
    /**
     * Its text is the results file path set by openVyskledky, and ulozVysledky appends to that
     * path.
     */
    @FXML
    private Label cestaKvysledky;
    @FXML
    private TextField textfielNazevGrafu;
    /**
     * The value in this field and the one in textfielTsallisGraph are passed as alfa and q in
     * vypocetAllGraf, parsed again for each file and field.
     */
    @FXML
    private TextField textfielRenyiGraph;
    @FXML
    private TextField textfielTsallisGraph;
    @FXML
    private TextField textfielRenyiOd;
    @FXML
    private TextField textfielRenyiDo;
    @FXML
    private TextField textfielRenyiKrok;
    @FXML
    private TextField textfielTsallisOd;
    @FXML
    private TextField textfielTsallisDo;
    @FXML
    private TextField textfielTsallisKrok;
    /**
     * The value in this field and the one in textfieldQ are parsed as doubles on every call in
     * vypocitejEntropii, so text that is empty or not a number throws NumberFormatException from
     * the handler.
     */
    @FXML
    private TextField textfieldAlfa;
    @FXML
    private TextField textfieldQ;
    /**
     * First part of the PNG file names written by vypocetGrafReTs.
     */
    @FXML
    private TextField textfieldReTs;
    /**
     * Packet count text, read through pocetPaketuPcap before each computation.
     */
    @FXML
    private TextField pocetPaketu;
    /**
     * Free text appended below the numbers table by ulozVysledky.
     */
    @FXML
    private TextArea popisKvysledkum;
    @FXML
    private CheckBox checkBoxZdrAdr;
    @FXML
    private CheckBox checkBoxCilAdr;
    @FXML
    private CheckBox checkBoxCilPort;
    @FXML
    private CheckBox checkBoxZdrPort;
    /**
     * Passed as the three method flags to vypocetEntropieAlzw in vypocitejEntropii.
     */
    @FXML
    private CheckBox checkBoxShannon;
    @FXML
    private CheckBox checkBoxRenyi;
    @FXML
    private CheckBox checkBoxTsallis;
    /**
     * When selected, pocetPaketuPcap ignores the pocetPaketu text and yields -1.
     */
    @FXML
    private ToggleButton toggleButtonPcapFile;
    @FXML
    private ToggleButton toggleButtonShannon;
    @FXML
    private ToggleButton toggleButtonRenyi;
    @FXML
    private ToggleButton toggleButtonTsallis;

    /**
     * Formats the entropy labels with at most five decimals and no trailing zeros. For example,
     * 1.23456789 shows as 1.23457, and 2.5 shows as 2.5, using the default locale's decimal
     * separator.
     */
    DecimalFormat df = new DecimalFormat("#.#####");
    DecimalFormat df2 = new DecimalFormat("#.###");
    /**
     * Holds absolute paths of the added pcap files in the order they were added. Nothing checks
     * for duplicates, so picking the same file twice lists it twice.
     */
    ObservableList<String> openPcapList = FXCollections.observableArrayList();


    /**
     * Vrací počet paketů ze zadaného textu, nebo -1 při zapnutém toggleButtonPcapFile.
     */
    public int pocetPaketuPcap(String pocetPaketu) {
        // Called before every vypocetEntropieAlzw call, so the toggle and the text are read anew
        // each time. With the toggle off, the text must parse as an int: "" or "10.5" throws
        // NumberFormatException. With the toggle on, the text is not read and -1 is passed on.
        int pocet = 0;
        if (toggleButtonPcapFile.isSelected()) {
            pocet = -1;
        } else if (!toggleButtonPcapFile.isSelected()) {
            pocet = Integer.parseInt(pocetPaketu);
        }
        return pocet;
    }

    /**
     * Uložení zvoleného PCAP souboru do listViewPcap
     */
    public void openPcap(ActionEvent event) throws IOException {
        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().addAll(//
                new FileChooser.ExtensionFilter("Pcap Files", "*.pcap"));
        List<File> pcapFiles = fileChooser.showOpenMultipleDialog(stage);
        // A cancelled dialog returns null, and nothing is added.
        if (pcapFiles == null) {
            return;
        }
        // Size openPcapList should reach if every picked file is added. For example, with 2 files
        // listed and 3 picked, total is 5. Both branches give the current size plus the number
        // picked.
        int total = 0;

        if (openPcapList.size() != 0) {
            total = openPcapList.size() + pcapFiles.size();
        } else if (openPcapList.size() == 0) {
            total = pcapFiles.size();
        } else {
            someError("Něco se pokazilo");
        }

        for (int i = 0; i < pcapFiles.size(); i++) {
            // The checks apply to the picked file before it is added, so a refused file is not
            // listed. Either check returns at once, so later picked files are not added and
            // setItems below is not reached in this call.
            if (pcapFiles.get(i).getAbsolutePath() == "") {
                someError("Nevybral jsi žádný soubor");
                return;
            } else if (!pcapFiles.get(i).getAbsolutePath().endsWith(".pcap")) {
                someError("Zvolený soubor neni pcap");
                return;
            }
            // A file of zero length is skipped without a message here. File.length also returns 0
            // for a path that does not exist. The skip shows up only through the size check below.
            if (pcapFiles.get(i).length() != 0) {
                openPcapList.add(pcapFiles.get(i).getAbsolutePath());
            }
        }

        // With total 5 and two empty files skipped, the list holds 3, so the dialog appears. The
        // non-empty files stay added, and setItems still runs because show() does not wait for the
        // dialog.
        if (total != openPcapList.size()) {
            someError("Některé soubory nebyli načteny, protože jsou prázdné");
        }

        // The same list object is set each time, so the view keeps observing openPcapList.
        listViewPcap.setItems(openPcapList);
    }

    /**
     * vyvolá dialogové okno s chybovým hlášením
     */
    public void someError(String e) {
        // Builds a new window on each call. show() returns at once, so the caller keeps running
        // while the message is on screen. Callers that must stop return right after calling this.
        Stage dialog = new Stage();
        GridPane dialogGrid = new GridPane();
        dialogGrid.setAlignment(Pos.CENTER);
        dialogGrid.setHgap(10);
        dialogGrid.setVgap(10);
        // Fixed 600 by 100 scene. The message label sits in row 1 and the OK button in row 2 of a
        // single column.
        Scene scene = new Scene(dialogGrid, 600, 100);
        dialog.setScene(scene);
        dialog.setTitle("Error");
        dialog.initModality(Modality.WINDOW_MODAL);
        Label zprava = new Label(e);
        zprava.setFont(new Font("Arial", 18));
        GridPane.setHalignment(zprava, HPos.CENTER);
        dialogGrid.add(zprava, 0, 1);
        Button ok = new Button("OK");
        ok.setPadding(new Insets(10, 10, 10, 10));
        GridPane.setHalignment(ok, HPos.CENTER);
        // OK only hides this dialog's own window. Every call has its own window and handler.
        ok.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                dialog.hide();
            }
        });
        dialogGrid.add(ok, 0, 2);
        dialog.show();
    }

    /**
     * vyvolá dialogové okno s informacemi a verzi apliakce
     */
    public void oAplikaci() {
        // Same layout as someError but with a 400 by 150 scene, font size 14 and the button in row
        // 4. The message line breaks come from the \n in the string.
        String st = "Popis aplikace je uveden v přiložené práci. \n" +
                "Verze 1.0 \n" +
                "Kontakt: student@mail.example";
        Stage dialog = new Stage();
        GridPane dialogGrid = new GridPane();
        dialogGrid.setAlignment(Pos.CENTER);
        dialogGrid.setHgap(10);
        dialogGrid.setVgap(10);
        Scene scene = new Scene(dialogGrid, 400, 150);
        dialog.setScene(scene);
        dialog.setTitle("O aplikaci");
        dialog.initModality(Modality.WINDOW_MODAL);
        Label zprava = new Label(st);
        zprava.setFont(new Font("Arial", 14));
        GridPane.setHalignment(zprava, HPos.CENTER);
        dialogGrid.add(zprava, 0, 1);
        Button ok = new Button("OK");
        ok.setPadding(new Insets(10, 10, 10, 10));
        GridPane.setHalignment(ok, HPos.CENTER);
        ok.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                dialog.hide();
            }
        });
        dialogGrid.add(ok, 0, 4);
        dialog.show();
    }

    /**
     * odebere pcap soubor z listViewPcap
     */
    public void removePcap(ActionEvent event) {
        // The view's items are openPcapList, so the entry is dropped from that list too. With no
        // file selected the index is -1 and nothing is removed.
        if (listViewPcap.getSelectionModel().getSelectedIndex() >= 0) {
            // The index removed is the current selection. Removing through getItems removes the
            // path from openPcapList, so later chart runs no longer include that file.
            listViewPcap.getItems().remove(listViewPcap.getSelectionModel().getSelectedIndex());
        }
    }

    /**
     * Otevře dialogové okno pro výběr složky do kterého se uloží grafy
     */
    public void openGrafyCesta(ActionEvent event) {
        // The chosen folder is not written to at this point. savePictures joins it with the file
        // name when a chart is saved.
        DirectoryChooser dialog = new DirectoryChooser();
        File file = dialog.showDialog(stage);
        // A cancelled dialog returns null, and the earlier folder stays.
        if (file == null) {
            return;
        }
        labelGrafySave.setText(file.getAbsolutePath());
    }

    /**
     * Otevře dialogové okno pro výběr souboru výsledků
     */
    public void openVyskledky(ActionEvent event) {
        // No extension filter is set here. ulozVysledky checks for the .txt suffix when saving and
        // refuses other files.
        FileChooser fileChooser = new FileChooser();
        File file = fileChooser.showOpenDialog(stage);
        // A cancelled dialog returns null, and the earlier file stays.
        if (file == null) {
            return;
        }
        cestaKvysledky.setText(file.getAbsolutePath());
    }

    /**
     * Zavře panel chybového hlášení
     */
    public void closeErrorPcap(ActionEvent event) {
        ((Stage) buttonErrorPcap.getScene().getWindow()).close();
    }

    /**
     * ukončí program
     */
    public void closeprimaryStage(ActionEvent event) {
        // Ends the JavaFX application, closing every window this controller opened.
        Platform.exit();
    }


    /**
     * Kontroluje zaškrtnuté checkboxy a odesílá potřebné údaje do třídy Vypocet
     * pro další zpracování
     */
    public void vypocitejEntropii(ActionEvent event) throws IOException {
        // Only the file selected in listViewPcap is used. Without a selection, the error dialog
        // appears and nothing is computed or cleared.
        if (listViewPcap.getSelectionModel().getSelectedItem() == null) {
            someError("Nebyl označen žádný soubor");
            return;
        }
        // One Vypocet instance serves the four field blocks below. Each block calls
        // vypocetEntropieAlzw with its own parametr key and otherwise the same arguments.
        Vypocet vypocet = new Vypocet();
        if (checkBoxZdrAdr.isSelected()) {
            // The list is emptied before the call, so the old rows are already gone if the call
            // throws.
            listViewZdrAdr.setItems(null);
            ObservableList<String> tabulekZdrAdresa = FXCollections.observableArrayList();
            // Arguments in order: packet count, selected path, field key, alfa, q and the Shannon,
            // Renyi and Tsallis flags from the checkboxes. The returned entropy array is read at
            // indexes 0, 1 and 2.
            ReturnValues vysledky = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), listViewPcap.getSelectionModel().getSelectedItem(), parametr[0], Double.parseDouble(textfieldAlfa.getText()), Double.parseDouble(textfieldQ.getText()), checkBoxShannon.isSelected(), checkBoxRenyi.isSelected(), checkBoxTsallis.isSelected());
            double[] vypoctene = vysledky.getEntropie();
            labelShannonVypocetZdrAdr.setText(df.format(vypoctene[0]));
            labelRenyiVypocetZdrAdr.setText(df.format(vypoctene[1]));
            labelTsallisVypocetZdrAdr.setText(df.format(vypoctene[2]));
            // The rows from getTabulka are copied into a new observable list, which becomes the
            // view's items.
            tabulekZdrAdresa.addAll(vysledky.getTabulka());
            listViewZdrAdr.setItems(tabulekZdrAdresa);
        } else {
            vypocet = null;
            listViewZdrAdr.setItems(null);
        }

        if (checkBoxCilAdr.isSelected()) {
            listViewCilAdr.setItems(null);
            ObservableList<String> tabulekCilAdresa = FXCollections.observableArrayList();
            ReturnValues vysledky = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), listViewPcap.getSelectionModel().getSelectedItem(), parametr[1], Double.parseDouble(textfieldAlfa.getText()), Double.parseDouble(textfieldQ.getText()), checkBoxShannon.isSelected(), checkBoxRenyi.isSelected(), checkBoxTsallis.isSelected());
            double[] vypoctene = vysledky.getEntropie();
            labelShannonVypocetCilAdr.setText(df.format(vypoctene[0]));
            labelRenyiVypocetCilAdr.setText(df.format(vypoctene[1]));
            labelTsallisVypocetCilAdr.setText(df.format(vypoctene[2]));
            tabulekCilAdresa.addAll(vysledky.getTabulka());
            listViewCilAdr.setItems(tabulekCilAdresa);
        } else {
            vypocet = null;
            listViewCilAdr.setItems(null);
        }

        if (checkBoxZdrPort.isSelected()) {
            listViewZdrPort.setItems(null);
            ObservableList<String> tabulekZdrPort = FXCollections.observableArrayList();
            ReturnValues vysledky = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), listViewPcap.getSelectionModel().getSelectedItem(), parametr[2], Double.parseDouble(textfieldAlfa.getText()), Double.parseDouble(textfieldQ.getText()), checkBoxShannon.isSelected(), checkBoxRenyi.isSelected(), checkBoxTsallis.isSelected());
            double[] vypoctene = vysledky.getEntropie();
            labelShannonVypocetZdrPort.setText(df.format(vypoctene[0]));
            labelRenyiVypocetZdrPort.setText(df.format(vypoctene[1]));
            labelTsallisVypocetZdrPort.setText(df.format(vypoctene[2]));
            tabulekZdrPort.addAll(vysledky.getTabulka());
            listViewZdrPort.setItems(tabulekZdrPort);
        } else {
            vypocet = null;
            listViewZdrPort.setItems(null);
        }

        if (checkBoxCilPort.isSelected()) {
            listViewCilPort.setItems(null);
            ObservableList<String> tabulekCilPort = FXCollections.observableArrayList();
            ReturnValues vysledky = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), listViewPcap.getSelectionModel().getSelectedItem(), parametr[3], Double.parseDouble(textfieldAlfa.getText()), Double.parseDouble(textfieldQ.getText()), checkBoxShannon.isSelected(), checkBoxRenyi.isSelected(), checkBoxTsallis.isSelected());
            double[] vypoctene = vysledky.getEntropie();
            labelShannonVypocetCilPort.setText(df.format(vypoctene[0]));
            labelRenyiVypocetCilPort.setText(df.format(vypoctene[1]));
            labelTsallisVypocetCilPort.setText(df.format(vypoctene[2]));
            tabulekCilPort.addAll(vysledky.getTabulka());
            listViewCilPort.setItems(tabulekCilPort);
        } else {
            vypocet = null;
            listViewCilPort.setItems(null);
        }
    }

    /**
     * uložení výsledků do souboru txt
     */
    public void ulozVysledky(ActionEvent event) throws IOException {
        // The path is the text of cestaKvysledky. An empty text means openVyskledky was never used
        // or never returned a file.
        if (cestaKvysledky.getText().isEmpty()) {
            someError("Nevybral jsi žádný soubor pro uložení výsledků");
            return;
        }
        // Only a .txt or .TXT suffix is accepted. For example, "out.Txt" falls to the error branch
        // and nothing is written.
        if (cestaKvysledky.getText().endsWith(".txt") || cestaKvysledky.getText().endsWith(".TXT")) {

            Date datum = new Date();
            // The quoted a is a literal letter between the date and the time, not the am/pm field.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd 'a' HH:mm:ss");

            // Each zapis call opens the file, appends one line and closes it. One save therefore
            // adds a whole block after any earlier contents: the file path, the time, a header,
            // four rows of label texts, a blank line, the description and a dashed separator.
            zapis(listViewPcap.getSelectionModel().getSelectedItem(), cestaKvysledky.getText());
            zapis(ft.format(datum), cestaKvysledky.getText());
            zapis("\t\tShannon\t\tRenyi\t\tTsallis\t\tLZW", cestaKvysledky.getText());
            zapis("Zdr. adr.\t" + labelShannonVypocetZdrAdr.getText() + "\t\t" + labelRenyiVypocetZdrAdr.getText() + "\t\t" + labelTsallisVypocetZdrAdr.getText() + "\t\t", cestaKvysledky.getText());
            zapis("Cil. adr.\t" + labelShannonVypocetCilAdr.getText() + "\t\t" + labelRenyiVypocetCilAdr.getText() + "\t\t" + labelTsallisVypocetCilAdr.getText() + "\t\t", cestaKvysledky.getText());
            zapis("Zdr. Port\t" + labelShannonVypocetZdrPort.getText() + "\t\t" + labelRenyiVypocetZdrPort.getText() + "\t\t" + labelTsallisVypocetZdrPort.getText() + "\t\t", cestaKvysledky.getText());
            zapis("Cil. Port.\t" + labelShannonVypocetCilPort.getText() + "\t\t" + labelRenyiVypocetCilPort.getText() + "\t\t" + labelTsallisVypocetCilPort.getText() + "\t\t", cestaKvysledky.getText());
            zapis("", cestaKvysledky.getText());
            zapis(popisKvysledkum.getText(), cestaKvysledky.getText());
            zapis("--------------------------------------------------------------------------------------------------------"
                    , cestaKvysledky.getText());
            zapis("", cestaKvysledky.getText());
        } else {
            someError("Nebyl vybrán soubor txt");
        }
    }

    /**
     * převádím vstupní parametry do vypocet, výpočet se vzorkovací nastavenou metodou a parametry
     * v případě více souborů vykreslí výsledné entropie do jednoho grafu
     */
    public void vypocetGrafReTs(String nazevGrafu, String osaX, String osaY, int sloupec, String od, String doo, String krok, boolean renyi, boolean tsallis) throws IOException {
        // Four windows are created up front, one per field, but only the windows of checked fields
        // get a scene and are shown.
        Stage stage1 = new Stage();
        Stage stage2 = new Stage();
        Stage stage3 = new Stage();
        Stage stage4 = new Stage();

        // The fixed range leaves one step of margin on each side. For example, with od=0.5, doo=2
        // and krok=0.5, the axis runs from 0 to 2.5 with ticks every 0.5. Passing bounds turns off
        // auto-ranging for these axes.
        NumberAxis ostX1 = new NumberAxis(axisMin(od, krok), axisMax(doo, krok), Double.parseDouble(krok));
        NumberAxis ostY1 = new NumberAxis();
        NumberAxis ostX2 = new NumberAxis(axisMin(od, krok), axisMax(doo, krok), Double.parseDouble(krok));
        NumberAxis ostY2 = new NumberAxis();
        NumberAxis ostX3 = new NumberAxis(axisMin(od, krok), axisMax(doo, krok), Double.parseDouble(krok));
        NumberAxis ostY3 = new NumberAxis();
        NumberAxis ostX4 = new NumberAxis(axisMin(od, krok), axisMax(doo, krok), Double.parseDouble(krok));
        NumberAxis ostY4 = new NumberAxis();

        LineChart<Number, Number> lineChartZdrAdr = new LineChart<Number, Number>(ostX1, ostY1);
        LineChart<Number, Number> lineChartCilAdr = new LineChart<Number, Number>(ostX2, ostY2);
        LineChart<Number, Number> lineChartZdrPort = new LineChart<Number, Number>(ostX3, ostY3);
        LineChart<Number, Number> lineChartCilPort = new LineChart<Number, Number>(ostX4, ostY4);

        ostX1.setLabel(osaX);
        ostX2.setLabel(osaX);
        ostX3.setLabel(osaX);
        ostX4.setLabel(osaX);
        ostY1.setLabel(osaY);
        ostY2.setLabel(osaY);
        ostY3.setLabel(osaY);
        ostY4.setLabel(osaY);

        // Every listed file is charted, not only the selected one. Each file gets its own series
        // per chart, so each chart shows one line per file, named by the file name.
        for (int i = 0; i < listViewPcap.getItems().size(); i++) {
            XYChart.Series seriesZdrADr = new XYChart.Series();
            XYChart.Series seriesCilAdr = new XYChart.Series();
            XYChart.Series seriesZdrPort = new XYChart.Series();
            XYChart.Series seriesCilPort = new XYChart.Series();
            File file = new File(listViewPcap.getItems().get(i));
            String cestaKPcapu = listViewPcap.getItems().get(i);
            // One point per parameter value from od to doo in steps of krok. With od=0.5, doo=2
            // and krok=0.5, j is 0.5, 1.0, 1.5 and 2.0. A billionth of a step of slack keeps doo
            // when the sums round past it, as 0.1 + 0.1 + 0.1 does. The same j is passed as both
            // alfa and q, and the Shannon flag is always false here.
            for (double j = Double.parseDouble(od); j <= Double.parseDouble(doo) + Double.parseDouble(krok) * 1e-9; j = j + Double.parseDouble(krok)) {
                // Progress line on standard output, one per file and parameter value.
                System.out.println(file.getName() + "\t Parametr: " + j);
                // A new Vypocet is made for each parameter value.
                Vypocet vypocet = new Vypocet();
                seriesZdrADr.setName(file.getName());
                seriesCilAdr.setName(file.getName());
                seriesZdrPort.setName(file.getName());
                seriesCilPort.setName(file.getName());
                if (checkBoxZdrAdr.isSelected()) {
                    // The field tables are emptied, because chart runs do not fill them.
                    listViewZdrAdr.setItems(null);
                    // sloupec picks the index in the returned array: 1 from vypocetRenyiGraf and 2
                    // from vypocetTsallisGraf. The value is rounded to three places before
                    // plotting, so 1.23456 becomes 1.235.
                    double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[0], j, j, false, renyi, tsallis).getEntropie();
                    seriesZdrADr.getData().add(new XYChart.Data(j, round(vypoctene[sloupec], 3)));
                } else {
                    vypocet = null;
                    listViewZdrAdr.setItems(null);
                }

                if (checkBoxCilAdr.isSelected()) {
                    listViewCilAdr.setItems(null);
                    double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[1], j, j, false, renyi, tsallis).getEntropie();
                    seriesCilAdr.getData().add(new XYChart.Data(j, round(vypoctene[sloupec], 3)));
                } else {
                    vypocet = null;
                    listViewCilAdr.setItems(null);
                }
                if (checkBoxZdrPort.isSelected()) {
                    listViewZdrPort.setItems(null);
                    double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[2], j, j, false, renyi, tsallis).getEntropie();
                    seriesZdrPort.getData().add(new XYChart.Data(j, round(vypoctene[sloupec], 3)));
                } else {
                    vypocet = null;
                    listViewZdrPort.setItems(null);
                }

                if (checkBoxCilPort.isSelected()) {
                    listViewCilPort.setItems(null);
                    double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[3], j, j, false, renyi, tsallis).getEntropie();
                    seriesCilPort.getData().add(new XYChart.Data(j, round(vypoctene[sloupec], 3)));
                } else {
                    vypocet = null;
                    listViewCilPort.setItems(null);
                }

            }
            // A file's series is added only after its whole sweep. The titles are set again for
            // each file but never change.
            lineChartZdrAdr.getData().add(seriesZdrADr);
            lineChartZdrAdr.setTitle("Zdrojová Adresa");
            // Animation is off, so points are drawn at their final places with no transitions.
            lineChartZdrAdr.setAnimated(false);
            lineChartCilAdr.getData().add(seriesCilAdr);
            lineChartCilAdr.setTitle("Cílová Adresa");
            lineChartCilAdr.setAnimated(false);
            lineChartZdrPort.getData().add(seriesZdrPort);
            lineChartZdrPort.setTitle("Zdrojový Port");
            lineChartZdrPort.setAnimated(false);
            lineChartCilPort.getData().add(seriesCilPort);
            lineChartCilPort.setTitle("Cílový Port");
            lineChartCilPort.setAnimated(false);
        }
        // The window scene and the snapshot image share this size, so the saved PNG matches what
        // is shown.
        int width = 1024, height = 768;
        if (checkBoxZdrAdr.isSelected()) {
            stage1.setScene(new Scene(lineChartZdrAdr, width, height));
            stage1.setTitle(nazevGrafu);
            stage1.show();
            // Saved right after show(). The name is textfieldReTs, the method name and the field
            // key joined by dashes.
            savePictures(lineChartZdrAdr, textfieldReTs.getText(), nazevGrafu, "ZdrAdr", width, height);
        }
        if (checkBoxCilAdr.isSelected()) {
            stage2.setScene(new Scene(lineChartCilAdr, width, height));
            stage2.setTitle(nazevGrafu);
            stage2.show();
            savePictures(lineChartCilAdr, textfieldReTs.getText(), nazevGrafu, "CilAdr", width, height);
        }
        if (checkBoxZdrPort.isSelected()) {
            stage3.setScene(new Scene(lineChartZdrPort, width, height));
            stage3.setTitle(nazevGrafu);
            stage3.show();
            savePictures(lineChartZdrPort, textfieldReTs.getText(), nazevGrafu, "ZdrPort", width, height);
        }
        if (checkBoxCilPort.isSelected()) {
            stage4.setScene(new Scene(lineChartCilPort, width, height));
            stage4.setTitle(nazevGrafu);
            stage4.show();
            savePictures(lineChartCilPort, textfieldReTs.getText(), nazevGrafu, "CilPort", width, height);
        }
    }

    /**
     * Vypočte entropii zvolenou metodou pro všechny pcap soubory, vykreslí ji do grafů a grafy uloží.
     */
    public void vypocetAllGraf(int sloupec, String nazevGrafu, String osaX, String osaY, boolean shannon, boolean renyi, boolean tsallis) throws IOException {
        Stage stage1 = new Stage();
        Stage stage2 = new Stage();
        Stage stage3 = new Stage();
        Stage stage4 = new Stage();

        // Category axes place one point per file name along X, in list order.
        CategoryAxis ostX1 = new CategoryAxis();
        NumberAxis ostY1 = new NumberAxis();
        CategoryAxis ostX2 = new CategoryAxis();
        NumberAxis ostY2 = new NumberAxis();
        CategoryAxis ostX3 = new CategoryAxis();
        NumberAxis ostY3 = new NumberAxis();
        CategoryAxis ostX4 = new CategoryAxis();
        NumberAxis ostY4 = new NumberAxis();

        ostX1.setLabel(osaX);
        ostX2.setLabel(osaX);
        ostX3.setLabel(osaX);
        ostX4.setLabel(osaX);
        ostY1.setLabel(osaY);
        ostY2.setLabel(osaY);
        ostY3.setLabel(osaY);
        ostY4.setLabel(osaY);

        LineChart<String, Number> lineChartZdrAdr = new LineChart<String, Number>(ostX1, ostY1);
        LineChart<String, Number> lineChartCilAdr = new LineChart<String, Number>(ostX2, ostY2);
        LineChart<String, Number> lineChartZdrPort = new LineChart<String, Number>(ostX3, ostY3);
        LineChart<String, Number> lineChartCilPort = new LineChart<String, Number>(ostX4, ostY4);

        // One series per chart, shared by all files, so each chart draws a single line with one
        // point per file.
        XYChart.Series seriesZdrADr = new XYChart.Series();
        XYChart.Series seriesCilAdr = new XYChart.Series();
        XYChart.Series seriesZdrPort = new XYChart.Series();
        XYChart.Series seriesCilPort = new XYChart.Series();

        for (int i = 0; i < listViewPcap.getItems().size(); i++) {
            File file = new File(listViewPcap.getItems().get(i));
            String cestaKPcapu = listViewPcap.getItems().get(i);
            System.out.println(nazevGrafu + " " + file.getName());
            // A new Vypocet is made for each file.
            Vypocet vypocet = new Vypocet();
            if (checkBoxZdrAdr.isSelected()) {
                listViewZdrAdr.setItems(null);
                // The three flags come from the caller, and only one is true in vypocitejGrafy.
                // sloupec then reads the matching array index: 0, 1 or 2.
                double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[0], Double.parseDouble(textfielRenyiGraph.getText()), Double.parseDouble(textfielTsallisGraph.getText()), shannon, renyi, tsallis).getEntropie();
                // The X value is the bare file name, so two files with the same name in different
                // folders get the same label.
                seriesZdrADr.getData().add(new XYChart.Data(file.getName(), round(vypoctene[sloupec], 3)));
            } else {
                vypocet = null;
                listViewZdrAdr.setItems(null);
            }

            if (checkBoxCilAdr.isSelected()) {
                listViewCilAdr.setItems(null);
                double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[1], Double.parseDouble(textfielRenyiGraph.getText()), Double.parseDouble(textfielTsallisGraph.getText()), shannon, renyi, tsallis).getEntropie();
                seriesCilAdr.getData().add(new XYChart.Data(file.getName(), round(vypoctene[sloupec], 3)));
            } else {
                vypocet = null;
                listViewCilAdr.setItems(null);
            }
            if (checkBoxZdrPort.isSelected()) {
                listViewZdrPort.setItems(null);
                double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[2], Double.parseDouble(textfielRenyiGraph.getText()), Double.parseDouble(textfielTsallisGraph.getText()), shannon, renyi, tsallis).getEntropie();
                seriesZdrPort.getData().add(new XYChart.Data(file.getName(), round(vypoctene[sloupec], 3)));
            } else {
                vypocet = null;
                listViewZdrPort.setItems(null);
            }

            if (checkBoxCilPort.isSelected()) {
                listViewCilPort.setItems(null);
                double[] vypoctene = vypocet.vypocetEntropieAlzw(pocetPaketuPcap(pocetPaketu.getText()), cestaKPcapu, parametr[3], Double.parseDouble(textfielRenyiGraph.getText()), Double.parseDouble(textfielTsallisGraph.getText()), shannon, renyi, tsallis).getEntropie();
                seriesCilPort.getData().add(new XYChart.Data(file.getName(), round(vypoctene[sloupec], 3)));
            } else {
                vypocet = null;
                listViewCilPort.setItems(null);
            }

        }
        // The series are added once, after all files, and the charts are then shown for checked
        // fields only.
        lineChartZdrAdr.getData().addAll(seriesZdrADr);
        lineChartZdrAdr.setTitle("Zdrojová Adresa");
        lineChartZdrAdr.setAnimated(false);
        lineChartCilAdr.getData().addAll(seriesCilAdr);
        lineChartCilAdr.setTitle("Cílová Adresa");
        lineChartCilAdr.setAnimated(false);
        lineChartZdrPort.getData().addAll(seriesZdrPort);
        lineChartZdrPort.setTitle("Zdrojový Port");
        lineChartZdrPort.setAnimated(false);
        lineChartCilPort.getData().addAll(seriesCilPort);
        lineChartCilPort.setTitle("Cílový Port");
        lineChartCilPort.setAnimated(false);
        int width = 1024, height = 768;
        if (checkBoxZdrAdr.isSelected()) {
            stage1.setScene(new Scene(lineChartZdrAdr, width, height));
            stage1.setTitle(nazevGrafu);
            stage1.show();
            // The first name part here comes from textfielNazevGrafu, while vypocetGrafReTs uses
            // textfieldReTs.
            savePictures(lineChartZdrAdr, textfielNazevGrafu.getText(), nazevGrafu, "ZdrAdr", width, height);
        }
        if (checkBoxCilAdr.isSelected()) {
            stage2.setScene(new Scene(lineChartCilAdr, width, height));
            stage2.setTitle(nazevGrafu);
            stage2.show();
            savePictures(lineChartCilAdr, textfielNazevGrafu.getText(), nazevGrafu, "CilAdr", width, height);
        }
        if (checkBoxZdrPort.isSelected()) {
            stage3.setScene(new Scene(lineChartZdrPort, width, height));
            stage3.setTitle(nazevGrafu);
            stage3.show();
            savePictures(lineChartZdrPort, textfielNazevGrafu.getText(), nazevGrafu, "ZdrPort", width, height);
        }
        if (checkBoxCilPort.isSelected()) {
            stage4.setScene(new Scene(lineChartCilPort, width, height));
            stage4.setTitle(nazevGrafu);
            stage4.show();
            savePictures(lineChartCilPort, textfielNazevGrafu.getText(), nazevGrafu, "CilPort", width, height);
        }

    }

    /**
     * Runs vypocetAllGraf once per selected toggle, in the order Shannon, Renyi, Tsallis, with
     * sloupec 0, 1 and 2 and only the matching flag true. With all three toggles and all four
     * fields selected, this opens twelve windows and writes twelve PNGs.
     */
    public void vypocitejGrafy() throws IOException {
        if (toggleButtonShannon.isSelected()) {
            vypocetAllGraf(0, "Shannon", "Pcap soubor", "Entropie [bit]", true, false, false);
        }
        if (toggleButtonRenyi.isSelected()) {
            vypocetAllGraf(1, "Renyi", "Pcap soubor", "Entropie [bit]", false, true, false);
        }
        if (toggleButtonTsallis.isSelected()) {
            vypocetAllGraf(2, "Tsallis", "Pcap soubor", "Entropie [bit]", false, false, true);
        }
    }

    /**
     * Sweeps alfa over the Renyi od, do and krok fields and plots array index 1, with only the
     * Renyi flag set.
     */
    public void vypocetRenyiGraf(ActionEvent event) throws IOException {
        vypocetGrafReTs("Renyi", "alfa [-]", "Entropie [bit]", 1, textfielRenyiOd.getText(), textfielRenyiDo.getText(), textfielRenyiKrok.getText(), true, false);
    }

    /**
     * Sweeps q over the Tsallis od, do and krok fields and plots array index 2, with only the
     * Tsallis flag set.
     */
    public void vypocetTsallisGraf(ActionEvent event) throws IOException {
        vypocetGrafReTs("Tsallis", "q [-]", "Entropie [bit]", 2, textfielTsallisOd.getText(), textfielTsallisDo.getText(), textfielTsallisKrok.getText(), false, true);
    }

    /**
     * Renders the chart into an image of the given size. This needs the chart to be in a scene
     * already, which the callers do just before. SwingFXUtils then converts the image so ImageIO
     * can write it as PNG.
     */
    public void savePictures(LineChart skupinaGrafu, String cast1, String cast2, String cast3, int width, int height) throws IOException {
        WritableImage writableImage = new WritableImage(width, height);
        WritableImage snapshot = skupinaGrafu.snapshot(new SnapshotParameters(), writableImage);
        // The folder from labelGrafySave and the name parts are joined with the platform's
        // separator. The name reads cast1-cast2-cast3.png, for example "test-Renyi-ZdrAdr.png",
        // and ImageIO.write overwrites any existing file with that name.
        File file = new File(labelGrafySave.getText() + File.separator + cast1 + "-" + cast2 + "-" + cast3 + ".png");
        ImageIO.write(SwingFXUtils.fromFXImage(snapshot, null), "png", file);
    }


    /**
     * Metoda pro zápis výsledků do TXT souboru.
     */
    public void zapis(String retezec, String cesta) throws IOException {
        // Opens in append mode, creating the file if it is missing. Each call adds retezec and
        // then the platform line separator, and flushes and closes before returning, so a later
        // call finds every earlier line on disk.
        File file = new File(cesta);
        FileWriter fileWriter = new FileWriter(file.getAbsoluteFile(), true);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        bufferedWriter.write(retezec);
        bufferedWriter.newLine();
        bufferedWriter.flush();
        bufferedWriter.close();
    }

    /**
     * Metoda pro zaokrouhlení na určitý počet desetinných míst.
     */
    public static double round(double value, int places) {
        // Scales, rounds and scales back. With value 1.23456 and places 3, the factor is 1000,
        // 1234.56 rounds to 1235, and the result is 1.235. Math.round rounds halves up, so -2.5
        // becomes -2. NaN gives 0, and products beyond the long range clamp to Long.MAX_VALUE or
        // Long.MIN_VALUE before the division.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Pomocná metoda, která počítá minimum osy.
     */
    public double axisMin(String od, String krok) {
        // One step below the first value, so the first point is not on the axis edge. For example,
        // od 0.1 with krok 0.1 gives 0.0. Text that does not parse throws NumberFormatException.
        return Double.parseDouble(od) - Double.parseDouble(krok);
    }

    /**
     * Pomocná metoda, která počítá maximum osy.
     */
    public double axisMax(String doo, String krok) {
        // One step above the last value. For example, doo 2 with krok 0.5 gives 2.5.
        return Double.parseDouble(doo) + Double.parseDouble(krok);
    }

    /**
     * Prázdná implementace rozhraní Initializable.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

}
