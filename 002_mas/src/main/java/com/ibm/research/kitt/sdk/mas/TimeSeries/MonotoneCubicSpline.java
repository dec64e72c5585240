package com.ibm.research.kitt.sdk.mas.TimeSeries;

import java.util.Arrays;

import lombok.SneakyThrows;

/**
 * The Monotone Cubic Spline algorithm (piecewise cubic Hermite interpolation).
 */
public class MonotoneCubicSpline {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
    private static final long serialVersionUID = -8988448126823940669L;
    /**
     * Kept by reference, not copied. x must be strictly increasing, because lookups use
     * Arrays.binarySearch and repeated values give a zero interval width. Changing either array
     * later leaves d stale.
     */
    public final transient double[] x;
    public final transient double[] y;

    /**
     * Derivative at each node, same length as x, computed once in the constructor.
     */
    public transient double[] d;

    // Working variables reused by value()
    public transient double delta;
    /**
     * value() writes these fields and oldPos, so one instance must not be evaluated from several
     * threads at once.
     */
    public transient double del1;
    public transient double del2;
    public transient double c2;
    public transient double c3;
    public transient double x2;
    public transient double h;

    // Cached id of last searched interval
    protected int oldPos = 0;

    @SneakyThrows
    public MonotoneCubicSpline(double[] x, double[] y) {
        super();
        this.x = x;
        this.y = y;

        if (x.length != y.length) {
            throw new Exception("Dataset arrays must have same length.");
        }

        if (x.length < 2) {
            throw new Exception("At least 2 datapoints are required to compute a interpolant");
        }

        d = spline_pchip_set(x, y);
    }

    /**
     * PURPOSE
     * <p>
     * The pchfev evaluates a piecewise cubic Hermite function at an array of points X.
     * the evaluation is carried out from left to right in X.
     * <p>
     * Function pchfev can also evaluate a single cubic, that is, a piecewise cubic with
     * a single piece.
     *
     * @param x1    input double precision scalar. The left endpoint of the interval.
     * @param x2    input double precision scalar.
     *                The right endpoint of the interval. must be distinct from x1.
     * @param f1    input double precision scalar.
     *                The value of the function at x1.
     * @param f2    input double precision scalar.
     *                The value of the function at x2.
     * @param d1    input double precision scalar.
     *                The derivative of the function at x1.
     * @param d2    input double precision scalar.
     *                The derivative of the function at x2.
     * @param start input integer scalar.
     *                Starting index in fe.
     * @param N     length
     * @param xe    input double precision array of points at which the
     *                function is to be evaluated.
     *                XEs outside the interval [x1,x2] are counted in next.
     * @param fe    output double precision array of values of the cubic Hermite function defined by
     *                n, x1, x2, f1, f2, d1, and d2 at the points xe.
     * @param next  output integer array of two elements.
     *                next[0]: the number of xe for which xe &lt; x1.
     *                next[1]: the number of xe for which x2 &lt; xe.
     *                if all elements of xe lie in the interval [x1,x2],
     *                then next[0] + next[1] = 0.
     * @return ierr  always 0.
     */
    @SneakyThrows
    private static int chfev(double x1,
                             double x2,
                             double f1,
                             double f2,
                             double d1,
                             double d2,
                             int start,
                             int N,
                             double[] xe,
                             double[] fe,
                             int[] next) {

        int i;
        int ierr = 0;

        //local variables

        double h;
        double xma, xmi;
        double x;
        double c2, c3;
        double del1, del2, delta;

        //body

        if (N < 1) {
            throw new Exception("Number of evaluation points is less than 1.");
        }

        h = x2 - x1;

        if (h == 0) {
            throw new Exception("The interval [X1,X2] is of zero length.");
        }

        // initialize

        next[0] = 0;
        next[1] = 0;
        // xmi and xma are the interval bounds relative to x1, so the extrapolation counts also
        // work when x2 < x1 and h is negative.
        xmi = Math.min(0.0, h);
        xma = Math.max(0.0, h);

        // compute cubic coefficients expanded about x1.

        delta = (f2 - f1) / h;
        // With s = xe - x1 the cubic is f1 + d1*s + c2*s^2 + c3*s^3. Example: h = 1, f1 = 0, f2 =
        // 1 and d1 = d2 = 0 give delta = 1, del1 = del2 = -1, c2 = 3 and c3 = -2, so f(1) = 3 - 2
        // = 1.
        del1 = (d1 - delta) / h;
        del2 = (d2 - delta) / h;

        c2 = -(del1 + del1 + del2);
        c3 = (del1 + del2) / h;

        // evaluation loop

        for (i = start; i < start + N; i++) {
            x = xe[i] - x1;
            fe[i] = f1 + x * (d1 + x * (c2 + x * c3));

            // count number of extrapolation points

            if (x < xmi)
                next[0] = next[0] + 1;
            if (xma < x)
                next[1] = next[1] + 1;
        }


        return ierr;
    }


