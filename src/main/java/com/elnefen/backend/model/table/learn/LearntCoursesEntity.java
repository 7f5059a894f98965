/*
 * Holds the state of one course a user is learning as a plain mutable bean: identity and title
 * data, a language pair, page and repetition counters, status, and a list of tree entities. init()
 * puts every field into a known default, and setters then fill it in. Six counter setters turn a
 * null argument into 0, so those counters hold a number once set, while other Integer fields keep
 * whatever is passed, null included. Language fields can be set from a string code, a numeric id
 * or a Language value, with conversion done by Language.fromString or Language.fromInt.
 */
package com.elnefen.backend.model.table.learn;

import net.elnefen.util.language.Language;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.TreeEntity;

import java.util.LinkedList;

/**
 * LearntCourses entity
 */
public class LearntCoursesEntity {
    
    /** Total number of pages */
    private Integer allPages;
    
    /** True if files can be downloaded */
    private boolean allowFilesDownload;

    /** Course author name */
    private String author;

    /** Total size of the course */
    private Integer courseSize;

    /** Date/Time the course has been created */
    private String createDate;

    /** Guid of the default tree */
    private String defTreeGuid;
    
    /** Number of the default tree */
    private Integer defTreeNumber;
    
    /** Course server unique identifier */
    private String guid;
    
    /**
     * init() sets this to 0 rather than null, while setId stores null as given.
     */
    private Integer id;
    
    /** Number of introduced pages */
    private Integer introducedPages;
    
    /**
     * Nullable Boolean left null by init(); it is read and written through two accessor pairs,
     * getIsMovieCourse/setIsMovieCourse and getMovieCourse/setMovieCourse, which share this one
     * field.
     */
    private Boolean isMovieCourse;
    
    /**
     * Like isMovieCourse, this field is shared by getIsPrivateCourse/setIsPrivateCourse and
     * getPrivateCourse/setPrivateCourse, and init() leaves it null.
     */
    private Boolean isPrivateCourse;
    
    /** Course source language */
    private Language languageSource;
    /** Course target language */
    private Language languageTaught;

    /**
     * Unlike the page counters, init() sets this to null and its setter keeps null, so readers
     * must handle a missing value before unboxing.
     */
    private Integer lastPageNumber;
    
    /** Date of the last synch */
    private String lastSynch;
    
    /**
     * Left null by init(), like courseSize, rather than zeroed.
     */
    private Integer learntCourseSize;
    
    /**
     * Its setter maps null to 0, so after init() or any setter call it holds a number.
     */
    private Integer leftRepetitions;
    
    private String logoUrl;
    
    private Integer ownerId;
    
    private String pagesConfiguration;
    
    /**
     * Defaulted the same way as leftRepetitions: init() sets 0, and a null argument to the setter
     * becomes 0.
     */
    private Integer pagesPerDay;
    
    private String path;
    
    private String rightsOwner;

    /** Number of scheduled repetitions */
    private Integer scheduledRepetitions;

    /**
     * init() clears it to null; no default status is chosen here.
     */
    private StatusType status;
    
    /** Course title */
    private String title;
    
    /** Course title prefix */
    private String titlePrefix;
    
    /** Course title subtitle */
    private String titleSubtitle;
    
    /**
     * Also zeroed by init(), and its setter turns null into 0.
     */
    private Integer todayDonePages;
    
    /**
     * init() replaces it with a new empty list; setTreeEntities stores the caller's list reference
     * and getTreeEntities returns it, so changes made through either side show in the other.
     */
    private LinkedList<TreeEntity> treeEntities;
    
    /** Guid of the tree for this course */
    private String treeGuid;
    
    /** Number of the tree for this course */
    private int treeNumber;

    private String type;

    /** SRS repetitions version. */
    private String version;

    public Integer getAllPages() {
        return allPages;
    }

    public String getAuthor() {
        return author;
    }

