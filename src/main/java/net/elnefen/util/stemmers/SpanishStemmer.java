/*
 * Turns one Spanish word into a set of candidate base forms by running several independent rule
 * passes that all append to one shared result list. process lowercases the word and strips
 * accents, then tries a whole-word lookup in the irregulars table, then prefix-plus-lookup
 * matches, then two passes of verb-ending removal that mark stems with "_r", then spelling
 * alternations on every candidate, and finally plural, feminine and superlative rewrites. Before
 * each pass process sets the shared current field to the word, and the helpers read current and
 * append to list. Because list, current and candidate are instance fields rewritten on every call,
 * one instance can handle only one word at a time.
 */
package net.elnefen.util.stemmers;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** 
 * Implementación de Stemmer para idioma español simplificado.
 * <p>
 * Utiliza reglas de conjugación y desconjugación para conservar el significado de una palabra y algunos casos irregulares.
 * <p>
 * No es perfecto y requiere que se alimente el Irregulars con más palabras.
 */
public class SpanishStemmer implements Stemmer {
	/** Constructor indicando irregulares específicos */
	public SpanishStemmer(Irregulars irregulars) {
		// The table is consulted by both checkIrregulars overloads; if it is null, every call
		// returns an empty set, because the first lookup throws inside the catch in process.
		this.irregulars = irregulars;
		list = new ArrayList<String>();
	}
	
	// verbos
	
