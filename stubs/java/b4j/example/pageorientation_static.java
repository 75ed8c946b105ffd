// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): the page orientations for printing.
package b4j.example;

public class pageorientation_static {
public static javafx.print.PageOrientation _portrait = javafx.print.PageOrientation.PORTRAIT;

public static String  _process_globals() throws Exception{
_portrait = javafx.print.PageOrientation.PORTRAIT;
return "";
}
}
