/*
 * Contract for a named, numbered tree with a guid, a type and a default flag, plus the
 * modification date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableTree extends Synchronizable {

    String getGuid();

    String getName();

    int getNumber();

    String getType();

    boolean isDefault();

    void setDefault(boolean isDefault);

    void setGuid(String guid);

    void setName(String name);

    void setNumber(int number);

    void setType(String type);
}
