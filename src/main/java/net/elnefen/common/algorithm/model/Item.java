/*
 * Read-write contract for per-item state: last rep, repetition and lapse counts, normalized and
 * first grades, repetitions category, next interval, UFactor, AFactor, and estimated and expected
 * FI. Every getter is paired with a setter of the same type.
 */
package net.elnefen.common.algorithm.model;

public interface Item {

	int getLastRep();
	
	void setLastRep(int lastRep);

    short getRepetitions();

    void setRepetitions(short n);

    short getLapses();
	
	void setLapses(short n);
	
	float getNormalizedGrade();
	
	void setNormalizedGrade(float normalizedGrade);
	
	short getFirstGrade();
	
	void setFirstGrade(short g);
	
	float getRepetitionsCategory();
	
	void setRepetitionsCategory(float repetitionsCategory);

    int getNextInterval();

    void setNextInterval(int nextInterval);
	
	float getUFactor();
	
	void setUFactor(float uFactor);
	
	float getAFactor();
	
	void setAFactor(float aFactor);

    float getEstimatedFI();

    void setEstimatedFI(float fi);

    float getExpectedFI();

    void setExpectedFI(float fi);
}
