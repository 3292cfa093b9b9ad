package com.zendatia.qvh.logisticregression;

import com.zendatia.qvh.utils.Constant;

import de.bwaldvogel.liblinear.Parameter;

/**
 * Solver, cost C and stopping tolerance eps; iterations stop at
 * Constant.MAX_ITER_LOGISTIC_REGRESSION.
 */
public class ParameterLR {

    final Parameter parameter;

    public ParameterLR(SolverTypeLR solverType, double C, double eps) {
        // Only solver, C and eps vary by caller; the iteration cap is the same for every model.
        this.parameter = new Parameter(solverType.solverType, C, Constant.MAX_ITER_LOGISTIC_REGRESSION, eps);
    }
}
