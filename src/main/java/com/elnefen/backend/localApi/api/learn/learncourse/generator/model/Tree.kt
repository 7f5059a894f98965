/*
 * Plain data holder for one course tree, with every field nullable and no defaults.
 */
package com.elnefen.backend.localApi.api.learn.learncourse.generator.model

data class Tree(
    val courseId: Int?,
    val number: Int?,
    val name: String?,
    val guid: String?,
    val type: Int?,
    val defaultTree: Boolean?,
    val typeName: String?
)
