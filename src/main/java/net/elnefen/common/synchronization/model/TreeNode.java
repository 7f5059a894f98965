/*
 * Plain holder for a page's position in a tree, storing depth, lt, rt, page number and tree number
 * and returning each through the SynchronizableTreeNode accessors, with the modification date
 * coming from SynchronizableData. No setter checks its input, so any relation between lt, rt and
 * depth is left to callers.
 */
package net.elnefen.common.synchronization.model;

public class TreeNode extends SynchronizableData implements SynchronizableTreeNode {

    private int depth;
    private int lt;
    private int pageNumber;
    private int rt;
    private int treeNumber;

    public TreeNode() {
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public int getLt() {
        return lt;
    }

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public int getRt() {
        return rt;
    }

    @Override
    public int getTreeNumber() {
        return treeNumber;
    }

    @Override
    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public void setLt(int lt) {
        this.lt = lt;
    }

    @Override
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void setRt(int rt) {
        this.rt = rt;
    }

    @Override
    public void setTreeNumber(int treeNumber) {
        this.treeNumber = treeNumber;
    }
}
