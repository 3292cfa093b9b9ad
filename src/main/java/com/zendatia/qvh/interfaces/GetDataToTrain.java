package com.zendatia.qvh.interfaces;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Source that collects training data for one class from a database given connection credentials.
 */
public interface GetDataToTrain {
    void getAllData(String classId, String url, String username, String password) throws SQLException, FileNotFoundException, IOException;
}