	private void RegularConjugations() {
		// Runs three suffix chains, nominally for -ar, -er and -ir verbs, though all three append
		// the same "_r" marker to the stem. Within a chain the first matching suffix wins, so
		// longer endings come before their own tails: for "cantamos" the first chain passes
		// "ariamos" through "asemos" and stops at "amos", giving "cant_r". It reads the current
		// field, so the caller must set that first.
		boolean b;
		b = replaceAr("ariamos"); // Presente Condicional simple
		if(!b) b = replaceAr("aremos"); //Futuro simple
		if(!b) b = replaceAr("ariais"); 
		if(!b) b = replaceAr("asteis"); // pretérito indefinido
		if(!b) b = replaceAr("abamos"); //pretérito imperfecto, indicativo, durativo o continuo
		if(!b) b = replaceAr("aramos"); //pretérito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceAr("aremos"); //pretérito futuro, subjuntivo, durativo o continuo
		if(!b) b = replaceAr("asemos"); //pretérito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceAr("abais"); 
		if(!b) b = replaceAr("arais"); 
		if(!b) b = replaceAr("areis"); 
		if(!b) b = replaceAr("arian"); 
		if(!b) b = replaceAr("arias"); 
		if(!b) b = replaceAr("aseis"); 
		if(!b) b = replaceAr("aban"); 
		if(!b) b = replaceAr("abas"); 
		if(!b) b = replaceAr("amos"); // indefinido, indicativo, puntual
		if(!b) b = replaceAr("ando");
		if(!b) b = replaceAr("aran"); 
		if(!b) b = replaceAr("aras");
		if(!b) b = replaceAr("aren");
		if(!b) b = replaceAr("ares");
		if(!b) b = replaceAr("aria");
		if(!b) b = replaceAr("aron");
		if(!b) b = replaceAr("asen");
		if(!b) b = replaceAr("ases");
		if(!b) b = replaceAr("aste");
		if(!b) b = replaceAr("emos"); //Presente simple, subjuntivo
		if(!b) b = replaceAr("aba");
		if(!b) b = replaceAr("ado");
		if(!b) b = replaceAr("ais");
		if(!b) b = replaceAr("ara");
		if(!b) b = replaceAr("are");
		if(!b) b = replaceAr("ase");
		if(!b) b = replaceAr("eis"); //Presente simple, indicativo y subjuntivo
		if(!b) b = replaceAr("ad");
		if(!b) b = replaceAr("an");
		if(!b) b = replaceAr("as");
		if(!b) b = replaceAr("en");
		if(!b) b = replaceAr("es");
		if(!b) b = replaceAr("a");
		if(!b) b = replaceAr("e");
		if(!b) b = replaceAr("o"); //Primera persona del presente simple
		// b is overwritten rather than tested, so the -er chain runs even when the -ar chain
		// matched; a stem such as "cant_r" produced by both chains is kept once, because
		// replaceSuffix checks the list.
		b = replaceEr("eriamos"); // Presente Condicional simple
		if(!b) b = replaceEr("ieramos");
		if(!b) b = replaceEr("ieremos"); //Futuro simple
		if(!b) b = replaceEr("iesemos"); // pre´terito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceEr("eremos"); //Futuro simple
		if(!b) b = replaceEr("eriais");
		if(!b) b = replaceEr("ierais"); 
		if(!b) b = replaceEr("iereis"); 
		if(!b) b = replaceEr("ieseis"); // pre´terito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceEr("isteis"); // pret´erito indefinido
		if(!b) b = replaceEr("ereis");
		if(!b) b = replaceEr("erian"); 
		if(!b) b = replaceEr("erias"); 
		if(!b) b = replaceEr("iendo"); //Gerundio
		if(!b) b = replaceEr("ieran");
		if(!b) b = replaceEr("ieras"); // pre´terito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceEr("ieren"); // Futuro simple
		if(!b) b = replaceEr("ieres"); // Futuro simple
		if(!b) b = replaceEr("ieron"); // pret´erito indefinido
		if(!b) b = replaceEr("iesen"); // pre´terito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceEr("ieses");
		if(!b) b = replaceEr("iamos");
		if(!b) b = replaceEr("amos");
		if(!b) b = replaceEr("emos");
		if(!b) b = replaceEr("eran");
		if(!b) b = replaceEr("eras");
		if(!b) b = replaceEr("eria");
		if(!b) b = replaceEr("iera");
		if(!b) b = replaceEr("iere");
		if(!b) b = replaceEr("iese");
		if(!b) b = replaceEr("imos"); // Pret´erito Indefinido
		if(!b) b = replaceEr("iste"); // Pret´erito Indefinido
		if(!b) b = replaceEr("iais");
		if(!b) b = replaceEr("era");
		if(!b) b = replaceEr("ere");
		if(!b) b = replaceEr("ido");
		if(!b) b = replaceEr("ais");
		if(!b) b = replaceEr("eis"); //Presente simple, indicativo y subjuntivo
		if(!b) b = replaceEr("ian");
		if(!b) b = replaceEr("ias"); // Pret´erito Imperfecto
		if(!b) b = replaceEr("an");
		if(!b) b = replaceEr("as");
		if(!b) b = replaceEr("ed");
		if(!b) b = replaceEr("en");
		if(!b) b = replaceEr("es");
		if(!b) b = replaceEr("io"); // Pret´erito Indefinido
		if(!b) b = replaceEr("ia");
		if(!b) b = replaceEr("a");
		if(!b) b = replaceEr("e");
		if(!b) b = replaceEr("o"); //Primera persona del Presente Simple
		if(!b) b = replaceEr("i");
		// The third chain also restarts independently; since its last entries are "a", "e", "o"
		// and "i", any word of two or more letters ending in one of those vowels gets some stem
		// here.
		b = replaceIr("iriamos"); // Presente Condicional simple
		if(!b) b = replaceIr("ieramos");
		if(!b) b = replaceIr("ieremos"); // Futuro simple
		if(!b) b = replaceIr("iesemos");
		if(!b) b = replaceIr("ierais"); // pret´erito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceIr("iereis"); // pret´erito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceIr("ieseis");  // pret´erito imperfecto, subjuntivo, durativo o continuo
		if(!b) b = replaceIr("iremos"); // Futuro simple
		if(!b) b = replaceIr("iriais");
		if(!b) b = replaceIr("isteis");
		if(!b) b = replaceIr("iendo"); // Gerundio
		if(!b) b = replaceIr("ieran");
		if(!b) b = replaceIr("ieras");
		if(!b) b = replaceIr("ieren"); // Futuro simple
		if(!b) b = replaceIr("ieres"); // Futuro simple
		if(!b) b = replaceIr("ieron"); // pret´erito indefinido
		if(!b) b = replaceIr("iesen");
		if(!b) b = replaceIr("ieses");
		if(!b) b = replaceIr("ireis");
		if(!b) b = replaceIr("irian");
		if(!b) b = replaceIr("irias");
		if(!b) b = replaceIr("iamos");
		if(!b) b = replaceIr("amos");
		if(!b) b = replaceIr("iais"); // Pret´erito Imperfecto
		if(!b) b = replaceIr("iera");
		if(!b) b = replaceIr("iere");
		if(!b) b = replaceIr("iese");
		if(!b) b = replaceIr("imos"); // Pr´etrito indefinido
		if(!b) b = replaceIr("iran");
		if(!b) b = replaceIr("iras"); 
		if(!b) b = replaceIr("iria"); 
		if(!b) b = replaceIr("iste"); // pr´eterito indefinido
		if(!b) b = replaceIr("ais");
		if(!b) b = replaceIr("ian");
		if(!b) b = replaceIr("ias"); // pr´eterito imperfecto
		if(!b) b = replaceIr("ido");
		if(!b) b = replaceIr("ira");
		if(!b) b = replaceIr("ire");
		if(!b) b = replaceIr("an");
		if(!b) b = replaceIr("as");
		if(!b) b = replaceIr("en");
		if(!b) b = replaceIr("es");
		if(!b) b = replaceIr("ia"); // pr´eterito imperfecto
		if(!b) b = replaceIr("id");
		if(!b) b = replaceIr("io"); // pr´eterito indefinido
		if(!b) b = replaceIr("is");
		if(!b) b = replaceIr("a");
		if(!b) b = replaceIr("e");
		if(!b) b = replaceIr("o"); // Primera persona del presente simple
		if(!b) b = replaceIr("i");
	}
	
