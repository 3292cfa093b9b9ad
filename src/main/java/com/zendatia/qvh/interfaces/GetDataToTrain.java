package com.zendatia.qvh.interfaces;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Source that writes training files into the folder currentDir from a database given connection
 * credentials.
 */
public interface GetDataToTrain {
    void getAllData(String currentDir, String url, String username, String password) throws SQLException, FileNotFoundException, IOException;
}
