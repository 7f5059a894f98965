/*
 * Reduces a German word to a set of candidate base forms. process lowercases the word and runs a
 * fixed pipeline: irregular lookup, removal of at most one leading particle, ge/zu removal,
 * replacing a verb ending with an infinitive ending, more irregular lookups, then stripping
 * adjective endings. It returns through formatResult as soon as an irregular entry matches. The
 * helpers share the fields w, w2, prefix and wordToStemm, which process resets at its start, so
 * calls on one instance must not overlap.
 */
package net.elnefen.util.stemmers;

import java.util.HashSet;
import java.util.Set;

public class GermanStemmer implements Stemmer {
    
    /**
     * Maps inflected or irregular forms to base forms; every hit returns the mapped value, with
     * any stripped particle put back in front.
     */
    private Irregulars irregulars;
    private String     wordToStemm;
    /**
     * Working copy of the word, rewritten in place by each helper.
     */
    private String     w;
    /**
     * Alternative lookup key during process, and the second candidate in formatResult.
     */
    private String     w2;
    /**
     * Particle cut off by removePrefix, or empty; re-attached before any result past the prefix
     * step is returned.
     */
    private String     prefix;

    public GermanStemmer(Irregulars irregulars) {
        this.irregulars = irregulars;
    }

    /**
     * Cuts toReplace off the end of w and appends an infinitive ending: 'n' after el or er,
     * otherwise 'en'. The ier/iel check comes first because those endings also end in er/el.
     * Example: wandelt with t gives wandel, then wandeln; lachest with est gives lachen.
     */
    private boolean ReplaceEn(String toReplace) {
        if (w.endsWith(toReplace)) {
            w = w.substring(0, (w.length() - toReplace.length()));
            if (w.endsWith("ier") || w.endsWith("iel")) {
                w += "en";
            } else if (w.endsWith("el") || w.endsWith("er")) {
                w += "n";
            } else {
                w += "en";
            }
            return true;
        }

        return false;
    }

    /**
     * Adds the input in its original case with each ss written as ß, but only if that changes it.
     */
    private void addOriginal(Set<String> result) {
        String original = wordToStemm.replace("ss", "ß");
        if (!original.equals(wordToStemm)) {
            result.add(original);
        }
    }

    /**
     * Drops a leading ge when the word ends in t or en, then a leading zu when it ends in en, each
     * only above four letters; gehen, geht and gehst are skipped because their ge is part of the
     * stem.
     */
    private void removeGeZu() {
        // remove ge zu
        if (!w.equals("gehen") && !w.equals("geht") && !w.equals("gehst")) {
            if (w.startsWith("ge") && (w.endsWith("t") || w.endsWith("en")) && w.length() > 4) {
                w = w.substring(2);
            }
            if (w.startsWith("zu") && w.endsWith("en") && w.length() > 4) {
                w = w.substring(2);
            }
        }
    }

    /**
     * Strips preffix when w starts with it, ends in t, en, te or test, and keeps more than two
     * letters after it; the particle is recorded in prefix. Example: verkauft (8 letters, over
     * 3+2) becomes kauft with prefix ver.
     */
    private boolean removePrefix(String preffix) {
        if (w.startsWith(preffix)) {
            if (w.endsWith("t") || w.endsWith("en") || w.endsWith("te") || w.endsWith("test")) {
                // remove prefix
                if (w.length() > preffix.length() + 2) {
                    w = w.substring(preffix.length());
                    this.prefix = preffix;
                    return true;
                }
            }
        }

        return false;
    }

    public Set<String> formatResult(boolean isKnown) {

        w2 = w.replace("ss", "ß");
        // Irregular hits pass false and get only w plus the ß spelling of the input; the fallback
        // path at the end of process passes true.
        if (w == w2 || !isKnown) {
            Set<String> result = new HashSet<String>();
            result.add(w);
            addOriginal(result);
            return result;
        } else {
            if (w2.length() > 3) {
                // Keys are visited in map iteration order, and the first key containing w supplies
                // w2, so with several matches the pick depends on that order.
                for (String irregular : irregulars.keys()) {
                    if (irregular.contains(w)) {
                        w2 = irregulars.get(irregular);
                        break;
                    }
                }
            }
            Set<String> result = new HashSet<String>();
            result.add(w);
            result.add(w2);
            addOriginal(result);
            return result;
        }
    }

