/*
 * Describes one page's place in a course tree and serialises it. The constructor looks up the
 * node's lt, rt and depth through TreeNodeDao, so generateJson only copies stored fields.
 */
package com.elnefen.backend.localApi.api.learn.learncourse;

import com.elnefen.backend.dao.TreeNodeDao;
import com.elnefen.backend.model.table.course.TreeNodeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LastPagePosition {

    private Integer courseId;
    private Integer treeNumber;
    private Integer pageNumber;

    // query
    private Integer lt;
    private Integer rt;
    private Integer depth;

    /**
     * A null treeNumber becomes 0. A null pageNumber stays null and is used in the node lookup as
     * it is.
     */
    public LastPagePosition(int courseId, Integer treeNumber, Integer pageNumber) {
        this.courseId = courseId;
        if (treeNumber != null) {
            this.treeNumber = treeNumber;
        } else {
            this.treeNumber = 0;
        }
        if (pageNumber != null) {
            this.pageNumber = pageNumber;
        } else {
            this.pageNumber = null;
        }

        getDataForCourse();
    }

    private void getDataForCourse() {
        // TODO - check, if all values are correct
        try {
            TreeNodeDao dao = new TreeNodeDao();
            TreeNodeEntity treeNodeEntity = dao.getNode(this.courseId, this.pageNumber,
                this.treeNumber);
            this.lt = treeNodeEntity.getLt();
            this.rt = treeNodeEntity.getRt();
            this.depth = treeNodeEntity.getDepth();
        } catch (Exception e) {
            // Any failure here, including a null node from getNode, sets all three bounds to 0
            // instead of failing the constructor.
            this.lt = 0;
            this.rt = 0;
            this.depth = 0;

        }

    }

    public JSONObject generateJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("courseId", this.courseId);
        json.put("treeNumber", this.treeNumber);
        if (this.pageNumber != null) {
            json.put("pageNumber", this.pageNumber);
        } else {
            // JSONObject.put with a null value removes the key, so JSONObject.NULL is needed to
            // keep pageNumber present as an explicit null.
            json.put("pageNumber", JSONObject.NULL);
        }

        json.put("lt", this.lt);
        json.put("rt", this.rt);
        json.put("depth", this.depth);

        return json;
    }
}
