// Stand-in for the database helper module of the runtime library (own code, written from this
// program's callers): column type names, CREATE TABLE from a Map of fields, first row as a Map.
package bpr.rmac.ir;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

public class dbutils {
    public static String _db_integer = "INTEGER";
    public static String _db_text = "TEXT";

    public static String _process_globals() throws Exception {
        _db_integer = "INTEGER";
        _db_text = "TEXT";
        return "";
    }

    /**
     * Creates the table when it does not exist, with the fields (name → type) in the Map's order; the
     * field named primaryKey gets PRIMARY KEY. Returns the statement that was run.
     */
    public static String _createtable(SQL sql, String table, Map fields, String primaryKey) throws Exception {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        boolean first = true;
        for (java.util.Map.Entry<Object, Object> e : fields.getObject().entrySet()) {
            String name = String.valueOf(e.getKey());
            if (!first)
                sb.append(", ");
            first = false;
            sb.append(quote(name)).append(' ').append(e.getValue());
            if (name.equalsIgnoreCase(primaryKey))
                sb.append(" PRIMARY KEY");
        }
        String statement = sb.append(')').toString();
        sql.ExecNonQuery(statement);
        return statement;
    }

    /** The first row of the query as a Map column → value; an uninitialized Map when there is no row. */
    public static Map _executemap(SQL sql, String query, String[] args) throws Exception {
        SQL.ResultSetWrapper rs;
        if (args == null) {
            rs = sql.ExecQuery(query);
        } else {
            List l = new List();
            l.Initialize();
            for (String a : args)
                l.Add(a);
            rs = sql.ExecQuery2(query, l);
        }
        Map m = new Map();
        try {
            if (rs.NextRow()) {
                m.Initialize();
                for (int i = 0; i < rs.getColumnCount(); i++)
                    m.Put(rs.GetColumnName(i), rs.GetString2(i));
            }
        } finally {
            rs.Close();
        }
        return m;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
