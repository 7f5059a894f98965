/*
 * Schedules the next review of one graded item while learning collection-wide statistics that
 * shape later schedules. The constructor loads the item's state and the collection's
 * OptimizationRecord into fields. execute copies the record into tempOptRec, runs
 * GetRepetitionData, then commits the new values back into the fields, the item and the
 * collection. For an item already reviewed, GetRepetitionData updates retention counts, refits the
 * recall (rfm) and optimal factor (ofm) matrices with weighted regressions and normalizes the
 * grade; every item then gets a new A-factor, U-factor and interval. The regression helpers share
 * the slope and intercept fields, so each caller must read them before the next fit overwrites
 * them.
 */
package net.elnefen.common.algorithm;

import net.elnefen.common.algorithm.exceptions.AlgorithmException;
import net.elnefen.common.algorithm.model.Collection;
import net.elnefen.common.algorithm.model.Item;
import net.elnefen.common.algorithm.model.OptimizationRecord;

public class ElneFen8 implements ElneFen {
    /**
     * Source of the requested forgetting index and owner of the shared OptimizationRecord;
     * updateCollection hands it the updated record.
     */
    private Collection collection;

    private Item item;

    /**
     * Interval last scheduled for the item, in the same day units as today; the U-factor is
     * rescaled by the actual gap over this value.
     */
    private int interval;

    /**
     * Unrandomized interval from GetNewInterval, before randomizeInterval spreads it.
     */
    private int optimumInterval;

    private int newInterval;

    private int lastRepetition;

    /**
     * Days actually elapsed since the last repetition; at least 1 once GetRepetitionData sees a
     * positive lastRepetition.
     */
    private int usedInterval;

    private int today;

    /**
     * Grade of this review; below 3 counts as a failure and restarts the repetition count at 1.
     */
    private short grade;

    /**
     * Grade of the first review; 6 means none is recorded, which makes UpdateGradeVsAF skip.
     */
    private short firstGrade;

    private short repetitions;

    /**
     * The new* fields hold values for after this review; CommitOptimizationRecord copies them into
     * the current fields.
     */
    private short newRepetitions;

    private short lapses;

    private short newLapses;

    /**
     * Target forgetting index in percent; 10 keeps intervals at the 90% retention point, higher
     * values stretch them.
     */
    private short requestedFI;

    private float ordinal;

    /**
     * Must stay within 1.2..50 wherever AF2Categ is applied to it, since AF2Categ throws outside
     * that range.
     */
    private float aFactor;

    private float newAFactor;

    /**
     * Ratio of the last interval to the gap before it; after a first repetition it is the interval
     * itself.
     */
    private float uFactor;

    private float newUFactor;

    /**
     * Snapshots of the inspected matrix cell, taken by SetInspectedFactors before (old) and after
     * (new) the matrices are refitted.
     */
    private float oldRF;

    private float newRF;

    private float oldOF;

    private float newOF;

    private float cases2;

    /**
     * Forgetting index implied by the grade through the grade-vs-FI model; expectedFI is what the
     * OF matrix predicts for the elapsed U-factor.
     */
    private float estimatedFI;

    private float expectedFI;

    private float normalizedGrade;

    /**
     * Smallest and largest of the four candidate normalized grades from NormalizeGrade.
     */
    private float nGMin;

    private float nGMax;

    /**
     * Fractional repetition position, 1 on a first repetition and 2..19 otherwise; EstimatedOF
     * interpolates between matrix columns with it.
     */
    private float repetitionsCategory;

    private long repetitionHistory;

    /**
     * Committed record; tempOptRec holds the working version edited during a run.
     */
    private OptimizationRecord optRec;

    /**
     * True once GetRepetitionData has begun editing tempOptRec without a commit, so a second call
     * reloads tempOptRec from optRec first.
     */
    private boolean optRecDiffer;

    private OptimizationRecord tempOptRec;

    /**
     * Output of every regression helper and input to DFactorFromAB, FIFromGrade and GradeFromFI;
     * each new fit overwrites the previous one.
     */
    private float slope;

    private float intercept;

    /**
     * Ceiling of the first-grade model, which fits ln(fGradeMax - grade); being above 5 keeps that
     * logarithm finite for grades up to 5.
     */
    private static final float fGradeMax = 5.2f;

    private static final int maxMercyOrdinal = 1000000;

    /**
     * Capacity of the regression arrays, which are indexed from 1, leaving slot 0 unused.
     */
    private static final int maxNumbers = 50;

    /**
     * Loads item state and the collection record at once, so item must be non-null here even
     * though resetItem tolerates null.
     */
    public ElneFen8(Collection collection, Item item, short grade, int today) {
        this.collection = collection;
        this.item = item;
        this.grade = grade;
        this.today = today;
        updateInternalData();
    }

    /**
     * Maps an A-factor to one of 20 categories 0.3 wide starting at 1.2: AF 3.0 gives 1 +
     * round(1.8 / 0.3) = 7, the inverse of Categ2AF, and values from 6.9 up land in 20. The
     * exception is caught in execute, which resets the item.
     */
    private short AF2Categ(float AF) {
        if ((AF < 1.2) || (AF > 50)) {
            throw new AlgorithmException("AF out of scope");
        }
        short result = (short) (1 + (int) (Math.round((AF - 1.2) / 0.3)));
        if (result > 20) {
            result = 20;
        }
        return result;
    }

    /**
     * Evaluates the first-grade model grade = fGradeMax - exp(slope * AF + intercept), clamped to
     * 0..5. With -0.67 and 2.4, AF 1.2 gives 5.2 - exp(1.596) ≈ 0.27 and AF 6.9 gives about 5.09,
     * clamped to 5.
     */
    private float AFactor2FirstGrade(float AFactor, float slope, float intercept) {
        float first = fGradeMax - SafeExp(slope * AFactor + intercept);
        if (first < 0) {
            first = 0;
        }
        if (first > 5) {
            first = 5;
        }
        return first;
    }

