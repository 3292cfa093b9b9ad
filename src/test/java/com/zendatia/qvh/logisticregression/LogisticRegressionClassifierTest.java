package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.interfaces.PredictObject;
import com.zendatia.tlq.TestData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LogisticRegressionClassifierTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void data() throws Exception {
        TestData.loadTokens();
    }

    private LogisticRegressionClassifier trained(String file) throws Exception {
        // "5###-" has no features and is skipped; the labels after it must stay with their lines.
        TestData.write(dir.resolve(file), "5###-",
                "3###Điện thoại Samsung Galaxy", "3###điện thoại iphone 12", "3###dien thoai nokia",
                "3###điện thoại oppo reno",
                "7###Giày thể thao Nike", "7###giày chạy bộ adidas", "7###giay the thao puma",
                "7###giày bóng đá mizuno",
                "9###máy giặt LG", "9###máy giặt toshiba", "9###may giat samsung", "9###máy giặt electrolux");
        LogisticRegressionClassifier c = new LogisticRegressionClassifier(true, true, false, dir.toString());
        c.train(file, LogisticRegressionClassifier.TYPE_FILE_DOC);
        return c;
    }

    @Test
    void trainsAndClassifiesDocuments() throws Exception {
        LogisticRegressionClassifier c = trained("train_doc");
        // The model goes to the working folder, while the indexer goes to dir.
        assertTrue(new File("train_doc.model").exists());
        assertTrue(dir.resolve("indexer.dat").toFile().exists());

        assertEquals(7, c.classify("Giày thể thao nam")[0].getLabelId());
        PredictObject[] all = c.classifyReturnAll("điện thoại samsung");
        // classifyReturnAll gives one entry per trained label, highest probability first.
        assertEquals(3, all.length);
        assertEquals(3, all[0].getLabelId());
        assertEquals("điện thoại samsung", all[0].getKeyword());
        assertTrue(all[0].getProb() >= all[1].getProb() && all[1].getProb() >= all[2].getProb());
    }

    @Test
    void savedModelClassifiesTheSame() throws Exception {
        PredictObject[] before = trained("train_saved").classifyReturnAll("may giat lg");
        LogisticRegressionClassifier c = new LogisticRegressionClassifier(true, true, false, dir.toString());
        // The fresh classifier reuses dir, so it reloads the indexer the first one saved.
        c.setModelLR((ModelLR) c.loadModel(new File("train_saved.model")));
        PredictObject[] after = c.classifyReturnAll("may giat lg");
        assertEquals(9, after[0].getLabelId());
        for (int i = 0; i < before.length; i++) {
            assertEquals(before[i].getLabelId(), after[i].getLabelId());
            // A saved and reloaded model must give the same probabilities, not only the same
            // labels.
            assertEquals(before[i].getProb(), after[i].getProb(), 1e-9);
        }
    }

    @Test
    void trainsOnVectorFileUsingHighestIndex() throws Exception {
        TestData.write(dir.resolve("vectors"), "1 0 1 5", "1 0 2", "2 3 4 5", "2 4 3");
        LogisticRegressionClassifier c = new LogisticRegressionClassifier(false, false, true, dir.toString());
        // TYPE_FILE_INDEX reads feature indexes as given, without the text processor.
        c.train("vectors", LogisticRegressionClassifier.TYPE_FILE_INDEX);
        ModelLR model = LinearLR.loadModel(new File("vectors.model"));
        assertArrayEquals(new int[]{1, 2}, model.getLabels());
    }

    @Test
    void crossValidationOnSeparableFile() throws Exception {
        TestData.write(dir.resolve("separable"), "1###a b", "1###a c", "1###a d", "1###a e",
                "2###x y", "2###x z", "2###x w", "2###x v");
        LogisticRegressionClassifier c = new LogisticRegressionClassifier(false, false, true, dir.toString());
        // Every "a" line is label 1 and every "x" line label 2, so 2-fold cross validation gets
        // 100 percent right.
        assertEquals(100.0, c.cross_validation_2("separable", 2, LogisticRegressionClassifier.TYPE_FILE_DOC));
    }
}
