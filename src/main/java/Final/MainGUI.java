/*
 * JavaFX entry point: main launches the application, and start loads the window layout from
 * EntropieGUI.fxml, found next to this class, then shows it under a fixed title.
 */
package Final;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class MainGUI extends Application {

    public void start(Stage primaryStage){

        Parent root = null;
        try {
            root = FXMLLoader.load(getClass().getResource("EntropieGUI.fxml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        primaryStage.setTitle("Vypocet Entropie");
        primaryStage.setScene(new Scene(root));
        primaryStage.show();
    }


    public static void main(String[] args) {
        launch(args);
    }
}
