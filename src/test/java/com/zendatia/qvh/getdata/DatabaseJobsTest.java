/*
 * Runs the two database jobs against a freshly seeded database in a per-test temporary folder and
 * checks the files they write. Before each test, Tokens is loaded from the accent data, the
 * driver's database folder is pointed at the temp dir, and seed.sql is run through H2's RUNSCRIPT.
 * One test checks the category file and the per-level training files from
 * GetTrainingSetForCategory. The other checks SQLReader's distinct names against productNames.dat
 * and against the names read back from it.
 */
package com.zendatia.qvh.getdata;

import com.zendatia.tlq.TestData;
import com.zendatia.tlq.corpus.Oracle;
import com.zendatia.tlq.corpus.SQLReader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DatabaseJobsTest {

    static final String URL = "jdbc:sqlserver://localhost:1433;databaseName=Adayroi_CategoryManagement";

    @TempDir
    Path dir;

    @BeforeEach
    void seed() throws Exception {
        TestData.loadTokens();
        // Must be set before the connection opens, because the driver resolves the database file
        // under this folder on each connect. The seed and the jobs therefore share one database.
        System.setProperty("sqlserver.stub.dir", dir.toString());
        try (Connection conn = ConnectTool.getConnection(URL, "u", "p")) {
            conn.createStatement().execute("RUNSCRIPT FROM '" + TestData.BASEDIR.resolve("stubs/seed.sql") + "' CHARSET 'UTF-8'");
        }
    }

    private List<String> lines(String file) throws Exception {
        return Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8);
    }

    @Test
    void getAllDataWritesTrainingFiles() throws Exception {
        new GetTrainingSetForCategory().getAllData(dir.toString(), URL, "u", "p");

        // A category line joins its id, a second number and the name path with ###; the path
        // levels are joined by >>>.
        assertTrue(lines("categoryIdVsCategoryName").contains("3###2###Điện tử>>>Điện thoại>>>Điện thoại di động"));
        List<String> leaf = lines("train_priname_catlevel_leaf");
        // Each item appears twice: lowercased as written, and lowercased with its accents removed.
        assertTrue(leaf.contains("3###điện thoại iphone 12 pro"));
        assertTrue(leaf.contains("3###dien thoai iphone 12 pro"));
        assertTrue(leaf.contains("6###dép quai ngang bitis"));
        // Category paths become training lines as well: the levels are flattened into words
        // without accents and labelled with the category's own id.
        assertTrue(leaf.contains("3###dien tu dien thoai dien thoai di dong"));
        // 7 items and their 4 categories, two lines each
        assertEquals(22, leaf.size());

        // Level files label each item with its ancestor at that level. Here the sandals get 5,
        // while the leaf file gave them 6.
        List<String> level1 = lines("train_priname_catlevel_1");
        assertTrue(level1.contains("1###điện thoại iphone 12 pro"));
        assertTrue(level1.contains("5###giày chạy bộ adidas nữ"));
        assertTrue(level1.contains("5###dep quai ngang bitis"));

        List<String> level3 = lines("train_priname_catlevel_3");
        assertTrue(level3.contains("4###máy tính bảng ipad air"));
        assertFalse(level3.stream().anyMatch(l -> l.contains("bitis")));
    }

    @Test
    void sqlReaderCollectsDistinctNames() throws Exception {
        // SQLReader writes productNames.dat into the folder it is given; the check against that
        // file below relies on this.
        SQLReader reader = new SQLReader(dir.toString());
        List<Oracle> fromSql = reader.getProductsFromSql(URL, "u", "p");
        Set<String> names = fromSql.stream().map(Oracle::getAccentWord).collect(Collectors.toSet());
        // 7 items, 7 categories and 2 text attribute values; "giày thể thao" is both a category
        // and an attribute value, "128" and "6.5" are numbers
        assertEquals(16, fromSql.size());
        // Equal to the list size, so the list holds no duplicate names, even for the name that is
        // both a category and an attribute value.
        assertEquals(16, names.size());
        assertTrue(names.contains("màu đen") && names.contains("điện thoại samsung galaxy a52 đen"));
        assertFalse(names.contains("128") || names.contains("6 5") || names.contains("6.5"));
        assertEquals(names, new HashSet<>(lines("productNames.dat")));

        // Reading the written file back yields the same name set.
        Set<String> fromFile = reader.getProductsFromFile().stream().map(Oracle::getAccentWord).collect(Collectors.toSet());
        assertEquals(names, fromFile);
    }
}
