/*
 * Builds the JSON payload for a page whose content type is read from the page table. Both full
 * constructors load the page and choose an exercise configuration string, falling back from the
 * user's page setting to the user's course setting and then to the course default. They collect
 * extra settings through getConfigurationList and, for SMXML or JSON pages, gather media URLs. The
 * five-argument constructor also records the course title and flag and can look up a chapter
 * background. toJSON then writes all of this onto the inherited json object.
 */
package com.elnefen.backend.model.api.course;

import android.net.Uri;
import android.text.TextUtils;

import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.CourseSpeechSettingsDao;
import com.elnefen.backend.dao.GlobalCourseSettingsDao;
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao;
import com.elnefen.backend.dao.LearnedPagesConfigurationDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.dao.PageSettingsDao;
import com.elnefen.backend.dao.PageSpeechSettingsDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.localApi.api.course.BackgroundUtils;
import com.elnefen.backend.model.api.course.content.ContentBase;
import com.elnefen.backend.model.api.course.enums.ConfigurationType;
import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.smxml.SXdata;
import com.elnefen.backend.model.table.configuration.LearnedCoursesConfigurationEntity;
import com.elnefen.backend.model.table.configuration.LearnedPagesConfigurationEntity;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.backend.model.table.courseSpeechSettings.CourseSpeechSettingsEntity;
import com.elnefen.backend.model.table.globalCourseSettings.GlobalCourseSettingsEntity;
import com.elnefen.backend.model.table.pageSettings.PageSettingsEntity;
import com.elnefen.backend.model.table.pagespeechsettings.PageSpeechSettingsEntity;
import com.elnefen.core.Core;
import com.elnefen.core.GlobalDataManager;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SmXml page content object, which is passed to client, after having been converted to json object
 *
 */
public class SmXml extends ContentBase {

    private static final String TAG_MEDIA = "/media/";
    private SXdata data;
    private List<GlobalCourseSettingsEntity> settingsList;
    private String configuration;
    /**
     * courseTitle and courseFlag stay null, and bacgroundPath stays empty, unless the
     * five-argument constructor fills them; toJSON omits each key in that case.
     */
    private String courseTitle = null;
    private Integer courseFlag = null;
    private String bacgroundPath = "";

    /**
     * Leaves data null, so setData must be called before toJSON, which dereferences data.
     */
    public SmXml() {
        super();
    }

    @Override
    protected JSONObject toJSON() throws JSONException {
        super.toJSON();
        json.put("content-type", ContentType.toString(contentType));
        json.put("data", data.toJSON());
        // Configuration is not a part of data JSON object
        JSONObject configurationObject = new JSONObject();
        configurationObject.put("configuration", configuration);
        // A null settingsList, meaning no settings were found at any level, writes no settings
        // keys.
        if (settingsList != null) {
            for (GlobalCourseSettingsEntity entity : settingsList) {
                String tagConfig = ConfigurationType.getJsonName(entity.getConfigurationType());
                json.put(tagConfig, entity.getConfiguration());
            }
        }
        json.put("configuration", configurationObject);

        if (!TextUtils.isEmpty(bacgroundPath)) {
            json.put("background", bacgroundPath);
        }

        if (courseTitle != null) {
            json.put("courseTitle", courseTitle);
        }
        if (courseFlag != null) {
            json.put("courseFlag", courseFlag);
        }

        return json;
    }
    
