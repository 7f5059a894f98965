/*
 * Holds one course in memory as CourseDao reads and writes it. Some setters are overloaded to take
 * the stored forms (epoch milliseconds as Long, type and language codes as int, languages also as
 * String) and convert them to DateTime, CourseType and Language, which is how loadFromCursor fills
 * an entity. Identity rests only on guid: equals and hashCode ignore id and every other field.
 * When the exercise configuration is empty, its getter fills in and keeps a default.
 */
package com.elnefen.model.course;

import android.text.TextUtils;

import net.elnefen.util.language.Language;
import com.elnefen.backend.model.api.course.enums.CourseType;

import org.joda.time.DateTime;

public class CourseEntity {

  private String author;
  private DateTime createDate;
  private String defaultExerciseConfiguration;
  /**
   * Not read or written by CourseDao, so this value exists only in memory.
   */
  private int defaultPagesPerDay;
  /**
   * Nullable, unlike flags, so a NULL Flag column round-trips as null.
   */
  private Integer flag;
  private int flags;
  private String guid;
  private int id;
  /**
   * English is the language whenever no setter has been called, for example on a freshly
   * constructed entity.
   */
  private Language langSource = Language.ENGLISH;
  private Language langTaught = Language.ENGLISH;
  private String logo;
  private DateTime modified;
  private int ownerId;
  private String path;
  private String rightsOwner;
  private DateTime subscribeDate;
  private String title;
  private String titlePrefix;
  private String titleSubtitle;
  private String translator;
  private CourseType type;
  private String version;

  @Override
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    // isAssignableFrom also accepts subclasses of CourseEntity.
    if (!CourseEntity.class.isAssignableFrom(obj.getClass())) {
      return false;
    }
    final CourseEntity other = (CourseEntity) obj;
    // Two entities with null guids compare equal, and so do entities with the same guid but
    // different ids.
    return guid == null ? (other.guid == null) : guid.equals(other.guid);
  }

  public String getAuthor() {
    return author;
  }

  public DateTime getCreateDate() {
    return createDate;
  }

  public String getDefaultExerciseConfiguration() {
    // TextUtils.isEmpty is true for both null and "", so either case falls through to the default.
    if (!TextUtils.isEmpty(defaultExerciseConfiguration)) {
      return defaultExerciseConfiguration;
    }

    // The default is stored in the field, so later calls and CourseDao.toContentValues return this
    // same string until a setter replaces it.
    defaultExerciseConfiguration =
        "{\"def-audio\":true, \"image\":true, " + "\"translation\":true, "
            + "\"definition\":true, \"def-example\":true, "
            + "\"def-extras\":true, \"spellpad\":false, "
            + "\"phr-audio\":true, \"phrase\":true, "
            + "\"examples\":true, \"phr-extras\":true}";
    return defaultExerciseConfiguration;
  }

  public int getDefaultPagesPerDay() {
    return defaultPagesPerDay;
  }
  
  public Integer getFlag() {
    return flag;
  }

  public int getFlags() {
    return flags;
  }

  public String getGuid() {
    return guid;
  }

  public int getId() {
    return id;
  }

  public Language getLangSource() {
    return langSource;
  }

  public Language getLangTaught() {
    return langTaught;
  }

  public String getLogo() {
    return logo;
  }

  public DateTime getModified() {
    return modified;
  }

  public int getOwnerId() {
    return ownerId;
  }
  
  public String getPath() {
    return path;
  }

  public String getRightsOwner() {
    return rightsOwner;
  }

  public DateTime getSubscribeDate() {
    return subscribeDate;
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

  public String getTranslator() {
    return translator;
  }

  public CourseType getType() {
    return type;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    // Hashes only guid, matching equals. For example, a null guid gives 53 * 3 + 0 = 159.
    final int prime = 53;
    int result = 3;
    result = prime * result + ((guid == null) ? 0 : guid.hashCode());
    return result;
  }

  public void setAuthor(final String author) {
    this.author = author;
  }

  public void setCreateDate(final DateTime createDate) {
    this.createDate = createDate;
  }

  public void
      setDefaultExerciseConfiguration(String defaultExerciseConfiguration) {
    this.defaultExerciseConfiguration = defaultExerciseConfiguration;
  }

  public void setDefaultPagesPerDay(int defaultPagesPerDay) {
    this.defaultPagesPerDay = defaultPagesPerDay;
  }

  public void setFlag(Integer flag) {
    this.flag = flag;
  }

  public void setFlags(final int flags) {
    this.flags = flags;
  }

  public void setGuid(final String guid) {
    this.guid = guid;
  }

  public void setId(final int id) {
    this.id = id;
  }

  public void setLangSource(final String langSource) {
    // Parses a language given as text through Language.fromString. CourseDao instead uses the int
    // overload.
    this.langSource = Language.fromString(langSource);
  }

  public void setLangTaught(final String langTaught) {
    this.langTaught = Language.fromString(langTaught);
  }

  public void setLogo(final String logo) {
    this.logo = logo;
  }

  public void setModified(final DateTime modified) {
    this.modified = modified;
  }
  
  public void setOwnerId(final int ownerId) {
    this.ownerId = ownerId;
  }

  public void setPath(final String path) {
    this.path = path;
  }

  public void setRightsOwner(final String rightsOwner) {
    this.rightsOwner = rightsOwner;
  }
  
  public void setSubscribeDate(DateTime subscribeDate) {
    this.subscribeDate = subscribeDate;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public void setTitlePrefix(final String titlePrefix) {
    this.titlePrefix = titlePrefix;
  }

  public void setTitleSubtitle(final String titleSubtitle) {
    this.titleSubtitle = titleSubtitle;
  }

  public void setTranslator(final String translator) {
    this.translator = translator;
  }

  public void setType(final CourseType type) {
    this.type = type;
  }

  public void setVersion(final String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    // collectionGuid is always printed with an empty value because no such field exists.
    return "CourseEntity [_id=" + id + "ownerId=" + ownerId + ", guid=" + guid
        + ", collectionGuid=" + "" + ", type=" + type + ", version=" + version
        + ", path=" + path + ", title=" + title + ", titlePrefix="
        + titlePrefix + ", titleSubtitle=" + titleSubtitle + ", langSource="
        + langSource + ", langTaught=" + langTaught + ", createDate="
        + createDate + ", author=" + author + ", translator=" + translator
        + ", rightsOwner=" + rightsOwner + subscribeDate + "]";
  }

  public void setCreateDate(Long createDate) {
    // The Long is read as epoch milliseconds, the same form toContentValues stores through
    // getMillis. The setModified and setSubscribeDate overloads below do the same.
    this.createDate = new DateTime(createDate);
  }

  public void setLangSource(Language langSource) {
    this.langSource = langSource;
  }

  public void setLangTaught(Language langTaught) {
    this.langTaught = langTaught;
  }

  public void setModified(Long modified) {
    this.modified = new DateTime(modified);
  }

  public void setSubscribeDate(Long subscribeDate) {
    this.subscribeDate = new DateTime(subscribeDate);
  }

  public void setType(int type) {
    // Converts the stored integer code back through CourseType.fromInt, the reverse of the toInt
    // call CourseDao uses when writing.
    this.type = CourseType.fromInt(type);
  }

  public void setLangSource(int langSource) {
    this.langSource = Language.fromInt(langSource);
  }

  public void setLangTaught(int langTaught) {
    this.langTaught = Language.fromInt(langTaught);
  }
}
