package net.elnefen.util.stemmers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * English stemmer after M. F. Porter's suffix-stripping algorithm (1980), with the irregular forms
 * of the Irregulars table looked up first. Stems one word at a time in a shared buffer, so one
 * instance must not run process concurrently.
 */
public class EnglishStemmer implements Stemmer {

    private Irregulars irregulars;
    private StringBuilder b;
    // end of the stem that a condition looks at; b.length() while no suffix is being tested
    private int k;

    public EnglishStemmer(Irregulars irregulars) {
        this.irregulars = irregulars;
    }

    @Override
    public Set<String> process(String word) {
        Set<String> result = new HashSet<String>();
        String w = word.trim().toLowerCase(Locale.ENGLISH);
        if (irregulars.containsKey(w)) {
            result.add(irregulars.get(w));
            return result;
        }
        // Only single words of letters are stemmed; short words are left as they are.
        if (w.length() <= 2 || !w.matches("[a-z]+")) {
            result.add(w);
            return result;
        }
        String stem = stem(w);
        // Stems under three letters ("was" -> "wa") would match far too much text.
        if (stem.length() < 3) {
            stem = w;
        }
        result.add(stem);
        // Step 1c turns a final y into i; the y form finds the base word ("happi" -> "happy").
        if (stem.endsWith("i") && stem.length() > 3) {
            result.add(stem.substring(0, stem.length() - 1) + "y");
        }
        if (irregulars.containsKey(stem)) {
            result.add(irregulars.get(stem));
        }
        return result;
    }

    String stem(String word) {
        b = new StringBuilder(word);
        k = b.length();
        step1a();
        step1b();
        step1c();
        step2();
        step3();
        step4();
        step5();
        return b.toString();
    }

    /** A letter other than a, e, i, o, u, and other than y after a consonant. */
    private boolean isConsonant(int i) {
        switch (b.charAt(i)) {
            case 'a': case 'e': case 'i': case 'o': case 'u':
                return false;
            case 'y':
                return i == 0 || !isConsonant(i - 1);
            default:
                return true;
        }
    }

    /** The measure m of b[0..k): the number of vowel-consonant sequences in [C](VC)^m[V]. */
    private int measure() {
        int n = 0;
        int i = 0;
        while (i < k && isConsonant(i)) {
            i++;
        }
        while (i < k) {
            while (i < k && !isConsonant(i)) {
                i++;
            }
            if (i >= k) {
                break;
            }
            n++;
            while (i < k && isConsonant(i)) {
                i++;
            }
        }
        return n;
    }

    /** *v*: b[0..k) holds a vowel. */
    private boolean hasVowel() {
        for (int i = 0; i < k; i++) {
            if (!isConsonant(i)) {
                return true;
            }
        }
        return false;
    }

    /** *d: b[0..k) ends with a double consonant. */
    private boolean endsWithDoubleConsonant() {
        return k >= 2 && b.charAt(k - 1) == b.charAt(k - 2) && isConsonant(k - 1);
    }

    /** *o: b[0..k) ends consonant-vowel-consonant, the last consonant not w, x or y. */
    private boolean endsCvc() {
        if (k < 3 || !isConsonant(k - 1) || isConsonant(k - 2) || !isConsonant(k - 3)) {
            return false;
        }
        char c = b.charAt(k - 1);
        return c != 'w' && c != 'x' && c != 'y';
    }

    /** Tests the suffix and, when present, sets k to the end of the stem before it. */
    private boolean endsWith(String suffix) {
        int len = b.length();
        if (len < suffix.length() || !b.substring(len - suffix.length()).equals(suffix)) {
            return false;
        }
        k = len - suffix.length();
        return true;
    }

    private void replaceSuffix(String replacement) {
        b.setLength(k);
        b.append(replacement);
        k = b.length();
    }

    /**
     * Finds the first of the suffixes (listed longest first within a common ending) that the word
     * ends with, and replaces it when the stem before it has a measure above minMeasure. Returns
     * whether a suffix matched, replaced or not.
     */
    private boolean replaceFirst(String[][] rules, int minMeasure) {
        for (String[] rule : rules) {
            if (endsWith(rule[0])) {
                if (measure() > minMeasure) {
                    replaceSuffix(rule[1]);
                }
                k = b.length();
                return true;
            }
        }
        k = b.length();
        return false;
    }

