package Model.Print;

import java.awt.print.Book;

/**
 * Die Seitenfolge der Druckvorschau fuer Karte und Diagramm: append(Printable, PageFormat, Seitenzahl)
 * haengt Seiten an, die das Printable im gegebenen Format druckt (geerbt von java.awt.print.Book).
 */
public class MyPageable extends Book {
}
