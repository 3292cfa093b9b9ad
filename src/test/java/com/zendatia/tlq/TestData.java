/*
 * Prepares the shared test data: loadTokens copies the accent files under the project root, points
 * DataInfo at the copy and then builds Tokens. write saves UTF-8 lines.
 */
package com.zendatia.tlq;

import com.zendatia.tlq.interfaces.DataInfo;
import com.zendatia.tlq.util.Tokens;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Copies data/'s accent files into target/test-data and loads Tokens from there.
 */
public class TestData {

	/**
	 * The basedir property, when set, names the project root; otherwise the parent of the working
	 * folder is used.
	 */
	public static final Path BASEDIR = Paths.get(System.getProperty("basedir", "..")).toAbsolutePath();

	public static void loadTokens() throws IOException {
		Path dir = Files.createDirectories(BASEDIR.resolve("target/test-data"));
		for (String f : new String[]{"actions.dat", "VNUndiacriticMap.dat"}) {
			Files.copy(BASEDIR.resolve("data").resolve(f), dir.resolve(f), StandardCopyOption.REPLACE_EXISTING);
		}
		// Set before Tokens.instance() is called, so that Tokens is built while DataInfo already
		// points at the copied files.
		DataInfo.currentDir = dir.toString();
		Tokens.instance();
	}

	public static void write(Path file, String... lines) throws IOException {
		// Lines are joined with \n, and no newline follows the last one.
		Files.write(file, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}
}
