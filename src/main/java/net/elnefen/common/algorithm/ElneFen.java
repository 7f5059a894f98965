/*
 * Declares access to a collection and an item, plus a parameterless execute action over them.
 */
package net.elnefen.common.algorithm;

import net.elnefen.common.algorithm.model.Collection;
import net.elnefen.common.algorithm.model.Item;

public interface ElneFen {
    Collection getCollection();

    Item getItem();

    void execute();
}
