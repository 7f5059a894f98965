/*
 * Lets the synchronization library's TreeNodeDao read and write the backend tree-node table for
 * the course named in the SynchronizationContext. A node carries a tree number, a page number, lt
 * and rt values and a depth. Two private converters copy these between TreeNodeEntity and the
 * library TreeNode, converting Joda DateTime to java.util.Date and back. The sync engine pulls
 * nodes changed since a date, looks up the local copy of a remote node, and inserts or updates
 * rows, each call on a new backend TreeNodeDao.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.table.course.TreeNodeEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.TreeNodeDao;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;
import net.elnefen.common.synchronization.model.TreeNode;

import org.joda.time.DateTime;

public class TreeNodeDaoSynch implements TreeNodeDao {

    /**
     * The course id is not copied; smnetTreeNodeToAndroid takes it from the context instead.
     */
    private SynchronizableTreeNode androidToSmnetTreeNode(TreeNodeEntity treeNodeEntity) {
        TreeNode treeNode = new TreeNode();

        treeNode.setTreeNumber(treeNodeEntity.getTreeNumber());
        treeNode.setPageNumber(treeNodeEntity.getPageNumber());
        treeNode.setLt(treeNodeEntity.getLt());
        treeNode.setRt(treeNodeEntity.getRt());
        treeNode.setDepth(treeNodeEntity.getDepth());
        treeNode.setModified(new Date(treeNodeEntity.getModified().getMillis()));

        return treeNode;
    }

    private TreeNodeEntity smnetTreeNodeToAndroid(SynchronizableTreeNode treeNode, SynchronizationContext context) {
        TreeNodeEntity treeNodeEntity = new TreeNodeEntity();

        treeNodeEntity.setCourseId(context.getCourseId());
        treeNodeEntity.setDepth(treeNode.getDepth());
        treeNodeEntity.setLt(treeNode.getLt());
        treeNodeEntity.setRt(treeNode.getRt());
        treeNodeEntity.setPageNumber(treeNode.getPageNumber());
        treeNodeEntity.setTreeNumber(treeNode.getTreeNumber());
        treeNodeEntity.setModified(treeNode.getModified().getTime());

        return treeNodeEntity;
    }

    @Override
    public List<SynchronizableTreeNode> getSynchronizables(Date since, SynchronizationContext context) {
        List<TreeNodeEntity> treeNodeEntities = new com.elnefen.backend.dao.TreeNodeDao().getSynchronizables(context.getCourseId(), new DateTime(since.getTime()));
        // No changed nodes since the given date gives null, not an empty list.
        if (!treeNodeEntities.isEmpty()) {
            List<SynchronizableTreeNode> synchronizableTreeNodes = new LinkedList<>();
            for (TreeNodeEntity treeNodeEntity : treeNodeEntities) {
                synchronizableTreeNodes.add(androidToSmnetTreeNode(treeNodeEntity));
            }
            return synchronizableTreeNodes;
        }
        return null;
    }

    @Override
    public void add(SynchronizableTreeNode tree, SynchronizationContext context) {
        new com.elnefen.backend.dao.TreeNodeDao().insert(smnetTreeNodeToAndroid(tree, context));
    }

    @Override
    public SynchronizableTreeNode getLocal(SynchronizableTreeNode remote, SynchronizationContext context) {
        // A node is matched on course id, page number and tree number together; if several rows
        // match, only the first is converted.
        LinkedList<TreeNodeEntity> treeNodeEntities = new com.elnefen.backend.dao.TreeNodeDao().select(context.getCourseId(), remote.getPageNumber(), remote.getTreeNumber());
        if (!treeNodeEntities.isEmpty()) {
            return androidToSmnetTreeNode(treeNodeEntities.getFirst());
        }
        return null;
    }

    @Override
    public void update(SynchronizableTreeNode tree, SynchronizationContext context) {
        // Unlike tree updates, the update result is ignored and nothing else is deleted.
        new com.elnefen.backend.dao.TreeNodeDao().update(smnetTreeNodeToAndroid(tree, context));
    }
}
