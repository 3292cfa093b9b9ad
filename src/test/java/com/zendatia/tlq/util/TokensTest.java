/*
 * Checks Tokens and the types built on it. Oracle splits an id###sentence line into per-word
 * accent actions and scores. Point strips diacritics. Accent candidates survive a save and reload.
 * Tokens assigns one-letter type codes. The accent data is loaded once before all tests.
 */
package com.zendatia.tlq.util;

import com.zendatia.tlq.TestData;
import com.zendatia.tlq.corpus.Oracle;
import com.zendatia.tlq.drec.Point;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TokensTest {

	@BeforeAll
	static void data() throws Exception {
		TestData.loadTokens();
	}

	@Test
	void oracleSplitsSentenceIntoAccentActions() {
		// The id before ### is kept in both the accented and the unaccented form.
		Oracle oracle = new Oracle("12###Điện thoại Samsung");
		assertEquals("12###Điện thoại Samsung", oracle.getAccentWord());
		assertEquals("12###Dien thoai Samsung", oracle.getUnaccentWord());
		// Size counts one step more than the three words. That last step has no action and returns
		// -1.
		assertEquals(4, oracle.size());
		// ệ is circumflex with nặng (11), ạ nặng alone (5), Samsung has none
		assertEquals(11, oracle.getNextAction(0));
		assertEquals(5, oracle.getNextAction(1));
		// A word without diacritics has action 0.
		assertEquals(0, oracle.getNextAction(2));
		assertEquals(-1, oracle.getNextAction(3));
		// steps are scored in order; the shared learner starts with zero weights
		assertEquals(0.0, oracle.score(0));
		assertEquals(0.0, oracle.score(1));
	}

	@Test
	void pointStripsDiacriticsAndKeepsAccent() {
		// t keeps the word as written, and w drops every diacritic, including the stroke that
		// turns Đ into D.
		Point p = Tokens.instance().pointFrom("Đường");
		assertEquals("Duong", p.w());
		assertEquals("Đường", p.t());
		assertEquals(14, p.accent());
		assertEquals("Dien thoai di dong", Tokens.instance().removeAccent("Điện thoại di động"));
	}

	@Test
	void candidatesSurviveSaveAndLoad() throws Exception {
		// A new Tokens rather than Tokens.instance(), so the words added here stay out of the
		// instance the other tests use.
		Tokens tokens = new Tokens();
		tokens.addAccentWord("ban", new AccentWord("bán", 1));
		tokens.addAccentWord("ban", new AccentWord("bạn", 5));
		assertEquals(2, tokens.candidates("ban").size());
		// An unknown word still yields a candidate, with accent 0.
		assertEquals(0, tokens.candidates("xyz").iterator().next().accent());

		// A relative path, so the file lands in the working folder.
		tokens.saveModel("tokens.test.dat");
		Tokens loaded = new Tokens();
		loaded.loadModel("tokens.test.dat");
		Set<String> words = loaded.candidates("ban").stream().map(AccentWord::value).collect(Collectors.toSet());
		assertEquals(new HashSet<>(Arrays.asList("bán", "bạn")), words);
	}

	@Test
	void typeCodes() {
		Tokens t = Tokens.instance();
		assertEquals("P", t.type("."));
		assertEquals("B", t.type("("));
		assertEquals("N", t.type("128"));
		assertEquals("L", t.type("điện"));
		assertEquals("U", t.type("USB"));
		assertEquals("C", t.type("Samsung"));
		assertEquals("O", t.type("a52"));
	}
}
