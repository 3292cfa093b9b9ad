/*
 * Maps a text line to a set of integer feature indexes through an auto-growing Feature map. toUTF8
 * cleans the text, train and indexesFromWithUpdate add features, and indexesFrom only looks them
 * up. This featuresFrom differs from the accent processor's: every token gets a type feature, and
 * n-grams run through the last token. The constructor writes its directory into the static
 * DataInfo.currentDir before loading the saved map, so building either processor changes the path
 * both of them save to.
 */
package com.zendatia.tlq.corpus;

import com.zendatia.tlq.drec.Feature;
import com.zendatia.tlq.drec.Features;
import com.zendatia.tlq.drec.ml.AutoCorrector;
import com.zendatia.tlq.drec.ml.AutoHashMap;
import com.zendatia.tlq.interfaces.DataInfo;
import com.zendatia.tlq.interfaces.PreProcessor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The <code>ProductProcessorBase</code> implement the task specific pre-processing steps based on
 * domain/task knowledge. In addition, this class also implements the API needed to saving/loading
 */
public class ProductProcessorBase implements PreProcessor<Double> {
    /**
     * Holds every feature seen so far with its index; vectorSize is its size, and save and load
     * read or write it as text.
     */
    private final AutoHashMap<Feature> indexer;
    private final boolean use2gram;
    private final boolean use3gram;

    public ProductProcessorBase(boolean use2gram, boolean use3gram, String currentDir) throws IOException {
        this.indexer = new AutoHashMap<>();
        this.use2gram = use2gram;
        this.use3gram = use3gram;
        // This must run before load, which builds its path from it. Since the field is shared and
        // static, the last constructor called decides where every later save writes.
        DataInfo.currentDir=currentDir;
        this.load();
    }

    /// #############################################################################################
    /// DEFINE HUMAN KNOWLEDGE FOR DATA
    /// #############################################################################################