    /** Plurals: caresses -> caress, ponies -> poni, cats -> cat. */
    private void step1a() {
        if (endsWith("sses") || endsWith("ies")) {
            b.setLength(b.length() - 2);
        } else if (endsWith("ss")) {
            // stays
        } else if (endsWith("s")) {
            b.setLength(b.length() - 1);
        }
        k = b.length();
    }

    /** Past tense and -ing: agreed -> agree, plastered -> plaster, hopping -> hop, filing -> file. */
    private void step1b() {
        if (endsWith("eed")) {
            if (measure() > 0) {
                b.setLength(b.length() - 1);
            }
            k = b.length();
            return;
        }
        boolean removed = false;
        if (endsWith("ed") && hasVowel()) {
            b.setLength(k);
            removed = true;
        } else if (endsWith("ing") && hasVowel()) {
            b.setLength(k);
            removed = true;
        }
        k = b.length();
        if (!removed) {
            return;
        }
        if (endsWith("at") || endsWith("bl") || endsWith("iz")) {
            b.append('e');
        } else {
            k = b.length();
            if (endsWithDoubleConsonant()) {
                char c = b.charAt(k - 1);
                if (c != 'l' && c != 's' && c != 'z') {
                    b.setLength(k - 1);
                }
            } else if (measure() == 1 && endsCvc()) {
                b.append('e');
            }
        }
        k = b.length();
    }

    /** happy -> happi, sky stays. */
    private void step1c() {
        if (endsWith("y") && hasVowel()) {
            b.setCharAt(b.length() - 1, 'i');
        }
        k = b.length();
    }

    private static final String[][] STEP2 = sortedLongestFirst(new String[][]{
            {"ational", "ate"}, {"tional", "tion"}, {"enci", "ence"}, {"anci", "ance"},
            {"izer", "ize"}, {"bli", "ble"}, {"alli", "al"}, {"entli", "ent"}, {"eli", "e"},
            {"ousli", "ous"}, {"ization", "ize"}, {"ation", "ate"}, {"ator", "ate"},
            {"alism", "al"}, {"iveness", "ive"}, {"fulness", "ful"}, {"ousness", "ous"},
            {"aliti", "al"}, {"iviti", "ive"}, {"biliti", "ble"}, {"logi", "log"}
    });

    private static final String[][] STEP3 = sortedLongestFirst(new String[][]{
            {"icate", "ic"}, {"ative", ""}, {"alize", "al"}, {"iciti", "ic"}, {"ical", "ic"},
            {"ful", ""}, {"ness", ""}
    });

    private static final String[] STEP4 = {
            "al", "ance", "ence", "er", "ic", "able", "ible", "ant", "ement", "ment", "ent",
            "ion", "ou", "ism", "ate", "iti", "ous", "ive", "ize"
    };

    /** Double suffixes to single ones: relational -> relate, generalization -> generalize. */
    private void step2() {
        replaceFirst(STEP2, 0);
    }

    /** -ic-, -full, -ness and the like: electrical -> electric, hopeful -> hope. */
    private void step3() {
        replaceFirst(STEP3, 0);
    }

    /** Drops the suffix when the stem keeps a measure above 1: adjustable -> adjust. */
    private void step4() {
        String longest = null;
        for (String suffix : STEP4) {
            if ((longest == null || suffix.length() > longest.length()) && endsWith(suffix)) {
                longest = suffix;
            }
            k = b.length();
        }
        if (longest == null) {
            return;
        }
        endsWith(longest);
        boolean remove = measure() > 1;
        if (remove && longest.equals("ion")) {
            // -ion goes only after s or t: adoption -> adopt, but not "onion".
            remove = k > 0 && (b.charAt(k - 1) == 's' || b.charAt(k - 1) == 't');
        }
        if (remove) {
            b.setLength(k);
        }
        k = b.length();
    }

    /** Final e and ll: probate -> probat, rate stays, controll -> control. */
    private void step5() {
        if (endsWith("e")) {
            int m = measure();
            if (m > 1 || (m == 1 && !endsCvc())) {
                b.setLength(k);
            }
        }
        k = b.length();
        if (b.length() > 1 && b.charAt(k - 1) == 'l' && endsWithDoubleConsonant() && measure() > 1) {
            b.setLength(k - 1);
        }
        k = b.length();
    }

    /** The rule whose suffix is longest wins when several suffixes end the word. */
    private static String[][] sortedLongestFirst(String[][] rules) {
        Arrays.sort(rules, (x, y) -> y[0].length() - x[0].length());
        return rules;
    }
}
