/*
 * Pairs a list of LanguageList groups with a string-to-string map named available.
 */
package com.elnefen.backend.localApi.ttsConfigService.model;

import java.util.List;
import java.util.Map;

public class SpeechConfigurationModel {
    public List<LanguageList> languageList;
    public Map<String,String> available;
}
