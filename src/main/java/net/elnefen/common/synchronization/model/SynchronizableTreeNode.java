/*
 * Contract placing one page in a numbered tree by depth and the lt and rt integers, with the
 * inherited modification date; TreeNode implements it.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableTreeNode extends Synchronizable {

    int getDepth();

    int getLt();

    int getPageNumber();

    int getRt();

    int getTreeNumber();

    void setDepth(int depth);

    void setLt(int lt);

    void setPageNumber(int pageNumber);

    void setRt(int pt);

    void setTreeNumber(int treeNumber);
}
