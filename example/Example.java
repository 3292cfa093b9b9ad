import com.zendatia.qvh.getdata.GetTrainingSetForCategory;
import com.zendatia.qvh.interfaces.PredictObject;
import com.zendatia.qvh.logisticregression.LogisticRegressionClassifier;

import java.io.File;

/**
 * Exports the catalogue's training files into example-run/, trains the leaf category classifier
 * on them and classifies two product names. Start it in data/ after loading the seed (README).
 */
public class Example {

    public static void main(String[] args) throws Exception {
        File dir = new File("example-run");
        dir.mkdirs();
        // Writes categoryIdVsCategoryName and the train_priname_catlevel_* files into example-run,
        // where train below looks for its file.
        new GetTrainingSetForCategory().getAllData(dir.getPath(),
                "jdbc:sqlserver://localhost:1433;databaseName=Adayroi_CategoryManagement", "dbuser", "<password>");

        LogisticRegressionClassifier classifier = new LogisticRegressionClassifier(true, true, false, dir.getPath());
        // One "label###text" sample per line; the model file goes to the working folder, not
        // example-run.
        classifier.train("train_priname_catlevel_leaf", LogisticRegressionClassifier.TYPE_FILE_DOC);
        for (String name : new String[]{"Điện thoại Samsung Galaxy S21", "giay the thao nike"}) {
            System.out.println(name);
            for (PredictObject po : classifier.classify(name)) {
                System.out.printf("  label %s  prob %.3f%n", po.getLabelStr(), po.getProb());
            }
        }
    }
}
