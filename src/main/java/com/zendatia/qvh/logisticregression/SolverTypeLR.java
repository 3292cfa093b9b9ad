/*
 * Maps this package's solver choice onto liblinear's; only L2-regularized logistic regression is
 * offered.
 */
package com.zendatia.qvh.logisticregression;

import de.bwaldvogel.liblinear.SolverType;

public enum SolverTypeLR {
    L2R_LR(SolverType.L2R_LR);

    final SolverType solverType;

    SolverTypeLR(SolverType solverType) {
        this.solverType = solverType;
    }
}
