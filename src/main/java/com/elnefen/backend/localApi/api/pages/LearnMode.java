/*
 * Lists the learning modes, each with an integer code and a lowercase string name. toString
 * returns the string name, while toInt returns the code. fromInt and fromString look through
 * values() in declaration order and return null when nothing matches. The three predicates compare
 * this constant by identity.
 */
package com.elnefen.backend.localApi.api.pages;

/**
 * Class declaring available modes of learning
 */

public enum LearnMode {
    NONE(-1,"none"),
    PREVIEW(0,"preview"),
    NEW_MATERIAL(1,"new_material"),
    REPETITONS(2,"repetitions"),
    DRILLS(3,"drills");

    private String mode;
    private int intMode;

    LearnMode(int intMode, String mode){
        this.mode = mode;
        this.intMode = intMode;
    }

    public int toInt(){return intMode;}
    @Override
    public String toString(){return mode;}

    public boolean isNewMaterial(){
        return LearnMode.NEW_MATERIAL==this;
    }
    public boolean isDrills(){
        return LearnMode.DRILLS==this;
    }
    public boolean isRepetitions(){
        return LearnMode.REPETITONS==this;
    }

    /**
     * Only an exact code match is returned, so fromInt(-1) gives NONE while fromInt(4) gives null
     * rather than throwing. fromString works the same way against the lowercase names and is
     * case-sensitive, so "DRILLS" gives null.
     */
    public static LearnMode fromInt(int mode){
        LearnMode[] tmp = LearnMode.values();

        for(int i =0; i < tmp.length; i++){
            if(tmp[i].toInt() == mode){
                return tmp[i];
            }
        }

        return null;
    }

    public static LearnMode fromString(String mode){
        LearnMode[] tmp = LearnMode.values();

        for(int i =0; i < tmp.length; i++){
            if(tmp[i].toString().equals(mode)){
                return tmp[i];
            }
        }
        return null;
    }
}
