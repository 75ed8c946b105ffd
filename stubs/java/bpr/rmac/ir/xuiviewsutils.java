// Stand-in for the views utilities module of the runtime library (own code, written from this
// program's callers): the program only runs its globals initialisation, which has nothing to set.
package bpr.rmac.ir;

public class xuiviewsutils {
    public static String _process_globals() throws Exception {
        return "";
    }
}