	// añade la alternación "different" si no es nula, no es la misma instancia que "found" y no está en la lista
	private void addDifferent(String different, String found) {
		// != compares references, so a rewritten string that equals the input but was built anew
		// still passes that test; only the contains check keeps such a copy out of the list.
		if(different!=null && different!=found && !list.contains(different))
			list.add(different);
	}
	
	/**
	 * Adds the stem itself and then up to 21 respelled variants, each rule applied to the
	 * untouched stem rather than to the previous rule's output. The chained replaces undo changes
	 * that went too far: when "c" becomes "z", "sc" is restored and "cc" ends as "cz". Writing to
	 * current is only a side effect; process resets it before it is read again.
	 */
	private void checkAlternations1(String s) {
		// Keeps the unchanged stem as a candidate unless it is already listed.
		addDifferent(s, ""); // nada
		// Example: "cace" loses "e" in the first chain to give "cac_r", which this rule turns into
		// "caz_r".
		current = s; addDifferent(current = s.replace("cac", "caz"), s); // cazar
		current = s; addDifferent(current = s.replace("c", "z").replace("sz", "sc").replace("zz", "cz"), s); // paz
		current = s; addDifferent(current = s.replace("nc", "nqu"), s); // convencional
		// Example: "conozc_r" becomes "conocc_r" and then "conozc_r" again; that new but equal
		// string is rejected by the contains check.
		current = s; addDifferent(current = s.replace("z", "c").replace("cc", "zc"), s); // conozco
		// Example: "conozco" loses "o" to give "conozc_r", and this rule yields "conoc_r".
		current = s; addDifferent(current = s.replace("zc", "c"), s); // conozco
		current = s; addDifferent(current = s.replace("j", "c"), s);
		// Every "c" becomes "q", but one that follows "n" is put back.
		current = s; addDifferent(current = s.replace("c", "q").replace("nq", "nc"), s);
		current = s; addDifferent(current = s.replace("j", "g"), s); // gesto
		current = s; addDifferent(current = s.replace("qu", "c"), s);
		current = s; addDifferent(current = s.replace("gu", "g"), s); // jugamos
		current = s; addDifferent(current = s.replace("ei", "i"), s);
		current = s; addDifferent(current = s.replace("ie", "i"), s);
		// Example: "pido" gives "pid_r", which becomes "ped_r"; the second replace turns an "ie"
		// that became "ee" into "i".
		current = s; addDifferent(current = s.replace("i", "e").replace("ee", "i"), s);
		current = s; addDifferent(current = s.replace("i", "ei").replace("eei", "ei").replace("aei", "ai").replace("eie", "ie").replace("eia", "ia"), s);
		current = s; addDifferent(current = s.replace("hu", "o").replace("eo", "ehu"), s);
		current = s; addDifferent(current = s.replace("uy", "u"), s);
		current = s; addDifferent(current = s.replace("g", "gu").replace("uu", "u").replace("uo", "o"), s);
		current = s; addDifferent(current = s.replace("sg", "s"), s);
		current = s; addDifferent(current = s.replace("o", "u"), s);
		current = s; addDifferent(current = s.replace("u", "o"), s);
		// Removes every "er" anywhere in the stem, not only one before the marker.
		current = s; addDifferent(current = s.replace("er", ""), s);
	}
	
