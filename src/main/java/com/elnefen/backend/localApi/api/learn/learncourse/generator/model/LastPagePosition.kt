/*
 * Records where a learner last was in a course and, on construction, queries the tree-node table
 * to attach that page's lt, rt and depth values.
 */
package com.elnefen.backend.localApi.api.learn.learncourse.generator.model

import com.elnefen.backend.dao.TreeNodeDao
import com.elnefen.backend.model.table.course.TreeNodeEntity

data class LastPagePosition(val courseId : Int?, val treeNumber : Int?, val pageNumber : Int?) {
    val lt: Int?
    val rt: Int?
    val depth: Int?

    init {
        val nodeInfo: TreeNodeEntity? = TreeNodeDao().getNodeInfoForCourseId(courseId ?: 0,pageNumber ?: 0)
        lt = nodeInfo?.lt ?: 0
        rt = nodeInfo?.rt ?: 0
        depth = nodeInfo?.depth ?: 0
    }
}