    /**
     * Same cubic as chfev for a single point, with no checks: x1 == x2 yields infinite or NaN
     * coefficients.
     */
    private static double chfev2(double x1,
                                 double x2,
                                 double f1,
                                 double f2,
                                 double d1,
                                 double d2,
                                 double xe) {

        double fe;

        //local variables
        double h;
        double x;
        double c2, c3;
        double del1, del2, delta;

        //body

        h = x2 - x1;

        delta = (f2 - f1) / h;
        del1 = (d1 - delta) / h;
        del2 = (d2 - delta) / h;

        c2 = -(del1 + del1 + del2);
        c3 = (del1 + del2) / h;

        x = xe - x1;
        fe = f1 + x * (d1 + x * (c2 + x * c3));


        return fe;
    }

    private static int i4_max(int i1, int i2) {
        return Math.max(i1, i2);
    }

    /**
     * Sign of arg1 * arg2 as -1, 0 or 1, found by comparisons so the product can neither overflow
     * nor underflow. A NaN argument gives 0.
     */
    private static double pchst(double arg1, double arg2) {
        return arg1 == 0 ? 0.0 :
                arg1 < 0 ?
                        arg2 < 0 ? 1.0
                                : arg2 == 0 ? 0.0
                                : 0 < arg2 ? -1.0 : 0.0
                        : 0 < arg1 ?
                        arg2 < 0 ? -1.0
                                : arg2 == 0 ? 0.0
                                : 0 < arg2 ? 1.0 : 0.0
                        : 0.0;
    }

    //****************************************************************************80
    public static double[] spline_pchip_set(double[] x, double[] f) {
        //****************************************************************************80
        //
        //  Purpose:
        //    SPLINE_PCHIP_SET sets derivatives for a piecewise cubic Hermite interpolant.
        //
        //  Discussion:
        //    The derivative values at the nodes are neither given by the caller
        //    nor estimated by cubic polynomial interpolation; instead they are
        //    chosen so that no extraneous inflection points are introduced
        //    that are not present in the original data.
        //
        //  Parameters:
        //    Input, double X[N], the abscissas of the data points.
        //    These should be distinct and in increasing order.
        //
        //    Input, double F[N], the values to be interpolated at X.
        //
        //    Output, double SPLINE_PCHIP_SET[N], the derivatives at the nodes, D(I) = F'(X(I)).
        //    The value N should be at least 2.
        //
        //local variables
        double del1;
        double del2;
        double h1;
        double h2;
        double[] d;
        double dmax;
        double dmin;
        double drat1;
        double drat2;
        double dsave;
        double hsum;
        double hsumt3;
        int i;
        int ierr;
        int n = x.length;
        int nless1;
        double temp;
        double w1;
        double w2;

        d = new double[n];
        ierr = 0;

        nless1 = n - 1;
        // Needs at least 2 points, since x[1] and f[1] are read before any size check. h1 and del1
        // are the width and slope of the first interval.
        h1 = x[1] - x[0];
        del1 = (f[1] - f[0]) / h1;
        dsave = del1;
        //
        //  Special case n = 2, use linear interpolation.
        //
        if (n == 2) {
            d[0] = del1;
            d[n - 1] = del1;
            return d;
        }
        //
        //  Normal case, 3 <= n.
        //
        h2 = x[2] - x[1];
        del2 = (f[2] - f[1]) / h2;
        //
        //  Set d[0] via non-centered three point formula, adjusted to be
        //    shape preserving.

        hsum = h1 + h2;
        w1 = (h1 + hsum) / hsum;
        w2 = -h1 / hsum;
        d[0] = w1 * del1 + w2 * del2;

        // A d[0] whose sign differs from the first slope would overshoot, so it is zeroed. Where
        // the slopes change sign, |d[0]| is capped at 3*|del1|.
        if (pchst(d[0], del1) <= 0.0) {
            d[0] = 0.0;
        } else if (pchst(del1, del2) < 0.0) {
            //
            //  Need to check for d[0] close to zero.
            //
            dmax = 3.0 * del1;

            if (Math.abs(dmax) < Math.abs(d[0])) {
                d[0] = dmax;
            }
        }
        //
        //  Loop through interior points.
        //
        for (i = 2; i <= nless1; i++) {
            // The first pass reuses h1, h2, del1 and del2 from the setup. Later passes shift them
            // one interval right, so after the loop they hold the last two intervals.
            if (2 < i) {
                h1 = h2;
                h2 = x[i] - x[i - 1];
                hsum = h1 + h2;
                del1 = del2;
                del2 = (f[i] - f[i - 1]) / h2;
            }
            //
            //  Set d[i] to zero unless data is strictly monotonic.
            //
            d[i - 1] = 0.0;

            temp = pchst(del1, del2);

            // Slopes of opposite sign mark a local extremum, so d[i - 1] stays 0. dsave keeps the
            // latest nonzero slope for the zero-slope case below.
            if (temp < 0.0) {
                //
                //  Count number of changes in direction of monotonicity.
                //
                ierr = ierr + 1;
                dsave = del2;
                continue;
            } else if (temp == 0.0) {
                if (del2 != 0.0) {
                    if (pchst(dsave, del2) < 0.0) {
                        ierr = ierr + 1;
                    }
                    dsave = del2;

                }
                continue;

            }
            //
            //  Use Brodlie modification of Butland formula.
            //
            hsumt3 = 3.0 * hsum;
            w1 = (hsum + h1) / hsumt3;
            w2 = (hsum + h2) / hsumt3;
            dmax = Math.max(Math.abs(del1), Math.abs(del2));
            dmin = Math.min(Math.abs(del1), Math.abs(del2));
            drat1 = del1 / dmax;
            drat2 = del2 / dmax;
            // Weighted harmonic mean of the two slopes. Dividing by dmax keeps the ratios within
            // [-1, 1]. Both slopes are nonzero with the same sign here, so dmax is not 0. Example:
            // h1 = h2 = 1, del1 = 1 and del2 = 3 give w1 = w2 = 0.5 and d = 1 / (0.5/3 + 0.5) =
            // 1.5.
            d[i - 1] = dmin / (w1 * drat1 + w2 * drat2);

        }
        //
        //  Set D[n-1] via non-centered three point formula, adjusted to be
        //    shape preserving.
        //
        w1 = -h2 / hsum;
        w2 = (h2 + hsum) / hsum;
        d[n - 1] = w1 * del1 + w2 * del2;

        if (pchst(d[n - 1], del2) <= 0.0) {
            d[n - 1] = 0.0;
        } else if (pchst(del1, del2) < 0.0) {
            //
            //  Need to check for d[n-1] close to zero.
            //
            dmax = 3.0 * del2;
            if (Math.abs(dmax) < Math.abs(d[n - 1])) {
                d[n - 1] = dmax;
            }
        }

        return d;

    }


