/*
 * Opens a SQL Server connection through JDBC's DriverManager after loading the Microsoft driver
 * class, and turns a missing driver or a failed connect into an SQLException that keeps the
 * original cause.
 */
package com.zendatia.qvh.getdata;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectTool {
    
	/**
	 * Throws, with the cause, when the driver class is missing or the connection fails.
	 */
	public static Connection getConnection(String strURL,String user,String pass) throws SQLException
	{
		Connection conn = null;
		String className ="";
 
		try {    
			className = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

			// Loading the class registers the driver with DriverManager before the URL is
			// resolved.
			Class.forName(className);
                        conn = DriverManager.getConnection(strURL, user, pass);
		} catch (ClassNotFoundException | SQLException ex) {
			System.out.println("Can not get connection to SQL");
			throw new SQLException("Can not get connection to SQL", ex);
		}
		return conn;
	}
}