	private boolean checkIrregulars(String s) {
		// A whole-word hit adds the stored form unchanged, and the caller then skips all other
		// rules.
		if(irregulars.containsKey(s)) {
			list.add(irregulars.get(s));
			return true;
		}
		return false;
	}
	/**
	 * All three helpers use the same "_r" marker and a one-letter minimum stem, so they differ
	 * only in name.
	 */
	private boolean replaceAr(String suffix) { return replaceSuffix(suffix, "_r", 1); }
	private boolean replaceEr(String suffix) { return replaceSuffix(suffix, "_r", 1); }
	private boolean replaceIr(String suffix) { return replaceSuffix(suffix, "_r", 1); }
	private boolean replaceSuffix(String s, String replacement) { return replaceSuffix(s, replacement, 1);}
	
	/**
	 * Returns an empty set for null input or for words over 20 characters; the length is measured
	 * before accents are stripped. Any exception in the passes is swallowed, and the candidates
	 * gathered up to that point are returned.
	 */
	@Override
	public Set<String> process(String s) {
		try {
			// A fresh list per call keeps results from leaking between words; it comes before the
			// length check, so that check returns an empty set.
			list = new ArrayList<String>();
			if(s.length()>20) return new HashSet<String>(list); // no perdamos tiempo con palabras demasiado largas
			// Lowercasing comes before accent removal, and every later rule matches plain
			// lowercase ASCII.
			s = removeAccents(s.toLowerCase());
			current = s;
			if(checkIrregulars(s)) return new HashSet<String>(list);
			
			boolean b;
			
			// Prefix table: the first prefix that both matches and leads to a known key wins, and
			// a match whose lookup fails falls through to the next entry. Longer prefixes come
			// before shorter ones with the same start ("subs", "sub", "su"; "desa", "des", "de").
			// b is reassigned at the plural rules without being read, so the verb passes run
			// either way.
			b = checkIrregulars(current, "yuxta", "");
			if(!b) b = checkIrregulars(current, "trans", "");
			if(!b) b = checkIrregulars(current, "super", "");
			if(!b) b = checkIrregulars(current, "sus", "");
			if(!b) b = checkIrregulars(current, "subs", "");
			if(!b) b = checkIrregulars(current, "sub", "");
			if(!b) b = checkIrregulars(current, "su", "");
			if(!b) b = checkIrregulars(current, "sos", "");
			if(!b) b = checkIrregulars(current, "sobre", "");
			// With end "h", "satisfago" looks up "hago".
			if(!b) b = checkIrregulars(current, "satisf", "h"); // satisfacer;
			if(!b) b = checkIrregulars(current, "retro", "");
			if(!b) b = checkIrregulars(current, "reel", "el"); // reelaborar -> elabora
			if(!b) b = checkIrregulars(current, "recon", "");
			if(!b) b = checkIrregulars(current, "recom", "");
			if(!b) b = checkIrregulars(current, "re", "");
			if(!b) b = checkIrregulars(current, "r", "el");
			if(!b) b = checkIrregulars(current, "pro", "");
			if(!b) b = checkIrregulars(current, "presu", "");
			if(!b) b = checkIrregulars(current, "predis", "");
			if(!b) b = checkIrregulars(current, "pre", "");
			if(!b) b = checkIrregulars(current, "pos", "");
			if(!b) b = checkIrregulars(current, "per", "");
			if(!b) b = checkIrregulars(current, "ob", "");
			if(!b) b = checkIrregulars(current, "o", "");
			if(!b) b = checkIrregulars(current, "man", "");
			if(!b) b = checkIrregulars(current, "mal", ""); // malherir -> herir
			if(!b) b = checkIrregulars(current, "inter", "");
			if(!b) b = checkIrregulars(current, "indis", "");
			if(!b) b = checkIrregulars(current, "im", "");
			if(!b) b = checkIrregulars(current, "ex", "");
			if(!b) b = checkIrregulars(current, "equi", "");
			if(!b) b = checkIrregulars(current, "entre", "");
			if(!b) b = checkIrregulars(current, "ent", "p");
			if(!b) b = checkIrregulars(current, "dis", "");
			if(!b) b = checkIrregulars(current, "descom", "");
			if(!b) b = checkIrregulars(current, "desa", "");
			if(!b) b = checkIrregulars(current, "des", "");
			if(!b) b = checkIrregulars(current, "de", "");
			if(!b) b = checkIrregulars(current, "corr", "el");
			if(!b) b = checkIrregulars(current, "cor", "");
			if(!b) b = checkIrregulars(current, "contra", "");
			if(!b) b = checkIrregulars(current, "con", "");
			if(!b) b = checkIrregulars(current, "com", "");
			if(!b) b = checkIrregulars(current, "col", "el");
			if(!b) b = checkIrregulars(current, "bien", "");
			if(!b) b = checkIrregulars(current, "ben", "");
			if(!b) b = checkIrregulars(current, "ante", "");
			if(!b) b = checkIrregulars(current, "ad", "");
			if(!b) b = checkIrregulars(current, "abs", "");
			if(!b) b = checkIrregulars(current, "a", "");
			
			current = s;
			// First conjugation pass, on the normalized word.
			RegularConjugations();
			
			current = s;
			// The second pass runs on a copy respelled from s, so these replacements build on one
			// another but not on the first pass's results. Example: "imbuyendo" becomes
			// "imbuiendo", which the second chain cuts at "iendo" to "imbu_r".
			current = s.replace("uy", "ui");
			current = current.replace("nese", "niese");
			current = current.replace("jese", "jiese");
			current = current.replace("nendo", "niendo");
			current = current.replace("yendo", "yiendo"); // imbuyendo
			
			RegularConjugations();
			
			// se recorre una copia porque checkAlternations1 añade elementos a la lista
			Iterator<String> it = new ArrayList<String>(list).iterator();
			while(it.hasNext()) { // los pasamos a verbo
				// Every candidate listed so far, including those from the prefix lookups, is
				// rewritten three ways, and each result gets the full set of alternations.
				// Example: "juego" gives "jueg_r", and the second call passes "jug_r".
				String l = it.next().replace("er_r","_r");
				checkAlternations1(l.replace("ue", "o")); // jugar
				checkAlternations1(l.replace("ue", "u")); // rodar
				checkAlternations1(l.replace("ie", "e")); // pensar
			}
			
			current = s;
			// Plural endings keep the consonant before "es", and "ces" becomes "z": "luces" gives
			// "luz" and "leones" gives "leon". The bare "es" rule is reached only when no
			// consonant form matched.
			b = replaceSuffix("aes", "a");
			if(!b) b = replaceSuffix("ces", "z");
			if(!b) b = replaceSuffix("des", "d");
			if(!b) b = replaceSuffix("ies", "i");
			if(!b) b = replaceSuffix("les", "l");
			if(!b) b = replaceSuffix("mes", "m");
			if(!b) b = replaceSuffix("nes", "n");
			if(!b) b = replaceSuffix("res", "r");
			if(!b) b = replaceSuffix("ses", "s");
			if(!b) b = replaceSuffix("yes", "y");
			if(!b) b = replaceSuffix("zes", "z");
			if(!b) b = replaceSuffix("as", "a");
			if(!b) b = replaceSuffix("es", "e");
			if(!b) b = replaceSuffix("os", "o");
			
			current = s;
			// "triz" yields two candidates, so "actriz" gives both "actor" and "acdor"; "esa" and
			// "ina" drop the whole ending, so "alcaldesa" gives "alcald".
			b = replaceSuffix("tatriz", "tor");
			if(!b) b = replaceSuffix("triz", "tor", "dor");
			if(!b) b = replaceSuffix("tisa", "t");
			if(!b) b = replaceSuffix("esa", "");
			if(!b) b = replaceSuffix("ina", "");
			if(!b) b = replaceSuffix("a", "");
			
			current = s;
			// Superlatives and gender endings, again longest first: "fortisimo" gives "fuerte",
			// "amabilisimo" gives "amable", and "gata" falls through to "a" and gives "gato".
			b = replaceSuffix("entisimo", "iente", 1);
			if(!b) b = replaceSuffix("ortisimo", "uerte", 1);
			if(!b) b = replaceSuffix("bilisimo", "ble");
			if(!b) b = replaceSuffix("quisimo", "co");
			if(!b) b = replaceSuffix("guisimo", "go");
			if(!b) b = replaceSuffix("cisimo", "z");
			if(!b) b = replaceSuffix("rrimo", "r");
			if(!b) b = replaceSuffix("isimo", "");
			if(!b) b = replaceSuffix("ana", "an");
			if(!b) b = replaceSuffix("esa", "es");
			if(!b) b = replaceSuffix("ina", "in");
			if(!b) b = replaceSuffix("ola", "ol");
			if(!b) b = replaceSuffix("ona", "on");
			if(!b) b = replaceSuffix("ora", "or");
			if(!b) b = replaceSuffix("uza", "uz");
			if(!b) b = replaceSuffix("as", "o");
			if(!b) b = replaceSuffix("a", "o");
			if(!b) b = replaceSuffix("es", "");
			if(!b) b = replaceSuffix("s", "");
			
		}catch(Exception e) {
		}
		// The set drops insertion order and removes any duplicates added by the lookup helpers,
		// which add without checking the list.
		return new HashSet<String>(list);
	}
	
