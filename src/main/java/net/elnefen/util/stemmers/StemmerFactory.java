/*
 * Builds the stemmer for the configured language; each call loads a fresh Irregulars table for it.
 */
package net.elnefen.util.stemmers;

import net.elnefen.util.language.Language;

public class StemmerFactory {
    
    private Language language;

    public StemmerFactory(Language language) {
        this.language = language;
    }

    public Stemmer createStemmer() {
        Irregulars irregulars = new Irregulars(language);
        switch (language) {
            case ENGLISH:
                return new EnglishStemmer(irregulars);
            case GERMAN:
                return new GermanStemmer(irregulars);
            case SPANISH:
                return new SpanishStemmer(irregulars);
        }

        // Languages without a case get null.
        return null;
    }
}
