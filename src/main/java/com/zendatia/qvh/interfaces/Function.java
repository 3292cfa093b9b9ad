/*
 * Contract for an objective over a weight array: fun returns a value, grad writes into g and Hv
 * writes into Hs.
 */
package com.zendatia.qvh.interfaces;

public interface Function {

    public double fun(double w[]);

    public void grad(double w[], double g[]);

    public void Hv(double s[], double Hs[]);

    public int get_nr_variable();
}
