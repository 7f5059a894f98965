/*
 * Mutable holder for one feedback message: its subject, content and reply-to address, plus context
 * about where it was sent from (course, page, device, system, location, timezone) and the sender's
 * id. The numeric fields use boxed Integer, so null marks a value that was never set, while the
 * string fields default to null as well. Callers fill it through setters and read it back through
 * the matching getters, and no field is checked or derived from another.
 */
package com.elnefen.backend.externalApi.withSession.requestModel;

public class RestFeedBackRequestModel
{
    private String content;
    /**
     * Boxed, so a message not tied to a course can leave this null instead of using a sentinel
     * number.
     */
    private Integer courseId;
    private String courseName;
    private String device;
    private String location;
    private Integer pageNumber;
    private String replyTo;
    private String subject;
    private String system;
    private String timezone;
    private Integer userId;

    public String getContent() {
        return content;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDevice() {
        return device;
    }

    public String getLocation() {
        return location;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getSubject() {
        return subject;
    }

    public String getSystem()
    {
        return system;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSystem(String system)
    {
        this.system = system;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * This overload is picked for Integer arguments and for a literal null, so it is the way to
     * clear the id.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Chosen at compile time for primitive int arguments, for example setUserId(42). The value is
     * boxed into the same field, so both overloads leave the object in the same state.
     */
    public void setUserId(int id)
    {
        this.userId = id;

    }
}
