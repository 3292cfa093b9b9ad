package com.zendatia.qvh.getdata;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectTool {
    
	/**
	 * Returns null rather than throwing when the driver class is missing or the connection fails,
	 * so callers must check for null.
	 */
	public static Connection getConnection(String strURL,String user,String pass)
	{
		Connection conn = null;
		String className ="";
 
		try {    
			className = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

			Class.forName(className);
                        conn = DriverManager.getConnection(strURL, user, pass);
		} catch (ClassNotFoundException | SQLException ex) {
			System.out.println("Can not get connection to SQL");
		}
		return conn;
	}
}
