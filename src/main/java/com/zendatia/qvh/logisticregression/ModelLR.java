/*
 * Wraps a liblinear model and reads its class count once, at construction; label lookups and
 * saving go straight to it.
 */
package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.interfaces.Model;

import java.io.File;
import java.io.IOException;

public class ModelLR implements Model {

    /**
     * Package-private so that LinearLR can pass it to liblinear's predict.
     */
    final de.bwaldvogel.liblinear.Model model;
    public int nr_class;

    ModelLR(de.bwaldvogel.liblinear.Model model) {
        this.model = model;
        this.nr_class = model.getNrClass();
    }

    public int[] getLabels() {
        return model.getLabels();
    }

    public void save(File file) throws IOException {
        model.save(file);
    }
}
