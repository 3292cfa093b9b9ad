/*
 * Collects distinct names from three SQL queries and keeps them as Oracle entries. The queries
 * read product item names, category names and attribute values, and attribute values are kept only
 * when they do not parse as a number. Each name is lowercased, passed through the processor's
 * toUTF8, split on whitespace and punctuation, and rejoined with single spaces. A single set
 * deduplicates across all three queries and is then written one name per line to the productNames
 * file, which getProductsFromFile reads back.
 */
package com.zendatia.tlq.corpus;

import com.zendatia.qvh.getdata.DBConnectionFactory;
import com.zendatia.tlq.interfaces.DataInfo;
import com.zendatia.tlq.interfaces.PreProcessor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class SQLReader {
	Logger logger = Logger.getLogger(SQLReader.class.getName());
	private static SQLReader instance = null;

	/**
	 * Supplies the toUTF8 normalization used on every database value and every file line.
	 */
	private final PreProcessor pp;

	public SQLReader(String currentDir) throws IOException {
		// Building the processor with both n-gram flags and the data directory can throw
		// IOException.
		pp = new AccentProductProcessor(true, true, currentDir);
	}

	public ArrayList<Oracle> getProductsFromSql(
			String SQL_SERVER_URL, String SQL_SERVER_USER_NAME,
			String SQL_SERVER_USER_PASS) throws UnsupportedEncodingException, FileNotFoundException, IOException, SQLException {
		System.out.println("getting product from SQL server...");
		Connection con = DBConnectionFactory.getInstance().getConnection(SQL_SERVER_URL,
				SQL_SERVER_USER_NAME, SQL_SERVER_USER_PASS);
		ArrayList<Oracle> products = new ArrayList<Oracle>();
		// get product names
		Set<String> productNames = new HashSet<String>();
		try {
			// The delimiters are whitespace plus common punctuation. For example, "a/b  (c)"
			// becomes tokens a, b, c and then "a b c".
			String TOKENIZER = " \t\r\f\n!\"\'()=~^|[{;+:*]},<.>/?";
			try (Statement s = con.createStatement()) {
				ResultSet rs = s.executeQuery("SELECT ProductItemName FROM Adayroi_CategoryManagement.dbo.ProductItem group by ProductItemName");
				while (rs.next()) {
					String name = rs.getString(1);
					name = pp.toUTF8(name.toLowerCase());
					StringTokenizer st = new StringTokenizer(name, TOKENIZER);
					// Looping exactly countTokens times consumes every token. A row with no tokens
					// is skipped.
					int m = st.countTokens();
					if (m > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < m; i++) {
							sb.append(st.nextToken());
							sb.append(" ");
						}
						if (!productNames.contains(sb.toString().trim()) && !sb.toString().trim().isEmpty() && !sb.toString().equals("\n")) {
							products.add(new Oracle(sb.toString().trim()));
							productNames.add(sb.toString().trim());
						}
					}
				}

				rs = s.executeQuery("SELECT CategoryName FROM Adayroi_CategoryManagement.dbo.Category group by CategoryName");
				while (rs.next()) {
					String name = rs.getString(1);
					name = pp.toUTF8(name.toLowerCase());
					StringTokenizer st = new StringTokenizer(name, TOKENIZER);
					int m = st.countTokens();
					if (m > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < m; i++) {
							sb.append(st.nextToken());
							sb.append(" ");
						}
						if (!productNames.contains(sb.toString().trim()) && !sb.toString().trim().isEmpty() && !sb.toString().equals("\n")) {
							products.add(new Oracle(sb.toString().trim()));
							productNames.add(sb.toString().trim());
						}
					}
				}

				rs = s.executeQuery("SELECT Value FROM Adayroi_CategoryManagement.dbo.AttributeValue group by Value");
				while (rs.next()) {
					String name = rs.getString(1);
					name = pp.toUTF8(name.toLowerCase());
					StringTokenizer st = new StringTokenizer(name, TOKENIZER);
					int m = st.countTokens();
					// -30.8 marks values that are not numbers
					double d = -30.8;
					// Only values that parse whole as a Double, such as "12.5", are dropped. "12
					// kg" fails to parse, keeps the marker value and is added.
					try {
						d = Double.parseDouble(name);
					} catch (Exception e) {
						d = -30.8;
					}
					if (d == -30.8 && m > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < m; i++) {
							sb.append(st.nextToken());
							sb.append(" ");
						}
						if (!productNames.contains(sb.toString().trim()) && !sb.toString().trim().isEmpty() && !sb.toString().trim().equals("\n")) {
							products.add(new Oracle(sb.toString().trim()));
							productNames.add(sb.toString().trim());
						}
					}
				}
			}
			con.close();
		} catch (SQLException ex) {
			logger.info("Can not get Data from SQL Server", ex);
		}
		DBConnectionFactory.getInstance().closeConnection();
		// The file is overwritten. Because the source is a HashSet, the lines come out in no fixed
		// order.
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(DataInfo.currentDir + "/" + DataInfo.productNames), "utf-8"))) {
			for (String productName : productNames) {
				bw.write(productName);
				bw.newLine();
			}
		}
		System.out.println("done!!!");
		return products;

	}

	/**
	 * Reads the file written by getProductsFromSql, normalizes each line again, and deduplicates.
	 * The list follows set order, not file order, and a missing file makes the stream constructor
	 * throw FileNotFoundException.
	 */
	public List<Oracle> getProductsFromFile() throws UnsupportedEncodingException, FileNotFoundException, IOException {
		List<Oracle> list = new ArrayList<Oracle>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(DataInfo.currentDir + "/" + DataInfo.productNames), "utf-8"));) {
			String line = null;
			Set<String> set = new HashSet<String>();
			while ((line = br.readLine()) != null) {
				set.add(pp.toUTF8(line.toLowerCase()));
			}
			for (String str : set) {
				Oracle oracle = new Oracle(str);
				list.add(oracle);
			}
		}
		return list;
	}
	
	
	public static void main(String[] args) throws IOException, SQLException {
		// Uses the working directory as the data directory, then runs the SQL extraction, which
		// also rewrites the names file.
		SQLReader sqlReader = new SQLReader(System.getProperty("user.dir"));
		sqlReader.getProductsFromSql("jdbc:sqlserver://db.example:1433;databaseName=Adayroi_CategoryManagement", "dbuser", "<password>");
	}
}