    //****************************************************************************80
    @SneakyThrows
    public static double spline_pchip_val(double[] x,
                                          double[] f,
                                          double[] d,
                                          double xe) {
        //****************************************************************************80
        //
        //  Purpose:
        //    SPLINE_PCHIP_VAL evaluates a piecewise cubic Hermite interpolant.
        //
        //  Discussion:
        //    SPLINE_PCHIP_VAL can evaluate the interpolant determined by SPLINE_PCHIP_SET.
        //
        //  Parameters:
        //    Input, double X[N], the abscissas of the data points.
        //    These should be distinct and in increasing order.
        //
        //    Input, double F[N], the values to be interpolated at X.
        //
        double fe;

        int ir;

        //local variables
        double h;
        double delta;
        double del1;
        double del2;
        double c2;
        double c3;
        double x2;

        // Throws for xe outside [x[0], x[n - 1]], whereas value(double) returns NaN there.
        if (xe < x[0] || xe > x[x.length - 1]) {
            throw new Exception("Argument outside domain");
        }

        ir = Arrays.binarySearch(x, xe);

        // A miss returns -(insertion point) - 1, so -ir - 2 is the node to the left of xe.
        // Example: x = {0, 1, 2} and xe = 1.5 give -3, so ir = 1, the interval [1, 2].
        if (ir < 0) {
            ir = -ir - 2;
        }

        // xe equal to the last node would find ir = n - 1. Clamping evaluates the last piece at
        // its right end, so x[ir + 1] exists.
        if (ir > (x.length - 2))
            ir = x.length - 2;

        h = x[ir + 1] - x[ir];
        delta = (f[ir + 1] - f[ir]) / h;
        del1 = (d[ir] - delta) / h;
        del2 = (d[ir + 1] - delta) / h;

        c2 = -(del1 + del1 + del2);
        c3 = (del1 + del2) / h;

        x2 = xe - x[ir + 0];
        fe = f[ir + 0] + x2 * (d[ir + 0] + x2 * (c2 + x2 * c3));


        return fe;

    }


