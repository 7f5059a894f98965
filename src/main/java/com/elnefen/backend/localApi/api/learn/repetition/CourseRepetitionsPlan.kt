/*
 * Declares an empty class with no properties, parameters or methods.
 */
package com.elnefen.backend.localApi.api.learn.repetition

class CourseRepetitionsPlan