    /**
     * Fits the decay exponent D (dfm / 10000) against A-factor for categories 2..20, weighted by
     * dfCases, plus a fixed point D = 1 at AF 1.2 in slot 1. The starting slope and intercept are
     * overwritten by the fit, and the result must survive until CalculateOF reads it through
     * DFactorFromAB.
     */
    private void CalculateAB() {
        float[] x = new float[1 + maxNumbers];
        float[] y = new float[1 + maxNumbers];
        float[] yWeight = new float[1 + maxNumbers];
        slope = 0.004f;
        intercept = 0.98f;
        x[1] = 1.2f;
        y[1] = 1f;
        yWeight[1] = 1f;
        for (short i = 2; i <= 20; i++) {
            x[i] = Categ2AF(i);
            y[i] = tempOptRec.dfm[i - 1] / 10000f;
            yWeight[i] = tempOptRec.dfCases[i - 1];
        }
        LinearRegressionAB(x, y, yWeight, (short) 20);
        // A slope beyond ±0.5 is clamped while the line's value at AF 3.6 is kept: slope 0.8 and
        // intercept -1 give 1.88 there, so with slope 0.5 the intercept becomes 1.88 - 1.8 = 0.08.
        if ((slope < -0.5f) || (slope > 0.5f)) {
            float tempV = intercept + 3.6f * slope;
            if (slope > 0.5f) {
                slope = 0.5f;
            }
            if (slope < -0.5f) {
                slope = -0.5f;
            }
            intercept = tempV - 3.6f * slope;
        }
    }

    /**
     * Estimates D for one A-factor category from the RF of repetition categories 3..20, assuming
     * RF = 1.2 + (AF - 1.2) * (r - 1)^-D. Taking logs, ln(RF - 1.2) = ln(AF - 1.2) - D * ln(r -
     * 1), so the intercept is fixed at ln(AF - 1.2) and the fitted slope is -D. Category 1 would
     * need ln 0; CalculateDFactors only passes 2..20.
     */
    private void CalculateDFactor(short afCateg) {
        float dec;
        float[] x = new float[1 + maxNumbers];
        float[] y = new float[1 + maxNumbers];
        float[] yWeight = new float[1 + maxNumbers];
        float[] xx = new float[1 + maxNumbers];
        float[] yy = new float[1 + maxNumbers];
        float sum;
        short j;
        for (short i = 3; i <= 20; i++) {
            j = (short) (i - 2);
            x[j] = i;
            y[j] = tempOptRec.rfm[afCateg - 1][i - 1] / 1000f;
            yWeight[j] = tempOptRec.cases[afCateg - 1][i - 1];
        }
        boolean allZero = true;
        for (short i = 3; i <= 20; i++) {
            j = (short) (i - 2);
            if (yWeight[j] > 0) {
                allZero = false;
            }
        }
        // With all weights zero, sumxx would be 0 and FixedLinearRegressionAB would return slope
        // 0; weight 1 on slot 18 (repetition category 20) keeps one point in the fit.
        if (allZero) {
            yWeight[18] = 1;
        }
        for (short i = 1; i <= 18; i++) {
            // RF at or below 1.21 has no usable logarithm and ends at the -4 floor, like any log
            // below -4; the -4..4 range limits outliers.
            if ((y[i] > 1.21)) {
                yy[i] = (float) Math.log(y[i] - 1.2);
            } else {
                yy[i] = -10000;
            }
            if (yy[i] < -4) {
                yy[i] = -4;
            }
            if (yy[i] > 4) {
                yy[i] = 4;
            }
            xx[i] = (float) Math.log(x[i] - 1);
        }
        intercept = (float) Math.log(Categ2AF(afCateg) - 1.2);
        FixedLinearRegressionAB(xx, yy, yWeight, (short) 18);
        // D is the negated slope, stored times 10000 and clamped to 0..30000 (D 0..3); slope -0.8
        // stores 8000.
        dec = -slope * 10000;
        if (dec < 0) {
            dec = 0;
        }
        if (dec > 30000) {
            dec = 30000;
        }
        tempOptRec.dfm[afCateg - 1] = Math.round(dec);
        sum = 0;
        // Total weight, including the artificial 1 for an empty category, capped at 60000;
        // CalculateAB uses it as this category's weight.
        for (short i = 1; i <= 18; i++) {
            sum += Math.round(yWeight[i]);
        }
        if (sum > 60000) {
            sum = 60000;
        }
        tempOptRec.dfCases[afCateg - 1] = Math.round(sum);
    }

    private void CalculateDFactors() {
        for (short i = 2; i <= 20; i++) {
            CalculateDFactor(i);
        }
    }

    /**
     * Returns the rate k of the retention model retention = exp(-k * UF) for one cell. Without
     * cases, k comes from the stored RF, the U-factor where retention is 0.9: k = -ln 0.9 / RF, so
     * RF 2.0 gives 0.0527. Otherwise it fits ln(retention) over the 20 U-factor bins with the line
     * forced through the origin.
     */
    private float CalculateDecay(short afCateg, short repCateg) {
        float result;
        short i;
        float[] x = new float[1 + maxNumbers];
        float[] y = new float[1 + maxNumbers];
        float[] yWeight = new float[1 + maxNumbers];
        float[] yy = new float[1 + maxNumbers];
        if (tempOptRec.cases[afCateg - 1][repCateg - 1] == 0) {
            result = -(float) Math.log(0.9) / (tempOptRec.rfm[afCateg - 1][repCateg - 1] / 1000f);
        } else {
            for (i = 1; i <= 20; i++) {
                x[i] = Categ2UF(afCateg, repCateg, i);
                yWeight[i] = tempOptRec.retCases[afCateg - 1][repCateg - 1][i - 1];
                // Empty bins keep y 0 and weight 0, so they add nothing to the fit.
                if (yWeight[i] > 0) {
                    y[i] = tempOptRec.ret[afCateg - 1][repCateg - 1][i - 1] / (float) tempOptRec.retCases[afCateg - 1][repCateg - 1][i - 1];
                } else {
                    y[i] = 0;
                }
            }
            for (i = 1; i <= 20; i++) {
                yy[i] = 0;
                if (yWeight[i] > 0) {
                    // A bin where nothing was recalled would need ln 0; it is set to -3, the same
                    // floor that applies to ratios below e^-3.
                    if (y[i] > 0) {
                        yy[i] = (float) Math.log(y[i]);
                    } else {
                        yy[i] = -3;
                    }
                }
                if (yy[i] < -3) {
                    yy[i] = -3;
                }
            }
            intercept = 0;
            FixedLinearRegressionAB(x, yy, yWeight, (short) 20);
            result = -slope;
        }
        return result;
    }

