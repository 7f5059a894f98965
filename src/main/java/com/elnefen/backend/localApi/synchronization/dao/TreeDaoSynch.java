/*
 * Lets the synchronization library's TreeDao read and write the backend tree table for the course
 * in the SynchronizationContext. Two private converters copy fields between TreeEntity and the
 * library Tree, turning Joda DateTime into java.util.Date and back and TocType into its string
 * form. Each public method uses a new backend TreeDao for its own call.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.TreeNodeDao;
import com.elnefen.backend.model.api.course.enums.TocType;
import com.elnefen.backend.model.table.course.TreeEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.TreeDao;
import net.elnefen.common.synchronization.model.SynchronizableTree;
import net.elnefen.common.synchronization.model.Tree;

import org.joda.time.DateTime;

public class TreeDaoSynch implements TreeDao {


    /**
     * The course id is not copied, since smnetTreeToAndroid takes it from the context when a tree
     * comes back in; the modification time travels as epoch milliseconds.
     */
    private SynchronizableTree androidToSmnetTree(TreeEntity treeEntity) {
        Tree tree = new Tree();

        tree.setNumber(treeEntity.getNumber());
        tree.setName(treeEntity.getName());
        tree.setGuid(treeEntity.getGuid());
        tree.setDefault(treeEntity.isDefault());
        tree.setType(treeEntity.getType().toString());
        tree.setModified(new Date(treeEntity.getModified().getMillis()));

        return tree;
    }

    private TreeEntity smnetTreeToAndroid(SynchronizableTree tree, SynchronizationContext context) {
        TreeEntity treeEntity = new TreeEntity();

        treeEntity.setGuid(tree.getGuid());
        treeEntity.setCourseId(context.getCourseId());
        treeEntity.setName(tree.getName());
        treeEntity.setNumber(tree.getNumber());
        // TocType.fromString parses the text androidToSmnetTree produced with toString, so the two
        // forms must stay in step.
        treeEntity.setType(TocType.fromString(tree.getType()));
        treeEntity.setModified(tree.getModified().getTime());
        treeEntity.setDefault(tree.isDefault());

        return treeEntity;
    }


    @Override
    public List<SynchronizableTree> getSynchronizables(Date since, SynchronizationContext context) {
        List<TreeEntity> treeEntities = new com.elnefen.backend.dao.TreeDao().getSynchronizables(context.getCourseId(), new DateTime(since.getTime()));
        // When nothing changed since the given date, the caller gets null rather than an empty
        // list.
        if (!treeEntities.isEmpty()) {
            List<SynchronizableTree> synchronizableTrees = new LinkedList<>();
            for (TreeEntity treeEntity : treeEntities) {
                synchronizableTrees.add(androidToSmnetTree(treeEntity));
            }
            return synchronizableTrees;
        }
        return null;
    }

    @Override
    public void add(SynchronizableTree tree, SynchronizationContext context) {
        new com.elnefen.backend.dao.TreeDao().insert(smnetTreeToAndroid(tree, context));
    }

    @Override
    public SynchronizableTree getLocal(SynchronizableTree remote, SynchronizationContext context) {
        // A local tree is matched by course id and tree number, not by guid; if several rows
        // match, only the first is converted.
        LinkedList<TreeEntity> treeEntities = new com.elnefen.backend.dao.TreeDao().select(context.getCourseId(), remote.getNumber());
        if (!treeEntities.isEmpty()) {
            return androidToSmnetTree(treeEntities.getFirst());
        }
        return null;
    }

    @Override
    public void update(SynchronizableTree tree, SynchronizationContext context) {
        // Only when the update reports success is TreeNodeDao.delete called with the course id, so
        // the course's node rows follow a changed tree.
        if(new com.elnefen.backend.dao.TreeDao().update(smnetTreeToAndroid(tree, context))) {
            new TreeNodeDao().delete(context.getCourseId());
        }
    }
}
