/*
 * Holds one public field with the default language list setting.
 */
package com.elnefen.backend.localApi.settings.model;

public class SettingsModel {
    public String defaultLanguageList;
}
