/*
 * Holds one product item name with the category id it is labelled with, read from a query row or
 * given directly. The id can be replaced with an ancestor's, and toString gives the id###name line
 * used in training output.
 */
package com.zendatia.qvh.getdata;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class TrainSample {

    private String productItemName;
    private int categoryId;

    public TrainSample() {
    }
    
    public TrainSample(ResultSet rs) throws SQLException {
        parse(rs);
    }

    public TrainSample(String productItemName, int categoryId) {
        this.productItemName = productItemName;
        this.categoryId = categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    
    public int getCategoryId() {
        return categoryId;
    }
    
    @Override
    public String toString() {
        return this.categoryId + "###" + this.productItemName;
    }

    private void parse(ResultSet rs) throws SQLException {
        // Column labels match the aliases in the grouped product query.
        this.productItemName = rs.getString("productItemName");
        this.categoryId = rs.getInt("categoryId");
    }
}
