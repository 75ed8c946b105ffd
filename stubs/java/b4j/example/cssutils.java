// Stand-in for the CSS utilities module of the runtime library (own code, written from this program's
// callers): the program only runs its globals initialisation, which has nothing to set.
package b4j.example;

public class cssutils {
    public static String _process_globals() throws Exception {
        return "";
    }
}
