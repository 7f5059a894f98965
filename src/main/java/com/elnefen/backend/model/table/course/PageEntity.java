/*
 * Describes one page of a course: content type, level, tag, page type, disabled flag, keywords,
 * lock holder, name, number and modification time. The enum fields and the flag have overloads
 * taking the enum or boolean, an int, or a String. The int and String forms convert through each
 * enum's own fromInt or fromString, so records from numeric or text sources can be stored without
 * the caller converting first.
 */
package com.elnefen.backend.model.table.course;

import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.enums.LevelType;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.api.course.enums.TagType;

import org.joda.time.DateTime;

public class PageEntity {
    //TODO: change snake names to CamelCase
    private long _id;
    private ContentType     contentType;
    private boolean         disabled;
    private LevelType       level;
    private TagType         tag;
    private PageType        type;
    private Integer         courseId;
    private String          keywords;
    /**
     * Boxed, so it can be null, unlike the primitive flag above.
     */
    private Integer         lockedBy;
    private DateTime        modified;
    private String          name;
    private Integer         number;

    public ContentType getContentType() {
        return contentType;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getKeywords() {
        return keywords;
    }

    public LevelType getLevel() {
        return level;
    }

    public Integer getLockedBy() {
        return lockedBy;
    }

    public DateTime getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public Integer getNumber() {
        return number;
    }

    public TagType getTag() {
        return tag;
    }

    public PageType getType() {
        return type;
    }

    public long get_id() {
        return _id;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * The int forms of contentType, level, tag and type all delegate to that enum's fromInt, which
     * decides what an unknown number maps to.
     */
    public void setContentType(int contentType) {
        this.contentType = ContentType.fromInt(contentType);
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Only 1 disables the page; any other number leaves it enabled.
     */
    public void setDisabled(int disabled) {
        this.disabled = (1 == disabled);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLevel(LevelType level) {
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = LevelType.fromInt(level);
    }

    public void setLockedBy(Integer lockedBy) {
        this.lockedBy = lockedBy;
    }

    public void setModified(DateTime modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setTag(TagType tag) {
        this.tag = tag;
    }

    public void setTag(int tag) {
        this.tag = TagType.fromInt(tag);
    }

    public void setType(PageType type) {
        this.type = type;
    }

    /**
     * type has int and enum setters but no String overload, unlike contentType, level and tag.
     */
    public void setType(int type) {
        this.type = PageType.fromInt(type);
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Epoch milliseconds, converted by Joda's DateTime(long) in the default time zone.
     */
    public void setModified(long modified) {
        this.modified = new DateTime(modified);
    }

    public void setContentType(String contentType) {
        this.contentType = ContentType.fromString(contentType);
    }

    /**
     * A case-insensitive true disables the page; null or other text leaves it enabled.
     */
    public void setDisabled(String disabled) {
        this.disabled = "true".equalsIgnoreCase(disabled);
    }

    public void setLevel(String level) {
        this.level = LevelType.fromString(level);
    }

    public void setTag(String tag) {
        this.tag = TagType.fromString(tag);
    }
}
