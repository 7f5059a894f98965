/*
 * Mutable holder of fixed-size numeric tables, all allocated zero-filled by the constructor: three
 * 20x20 int matrices, two 20-element int arrays, two 20x20x20 short cubes, and 20- and 30-element
 * double graphs with matching int case counts. The fields are public, and the serializers read
 * them directly.
 */
package net.elnefen.common.algorithm.model;

import java.io.Serializable;

public class OptimizationRecord implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -4182263040558170704L;
	public int[][] ofm;
	public int[][] rfm;
	public int[][] cases;
	public int[] dfm;
	public int[] dfCases;
	public short[][][] ret;
	public short[][][] retCases;
	public double[] firstGradeGraph;
	public int[] firstGradeCases;
	public double[] fiGradeGraph;
	public int[] fiGradeGraphCases;

    public OptimizationRecord() {
        this.ofm = new int[20][20];
        this.rfm = new int[20][20];
        this.cases = new int[20][20];
        this.dfm = new int[20];
        this.dfCases = new int[20];
        this.ret = new short[20][20][20];
        this.retCases = new short[20][20][20];
        this.firstGradeGraph = new double[20];
        this.firstGradeCases = new int[20];
        this.fiGradeGraph = new double[30];
        this.fiGradeGraphCases = new int[30];
    }

    /**
     * Object.clone is shallow, so the copy shares every array with this record, and changing a
     * table through either one affects both.
     */
    public OptimizationRecord getCopy() throws CloneNotSupportedException {
        return (OptimizationRecord) this.clone();
    }
}