    /**
     * Here j and ir count from 1: point j is xe[j - 1], and the current interval is [x[ir - 2],
     * x[ir - 1]]. Points are meant to come in increasing order. Points outside [x[0], x[n - 1]]
     * are extrapolated, not rejected. Example: x = {0, 1, 2} and xe = {0.5, 1.5} evaluate 0.5 on
     * [0, 1], then 1.5 on [1, 2].
     */
    @SneakyThrows
    public static double[] spline_pchip_val(double x[],
                                            double f[],
                                            double d[],
                                            double xe[]) {

        double fe[];

        int[] next;
        int nj;
        int ne;
        int ir;

        int i;
        int ierr;
        int n;

        //local variables

        int j;
        int j_save;
        int j_new;

        int j_first;

        n = x.length;
        ne = xe.length;
        next = new int[2];
        fe = new double[ne];

        // An empty xe throws instead of returning an empty array.
        if (ne < 1) {
            throw new Exception("Number of evaluation points less than 1.");
        }

        ierr = 0;
        j_first = 1;
        ir = 2;

        for (; ; ) {
            if (ne < j_first) {
                return fe;
            }

            j_save = ne + 1;

            // Finds the first point at or past the interval's right end. On the last interval
            // every remaining point belongs to it, so j_save stays ne + 1.
            for (j = j_first; j <= ne; j++) {
                if ((x[ir - 1] <= xe[j - 1])) {
                    if (ir == n) {
                        j_save = ne + 1;
                    } else {
                        j_save = j;
                    }
                    break;
                }
            }

            j = j_save;

            nj = j - j_first;

            if (nj != 0) {
                chfev(
                        x[ir - 2],
                        x[ir - 1],
                        f[ir - 2],
                        f[ir - 1],
                        d[ir - 2],
                        d[ir - 1],
                        j_first - 1,
                        nj,
                        xe,
                        fe,
                        next);

                if (next[1] != 0) {
                    if (ir < n) {
                        throw new Exception("IR < N.");
                    }
                    ierr = ierr + next[1];
                }
                if (next[0] != 0) {
                    // Some points lie left of this interval, so the search restarts from the first
                    // of them and finds its interval by a linear scan. ir is set one short because
                    // it is incremented below.
                    if (2 < ir) {

                        j_new = -1;
                        for (i = j_first; i <= j - 1; i++) {
                            if (xe[i - 1] < x[ir - 2]) {
                                j_new = i;
                                break;
                            }
                        }

                        if (j_new == -1) {
                            throw new Exception("Could not bracket the data point.");
                        }

                        j = j_new;

                        for (i = 1; i <= ir - 1; i++) {
                            if (xe[j - 1] < x[i - 1]) {
                                break;
                            }
                        }

                        ir = i4_max(1, i - 1);

                    } else {
                        ierr = ierr + next[0];
                    }
                }
            }
            j_first = j;
            ir = ir + 1;

            if (n < ir) {
                return fe;
            }
        }

    }

    /**
     * Returns NaN outside [x[0], x[n - 1]]. Through oldPos, consecutive queries in the same
     * interval skip the binary search.
     */
    public double value(double xe) {

        int pos;
        double fe;

        // Boundary check
        if (xe < x[0] || xe > x[x.length - 1]) {
            return Double.NaN;
        }

        // Try cached interval first
        pos = oldPos;
        if (pos >= 0) {

            // Half-open test, so xe equal to the last node always goes to the search and clamp
            // below.
            if (xe >= x[pos] && xe < x[pos + 1]) {

                h = x[pos + 1] - x[pos];
                delta = (y[pos + 1] - y[pos]) / h;
                del1 = (d[pos] - delta) / h;
                del2 = (d[pos + 1] - delta) / h;

                c2 = -(del1 + del1 + del2);
                c3 = (del1 + del2) / h;

                x2 = xe - x[pos];
                fe = y[pos] + x2 * (d[pos] + x2 * (c2 + x2 * c3));

                return fe;
            }
        }

        pos = Arrays.binarySearch(x, xe);

        if (pos < 0) {
            pos = -pos - 2;
        }

        if (pos > (x.length - 2))
            pos = x.length - 2;

        oldPos = pos;

        h = x[pos + 1] - x[pos];
        delta = (y[pos + 1] - y[pos]) / h;
        del1 = (d[pos] - delta) / h;
        del2 = (d[pos + 1] - delta) / h;

        c2 = -(del1 + del1 + del2);
        c3 = (del1 + del2) / h;

        x2 = xe - x[pos];
        fe = y[pos] + x2 * (d[pos] + x2 * (c2 + x2 * c3));


        return fe;
    }

    /**
     * Delegates to the array evaluator. Unlike value(double), it extrapolates out-of-range points
     * instead of returning NaN, throws on an empty array, and does not use oldPos.
     */
    public double[] value(double[] xe) {
        return spline_pchip_val(x, y, d, xe);
    }

}