    private String type(String token) {
        // The first whole-string match wins. "42" is a number, "10:30" falls to time24h because
        // the time pattern needs am or pm, and lowercase Vietnamese letters count as alpha.
        if (token.matches("[0-9]+")) return "number";
        if (token.matches("[a-záàảãạăắằẳẵặâấầẩẫậúùủũụưứừửữựíìỉĩịéèẻẽẹêếềểễệóòỏõọơớờởỡợôốồổỗộýỳỷỹỵ]+"))
            return "alpha";
        if (token.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
            return "email";
        if (token.matches("(1[012]|[1-9]):[0-5][0-9](\\\\s)?(?i)(am|pm)"))
            return "time";
        if (token.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]"))
            return "time24h";
        if (token.matches("^[0-3]?[0-9]/[0-3]?[0-9]/(?:[0-9]{2})?[0-9]{2}$"))
            return "date";
        if (token.matches("^(http:\\/\\/|https:\\/\\/)+(www.)?([a-zA-Z0-9]+).[a-zA-Z0-9]+.[a-z]{3}.?([a-z]+)?$"))
            return "url";
        return "other";
    }



    /**
     * Each n-gram ends at the current token i. With both flags on, a line t0 t1 t2 gives bigrams
     * (t0,t1) and (t1,t2), the trigram (t0,t1,t2), and matching type n-grams.
     */
    private List<Feature> featuresFrom(String input) {
        List<Feature> f = new ArrayList<>();
        // An empty line still gives one empty token, and a leading space gives an empty first
        // token.
        String[] tokens = input.split(" ");
        // Position features for the first three tokens
        if (tokens.length > 0) {
            f.add(Features.from(6, tokens[0]));
            if (tokens.length > 1) {
                f.add(Features.from(7, tokens[1]));
                if (tokens.length > 2) {
                    f.add(Features.from(8, tokens[2]));
                }
            }
        }
        for (int i = 0; i < tokens.length; i++) {
            String syl0 = tokens[i];
            String type0 = type(syl0);
            //E0: Word
            f.add(Features.from(0, syl0));
            //E3: Type Alone
            f.add(Features.from(3, type0));
            if (i > 0) {
                String syl1 = tokens[i - 1];
                String type1 = type(syl1);
                //E1: Bigram
                if (use2gram) {
                    f.add(Features.from(1, syl1, syl0));
                    // Type Bigram
                    f.add(Features.from(4, type1, type0));
                }

                // Trigrams start at the third token, so a line needs at least three tokens to
                // produce one.
                if (i > 1) {
                    String syl2 = tokens[i - 2];
                    String type2 = type(syl2);
                    if (use3gram) {
                        //E2: Trigram
                        f.add(Features.from(2, syl2, syl1, syl0));
                        // Type Trigram
                        f.add(Features.from(5, type2, type1, type0));
                    }
                }
            }
        }
        return f;
    }

    @Override
    public void train(List<String> corpus) {
        for (String input : corpus) {
            for (Feature f : featuresFrom(input))
                indexer.getOrElseUpdate(f);
        }
    }

    @Override
    public Set<Integer> indexesFromWithUpdate(String input) {
        Set<Integer> idxs = new HashSet<>();
        // Features new to the map get added, so vectorSize can grow during this call.
        for (Feature f : featuresFrom(input))
            idxs.add(indexer.getOrElseUpdate(f));
        return idxs;
    }

    @Override
    public Set<Integer> indexesFrom(String input) {
        Set<Integer> idxs = new HashSet<>();
        for (Feature f : featuresFrom(input)) {
            // Features not in the map are left out, so the result can be empty and the map never
            // grows here.
            Integer idx = indexer.get(f);
            if (idx != null) idxs.add(idx);
        }
        return idxs;
    }

    @Override
    public String toUTF8(String input) {
        // Padding runs before whitespace is collapsed and lowercasing comes last. "Hi-there (ok)"
        // becomes "hi there ( ok ) " before AutoCorrector sees it.
        String tokenInput = input.replaceAll(", ", " , ").
                replaceAll(" \" ", " \" ").
                replaceAll("”", " ” ").
                replaceAll("_", " ").
                replaceAll("-", " ").
                replaceAll(": ", " : ").
                replaceAll("!", " ! ").
                replaceAll("\\. ", " . ").
                replaceAll("\\?", " ? ").
                replaceAll(" ,", " , ").
                replaceAll(" :", " : ").
                replaceAll(" \\.", " . ").
                replaceAll("\\(", " ( ").
                replaceAll("\\)", " ) ").
                replaceAll("\\s+"," ").
                toLowerCase();
        return AutoCorrector.instance().correct(tokenInput);
    }


    @Override
    public int vectorSize() {
        return indexer.size();
    }

    @Override
    public void save() throws IOException {
        // Overwrites the file with one line per entry: the index, " ### ", each non-null value
        // after a space, and " ### " plus type1 when it is not -1. Features.putIndexerLine reads
        // that same layout back in load.
        try (BufferedWriter bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(DataInfo.currentDir + "/" + DataInfo.indexerFile), "utf-8"))) {
            for (Map.Entry<Feature, Integer> e : indexer.entrySet()) {
                bfw.write(e.getValue() + " ### ");
                Feature f = e.getKey();
                if (f.v1() != null) bfw.write(" " + f.v1());
                if (f.v2() != null) bfw.write(" " + f.v2());
                if (f.v3() != null) bfw.write(" " + f.v3());
                if (f.type1() != -1) bfw.write(" ### " + f.type1());
                bfw.newLine();
            }
        }
    }

    private void load() throws IOException {
        File f = new File(DataInfo.currentDir + "/" + DataInfo.indexerFile);
        // Without a saved file the map stays empty, and features build up from train or
        // indexesFromWithUpdate.
        if (f.exists()) {
            try (BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"))) {
                String line;
                while ((line = bfr.readLine()) != null) {
                    Features.putIndexerLine(indexer, line);
                }
            }
        }
    }
}