    public Integer getCourseSize() {
        return courseSize;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDefTreeGuid() {
        return defTreeGuid;
    }

    public Integer getDefTreeNumber() {
        return defTreeNumber;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIntroducedPages() {
        return introducedPages;
    }

    public Boolean getIsMovieCourse() {
        return isMovieCourse;
    }

    public Boolean getIsPrivateCourse() {
        return isPrivateCourse;
    }

    public Language getLanguageSource() {
        return languageSource;
    }

    public Language getLanguageTaught() {
        return languageTaught;
    }

    public Integer getLastPageNumber() {
        return lastPageNumber;
    }

    public String getLastSynch() {
        return lastSynch;
    }

    public Integer getLearntCourseSize() {
        return learntCourseSize;
    }

    public Integer getLeftRepetitions() {
        return leftRepetitions;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Returns the same field as getIsMovieCourse; both names read identical state.
     */
    public Boolean getMovieCourse() {
        return isMovieCourse;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getPagesConfiguration() {
        return pagesConfiguration;
    }

    public Integer getPagesPerDay() {
        return pagesPerDay;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the same field as getIsPrivateCourse.
     */
    public Boolean getPrivateCourse() {
        return isPrivateCourse;
    }

    public String getRightsOwner() {
        return rightsOwner;
    }

    public Integer getScheduledRepetitions() {
        return scheduledRepetitions;
    }

    public StatusType getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePrefix() {
        return titlePrefix;
    }

    public String getTitleSubtitle() {
        return titleSubtitle;
    }

    public Integer getTodayDonePages() {
        return todayDonePages;
    }

    public LinkedList<TreeEntity> getTreeEntities() {
        return treeEntities;
    }

    public String getTreeGuid() {
        return treeGuid;
    }

    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    public int getTreeNumber() {
        return treeNumber;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Resets every field: the Integer counters id, ownerId, defTreeNumber, introducedPages,
     * allPages, pagesPerDay, todayDonePages, scheduledRepetitions and leftRepetitions become 0;
     * courseSize, learntCourseSize and lastPageNumber become null like the text fields;
     * allowFilesDownload becomes false and treeNumber 0. A list obtained earlier from
     * getTreeEntities is no longer the entity's list after this call.
     */
    public void init() {
        // One boxed zero is assigned to all counter fields; Integer values cannot change, so
        // sharing it has no side effects between fields.
        Integer integer0 = 0;

        id = integer0;
        title = null;
        titlePrefix = null;
        titleSubtitle = null;
        author = null;
        ownerId = integer0;
        createDate = null;
        rightsOwner = null;
        defTreeNumber = integer0;
        defTreeGuid = null;
        type = null;
        version = null;
        isMovieCourse = null;
        introducedPages = integer0;
        allPages = integer0;
        guid = null;
        logoUrl = null;
        isPrivateCourse = null;
        pagesPerDay = integer0;
        courseSize = null;
        learntCourseSize = null;
        path = null;
        status = null;
        lastSynch = null;
        todayDonePages = integer0;
        scheduledRepetitions = integer0;
        leftRepetitions = integer0;
        lastPageNumber = null;
        pagesConfiguration = null;
        allowFilesDownload = false;
        treeGuid = null;
        treeNumber = 0;
        // A fresh list rather than clear(), so the previous list object is left as it was for
        // whoever still holds it.
        treeEntities = new LinkedList<>();
    }

    public boolean isAllowFilesDownload() {
        return allowFilesDownload;
    }

    /**
     * Example: setAllPages(null) stores 0 and setAllPages(12) stores 12, so getAllPages returns a
     * number after any call here.
     */
    public void setAllPages(Integer allPages) {
        if (allPages == null) {
            this.allPages = 0;
        } else {
            this.allPages = allPages;
        }
    }

    public void setAllowFilesDownload(boolean allowFilesDownload) {
        this.allowFilesDownload = allowFilesDownload;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCourseSize(Integer courseSize) {
        this.courseSize = courseSize;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDefTreeGuid(String defTreeGuid) {
        this.defTreeGuid = defTreeGuid;
    }

    /**
     * No null check here, so a null argument overwrites the 0 set by init().
     */
    public void setDefTreeNumber(Integer defTreeNumber) {
        this.defTreeNumber = defTreeNumber;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * No null check either; setId(null) undoes the 0 that init() set.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntroducedPages(Integer introducedPages) {
        if (introducedPages == null) {
            this.introducedPages = 0;
        } else {
            this.introducedPages = introducedPages;
        }
    }

    public void setIsMovieCourse(Boolean isMovieCourse) {
        this.isMovieCourse = isMovieCourse;
    }

    public void setIsPrivateCourse(Boolean isPrivateCourse) {
        this.isPrivateCourse = isPrivateCourse;
    }

    /**
     * Set source language from string {@code languageCode}.
     *
     * @param languageCode  the string with language name
     */
    public void setLanguageSource(String languageCode) {
        // What is stored for an unknown or null code depends on Language.fromString.
        this.languageSource = Language.fromString(languageCode);
    }

    /**
     * Overload taking a numeric id; together with the String and Language overloads further down,
     * each language field can be set three ways.
     */
    public void setLanguageTaught(int id) {
        this.languageTaught = Language.fromInt(id);
    }

    public void setLastPageNumber(Integer lastPageNumber) {
        this.lastPageNumber = lastPageNumber;
    }

    public void setLastSynch(String lastSynch) {
        this.lastSynch = lastSynch;
    }

    public void setLearntCourseSize(Integer learntCourseSize) {
        this.learntCourseSize = learntCourseSize;
    }

    public void setLeftRepetitions(Integer leftRepetitions) {
        if (leftRepetitions == null) {
            this.leftRepetitions = 0;
        } else {
            this.leftRepetitions = leftRepetitions;
        }
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Writes the same field as setIsMovieCourse; the last call of either wins.
     */
    public void setMovieCourse(Boolean movieCourse) {
        isMovieCourse = movieCourse;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public void setPagesConfiguration(String pagesConfiguration) {
        this.pagesConfiguration = pagesConfiguration;
    }

    public void setPagesPerDay(Integer pagesPerDay) {
        if (pagesPerDay == null) {
            this.pagesPerDay = 0;
        } else {
            this.pagesPerDay = pagesPerDay;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Writes the same field as setIsPrivateCourse; the last call of either wins.
     */
    public void setPrivateCourse(Boolean privateCourse) {
        isPrivateCourse = privateCourse;
    }

    public void setRightsOwner(String rightsOwner) {
        this.rightsOwner = rightsOwner;
    }

    public void setScheduledRepetitions(Integer scheduledRepetitions) {
        if (scheduledRepetitions == null) {
            this.scheduledRepetitions = 0;
        } else {
            this.scheduledRepetitions = scheduledRepetitions;
        }
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
    }

    public void setTitleSubtitle(String titleSubtitle) {
        this.titleSubtitle = titleSubtitle;
    }

    public void setTodayDonePages(Integer todayDonePages) {
        if (todayDonePages == null) {
            this.todayDonePages = 0;
        } else {
            this.todayDonePages = todayDonePages;
        }
    }

    /**
     * The list is stored as given, without copying, and may be null, which replaces the empty list
     * from init().
     */
    public void setTreeEntities(LinkedList<TreeEntity> treeEntities) {
        this.treeEntities = treeEntities;
    }

    public void setTreeGuid(String treeGuid) {
        this.treeGuid = treeGuid;
    }

    public void setTreeNumber(int treeNumber) {
        this.treeNumber = treeNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Integer overload for the source language, passed to Language.fromInt; the taught language
     * instead has an int overload.
     */
    public void setLanguageSource(Integer languageId) {
        this.languageSource = Language.fromInt(languageId);
    }

    public void setLanguageTaught(String languageCode) {
        this.languageTaught = Language.fromString(languageCode);
    }

    public void setLanguageSource(Language languageSource) {
        this.languageSource = languageSource;
    }

    public void setLanguageTaught(Language languageTaught) {
        // Stores the Language directly, without the conversion the String and numeric overloads
        // perform.
        this.languageTaught = languageTaught;
    }
}
