/*
 * Lets the enums that implement it give their stored integer code.
 */
package com.elnefen.backend.model.api.course.enums;

public interface IToInt {
	int toInt();
}