    @Override
    public Set<String> process(String word) {
        try {
            // Resets the per-call fields, so a particle from an earlier call is never re-attached.
            wordToStemm = word;
            w = word.toLowerCase();
            prefix = "";
            boolean known = false;

            // check irregular words
            if (irregulars.containsKey(w)) {
                w = irregulars.get(w);
                return formatResult(false);
            }

            // remove prefixes zusammen|zu|zer|wider|weg|vor|ver|über|unter|um|tot|teil|nieder|mit|miss
            // krank|hinter|hinein|hin|hervor|heraus|her|heim|fest|er|ent|ein|durch|dar|bei|be|aus|auf|an|ab
            known = removePrefix("zusammen");
            // Each step runs only while no earlier prefix matched, so at most one is removed.
            // Longer particles (zusammen, hinter, hinein, hervor, heraus, bei) are tried before
            // the shorter ones they begin with.
            if (!known) {
                known = removePrefix("zu");
            }

            if (!known) {
                known = removePrefix("zer");
            }

            if (!known) {
                known = removePrefix("wider");
            }

            if (!known) {
                known = removePrefix("weg");
            }

            if (!known) {
                known = removePrefix("vor");
            }

            if (!known) {
                known = removePrefix("ver");
            }

            if (!known) {
                known = removePrefix("über");
            }

            if (!known) {
                known = removePrefix("unter");
            }

            if (!known) {
                known = removePrefix("um");
            }

            if (!known) {
                known = removePrefix("tot");
            }

            if (!known) {
                known = removePrefix("teil");
            }

            if (!known) {
                known = removePrefix("nieder");
            }

            if (!known) {
                known = removePrefix("mit");
            }

            if (!known) {
                known = removePrefix("miss");
            }

            if (!known) {
                known = removePrefix("krank");
            }

            if (!known) {
                known = removePrefix("hinter");
            }

            if (!known) {
                known = removePrefix("hinein");
            }

            if (!known) {
                known = removePrefix("hin");
            }

            if (!known) {
                known = removePrefix("hervor");
            }

            if (!known) {
                known = removePrefix("heraus");
            }
            
            if (!known) {
                known = removePrefix("her");
            }

            if (!known) {
                known = removePrefix("heim");
            }

            if (!known) {
                known = removePrefix("fest");
            }

            if (!known) {
                known = removePrefix("er");
            }

            if (!known) {
                known = removePrefix("ent");
            }

            if (!known) {
                known = removePrefix("ein");
            }

            if (!known) {
                known = removePrefix("durch");
            }

            if (!known) {
                known = removePrefix("dar");
            }

            if (!known) {
                known = removePrefix("bei");
            }

            if (!known) {
                known = removePrefix("be");
            }

            if (!known) {
                known = removePrefix("aus");
            }

            if (!known) {
                known = removePrefix("auf");
            }

            if (!known) {
                known = removePrefix("an");
            }

            if (!known) {
                known = removePrefix("ab");
            }

            // check irregular words
            if (irregulars.containsKey(w)) {
                // Puts the stripped particle back in front of the irregular base form.
                w = prefix + irregulars.get(w);
                return formatResult(false);
            }

            // Runs after prefix removal, so a ge behind a particle is also reached: ausgekauft
            // becomes gekauft, then kauft.
            removeGeZu();

            // turn inflected verb endings (est, st, et, ten, ete, te, t) back into the infinitive ending
            known = ReplaceEn("est");
            if (!known) {
                // Words ending in sst skip this step and fall through to t, so fasst becomes fass,
                // then fassen.
                if (!w.endsWith("sst")) {
                    known = ReplaceEn("st");
                }
            }

            if (!known) {
                known = ReplaceEn("et");
            }
            if (!known) {
                // Words ending in iten or eten keep that ending here, which leaves it to the
                // ending-stripping step below.
                if (!w.endsWith("iten") && !w.endsWith("eten")) {
                    known = ReplaceEn("ten");
                }
            }
            if (!known) {
                known = ReplaceEn("ete");
            }
            if (!known) {
                known = ReplaceEn("te");
            }
            if (!known) {
                known = ReplaceEn("t");
            }

            // check irregular words
            if (irregulars.containsKey(w)) {
                w = prefix + irregulars.get(w);
                return formatResult(false);
            }

            // Retries the lookup with ge in front of the word.
            w2 = "ge" + w;
            if (irregulars.containsKey(w2)) {
                w = prefix + irregulars.get(w2);
                return formatResult(false);
            }

            if (w.endsWith("en")) {
                // Retries with a final en turned into t, e.g. kaufen gives kauft.
                w2 = w.substring(0, (w.length() - 2)) + "t";
                if (irregulars.containsKey(w2)) {
                    w = prefix + irregulars.get(w2);
                    return formatResult(false);
                }
            }

            // strip declension and comparison endings
            if (!known) {
                // Runs only when no verb ending was replaced. Longer endings are tested first,
                // each with a length floor so short words keep their letters. Example: kleines (7
                // letters) matches none of the longer endings and loses es, giving klein.
                if (w.length() > 9 &&
                        (w.endsWith("testen")
                        || w.endsWith("tester")
                        || w.endsWith("testem")
                        || w.endsWith("testes"))) {
                    w = w.substring(0, w.length() - 6);
                } else if (w.length() > 8 && w.endsWith("teste")) {
                    w = w.substring(0, w.length() - 5);
                } else if (w.length() > 7 &&
                        (w.endsWith("sten")
                        || w.endsWith("ster") 
                        || w.endsWith("stem")
                        || w.endsWith("ndes")
                        || w.endsWith("nden")
                        || w.endsWith("ndem")
                        || w.endsWith("nder")
                        || w.endsWith("stes")
                        || w.endsWith("test"))) {
                    w = w.substring(0, w.length() - 4);
                } else if (w.length() > 6 &&
                        (w.endsWith("ern")
                        || w.endsWith("ste")
                        || w.endsWith("nde") 
                        || w.endsWith("ten"))) {
                    w = w.substring(0, w.length() - 3);
                } else if (w.length() > 5 &&
                        (w.endsWith("te")
                        || w.endsWith("es") 
                        || w.endsWith("en")
                        || w.endsWith("em")
                        || w.endsWith("er"))) {
                    w = w.substring(0, w.length() - 2);
                } else if (w.length() > 3 && (w.endsWith("e") || w.endsWith("s"))) {
                    w = w.substring(0, w.length() - 1);
                }
            }

            // check irregular words
            if (w.length() > 3) {
                // Returns the value of the first key, in map iteration order, that begins with the
                // stem, with the particle in front.
                for (String key : irregulars.keys()) {
                    if (key.startsWith(w)) {
                        w = prefix + irregulars.get(key);
                        return formatResult(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and processing falls through to the fallback result built
            // from the current w and prefix.
            e.printStackTrace();
        }

        // Re-attaches the removed particle before building the fallback result.
        w = prefix + w;
        return formatResult(true);
    }
}
