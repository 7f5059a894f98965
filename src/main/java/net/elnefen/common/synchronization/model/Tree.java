/*
 * Holds a tree's guid, name, number, type and default flag as plain fields behind the
 * SynchronizableTree accessors.
 */
package net.elnefen.common.synchronization.model;

/**
 * Stores a tree's guid, name, number, type and default flag exactly as set, with no checks.
 */
public class Tree extends SynchronizableData implements SynchronizableTree {

    private String guid;
    private boolean isDefault;
    private String name;
    private int number;
    private String type;

    /**
     * Every field keeps its Java default until set: null guid, name and type, number 0 and
     * isDefault false.
     */
    public Tree() {
    }

    /**
     * Each getter returns the field as stored and each setter overwrites it, so the values read
     * back are exactly the last ones set.
     */
    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }
}