    /**
     * Sets the repetition-category-1 entry of each A-factor row, the first interval in days times
     * 1000, from a log-linear fit against lapse count: OF = exp(slope * (i - 1) + intercept),
     * clamped to 1..20. Row i stands for i - 1 lapses, matching the lapses + 1 choice in
     * GetNewInterval and SetInspectedFactors; a fit of -0.18 and 2.5 gives exp(2.5) ≈ 12.18 for
     * zero lapses.
     */
    private void CalculateFirstRow() {
        GetFirstIntervalAB();
        for (short i = 1; i <= 20; i++) {
            float of = SafeExp(slope * (i - 1) + intercept);
            if (of > 20) {
                of = 20;
            }
            if (of < 1) {
                of = 1;
            }
            tempOptRec.ofm[i - 1][0] = Math.round(of * 1000);
        }
    }

    /**
     * Rebuilds the entries for repetition categories 2..20 from the decay model OF = 1.2 + (AF -
     * 1.2) * (r - 1)^-D, with D from DFactorFromAB; column 1 keeps what CalculateFirstRow wrote.
     * Row 1 (AF 1.2) is 1.2 throughout, so the loops start at 2. AF 3.0, r 3 and D 1 give 1.2 +
     * 1.8 / 2 = 2.1.
     */
    private void CalculateOF() {
        for (short i = 2; i <= 20; i++) {
            tempOptRec.ofm[0][i - 1] = 1200;
        }
        for (short i = 2; i <= 20; i++) {
            float aFactor = Categ2AF(i);
            for (short j = 2; j <= 20; j++) {
                float of = 1.2f + (aFactor - 1.2f) * (float) Math.pow(j - 1, -DFactorFromAB(aFactor));
                tempOptRec.ofm[i - 1][j - 1] = Math.round(of * 1000);
            }
        }
    }

    /**
     * Order matters: CalculateFirstRow reads rfm, CalculateDFactors refreshes dfm and dfCases for
     * CalculateAB, and CalculateOF needs the slope and intercept CalculateAB leaves behind.
     */
    private void CalculateOFMatrix() {
        CalculateFirstRow();
        CalculateDFactors();
        CalculateAB();
        CalculateOF();
    }

    /**
     * For repetition category 1 the bins are U-factors 1..20, that is, first intervals in days.
     * Otherwise the step is the truncated A-factor over 20: AF 3.0 gives step 0.15, so bins run
     * 1.15..4.0.
     */
    private float Categ2UF(short afCateg, short repCateg, short ufCateg) {
        float result;
        float step = (int) Categ2AF(afCateg) / 20f;
        if (repCateg == 1) {
            result = ufCateg;
        } else {
            result = 1 + step * ufCateg;
        }
        return result;
    }

