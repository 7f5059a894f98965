/*
 * Contract for course metadata exchanged during synchronization: identifiers, titles, languages,
 * credits, type, version, a page configuration string and a numeric flag, all through plain getter
 * and setter pairs plus the inherited modification date.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableCourse extends Synchronizable {

    String getAuthor();

    String getBaseCourseId();

    Date getCreateDate();

    /**
     * Boxed Integer, so an implementation can return null here rather than a number.
     */
    Integer getFlag();

    String getId();

    String getLanguageSource();

    String getLanguageTaught();

    String getPagesConfiguration();

    String getRightsOwner();

    String getSubtitle();

    String getTitle();

    String getTitlePrefix();

    String getTranslator();

    String getType();

    String getVersion();

    void setAuthor(String author);

    void setBaseCourseId(String baseCourseId);

    void setCreateDate(Date createDate);

    void setFlag(Integer flag);

    void setId(String id);

    void setLanguageSource(String languageSource);

    void setLanguageTaught(String languageTaught);

    void setPagesConfiguration(String pagesConfiguration);

    void setRightsOwner(String rightsOwner);

    void setSubtitle(String subtitle);

    void setTitle(String title);

    void setTitlePrefix(String titlePrefix);

    void setTranslator(String translator);

    void setType(String type);

    void setVersion(String version);
}
