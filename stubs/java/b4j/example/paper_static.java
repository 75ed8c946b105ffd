// Stand-in for the library class that is compiled into the program (own code, written from this
// program's callers): the paper sizes for printing.
package b4j.example;

public class paper_static {
public static javafx.print.Paper _a4 = javafx.print.Paper.A4;
public static javafx.print.Paper _a6 = javafx.print.Paper.A6;

public static String  _process_globals() throws Exception{
_a4 = javafx.print.Paper.A4;
_a6 = javafx.print.Paper.A6;
return "";
}
}
