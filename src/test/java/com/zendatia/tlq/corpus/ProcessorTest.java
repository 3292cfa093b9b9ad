/*
 * Checks the corpus processors. An accent processor's indexer, saved and reloaded, gives the same
 * indexes. The unaccent processor maps accented and plain text alike. An email token is stored
 * with its type in indexer.dat. The reranking processor writes one labelled vector per candidate
 * document. Tokens is loaded once for the whole class.
 */
package com.zendatia.tlq.corpus;

import com.zendatia.tlq.TestData;
import com.zendatia.tlq.interfaces.PreProcessor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessorTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void data() throws Exception {
		TestData.loadTokens();
	}

	@Test
	void indexerReloadsWithSameIndexes() throws Exception {
		PreProcessor pp = new AccentProductProcessor(true, true, dir.toString());
		// indexesFromWithUpdate adds unseen features to the indexer, unlike indexesFrom, which
		// only looks them up.
		Set<Integer> trained = pp.indexesFromWithUpdate(pp.toUTF8("(Chính hãng) Điện thoại Samsung Galaxy A52, màu đen"));
		// Writes indexer.dat into the folder; the next processor built on the same folder reads it
		// back.
		pp.save();

		PreProcessor reloaded = new AccentProductProcessor(true, true, dir.toString());
		assertEquals(pp.vectorSize(), reloaded.vectorSize());
		assertEquals(trained, reloaded.indexesFrom(pp.toUTF8("(Chính hãng) Điện thoại Samsung Galaxy A52, màu đen")));
		// only the features seen in training are kept
		Set<Integer> partly = reloaded.indexesFrom("điện thoại nokia");
		// The nokia phrase shares some words with the trained text. Some indexes come back, all of
		// them already trained, and fewer than were trained.
		assertTrue(trained.containsAll(partly) && !partly.isEmpty() && partly.size() < trained.size());
	}

	@Test
	void unaccentProcessorIgnoresAccents() throws Exception {
		PreProcessor pp = new UnaccentProductProcessor(true, true, dir.toString());
		// Equal sets mean that both spellings map to the same features.
		assertEquals(pp.indexesFromWithUpdate("điện thoại"), pp.indexesFromWithUpdate("dien thoai"));
		// a decomposed "ệ" (e, dot below, circumflex) is composed before the accent map is used
		assertEquals(pp.indexesFrom("dien thoai"), pp.indexesFrom(pp.toUTF8("đie\u0323\u0302n thoại")));
	}

	@Test
	void accentProcessorTypesEmail() throws Exception {
		PreProcessor pp = new AccentProductProcessor(false, false, dir.toString());
		pp.indexesFromWithUpdate("shop@abc.vn 1");
		pp.save();
		String indexer = new String(Files.readAllBytes(dir.resolve("indexer.dat")), StandardCharsets.UTF_8);
		// The indexer line keeps the index ### values ### type layout that Features.putIndexerLine
		// parses; here the value is email and the type is 3.
		assertTrue(indexer.contains(" email ### 3"), indexer);
	}

	@Test
	void rerankingWritesOneLabelledLinePerDocument() throws Exception {
		// The first field is the query and the rest are documents. The document equal to the query
		// gets label 1 and the other gets 0.
		new RerankingProcessor(true, false).train(Arrays.asList("dien thoai###dien thoai###may tinh"));
		// Read from the working folder, because the processor writes this file there rather than
		// to the temp dir.
		List<String> lines = Files.readAllLines(Paths.get("RerankingVector.union.dat"));
		assertEquals(2, lines.size());
		String[] same = lines.get(0).split(" ");
		String[] other = lines.get(1).split(" ");
		assertEquals("1", same[0]);
		assertEquals("0", other[0]);
		// label, 3 document n-grams (type 0), then the same 3 query n-grams (type 1) on both lines
		assertEquals(7, same.length);
		// The query features come last and are the same on both lines, since both lines share one
		// query.
		assertEquals(Arrays.asList(same).subList(4, 7), Arrays.asList(other).subList(4, 7));
	}
}
