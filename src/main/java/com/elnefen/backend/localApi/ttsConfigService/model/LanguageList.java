/*
 * Holds an id, a name and a list of LanguageSet entries.
 */
package com.elnefen.backend.localApi.ttsConfigService.model;

import java.util.List;

public class LanguageList {
    public Integer id;
    public String name;
    public List<LanguageSet> languageSets;
}
