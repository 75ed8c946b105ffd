// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): a page layout (paper, orientation, margins) for printing.
package b4j.example;

public class pagelayout extends anywheresoftware.b4a.AbsObjectWrapper<javafx.print.PageLayout> {
}