	public String removeAccents(String s) {
		// NFD splits each accented letter into its base letter and a combining mark, and every
		// non-ASCII character is then deleted: "canción" becomes "cancion" and "ñ" becomes "n";
		// other non-ASCII symbols disappear entirely.
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}
	
	private boolean replaceSuffix(String suffix, String replacement, String replacement2) {
		// Both calls test the same suffix, so they succeed or fail together; both always run, so
		// both candidates are added.
		boolean b = replaceSuffix(suffix, replacement, 1);
		boolean b2 = replaceSuffix(suffix, replacement2, 1);
		return b||b2;
	}

	// irregulares:
	
	private boolean checkIrregulars(String input, String start, String end) {
		// Example: with start "satisf" and end "h", "satisfago" looks up "hago"; the stored form
		// must begin with "h", which is replaced by "satisf" in the result. With an empty end, any
		// stored form is accepted and the prefix is simply put in front of it.
		if(input.startsWith(start)) {
			String endKey = end+input.substring(start.length());
			if(irregulars.containsKey(endKey)) {
				String found = irregulars.get(endKey);
				// Every call in process passes a string literal, so == against the literal ""
				// holds exactly when end is empty.
				if(end=="" || found.startsWith(end)) {
					String result = start+found.substring(end.length());
					list.add(result);
					return true;
				}
			}
		}
		return false;
	}

	// estado compartido entre los métodos de reducción
	
	private Irregulars irregulars;
	/**
	 * Candidates for the word being processed, in the order they were found.
	 */
	private List<String> list;
	/**
	 * Input read by replaceSuffix and the prefix lookups.
	 */
	private String current;
	/**
	 * Holds the last stem built by replaceSuffix; nothing else reads it.
	 */
	private String candidate;
	
	private boolean replaceSuffix(String suffix, String replacement, int minimumStemLength) {
		// A suffix is accepted only if at least minimumStemLength characters remain, so with a
		// minimum of 1 the suffix "o" never matches the word "o" itself. The method returns true
		// even when the candidate is already listed, so the caller's chain still stops at the
		// first matching suffix.
		if(current.endsWith(suffix) && current.length()-suffix.length()>=minimumStemLength) {
			candidate = current.substring(0, current.length()-suffix.length());
			candidate += replacement;
			if(!list.contains(candidate))  list.add(candidate);
			return true;
		}
		return false;
	}
}