    /**
     * Evaluates the line fitted by CalculateAB, clamped to 0..3 to match the range stored in dfm.
     */
    private float DFactorFromAB(float aFactor) {
        float result = slope * aFactor + intercept;
        if (result > 3) {
            result = 3;
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Linearly interpolates ofm between column floor(repCateg) and the next, capped at 20, and
     * converts from thousandths: repCateg 2.4 with entries 2000 and 1800 gives (2000 + 0.4 * -200)
     * / 1000 = 1.92. repCateg must be at least 1.
     */
    private float EstimatedOF(short afCateg, float repCateg) {
        short left;
        short right;
        if (repCateg > 20) {
            repCateg = 20;
        }
        left = (short) repCateg;
        right = 20;
        if (left < 20) {
            right = (short) (left + 1);
        }
        return (tempOptRec.ofm[afCateg - 1][left - 1] + (repCateg - left) * (tempOptRec.ofm[afCateg - 1][right - 1] - tempOptRec.ofm[afCateg - 1][left - 1])) / 1000;
    }

    /**
     * Inverts the grade model grade = exp(slope * FI + intercept). Both fields at zero trigger a
     * fresh fit, and a flat fit returns 50. Grades below 0.3 are raised to keep the log finite,
     * and the result is clamped to 0.2..90; with -0.02 and 1.66, grade 4 gives (1.386 - 1.66) /
     * -0.02 ≈ 13.7.
     */
    private float FIFromGrade(float grade) {
        float result;
        if ((slope == 0) && (intercept == 0)) {
            GetFIVsGradeAB();
        }
        if (slope == 0) {
            result = 50;
        } else {
            if (grade < 0.3) {
                grade = 0.3f;
            }
            result = ((float) (Math.log(grade)) - intercept) / slope;
        }
        if (result < 0.2) {
            result = (float) 0.2;
        }
        if (result > 90) {
            result = 90;
        }
        return result;
    }

    /**
     * Inverts the freshly fitted first-grade model: AF = (ln(fGradeMax - grade) - intercept) /
     * slope. Clamping the grade to 0..5 keeps the log argument at least 0.2. A NaN fails both
     * range comparisons and passes the clamps, which is why it is replaced by 3 afterwards.
     */
    private float FirstGrade2AFactor(float grade) {
        float result;
        if (grade > 5) {
            grade = 5;
        }
        if (grade < 0) {
            grade = 0;
        }
        GetFirstGradeAB();
        if (slope != 0) {
            result = (((float) Math.log(fGradeMax - grade)) - intercept) / slope;
        } else {
            result = 6.9f;
        }
        if (result < 1.20) {
            result = (float) 1.20;
        }
        if (result > 6.9) {
            result = (float) 6.9;
        }
        if (Float.isNaN(result)) {
            result = 3;
        }
        if (Float.isInfinite(result)) {
            result = 3;
        }
        return result;
    }

    /**
     * Weighted least squares with the intercept held at the current intercept field: slope = sum(w
     * x (y - b)) / sum(w x^2). Raw weights are used, unlike LinearRegressionAB, so zero-weight
     * points drop out, and all-zero weights give slope 0. Callers must set intercept first.
     */
    private void FixedLinearRegressionAB(float[] x, float[] y, float[] yWeight, short size) {
        short i;
        float sumxx = 0;
        for (i = 1; i <= size; i++) {
            sumxx += x[i] * x[i] * yWeight[i];
        }
        float sumxy = 0;
        for (i = 1; i <= size; i++) {
            float dum = -y[i] + intercept;
            sumxy += 2 * x[i] * yWeight[i] * dum;
        }
        if (sumxx == 0) {
            slope = 0;
        } else {
            slope = -sumxy / (2 * sumxx);
        }
    }

    /**
     * Predicts the forgetting index for the elapsed U-factor as FI = 100 * (1 - 0.9^(UF / OF)),
     * clamped to 0.1..99. UF equal to OF gives 10; twice OF gives 19. First repetitions use the
     * row for lapses + 1, others the A-factor row.
     */
    private float GetExpectedFI() {
        float result;
        short afCateg;
        float expectedOF;
        if (repetitions == 1) {
            afCateg = (short) (lapses + 1);
        } else {
            afCateg = AF2Categ(aFactor);
        }
        expectedOF = EstimatedOF(afCateg, repetitionsCategory);
        result = 100 * (1 - SafeExp(uFactor / expectedOF * (float) Math.log(0.9)));
        if (result < 0.1) {
            result = (float) 0.1;
        }
        if (result > 99) {
            result = 99;
        }
        return result;
    }

    /**
     * Fits ln(grade) against forgetting indexes 3..20 from fiGradeGraph, weighted by
     * fiGradeGraphCases; the -5 floor limits grades near zero.
     */
    private void GetFIVsGradeAB() {
        float[] x = new float[1 + maxNumbers];
        float[] y = new float[1 + maxNumbers];
        float[] yWeight = new float[1 + maxNumbers];
        float[] yy = new float[1 + maxNumbers];
        slope = -0.020f;
        intercept = 1.66f;
        for (short i = 1; i <= 18; i++) {
            x[i] = i + 2;
            y[i] = (float) optRec.fiGradeGraph[i - 1];
            yWeight[i] = optRec.fiGradeGraphCases[i - 1];
        }
        for (short i = 1; i <= 18; i++) {
            yy[i] = (float) Math.log(y[i]);
            if (yy[i] < -5.0f) {
                yy[i] = -5.0f;
            }
        }
        LinearRegressionAB(x, yy, yWeight, (short) 18);
    }

    /**
     * Fits ln(fGradeMax - first grade) against A-factor for the 20 categories; FirstGrade2AFactor
     * reads the result at once.
     */
    private void GetFirstGradeAB() {
        float[] x = new float[1 + maxNumbers];
        float[] y = new float[1 + maxNumbers];
        float[] yWeight = new float[1 + maxNumbers];
        float[] yy = new float[1 + maxNumbers];
        slope = -0.670f;
        intercept = 2.40f;
        for (short i = 1; i <= 20; i++) {
            x[i] = Categ2AF(i);
            y[i] = (float) optRec.firstGradeGraph[i - 1];
            yWeight[i] = (float) optRec.firstGradeCases[i - 1];
        }
        for (short i = 1; i <= 20; i++) {
            yy[i] = (float) Math.log(fGradeMax - y[i]);
        }
        LinearRegressionAB(x, yy, yWeight, (short) 20);
    }

    /**
     * Fits ln(first-interval RF) against lapse count 0..19 from column 1 of rfm; the +1 on cases,
     * added again inside LinearRegressionAB, keeps empty cells in the fit.
     */
    private void GetFirstIntervalAB() {
        float[] x = new float[1 + maxNumbers];
        float[] y = new float[1 + maxNumbers];
        float[] yWeight = new float[1 + maxNumbers];
        float[] yy = new float[1 + maxNumbers];
        slope = -0.18f;
        intercept = 2.5f;
        for (short i = 1; i <= 20; i++) {
            x[i] = i - 1;
            y[i] = tempOptRec.rfm[i - 1][0] / 1000f;
            yWeight[i] = tempOptRec.cases[i - 1][0] + 1;
        }
        for (short i = 1; i <= 20; i++) {
            yy[i] = (float) Math.log(y[i]);
        }
        LinearRegressionAB(x, yy, yWeight, (short) 20);
    }

    /**
     * Blends a new A-factor estimate with the current one, chosen by the repetition count before
     * this review. Never reviewed: from the raw grade, 60% new, so grade 5 at AF 3 gives 0.6 * 3.3
     * + 0.4 * 3 = 3.18. One review, no lapses: from the normalized first grade, 85% new. One
     * review after lapses: grade-based, 40% new. Later: from the estimated FI, 35% new. A failing
     * grade never raises the factor.
     */
    private float GetNewAFactor() {
        float newAF;
        // Negative values count as missing data; the exception makes execute reset the item and
        // retry.
        if ((normalizedGrade < 0 || (estimatedFI < 0)) && repetitions > 0) {
            throw new AlgorithmException("Cannot compute A-Factor on uninitialized data");
        }
        newAF = 3;
        if (repetitions == 0) {
            newAF = (((float) grade) - 4.0f) * 0.30f + 3.0f;
            newAF = newAF * 0.6f + aFactor * 0.39999998f;
        }
        if ((repetitions == 1) && (lapses == 0)) {
            newAF = FirstGrade2AFactor(normalizedGrade);
            newAF = 0.85f * newAF + 0.14999998f * aFactor;
        }
        if ((repetitions == 1) && (lapses != 0)) {
            newAF = ((float) (grade) - 4) * 0.3f + 3;
            newAF = 0.60f * aFactor + 0.40f * newAF;
        }
        if (repetitions > 1) {
            newAF = GetNewAFactorFromEstimatedFI();
            newAF = 0.65f * aFactor + 0.35f * newAF;
        }
        if (grade < 3) {
            if (newAF > aFactor) {
                newAF = aFactor;
            }
        }
        return newAF;
    }

    /**
     * Turns the estimated FI back into the OF that would produce it: OF = UF * ln 0.9 / ln(1 - FI
     * / 100), as the usedInterval factors cancel. FI 10 gives OF = UF; FI 20 gives about 0.47 *
     * UF. It scans categories from 20 down and returns the A-factor of the first whose
     * interpolated OF is below that value, or category 1 if none is; a NaN OF also ends at 1.
     */
    private float GetNewAFactorFromEstimatedFI() {
        float result;
        float expectedOF;
        short i;
        expectedOF = usedInterval * (float) Math.log(0.9) / (float) Math.log(1.0 - estimatedFI / 100.0) / usedInterval * uFactor;
        i = 20;
        while ((i >= 1) && (!(expectedOF > EstimatedOF(i, repetitionsCategory)))) {
            i--;
        }
        if (i == 0) {
            i = 1;
        }
        result = Categ2AF(i);
        if (Float.isNaN(result)) {
            result = 3;
        }
        if (Float.isInfinite(result)) {
            result = 3;
        }
        return result;
    }

    /**
     * The base interval is the first-interval entry for lapses + 1 on a first repetition, else
     * usedInterval times the new A-factor's OF at the next repetition category. It is scaled by
     * ln(1 - requestedFI / 100) / ln 0.9, which is 1 at FI 10 and about 2.12 at FI 20, so 10 days,
     * OF 2.0 and FI 10 give 20. The result is randomized with half its size as variation, kept at
     * least 1, and after a first repetition at least usedInterval + 1 and 1.1 * usedInterval.
     */
    private int GetNewInterval() {
        float i;
        float dInt;
        short newOFCateg;
        if (newRepetitions == 1) {
            if (newLapses > 19) {
                newOFCateg = 19;
            } else {
                newOFCateg = newLapses;
            }
            dInt = tempOptRec.ofm[newOFCateg + 1 - 1][0] / 1000f;
        } else {
            dInt = usedInterval * EstimatedOF(AF2Categ(newAFactor), repetitionsCategory + 1);
        }
        i = (float) Math.log(1.0 - requestedFI / 100.0) / (float) Math.log(0.90) * dInt;
        optimumInterval = Math.round(i);
        dInt = randomizeInterval(i, 0.5f * i);
        if (dInt < 1) {
            dInt = 1;
        }
        if (newRepetitions > 1) {
            if (dInt < usedInterval + 1) {
                dInt = usedInterval + 1;
            }
            if (dInt < 1.1 * usedInterval) {
                dInt = 1.1f * usedInterval;
            }
        }
        return Math.round(dInt);
    }

    /**
     * Multiplies the zero-lapse first interval by the OFs of the item's A-factor row for
     * categories 2, 3 and on until the product passes usedInterval, then interpolates. First
     * interval 4, every OF 2 and 10 days elapsed give products 4, 8, 16, stopping at i = 4, so (4
     * - 2) + (10 - 8) / (16 - 8) = 2.25. A gap within the first interval gives 1; results are
     * clamped to 2..19.
     */
    private float GetRepetitionsCategory() {
        float oFO;
        float oF = tempOptRec.ofm[0][0] / 1000f;
        float oS = oF;
        short afCateg = AF2Categ(aFactor);
        short i = 2;
        while ((usedInterval > oF) && (i < 20)) {
            oS = oF;
            oFO = tempOptRec.ofm[afCateg - 1][i - 1];
            oF = oF * oFO / 1000;
            i++;
        }
        if (oF - oS > 0 && i > 2) {
            oFO = (i - 2) + (usedInterval - oS) / (oF - oS);
        } else {
            oFO = 1;
        }
        if (oFO > 19) {
            oFO = 19;
        }
        if (oFO < 2) {
            oFO = 2;
        }
        return oFO;
    }

    /**
     * Evaluates exp(slope * FI + intercept), clamped to 0.1..5; with -0.02 and 1.66, FI 10 gives
     * exp(1.46) ≈ 4.31.
     */
    private float GradeFromFI(float fi) {
        float result;
        if ((slope == 0) && (intercept == 0)) {
            GetFIVsGradeAB();
        }
        result = SafeExp(slope * fi + intercept);
        if (result > 5) {
            result = 5;
        }
        if (result < 0.1) {
            result = (float) 0.1;
        }
        return result;
    }

    /**
     * Weighted least squares on points 1..size, each weighted round(w) + 1 so zero-weight points
     * still count once: slope = cov(x, y) / var(x), intercept = mean y - slope * mean x. Both
     * fields are overwritten, replacing any starting values a caller set.
     */
    private void LinearRegressionAB(float[] x, float[] y, float[] yWeight, short size) {
        float sumy = 0;
        float sumxx = 0;
        float sumx = 0;
        float sumxy = 0;
        long sumt = 0;
        for (short i = 1; i <= size; i++) {
            float dx = x[i];
            float dy = y[i];
            long dt = Math.round(yWeight[i]) + 1;
            sumy += dy * dt;
            sumx += dx * dt;
            sumxx += dx * dx * dt;
            sumxy += dx * dy * dt;
            sumt += dt;
        }
        sumxy = sumxy / sumt - (sumx / sumt) * (sumy / sumt);
        sumxx = sumxx / sumt - (sumx / sumt) * (sumx / sumt);
        sumy = sumy / sumt;
        sumx = sumx / sumt;
        slope = sumxy / sumxx;
        intercept = sumy - sumx * slope;
    }

    /**
     * Starts a run from the committed record; edits then go to tempOptRec until MoveTemp2Opt.
     */
    private void MoveOpt2Temp() {
        try {
            tempOptRec = optRec.getCopy();
        } catch (CloneNotSupportedException e) {
            throw new AlgorithmException(e);
        }
        optRecDiffer = false;
    }

    /**
     * optRec is reassigned only here and when a default record is created; updateCollection passes
     * it on.
     */
    private void MoveTemp2Opt() {
        try {
            optRec = tempOptRec.getCopy();
        } catch (CloneNotSupportedException e) {
            throw new AlgorithmException(e);
        }
        optRecDiffer = false;
    }

    /**
     * Translates the grade into its equivalent at FI 10 under the grade-vs-FI model. Four
     * estimates compare the FI implied by the grade with the FI the matrix expected: ratio and
     * difference of FIs (FRT, SMv) and ratio and difference of grades (CRT, SM8). Their mean,
     * clamped to 0..5, is the result. When the implied and expected FI agree, each estimate
     * reduces to about FI10.
     */
    private void NormalizeGrade() {
        normalizedGrade = 4;
        // Must come first: FIFromGrade and GradeFromFI refit only when both fields are zero, and
        // they still hold the last fit from CalculateOFMatrix.
        GetFIVsGradeAB();
        estimatedFI = FIFromGrade(grade);
        expectedFI = GetExpectedFI();
        float FI10 = GradeFromFI(10);
        float EFI = GradeFromFI(expectedFI);
        float FRT = GradeFromFI(estimatedFI / expectedFI * 10f);
        float SMv = GradeFromFI(10 + estimatedFI - expectedFI);
        float CRT = grade * (FI10 / EFI);
        float SM8 = FI10 + (grade - EFI);
        nGMin = FRT;
        if (SMv < nGMin) {
            nGMin = SMv;
        }
        if (CRT < nGMin) {
            nGMin = CRT;
        }
        if (SM8 < nGMin) {
            nGMin = SM8;
        }
        nGMax = FRT;
        if (SMv > nGMax) {
            nGMax = SMv;
        }
        if (CRT > nGMax) {
            nGMax = CRT;
        }
        if (SM8 > nGMax) {
            nGMax = SM8;
        }
        normalizedGrade = (FRT + SMv + CRT + SM8) / 4f;
        if (normalizedGrade > 5) {
            normalizedGrade = 5;
        }
        if (normalizedGrade < 0) {
            normalizedGrade = 0;
        }
    }

    /**
     * Clamps the exponent to ±38 so the result stays within float range; e^38 is about 3.2e16.
     */
    private float SafeExp(float x) {
        if (x > 38) {
            x = 38;
        }
        if (x < -38) {
            x = -38;
        }
        return (float) Math.exp(x);
    }

    /**
     * Reads RF, OF and case count of the cell this review falls in, chosen as in UpdateRFMatrix;
     * called with false before the refit and true after.
     */
    private void SetInspectedFactors(boolean isNew) {
        short afCateg;
        short rCateg;
        if (repetitions == 1) {
            afCateg = (short) (lapses + 1);
            rCateg = (short) 1;
        } else {
            afCateg = AF2Categ(aFactor);
            rCateg = (short) Math.round(repetitionsCategory);
        }
        if (isNew) {
            newRF = tempOptRec.rfm[afCateg - 1][rCateg - 1] / 1000f;
            newOF = tempOptRec.ofm[afCateg - 1][rCateg - 1] / 1000f;
            cases2 = tempOptRec.cases[afCateg - 1][rCateg - 1];
        } else {
            oldRF = tempOptRec.rfm[afCateg - 1][rCateg - 1] / 1000f;
            oldOF = tempOptRec.ofm[afCateg - 1][rCateg - 1] / 1000f;
        }
    }

    /**
     * Default OF of a cell before any data. Repetition 1 gives exp(0.91 - 0.057 * (category - 1)),
     * about 2.48 at category 1 down to about 0.84 at 20. Repetition 2 gives the A-factor itself,
     * and later ones 1.2 + (AF - 1.2) / (r - 1), the decay model with D = 1.
     */
    private float TheoreticalOF(short afCateg, short repCateg) {
        float result;
        result = Categ2AF(afCateg);
        switch (repCateg) {
            case 1:
                result = SafeExp(0.910F - 0.057F * (afCateg - 1));
                break;
            case 2:
                break;
            default:
                result = (float) Math.pow(repCateg - 1, -1.0) * (result - 1.2F) + 1.2F;
        }
        return result;
    }

    /**
     * Maps a U-factor to a Categ2UF bin 1..20 after clamping it to the first and last bin values.
     * The offset from the first bin is rounded to a whole number before scaling: at AF 3.0 (bins
     * 1.15..4.0), UF 2.5 gives round(1.35) = 1, then 1 / 2.85 * 19 + 1 ≈ 7.67, truncated to 7.
     */
    private short UF2Categ(short afCateg, short repCateg, float UF) {
        float firstVal;
        float lastVal;
        short calc;
        short result;
        short cri;
        firstVal = Categ2UF(afCateg, repCateg, (short) 1);
        lastVal = Categ2UF(afCateg, repCateg, (short) 20);
        if (UF < firstVal) {
            UF = firstVal;
        }
        if (UF > lastVal) {
            UF = lastVal;
        }
        calc = (short) Math.round(UF - firstVal);
        result = (short) ((float) calc / (lastVal - firstVal) * 19 + 1);
        cri = 20;
        if (result <= 20) {
            cri = result;
        }
        if (cri < 1) {
            cri = 1;
        }
        return cri;
    }

    /**
     * Skipped when repetitions is 0, when it is 1 with no lapses, or when no first grade is
     * recorded (6). Otherwise the cell for the new A-factor moves toward the first grade by 15%
     * when repetitions is 2 and 7% after, and its count is capped at 60000.
     */
    private void UpdateGradeVsAF() {
        short afCateg;
        if (repetitions == 0) {
            return;
        }
        if (repetitions == 1 && lapses == 0) {
            return;
        }
        if (firstGrade == 6) {
            return;
        }
        afCateg = AF2Categ(newAFactor);
        tempOptRec.firstGradeCases[afCateg - 1] = tempOptRec.firstGradeCases[afCateg - 1] + 1;
        if (tempOptRec.firstGradeCases[afCateg - 1] > 60000) {
            tempOptRec.firstGradeCases[afCateg - 1] = 60000;
        }
        float eFact = 0.07F;
        if (repetitions == 2) {
            eFact = 0.15F;
        }
        tempOptRec.firstGradeGraph[afCateg - 1] = (1 - eFact) * tempOptRec.firstGradeGraph[afCateg - 1] + eFact * ((float) firstGrade);
    }

    private void UpdateGradeVsFIGraph(float fiValue, float newGrade) {
        int cri;
        float eFact;
        // The forgetting index is clamped to 3..20 before indexing the graph, whose slot k holds
        // FI k + 3.
        int fi = (short) Math.round(fiValue);
        if (fi < 3) {
            fi = 3;
        }
        cri = 20;
        if (fi < 20) {
            cri = fi;
        }
        if (cri > 20) {
            cri = 20;
        }
        fi = cri - 2;
        tempOptRec.fiGradeGraphCases[fi - 1] = tempOptRec.fiGradeGraphCases[fi - 1] + 1;
        if (tempOptRec.fiGradeGraphCases[fi - 1] > 60000) {
            tempOptRec.fiGradeGraphCases[fi - 1] = 60000;
        }
        // The rate shrinks as cases grow: 2 cases give 1 / (10 ln 4) ≈ 0.072, 60000 cases about
        // 0.009.
        eFact = (float) 1 / (10 * (float) (Math.log(tempOptRec.fiGradeGraphCases[fi - 1] + 2)));
        tempOptRec.fiGradeGraph[fi - 1] = tempOptRec.fiGradeGraph[fi - 1] * (1 - eFact) + newGrade * eFact;
    }

    /**
     * Records the outcome in the retention bin for this review's cell and U-factor, then
     * re-derives the cell's RF as the U-factor where fitted retention is 0.9: RF = -ln 0.9 /
     * decay, so decay 0.05 gives about 2.11. Zero decay takes the last bin's U-factor; the RF is
     * kept at least 1 (repetition 1) or 1.2, and at most that last bin value.
     */
    private void UpdateRFMatrix() {
        boolean wellDone;
        short afCateg;
        short rCateg;
        float decay;
        short stepCateg;
        float newRF;
        wellDone = true;
        if (grade < 3) {
            wellDone = false;
        }
        if (repetitions == 1) {
            afCateg = (short) (lapses + 1);
            rCateg = (short) 1;
        } else {
            afCateg = AF2Categ(aFactor);
            rCateg = (short) Math.round(repetitionsCategory);
        }
        stepCateg = UF2Categ(afCateg, rCateg, uFactor);
        tempOptRec.retCases[afCateg - 1][rCateg - 1][stepCateg - 1]++;
        if (wellDone) {
            tempOptRec.ret[afCateg - 1][rCateg - 1][stepCateg - 1]++;
        }
        // Halving both counts once a bin passes 250 keeps the recall ratio, bounds the counts and
        // lets newer outcomes weigh more.
        if (tempOptRec.retCases[afCateg - 1][rCateg - 1][stepCateg - 1] > 250) {
            tempOptRec.retCases[afCateg - 1][rCateg - 1][stepCateg - 1] = (short) (tempOptRec.retCases[afCateg - 1][rCateg - 1][stepCateg - 1] / 2);
            tempOptRec.ret[afCateg - 1][rCateg - 1][stepCateg - 1] = (short) (tempOptRec.ret[afCateg - 1][rCateg - 1][stepCateg - 1] / 2);
        }
        if (tempOptRec.cases[afCateg - 1][rCateg - 1] < 60000) {
            tempOptRec.cases[afCateg - 1][rCateg - 1] = tempOptRec.cases[afCateg - 1][rCateg - 1] + 1;
        }
        decay = CalculateDecay(afCateg, rCateg);
        if (decay == 0) {
            newRF = Categ2UF(afCateg, rCateg, (short) 20);
        } else {
            newRF = -(float) Math.log(0.9) / decay;
        }
        if (rCateg == 1 && newRF < 1) {
            newRF = 1;
        }
        if (rCateg > 1 && newRF < 1.2) {
            newRF = 1.2f;
        }
        if (newRF > Categ2UF(afCateg, rCateg, (short) 20)) {
            newRF = Categ2UF(afCateg, rCateg, (short) 20);
        }
        tempOptRec.rfm[afCateg - 1][rCateg - 1] = Math.round(newRF * 1000);
    }

    /**
     * optRec changes only in CommitOptimizationRecord, so an exception before it leaves the
     * committed record as it was when execute retries.
     */
    private void executeAlgorithm() {
        InitializeOptimizationRecord();
        GetRepetitionData();
        CommitOptimizationRecord();
    }

    /**
     * Returns the item to its never-reviewed state (first grade 6, A-factor 3) and reloads the
     * fields from it, so the retry in execute treats it as new.
     */
    private void resetItem() {
        if (item == null) return;
        item.setFirstGrade((short) 6);
        item.setLastRep(0);
        item.setNextInterval(0);
        item.setRepetitions((short) 0);
        item.setLapses((short) 0);
        item.setAFactor(3);
        item.setUFactor(0);
        item.setEstimatedFI(0);
        item.setExpectedFI(0);
        item.setNormalizedGrade(0);
        item.setRepetitionsCategory(0);
        updateInternalData();
    }

    private void updateCollection() {
        collection.setOptimizationRecord(optRec);
    }

    /**
     * A stored A-factor of 0 is read as 3. usedInterval starts as the absolute gap from the last
     * repetition; GetRepetitionData recomputes it only when lastRepetition is positive.
     */
    private void updateInternalData() {
        interval = item.getNextInterval();
        lastRepetition = item.getLastRep();
        firstGrade = item.getFirstGrade();
        repetitions = item.getRepetitions();
        lapses = item.getLapses();
        aFactor = item.getAFactor() == 0 ? (float) 3 : item.getAFactor();
        uFactor = item.getUFactor();
        estimatedFI = item.getEstimatedFI();
        expectedFI = item.getExpectedFI();
        normalizedGrade = item.getNormalizedGrade();
        repetitionsCategory = item.getRepetitionsCategory();
        usedInterval = Math.abs(today - item.getLastRep());
        requestedFI = collection.getRequestedFi();
        optRec = collection.getOptimizationRecord();
        // The new record reaches the collection only through updateCollection.
        if (optRec == null) {
            CreateNewOptimizationRecord();
        }
    }

    /**
     * Must follow GetRepetitionData: it promotes the new* values to current ones, which updateItem
     * then writes to the item.
     */
    public void CommitOptimizationRecord() {
        MoveTemp2Opt();
        repetitions = newRepetitions;
        lapses = newLapses;
        interval = newInterval;
        aFactor = newAFactor;
        uFactor = newUFactor;
        lastRepetition = today;
    }

    /**
     * Resets every per-item field to never-reviewed defaults with requested FI 10, without
     * touching the item or the records.
     */
    public void CreateNewItemOptimizationData() {
        grade = 0;
        firstGrade = 6;
        lastRepetition = 0;
        interval = 0;
        optimumInterval = 0;
        newInterval = 0;
        repetitions = 0;
        newRepetitions = 0;
        lapses = 0;
        newLapses = 0;
        requestedFI = 10;
        ordinal = 0;
        aFactor = 3;
        newAFactor = 0;
        uFactor = 0;
        newUFactor = 0;
        oldRF = 0;
        newRF = 0;
        oldOF = 0;
        newOF = 0;
        cases2 = 0;
        estimatedFI = 0;
        expectedFI = 0;
        normalizedGrade = 0;
        nGMin = 0;
        nGMax = 0;
        repetitionsCategory = 0;
        repetitionHistory = 0;
    }

    /**
     * Builds the default record: RF and OF matrices both from TheoreticalOF in thousandths, the
     * first-grade graph from the model with slope -0.67 and intercept 2.4, the grade-vs-FI graph
     * from a fixed table for FI 3..20, and D = 1 (10000) for categories 2..20. Graph and dfm case
     * counts start at 1, matrix cases at 0.
     */
    public void CreateNewOptimizationRecord() {
        float initial;
        float[] fg = {4.8f, 4.7f, 4.6f, 4.5f, 4.4f, 4.3f, 4.2f, 4.1f, 4.05f, 3.95f, 3.9f, 3.8f,
                3.74f, 3.65f, 3.55f, 3.48f, 3.39f, 3.3f};

        optRec = new OptimizationRecord();
        for (short i = 1; i <= 20; i++) {
            for (short j = 1; j <= 20; j++) {
                optRec.cases[i - 1][j - 1] = 0;
                optRec.rfm[i - 1][j - 1] = Math.round(TheoreticalOF(i, j) * 1000);
                optRec.ofm[i - 1][j - 1] = optRec.rfm[i - 1][j - 1];
            }
        }
        for (short i = 1; i <= 20; i++) {
            initial = Categ2AF(i);
            optRec.firstGradeGraph[i - 1] = AFactor2FirstGrade(initial, -(float) 0.670, (float) 2.400);
            optRec.firstGradeCases[i - 1] = 1;
        }
        for (short i = 1; i <= 18; i++) {
            optRec.fiGradeGraph[i - 1] = fg[i - 1];
            optRec.fiGradeGraphCases[i - 1] = 1;
        }
        for (short i = 2; i <= 20; i++) {
            optRec.dfm[i - 1] = 10000;
            optRec.dfCases[i - 1] = 1;
        }
    }

    /**
     * Sets the new repetition and lapse counts from the grade; a failure restarts at repetition 1
     * and adds a lapse unless the item was never reviewed. For an item already reviewed it then
     * rescales the U-factor, updates matrices and graphs and normalizes the grade, before deriving
     * the new A-factor, interval and U-factor.
     */
    public void GetRepetitionData() {
        // Repeated calls without a commit start over from optRec, discarding an earlier call's
        // edits.
        if (optRecDiffer) {
            MoveOpt2Temp();
        }
        optRecDiffer = true;
        if (lastRepetition > 0) {
            usedInterval = today - lastRepetition;
            if (usedInterval < 1) {
                usedInterval = 1;
            }
        }
        if (grade < 3) {
            if (repetitions > 0) {
                newLapses = (short) (lapses + 1);
            } else {
                newLapses = 0;
            }
            newRepetitions = 1;
        } else {
            newLapses = lapses;
            newRepetitions = (short) (repetitions + 1);
        }
        if (newLapses > 19) {
            newLapses = 19;
        }
        if (newRepetitions > 20) {
            newRepetitions = 20;
        }
        // Only a first-ever review, or a failure before any review, sets firstGrade.
        if ((newRepetitions == 1) && (newLapses == 0)) {
            firstGrade = grade;
        }
        repetitionsCategory = (float) 1;
        if (repetitions > 0) {
            // Rescales the stored ratio to the actual gap: U-factor 2.0 on a 10-day interval
            // reviewed after 15 days becomes 3.0.
            uFactor = uFactor * (float) usedInterval / (float) interval;
            // repetitionsCategory must be set before the cell is picked; the two
            // SetInspectedFactors calls capture that cell before and after the refit.
            repetitionsCategory = GetRepetitionsCategory();
            SetInspectedFactors(false);
            UpdateRFMatrix();
            CalculateOFMatrix();
            SetInspectedFactors(true);
            NormalizeGrade();
            UpdateGradeVsFIGraph(expectedFI, grade);
        }
        newAFactor = GetNewAFactor();
        UpdateGradeVsAF();
        newInterval = GetNewInterval();
        // After a first repetition the U-factor is the interval itself; later it is the interval
        // over the gap just used, so 30 days after 12 gives 2.5.
        if (newRepetitions == 1) {
            newUFactor = newInterval;
        } else {
            if (usedInterval < 1) {
                usedInterval = 1;
            }
            newUFactor = (float) newInterval / usedInterval;
        }
        lastRepetition = today;
    }

    public void InitializeOptimizationRecord() {
        MoveOpt2Temp();
    }

    /**
     * Shifts the interval by a random amount of random sign, scaled by interVar / 50. interVar is
     * kept below interval and at most 80, and results below 1 become 1. A first draw of 0 leaves
     * the interval unchanged; randomInt is protected, so a subclass can override it to make
     * results repeatable.
     */
    int randomizeInterval(float interval, float interVar) {
        float res, tmp;
        if (interVar >= interval) {
            interVar = interval - 1;
        }
        if (interVar > 80) {
            interVar = (float) 80;
        }
        tmp = (float) Math.log(1.0 - randomInt(1000) / 2.0f * 1.9797938f / 1000.0) * -10.857763f;
        if (randomInt(1000) > 500) {
            tmp = -tmp;
        }
        res = interval + tmp / 50 * interVar;
        if (res < 1) {
            res = 1;
        }
        return Math.round(res);
    }

    /**
     * Uniform integer from 0 to bound - 1 for a positive bound.
     */
    protected int randomInt(int bound) {
        return (int) (Math.random() * bound);
    }

    /**
     * On an AlgorithmException (A-factor out of range, uninitialized data, failed copy) it prints
     * the trace, resets the item and runs once more, so the grade is applied to a fresh item. A
     * second failure propagates, and results reach the item and collection only after a run
     * succeeds.
     */
    @Override
    public void execute() {
        try {
            executeAlgorithm();
        } catch (AlgorithmException e) {
            e.printStackTrace();
            resetItem();
            executeAlgorithm();
        }
        updateItem();
        updateCollection();
    }

    @Override
    public Collection getCollection() {
        return collection;
    }

    @Override
    public Item getItem() {
        return item;
    }

    /**
     * After a commit, interval holds the newly scheduled interval and lastRepetition is today.
     */
    public void updateItem() {
        item.setNextInterval(interval);
        item.setLastRep(lastRepetition);
        item.setFirstGrade(firstGrade);
        item.setRepetitions(repetitions);
        item.setLapses(lapses);
        item.setAFactor(aFactor);
        item.setUFactor(uFactor);
        item.setEstimatedFI(estimatedFI);
        item.setExpectedFI(expectedFI);
        item.setNormalizedGrade(normalizedGrade);
        item.setRepetitionsCategory(repetitionsCategory);
    }

    /**
     * Category 1 is AF 1.2, and each step adds 0.3, so category 20 is 6.9.
     */
    private float Categ2AF(short AFCateg) {
        return 1.2f + (AFCateg - 1) * 0.3f;
    }

}
