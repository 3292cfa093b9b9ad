/*
 * Reads a character-to-base table at construction, strips accents from words, classifies token
 * shapes, and keeps a map from a key word to its candidate AccentWords. The constructor must read
 * actions.dat before VNUndiacriticMap.dat, because each table line names an action that is turned
 * into a code through actionIndexer. pointFrom and removeAccent use the character table.
 * addAccentWord, candidates, saveModel and loadModel share accentWordMap, and loadModel replaces
 * that map completely.
 */
package com.zendatia.tlq.util;

import com.zendatia.tlq.drec.Point;
import com.zendatia.tlq.interfaces.DataInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Tokens {

	private static Tokens instance = null;
	/**
	 * Maps each accented character to its base character and accent code.
	 */
	private Map<Character, AccentCharacter> accentCharMap;
	private Map<String, Integer> actionIndexer;
	/**
	 * Maps a key word to its candidate words, at most one per accent code.
	 */
	private Map<String, Set<AccentWord>> accentWordMap;
	private static final String Delimiter = " ";
	private static final int SHIFT = 0;

	public Tokens() {
		accentCharMap = new HashMap<>();
		actionIndexer = new HashMap<>();
		accentWordMap = new HashMap<>();
		try {
			try (BufferedReader bfr1 = new BufferedReader(
					new InputStreamReader(new FileInputStream(DataInfo.currentDir + "/actions.dat"), "utf-8"))) {
				String line1 = null;
				while ((line1 = bfr1.readLine()) != null) {
					// Each line reads "<number> <name>". The name is the key and the parsed number
					// is the value, so a repeated name keeps the last number.
					String[] datas = line1.split(" ");
					actionIndexer.put(datas[1], Integer.parseInt(datas[0]));
				}
			}

			try (BufferedReader bfr2 = new BufferedReader(
					new InputStreamReader(new FileInputStream(DataInfo.currentDir + "/VNUndiacriticMap.dat"), "utf-8"))) {
				String line2 = null;
				while ((line2 = bfr2.readLine()) != null) {
					String[] datas = line2.split(" ");
					char c0 = datas[0].charAt(0);
					char c1 = datas[1].charAt(0);
					// If the action name is missing from actionIndexer, unboxing null throws
					// NullPointerException, which the IOException handler does not catch.
					int accent = actionIndexer.get(datas[2]);
					accentCharMap.put(c0, new AccentCharacter(c1, accent));
				}
			}
		} catch (IOException ex) {
			// On a read failure the error is logged, and the object keeps whatever entries were
			// loaded before it.
			Logger.getLogger(Tokens.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static Tokens instance() {
		if (instance == null) {
			instance = new Tokens();
		}
		return instance;
	}

	/**
	 * Returns null for input containing a space. Otherwise each character is replaced by its base,
	 * and the accent is taken from the last mapped character, or 0 if none is mapped. For example,
	 * if characters 1 and 3 map to codes 2 and 5, the Point gets 5.
	 */
	public Point pointFrom(String word) {
		if (word.contains(" ")) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		int accent = 0;
		for (char c : word.toCharArray()) {
			AccentCharacter ac = accentCharMap.get(c);
			if (ac != null) {
				sb.append(ac.value());
				accent = ac.accent();
			} else {
				sb.append(c);
			}
		}
		return new Point(word, sb.toString(), accent);
	}

	/**
	 * Creates the set the first time a key is seen. Because of AccentWord equality, a second word
	 * with an accent code already present is dropped.
	 */
	public void addAccentWord(String word, AccentWord acWord) {
		Set<AccentWord> selectedWordSet = accentWordMap.get(word);
		if (selectedWordSet == null) {
			selectedWordSet = new HashSet<>();
			accentWordMap.put(word, selectedWordSet);
		}
		selectedWordSet.add(acWord);
	}

	/**
	 * Prints only keys that have two or more candidates, one line each as "key value(accent) ...".
	 */
	public void printAccentWords() {
		for (Map.Entry<String, Set<AccentWord>> e : accentWordMap.entrySet()) {
			if (e.getValue().size() >= 2) {
				System.out.print(e.getKey() + " ");
				for (AccentWord ac : e.getValue()) {
					System.out.print(ac.value() + "(" + ac.accent() + ") ");
				}
				System.out.println("");

			}
		}
	}

	/**
	 * For an unknown word this returns a new set holding the word itself with accent 0. For a
	 * known word it returns the stored set, so changes to the result change the map.
	 */
	public Set<AccentWord> candidates(String word) {
		Set<AccentWord> selected = accentWordMap.get(word);
		if (selected == null) {
			selected = new HashSet<>();
			selected.add(new AccentWord(word, 0));
		}
		return selected;
	}

	/**
	 * Labels tokens as P for sentence punctuation, B for quotes or brackets, N for all digits, and
	 * L, U or C for all-letter tokens that are all lowercase, all uppercase or capitalised.
	 * Everything else is O, including the empty string and "A1", since digits are not alphabetic.
	 * For example, "Hà" is C.
	 */
	public String type(String token) {
		if (token.equals(".") || token.equals("?") || token.equals("!") || token.equals(",")
			|| token.equals(":") || token.equals(";")) {
			return "P";
		} else if (token.equals("''") || token.equals("\"") || token.equals("``") || token.equals("'")
			|| token.equals("(") || token.equals(")")) {
			return "B";
		} else if (!token.isEmpty()) {
			boolean numCheck = true;
			boolean alphabertCheck = true;
			boolean lowerCaseCheck = true;
			boolean upperCaseCheck = true;
			for (char c : token.toCharArray()) {
				if (!Character.isDigit(c)) {
					numCheck = false;
				}
				if (!Character.isLowerCase(c)) {
					lowerCaseCheck = false;
				}
				if (!Character.isUpperCase(c)) {
					upperCaseCheck = false;
				}
				if (!Character.isAlphabetic(c)) {
					alphabertCheck = false;
				}
				// Stops scanning once all four checks have failed, since none can recover.
				if (!numCheck && !lowerCaseCheck && !upperCaseCheck && !alphabertCheck) {
					break;
				}
			}
			if (numCheck) {
				return "N";
			}
			if (alphabertCheck) {
				if (lowerCaseCheck) {
					return "L";
				}
				if (upperCaseCheck) {
					return "U";
				}
				if (Character.isUpperCase(token.charAt(0))) {
					return "C";
				}
			}
			return "O";
		} else {
			return "O";
		}
	}

	/**
	 * Uses the same character mapping as pointFrom but does not check for spaces or track the
	 * accent.
	 */
	public String removeAccent(final String input) {
		StringBuilder sb = new StringBuilder();
		for (char c : input.toCharArray()) {
			AccentCharacter ac = accentCharMap.get(c);
			if (ac != null) {
				sb.append(ac.value());
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void saveModel(String tokensFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		try (BufferedWriter bw = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(DataInfo.currentDir + "/" + tokensFile), "utf-8"))) {
			for (Map.Entry<String, Set<AccentWord>> entrySet : accentWordMap.entrySet()) {
				String key = entrySet.getKey();
				StringBuilder sb = new StringBuilder(key);
				Set<AccentWord> values = entrySet.getValue();
				for (AccentWord value : values) {
					// Each line reads "key ### accent ### value", repeated for each candidate,
					// which is the format loadModel parses.
					sb.append(" ### ").append(value.accent()).append(" ### ").append(value.value());
				}
				bw.write(sb.toString());
				bw.newLine();
			}
		}
	}

	public void loadModel(String tokensFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		// The old map is discarded before the file is opened, so a failed open leaves an empty
		// map.
		accentWordMap = new HashMap<>();
		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(DataInfo.currentDir + "/" + tokensFile), "utf-8"))) {
			String line = null;
			while ((line = br.readLine()) != null) {
				String[] arr = line.split("###");
				// A valid line splits into a key plus accent/value pairs, so it needs an odd
				// length of at least 3. For example, "ab ### 2 ### ab2" has length 3.
				if (arr.length < 3 || arr.length % 2 != 1) {
					continue;
				}
				String key = arr[0].trim();
				Set<AccentWord> set = new HashSet<>();
				for (int i = 1; i < arr.length; i += 2) {
					// A non-numeric accent throws NumberFormatException, which ends the load with
					// only the earlier lines kept.
					AccentWord aw = new AccentWord(arr[i + 1].trim(), Integer.parseInt(arr[i].trim()));
					set.add(aw);
				}
				accentWordMap.put(key, set);
			}
		}
	}

}
