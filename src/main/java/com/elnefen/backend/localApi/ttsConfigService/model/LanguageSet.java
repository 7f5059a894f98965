/*
 * Package-private holder for three strings: name, dialect and language.
 */
package com.elnefen.backend.localApi.ttsConfigService.model;

class LanguageSet {
    public String name;
    public String dialect;
    public String language;
}
