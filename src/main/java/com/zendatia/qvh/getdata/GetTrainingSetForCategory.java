/*
 * Exports text for training a category classifier, reading from a SQL Server database and writing
 * files under currentDir. getAllData loads every category into a shared id-to-Category map and
 * writes each category's full path. It then makes six passes over the distinct
 * product-item-name/category pairs: pass 0 labels each name with its own category, and passes 1 to
 * 5 relabel it with its ancestor at that depth. Each pass also adds category path text labelled
 * the same way, and every line goes through Oracle to emit two lowercased variants. The shared
 * connection is closed at the end, even on failure.
 */
package com.zendatia.qvh.getdata;

import com.zendatia.qvh.interfaces.GetDataToTrain;
import com.zendatia.tlq.corpus.Oracle;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetTrainingSetForCategory implements GetDataToTrain {

    @Override
    public void getAllData(String currentDir,
	    String SQL_SERVER_URL,
	    String SQL_SERVER_USER_NAME,
	    String SQL_SERVER_USER_PASS) throws SQLException, FileNotFoundException, IOException {
	Connection conn = DBConnectionFactory.getInstance().getConnection(SQL_SERVER_URL,
                                            SQL_SERVER_USER_NAME,
                                            SQL_SERVER_USER_PASS);
        Map<Integer, Category> mapCatidVsCategory =  new HashMap<Integer, Category>();
        
        try {
	    // Must run first, because the passes below read the map it fills and the paths it builds.
	    getCategoryIdVsCategoryName(currentDir, conn, mapCatidVsCategory);
            // Level 0 writes the leaf file, and levels 1 to 5 write one file each for that depth
            // counted from the root.
            getTrainningProductItemNameSet(currentDir, 0, conn, mapCatidVsCategory);
            getTrainningProductItemNameSet(currentDir, 1, conn, mapCatidVsCategory);
            getTrainningProductItemNameSet(currentDir, 2, conn, mapCatidVsCategory);
            getTrainningProductItemNameSet(currentDir, 3, conn, mapCatidVsCategory);
            getTrainningProductItemNameSet(currentDir, 4, conn, mapCatidVsCategory);
            getTrainningProductItemNameSet(currentDir, 5, conn, mapCatidVsCategory);
        } finally {
	    // Closes the singleton's connection, so a later getConnection call opens a fresh one.
	    DBConnectionFactory.getInstance().closeConnection();
        }
    }
	    
    /**
     * Reads every Category row into the map keyed by id, so a duplicate id keeps the last row. It
     * then builds each path and writes one id###parentId###path line per category to
     * categoryIdVsCategoryName. Paths are built only after the whole map is loaded, because a
     * parent may come after its child in the results.
     */
    private void getCategoryIdVsCategoryName(String currentDir,
                                            Connection conn,
                                            Map<Integer, Category> mapCatidVsCategory)
            throws SQLException, FileNotFoundException, IOException {
        try (Statement s = conn.createStatement();
             BufferedWriter bw = new BufferedWriter(
                new OutputStreamWriter(
                        new FileOutputStream(currentDir+"/categoryIdVsCategoryName"), "utf-8"))) {
            String query = "select Id as categoryId, "
                        + "CategoryName as categoryName, "
                        + "ParentCategoryId as categoryParentId "
                        + "from Category";
            ResultSet rs = s.executeQuery(query);
            if (rs != null) {
                while (rs.next()) {
                    Category cat = new Category(rs);
                    mapCatidVsCategory.put(cat.getCategoryId(), cat);

                }
                rs.close();
            }

            // Iteration follows HashMap order, so line order in the file is not the query order.
            for (Map.Entry<Integer, Category> entrySet : mapCatidVsCategory.entrySet()) {
                Integer catId = entrySet.getKey();
                Category cat = entrySet.getValue();
                cat.genCategoryTree(mapCatidVsCategory);
                bw.write(cat.toString() + "\n");
                mapCatidVsCategory.put(catId, cat);
            }

        }
    }

    /**
     * Writes one training file for a depth. Each grouped product item becomes a categoryId###name
     * sample; at level > 0 the id is swapped for the ancestor at that depth, and items in
     * shallower categories are skipped. For an item in Toys>>>Cars>>>Mini, level 2 gives the Cars
     * id and level 4 skips it. Categories that labelled a sample are gathered in set for the path
     * text added afterwards.
     */
    private void getTrainningProductItemNameSet(String currentDir, int level, Connection conn, Map<Integer, Category> mapCatidVsCategory)
            throws SQLException, UnsupportedEncodingException, FileNotFoundException, IOException  {
        
        // Product Item Name -> Category List
        
        try (Statement s = conn.createStatement()) {
            // GROUP BY yields each name/category pair once, so a name filed under two categories
            // gives two samples.
            String query = "select pri.ProductItemName as productItemName, p.CategoryId as categoryId "
                    + "from productItem as pri, Product as  p "
                    + "where p.Id = pri.ProductId "
                    + "GROUP by pri.ProductItemName, p.CategoryId";
            ResultSet rs = s.executeQuery(query);
            if (rs != null) {
                BufferedWriter bw;
                if (level > 0)
                    bw = new BufferedWriter(
                        new OutputStreamWriter(
                            new FileOutputStream(currentDir + "/train_priname_catlevel_" + level), "utf-8"));
                else
                    bw = new BufferedWriter(
                        new OutputStreamWriter(
                            new FileOutputStream(currentDir + "/train_priname_catlevel_leaf"), "utf-8"));
                
                try {
                    // Category does not override equals, so the set dedupes by identity; that
                    // works here because every instance comes from the one map.
                    Set<Category> set = new HashSet();
                
                    while (rs.next()) {
                        if (level > 0) {
                            TrainSample ts = new TrainSample(rs);
                            int levelCurCat = getCategoryLevel(mapCatidVsCategory, ts.getCategoryId());
                            // levelCurCat counts path segments, so a root category is level 1 and
                            // an unknown id is 0, which never reaches a positive level.
                            if (levelCurCat >= level) {
                                ts.setCategoryId(getCategoryAtLevel(mapCatidVsCategory, ts.getCategoryId(), level));
                                if ((ts.getCategoryId() > 0) && (mapCatidVsCategory.containsKey(ts.getCategoryId()))) {
                                    Oracle oracle = new Oracle(ts.toString());
                                    // Each sample produces two lines, Oracle's getAccentWord and
                                    // getUnaccentWord results, both lowercased.
                                    bw.write(oracle.getAccentWord().toLowerCase());
                                    bw.newLine();
                                    bw.write(oracle.getUnaccentWord().toLowerCase());
                                    bw.newLine();
                                
                                    set.add(mapCatidVsCategory.get(ts.getCategoryId()));
                                }
                            }
                        }
                        else {
                            TrainSample ts = new TrainSample(rs);
                            // At leaf level the item keeps its own category id, which only has to
                            // exist in the map.
                            if (mapCatidVsCategory.containsKey(ts.getCategoryId())) {
                                Oracle oracle = new Oracle(ts.toString());
                                bw.write(oracle.getAccentWord().toLowerCase());
                                bw.newLine();
                                bw.write(oracle.getUnaccentWord().toLowerCase());
                                bw.newLine();
                            
                                set.add(mapCatidVsCategory.get(ts.getCategoryId()));
                            }
                        }
                    }
                
                    // For each used ancestor, that ancestor and every category below it add their
                    // paths as text labelled with the ancestor. The prefix test ends at ">>>", so
                    // "Toys" does not match "Toys Cars".
                    if (level > 0) {
                        for (Map.Entry<Integer, Category> entrySet : mapCatidVsCategory.entrySet()) {
                            Category category = entrySet.getValue();
                            for (Category cat : set) {
                                if ((category.getCategoryTree() + ">>>").startsWith(cat.getCategoryTree() + ">>>")) {
                                    String str = category.getCategoryTree();
                                    // replaceAll takes a regex, but ">" is not special, so each
                                    // separator becomes one space.
                                    str = str.replaceAll(">>>", " ");
                                    str = str.toLowerCase();
                                    // cat already sits at this depth, so this gives back cat's own
                                    // id; at level 1, Toys>>>Cars becomes the Toys id, then
                                    // "###toys cars".
                                    Oracle oracle = new Oracle(getCategoryAtLevel(mapCatidVsCategory, cat.getCategoryId(), level) + "###" + str);
                                    bw.write(oracle.getAccentWord().toLowerCase());
                                    bw.newLine();
                                    bw.write(oracle.getUnaccentWord().toLowerCase());
                                    bw.newLine();
                                }
                            }
                        }
                    } else {
                        // At leaf level only the paths of categories that labelled a sample are
                        // added, not their descendants.
                        for (Category cat : set) {
                            String str = cat.getCategoryTree();
                            str = str.replaceAll(">>>", " ");
                            str = str.toLowerCase();
                            Oracle oracle = new Oracle(cat.getCategoryId() + "###" + str);
                            bw.write(oracle.getAccentWord().toLowerCase());
                            bw.newLine();
                            bw.write(oracle.getUnaccentWord().toLowerCase());
                            bw.newLine();
                        }
                    }

                } finally {
                    // Closed in finally so the file is flushed and released even if a write or
                    // Oracle fails.
                    bw.close();
                }
                rs.close();
            }
        }
    }
    
    /**
     * Depth is counted from the path: Toys>>>Cars splits into two parts and gives 2, and an id
     * missing from the map gives 0.
     */
    private int getCategoryLevel(Map<Integer, Category> map, int categoryId) {
        Category category = map.get(categoryId); 
        if (category == null) return 0;
        String[] categoryNameArr = category.getCategoryTree().split(">>>");   
        return categoryNameArr.length;
    }

    /**
     * Follows parent links upward, inserting each id at the front, so the list runs root first.
     * Level 1 returns the root id and level n the nth id down: with Toys(1) > Cars(5) > Mini(9),
     * id 9 at level 2 gives 5. The caller first checks that the depth is at least level, since a
     * deeper level falls outside the list.
     */
    private int getCategoryAtLevel(Map<Integer, Category> map, int categoryId, int level) {
        if (level <= 0) return 0;
        Category category = map.get(categoryId);
        List<Integer> list = new ArrayList();
        list.add(0, category.getCategoryId());
        while ((category.getCategoryParentId() > 0)
                && (map.containsKey(category.getCategoryParentId()))) {            
            category = map.get(category.getCategoryParentId());
            list.add(0, category.getCategoryId());
        }
        
        return list.get(level-1);
    }

    /**
     * Joins with commas, in map iteration order, the ids of every category whose path depth equals
     * level, and returns an empty string when none match.
     */
    private String getListCategoryByLevel(Map<Integer, Category> mapCatidVsCategory, int level) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Category> entryset : mapCatidVsCategory.entrySet()) {
            Integer categoryId = entryset.getKey();
            int levelCurCat = getCategoryLevel(mapCatidVsCategory, categoryId);
            if (level == levelCurCat) {
                if (sb.length() == 0)
                    sb.append(Integer.toString(categoryId));
                else {
                    sb.append(",");
                    sb.append(Integer.toString(categoryId));
                }
            }
        }

        return sb.toString();
    }

    /**
     * A category is a leaf when it is in the map and no category names it as parent, found by
     * scanning the whole map on each call.
     */
    private boolean checkIsLeaf(Map<Integer, Category> map, int categoryId) {
        if (!map.containsKey(categoryId)) return false;
         for (Map.Entry<Integer, Category> entrySet : map.entrySet()) {
             Category category = entrySet.getValue();
             if (category.getCategoryParentId() == categoryId)
                 return false;
         }
         
         return true;
    }

}
