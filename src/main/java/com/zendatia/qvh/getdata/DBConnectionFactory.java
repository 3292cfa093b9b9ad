/*
 * Keeps one shared JDBC connection in a lazily created singleton and opens a new one through
 * ConnectTool only when none exists or the old one is closed. Every caller gets the same
 * Connection, so closeConnection affects all holders.
 */
package com.zendatia.qvh.getdata;

import java.sql.Connection;
import java.sql.SQLException;

public class DBConnectionFactory {

    private static DBConnectionFactory instance;
    public static DBConnectionFactory getInstance() {
        if ( instance == null )
            instance = new DBConnectionFactory();
        
        return instance;
    }
    
    private Connection conn = null;

    public Connection getConnection(String SQL_SERVER_URL,
                                    String SQL_SERVER_USER_NAME,
                                    String SQL_SERVER_USER_PASS) throws SQLException{
        // Later calls get the open connection even with other credentials; the arguments are used
        // only when reopening.
        if (conn == null || conn.isClosed())
            conn = ConnectTool.getConnection(SQL_SERVER_URL,
                                            SQL_SERVER_USER_NAME,
                                            SQL_SERVER_USER_PASS);
        return conn;
    }

    public void closeConnection() throws SQLException{
        // Expects getConnection to have run first, since conn starts as null.
        conn.close();
    }
}
