/*
 * Holds a note's text together with the user id, course id and page number it belongs to, plus a
 * removed flag and a last-modified time. The overloaded setters accept the removed flag as text, a
 * number or a boolean, and the time as epoch milliseconds or a DateTime, so values from different
 * sources end up in the same fields.
 */
package com.elnefen.backend.model.table.note;

import org.joda.time.DateTime;

public class NoteEntity
{
    /**
     * Integer rather than int, so the id stays null until it is set.
     */
    private Integer id;
    private boolean removed;
    private int userId;
    private int courseId;
    private int pageNumber;
    private String content;
    private DateTime modified;

    public String getContent()
    {
        return content;
    }

    public int getCourseId()
    {
        return courseId;
    }

    public Integer getId()
    {
        return id;
    }

    public DateTime getModified()
    {
        return modified;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public int getUserId()
    {
        return userId;
    }

    public boolean isRemoved()
    {
        return removed;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCourseId(int courseId)
    {
        this.courseId = courseId;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setModified(DateTime modified)
    {
        this.modified = modified;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    /**
     * Only "true", in any letter case, sets the flag; null, "1" or "yes" all clear it.
     */
    public void setRemoved(String removed)
    {
        this.removed = "true".equalsIgnoreCase(removed);
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    /**
     * Read as milliseconds since the epoch, in the default time zone.
     */
    public void setModified(long modified)
    {
        this.modified = new DateTime(modified);
    }

    /**
     * Only 1 means removed; 0, 2 and -1 all give false.
     */
    public void setRemoved(int removed)
    {
        this.removed = 1 == removed;
    }

    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }
}
