// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the SQLite database connection and its result sets, over sqlite-jdbc.
package anywheresoftware.b4j.objects;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<Connection> {
    /** Opens dir/file; when createIfNeeded is false the file must exist. */
    public void InitializeSQLite(String dir, String file, boolean createIfNeeded) throws SQLException {
        java.io.File f = new java.io.File(dir, file);
        if (!createIfNeeded && !f.isFile())
            throw new SQLException("Database file not found: " + f);
        setObject(DriverManager.getConnection("jdbc:sqlite:" + f.getPath()));
    }

    /** The statement with the items of args (may be null) bound to its "?" in order. */
    private PreparedStatement prepare(String query, List args) throws SQLException {
        PreparedStatement ps = getObject().prepareStatement(query);
        if (args != null && args.IsInitialized())
            for (int i = 0; i < args.getSize(); i++)
                ps.setObject(i + 1, args.Get(i));
        return ps;
    }

    public ResultSetWrapper ExecQuery(String query) throws SQLException {
        return ExecQuery2(query, null);
    }

    public ResultSetWrapper ExecQuery2(String query, List args) throws SQLException {
        PreparedStatement ps = prepare(query, args);
        ps.closeOnCompletion();
        ResultSetWrapper rs = new ResultSetWrapper();
        rs.setObject(ps.executeQuery());
        return rs;
    }

    public void ExecNonQuery(String statement) throws SQLException {
        ExecNonQuery2(statement, null);
    }

    public void ExecNonQuery2(String statement, List args) throws SQLException {
        try (PreparedStatement ps = prepare(statement, args)) {
            ps.executeUpdate();
        }
    }

    public String ExecQuerySingleResult(String query) throws SQLException {
        return ExecQuerySingleResult2(query, null);
    }

    /** The first column of the first row as text (see ResultSetWrapper.GetString); null when there is no row. */
    public String ExecQuerySingleResult2(String query, List args) throws SQLException {
        try (PreparedStatement ps = prepare(query, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? ResultSetWrapper.text(rs.getString(1)) : null;
        }
    }

    public void Close() throws SQLException {
        if (getObject() != null)
            getObject().close();
    }

    /**
     * A query's rows. Indexes are 0-based. GetString gives a SQL NULL as the text "null": the
     * program's readers (mycode._parseweight, _nulltoempty) compare the text with "null".
     */
    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
        /** The column labels, kept so that they can be read after the last row closed the result set. */
        private String[] columns;

        static String text(String value) {
            return value == null ? "null" : value;
        }

        @Override
        public void setObject(Object object) {
            super.setObject(object);
            columns = null;
            try {
                ResultSet rs = getObject();
                if (rs != null && !rs.isClosed()) {
                    java.sql.ResultSetMetaData md = rs.getMetaData();
                    columns = new String[md.getColumnCount()];
                    for (int i = 0; i < columns.length; i++)
                        columns[i] = md.getColumnLabel(i + 1);
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        /** Moves to the next row; false after the last one (the result set is then closed). */
        public boolean NextRow() throws SQLException {
            if (getObject().isClosed())
                return false;
            if (getObject().next())
                return true;
            getObject().close();
            return false;
        }

        public String GetString(String column) throws SQLException {
            return text(getObject().getString(column));
        }

        public String GetString2(int index) throws SQLException {
            return text(getObject().getString(index + 1));
        }

        public int GetInt(String column) throws SQLException {
            return getObject().getInt(column);
        }

        public int GetInt2(int index) throws SQLException {
            return getObject().getInt(index + 1);
        }

        public double GetDouble(String column) throws SQLException {
            return getObject().getDouble(column);
        }

        public double GetDouble2(int index) throws SQLException {
            return getObject().getDouble(index + 1);
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String GetColumnName(int index) {
            return columns[index];
        }

        public void Close() throws SQLException {
            getObject().close();
        }
    }
}