    /**
     * Returns page-level settings if any exist, otherwise course-level ones, otherwise null.
     * Speech synthesis is handled apart from the other types: the page pass takes it from the
     * user's page speech row and the course pass from the user's course speech row. Any
     * SPEECH_SYNTHESIS rows returned by the generic settings DAOs are dropped.
     */
    public List<GlobalCourseSettingsEntity> getConfigurationList(int courseId, int pageNum){
    	// The user id comes from GlobalDataManager rather than from a parameter, so both speech
    	// lookups use that stored user.
    	int userId = new GlobalDataManager(Core.context()).getUserId();
    	
    	//for local speech settings
    	PageSpeechSettingsDao speechPageConfigsDao = new PageSpeechSettingsDao(Core.context());
    	PageSpeechSettingsEntity speechPageEntity = speechPageConfigsDao.selectNotRemoved(userId, courseId, pageNum);
    	
    	//fist check if there are local settings
    	PageSettingsDao dao = new PageSettingsDao();
    	List<GlobalCourseSettingsEntity> list = new ArrayList<GlobalCourseSettingsEntity>();
        for (ConfigurationType configurationType : ConfigurationType.values()) {
        	GlobalCourseSettingsEntity entity = dao.selectUnique(courseId, pageNum, configurationType);
        	if (entity != null) {
        		if (entity.getConfigurationType()!=ConfigurationType.SPEECH_SYNTHESIS) {
        			list.add(entity);
        		} 	        		
        	}
        }

        // A non-empty page speech value is wrapped as a PageSettingsEntity of type
        // SPEECH_SYNTHESIS.
        if (!speechPageEntity.getValue().isEmpty()){
        	//add local speech settings
        	list.add(new PageSettingsEntity(userId, courseId, pageNum, ConfigurationType.SPEECH_SYNTHESIS, speechPageEntity.getValue()));
        }
        
        // Page and course settings are never mixed: a single page-level entry, even a speech-only
        // one, hides every course-level setting.
        if (!list.isEmpty()) { //reuturn local settings if there are any
        	return list;
        }
        
    	//check if there are global settings
    	GlobalCourseSettingsDao globalDao = new GlobalCourseSettingsDao();
        // list is still empty at this point, so it now collects course-wide rows only.
        for (ConfigurationType configurationType : ConfigurationType.values()) {
        	GlobalCourseSettingsEntity entity = globalDao.selectUnique(courseId, configurationType);
        	if (entity != null){
        		if (entity.getConfigurationType()!=ConfigurationType.SPEECH_SYNTHESIS) {
        			list.add(entity);
        		}
        	} 
        }
        
        CourseSpeechSettingsDao speechDao = new CourseSpeechSettingsDao(Core.context());
        CourseSpeechSettingsEntity speechEntity = speechDao.select(userId, courseId);
        
        // Unlike the page pass, the course speech value is added whenever a row exists, even if
        // its value is empty.
        if (speechEntity != null){
        	list.add(new GlobalCourseSettingsEntity(courseId, ConfigurationType.SPEECH_SYNTHESIS, speechEntity.getValue()));
        }
        
        // Returning null rather than an empty list makes toJSON skip its settings loop.
        if (list.isEmpty()) {// there are no settings at all
        	return null;
        } else {
        	return list;
        }
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setData(SXdata data) {
        this.data = data;
    }

    /**
     * Rebuilds the inherited files list from scratch, with one media URL for each stored file of
     * the page given by the inherited number field; a page with no files gives an empty list.
     */
    public void setFiles(int courseId) {
        files = new LinkedList<String>();
        CourseFilesDao dao = new CourseFilesDao();
        LinkedList<CoursesFilesEntity> list = dao.selectFileForPage(courseId, number);
        if (!list.isEmpty()) {
            String basePath = TAG_MEDIA;
            String fullPath;
            for (CoursesFilesEntity fileEntity : list) {
                String path = fileEntity.getPath();
                // For courseId 7 and a stored path img/a.png the result is /media/7/img/a.png:
                // appendPath adds the course id as one encoded segment, while appendEncodedPath
                // adds the stored path as already encoded, keeping its slashes.
                fullPath = Uri.parse(basePath).buildUpon().appendPath(Integer.toString(courseId))
                        .appendEncodedPath(path).build().toString();
                files.add(fullPath);
            }
        }
    }

    public void setSettingsList(List<GlobalCourseSettingsEntity> list) {
        this.settingsList = list;
    }
    
    /**
     * Returns null, after printing the trace, when toJSON throws a JSONException.
     */
    public String toJsonString() {
        String resultJSONString = null;
        try {
            JSONObject changesJSONobject = toJSON();
            resultJSONString = changesJSONobject.toString();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return resultJSONString;
    }

    /**
     * When no page row exists, contentType, configuration, settingsList and data are all left
     * unset.
     */
    public SmXml(int userId, int courseId, int pageId, int treeNumber) {
        super(courseId, pageId, treeNumber);
        PageDao pageDao = new PageDao();
		PageEntity page = pageDao.select(courseId, pageId);
		if (page != null){
			contentType = page.getContentType();
			
			LearnedPagesConfigurationDao personalPageDao = new LearnedPagesConfigurationDao();
	        LearnedPagesConfigurationEntity personalPageConfig = personalPageDao.select(userId, courseId, pageId);
	        
	        // The page-level configuration is used only when its row exists, is not marked removed
	        // and holds a non-empty string; otherwise the user's course-level setting is tried,
	        // then the course default.
	        if (personalPageConfig == null || personalPageConfig.isRemoved() || 
	        		personalPageConfig.getExerciseConfiguration() == null || 
	        		personalPageConfig.getExerciseConfiguration().isEmpty()) {

	            LearnedCoursesConfigurationDao coursesDao = new LearnedCoursesConfigurationDao();
	            LearnedCoursesConfigurationEntity coursePersonalConfig = coursesDao.select(courseId, userId);
	                
	            if (coursePersonalConfig == null ||
	            	coursePersonalConfig.getExercisesConfiguration() == null || 
	                coursePersonalConfig.getExercisesConfiguration().isEmpty()){ // default exercise settings
		            CourseDao courseDao = new CourseDao();
		            CourseEntity course = courseDao.select(courseId);
					// If the course is also missing, configuration stays null and the nested
					// configuration object is written without its key.
					if (course != null) {
						configuration = course.getDefaultExerciseConfiguration();
					}
	            } else { // course personal config
	            	configuration = coursePersonalConfig
	                            .getExercisesConfiguration();
	            }
	        } else { // page personal config
	            configuration = personalPageConfig
	                            .getExerciseConfiguration();
	        }
	        
	        // Settings are fetched for pageId, the same id that was used to load the page.
	        settingsList = getConfigurationList(courseId, pageId);
	        
	        boolean isInteractive = true;
	        // Only SMXML and JSON pages count as non-interactive and get media URLs; for other
	        // types the files list is not touched here.
	        if (contentType.equals(ContentType.SMXML) || contentType.equals(ContentType.JSON)) {
	            isInteractive = false;
	            setFiles(courseId);
	        }
	        // data is created last, once isInteractive is known.
	        data = new SXdata(courseId, pageId, isInteractive);
		}

    }
    
    /**
     * Runs the same lookup as the four-argument constructor, then adds the course title, the
     * course flag and an optional background.
     */
    public SmXml(int userId, int courseId, int pageId, int treeNumber, boolean isAddBackground) {
        super(courseId, pageId, treeNumber);
        PageDao pageDao = new PageDao();
		PageEntity page = pageDao.select(courseId, pageId);
		
		// The course is read before the page check, so title and flag are set even when the page
		// row is missing, and the same entity serves as the default-configuration fallback below.
		CourseDao courseDao = new CourseDao();
        CourseEntity course = courseDao.select(courseId);
		if (course != null) {
		    courseTitle = course.getTitle();
		    courseFlag = course.getFlag();
		}

		if (page != null){
			contentType = page.getContentType();

			LearnedPagesConfigurationDao personalPageDao = new LearnedPagesConfigurationDao();
	        LearnedPagesConfigurationEntity personalPageConfig = personalPageDao.select(userId, courseId, pageId);
	        
	        if (personalPageConfig == null || personalPageConfig.isRemoved() || 
	        		personalPageConfig.getExerciseConfiguration() == null || 
	        		personalPageConfig.getExerciseConfiguration().isEmpty()) {

	            LearnedCoursesConfigurationDao coursesDao = new LearnedCoursesConfigurationDao();
	            LearnedCoursesConfigurationEntity coursePersonalConfig = coursesDao.select(courseId, userId);
	                
	            if (coursePersonalConfig == null ||
	            	coursePersonalConfig.getExercisesConfiguration() == null || 
	                coursePersonalConfig.getExercisesConfiguration().isEmpty()){ // default exercise settings
					if (course != null) {
						configuration = course.getDefaultExerciseConfiguration();
					}
	            } else { // course personal config
	            	configuration = coursePersonalConfig
	                            .getExercisesConfiguration();
	            }
	        } else { // page personal config
	            configuration = personalPageConfig
	                            .getExerciseConfiguration();
	        }
	        
	        settingsList = getConfigurationList(courseId, pageId);
	        
	        boolean isInteractive = true;
	        if (contentType.equals(ContentType.SMXML) || contentType.equals(ContentType.JSON)) {
	            isInteractive = false;
	            setFiles(courseId);
	        }
	        data = new SXdata(courseId, pageId, isInteractive);
	        
	        if (isAddBackground) {
	        	try {
	        		RepetitionDao dao = new RepetitionDao();
	        		// The background is chosen by the page number of this page's chapter, not by
	        		// the page itself.
	        		int chapterPageNum = dao.selectChapterPageNumber(courseId, pageId);
	        		bacgroundPath = BackgroundUtils.getMediaMiscBackgroundPath(courseId, chapterPageNum);
	        	} catch (Exception e) {
	        		bacgroundPath = "";
	        	}
	        }
		}
    }

}
