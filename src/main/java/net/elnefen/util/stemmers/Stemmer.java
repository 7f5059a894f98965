/*
 * Contract for turning one word into a set of candidate stems.
 */
package net.elnefen.util.stemmers;

import java.util.Set;

public interface Stemmer {
    
    public Set<String> process(String word);

}
