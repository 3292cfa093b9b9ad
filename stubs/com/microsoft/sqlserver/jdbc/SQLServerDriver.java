/*
 * Stand-in for SQL Server and Microsoft's JDBC driver, for tests and local runs only: it takes
 * jdbc:sqlserver://host:port;databaseName=NAME URLs and opens an H2 database named NAME in
 * MSSQLServer mode, with dbo as its default schema and VALUE usable as a column name, as on SQL
 * Server. Host and port are ignored (nothing goes over the network), and so are user and password
 * (the stand-in does no sign-in). The database files live in the folder that the system property
 * sqlserver.stub.dir names, by default the working folder. A real server needs Microsoft's
 * mssql-jdbc on the classpath in place of this class.
 */
package com.microsoft.sqlserver.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLServerDriver implements Driver {

    private static final Pattern URL = Pattern.compile("jdbc:sqlserver://[^;]*;(?:.*;)?databaseName=([^;]+).*");

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            return null;
        }
        File db = new File(System.getProperty("sqlserver.stub.dir", System.getProperty("user.dir")), m.group(1));
        return DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath()
                + ";MODE=MSSQLServer;NON_KEYWORDS=VALUE;INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo", "sa", "");
    }

    @Override
    public boolean acceptsURL(String url) {
        return URL.matcher(url).matches();
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // Returns no properties here, unlike Microsoft's driver, which lists the connection
        // properties it accepts.
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 0;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
