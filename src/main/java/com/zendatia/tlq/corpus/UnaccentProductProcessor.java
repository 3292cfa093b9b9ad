/*
 * Turns text into sets of integer feature indexes for a model. Text is first passed through
 * removeAccent, then split into syllable n-grams, n-grams of token categories, and position
 * features for the first three tokens. The indexer is loaded at construction from indexerFile
 * under DataInfo.currentDir. train and indexesFromWithUpdate extend it, while indexesFrom only
 * looks features up and drops unseen ones. save writes the map back in the line format that
 * Features.putIndexerLine reads, so the two formats must stay in step.
 */
package com.zendatia.tlq.corpus;

import com.zendatia.tlq.drec.Feature;
import com.zendatia.tlq.drec.Features;
import com.zendatia.tlq.drec.ml.AutoCorrector;
import com.zendatia.tlq.drec.ml.AutoHashMap;
import com.zendatia.tlq.interfaces.DataInfo;
import com.zendatia.tlq.interfaces.PreProcessor;
import com.zendatia.tlq.util.Tokens;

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

public class UnaccentProductProcessor implements PreProcessor<Double> {

	private final AutoHashMap<Feature>indexer = new AutoHashMap<Feature>();
	private final boolean use2gram;
	private final boolean use3gram;	 

	public UnaccentProductProcessor(boolean use2gram, boolean use3gram, String currentDir) throws IOException {
		this.use2gram = use2gram;	
		this.use3gram = use3gram;
		// This is a static field shared with every reader of DataInfo, and it must be set before
		// load builds the file path.
		DataInfo.currentDir = currentDir;
		this.load();
	}

	/**
	 * The first matching pattern wins. "12" is a number, "10:30" is time24h and "9:30pm" is time.
	 * The alpha class holds only lowercase letters, so "Ao" or "abc1" falls through to other
	 * unless a later pattern matches.
	 */
	private String type(String token){
		if(token.matches("[0-9]+")) 
			return "number";
		else if(token.matches("[a-záàảãạăắằẳẵặâấầẩẫậúùủũụưứừửữựíìỉĩịéèẻẽẹêếềểễệóòỏõọơớờởỡợôốồổỗộýỳỷỹỵ]+"))
			return "alpha";
		else if (token.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
			return "email";
		else if(token.matches("(1[012]|[1-9]):[0-5][0-9](\\\\s)?(?i)(am|pm)"))
			return "time";
		else if(token.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]"))
			return "time24h";
		else if(token.matches("^[0-3]?[0-9]/[0-3]?[0-9]/(?:[0-9]{2})?[0-9]{2}$"))
			return "date";
		else if(token.matches("^(http:\\/\\/|https:\\/\\/)+(www.)?([a-zA-Z0-9]+).[a-zA-Z0-9]+.[a-z]{3}.?([a-z]+)?$"))
			return "url";
		return "other";
	}

	// feature types: 0-2 syllable n-grams, 3-5 token type n-grams, 6-8 first three tokens
	private List<Feature>featuresFrom(String text){
		// split always returns at least one element, so even empty text yields position and
		// unigram features for an empty token.
		String input = Tokens.instance().removeAccent(text);			
		
		List<Feature>feats = new ArrayList<Feature>();
		
		String[]tokens = input.split(" ");
		if(tokens.length>0){
			feats.add(Features.from(6, new String[]{tokens[0]}));
			if(tokens.length>1){
				feats.add(Features.from(7, new String[]{tokens[1]}));
				if(tokens.length>2){
					feats.add(Features.from(8, new String[]{tokens[2]}));
				}
			}
		}
		
		for(int i = 0;i<tokens.length;i++){
			String syl0 = tokens[i];
			String type0 = type(syl0);
			
			feats.add(Features.from(0, new String[]{syl0}));
			feats.add(Features.from(3, new String[]{type0}));
			
			// For "ao 2 mau" with both flags, i=2 adds (1,"2 mau"), (4,"number alpha"), (2,"ao 2
			// mau") and (5,"alpha number alpha").
			if(i>0){
				String syl1 = tokens[i-1];
				String type1 = type(syl1);
				
				if(use2gram){
					feats.add(Features.from(1, new String[]{syl1, syl0}));
					feats.add(Features.from(4, new String[]{type1, type0}));
				}
				if(i>1){
					String syl2 = tokens[i-2];
					String type2 = type(syl2);
					if(use3gram){
						feats.add(Features.from(2, new String[]{syl2, syl1, syl0}));
						feats.add(Features.from(5, new String[]{type2, type1, type0}));
					}
				}
			}
		}
		
		return feats;
	}

	@Override
	public void train(List<String> corpus) {
		// Only grows the indexer; no indexes are returned.
		for(String input:corpus){
			List<Feature>feats = this.featuresFrom(input);
			for(Feature f:feats){
				indexer.getOrElseUpdate(f);
			}
		}
	}

	@Override
	public Set<Integer> indexesFromWithUpdate(String input) {
		// Collecting into a set collapses features that repeat, such as a token that appears
		// twice.
		Set<Integer> idxs = new HashSet<Integer>();
		List<Feature>feats = featuresFrom(input);
		for(Feature f:feats){
			idxs.add(indexer.getOrElseUpdate(f));	
		}
		
		return idxs;
	}

	@Override
	public Set<Integer> indexesFrom(String input) {
		Set<Integer> idxs = new HashSet<>();
		List<Feature>feats = featuresFrom(input);
		for(Feature f:feats){
			// Features never indexed give null and are skipped, so wholly new text can return an
			// empty set.
			Integer idx = indexer.get(f);
			if(idx!=null){
				idxs.add(idx);
			}
		}
		return(idxs);			
	}

	@Override
	public String toUTF8(String input) {
		// Pads punctuation with spaces, turns _ and - into spaces, collapses runs of whitespace
		// and lowercases, then hands the result to AutoCorrector. For example, "Ao-thun, (nam)"
		// becomes "ao thun , ( nam ) ", and the trailing space is not trimmed. A comma with no
		// space around it, as in "a,b", is left joined.
		String tokenInput = input.replaceAll(", ", " , ")
                .replaceAll(" \" ", " \" ")
                .replaceAll("”", " ” ")
                .replaceAll("_", " ")
                .replaceAll("-", " ")
                .replaceAll(": ", " : ")
                .replaceAll("!", " ! ")
                .replaceAll("\\. ", " . ")
                .replaceAll("\\?", " ? ")
                .replaceAll(" ,", " , ")
                .replaceAll(" :", " : ")
                .replaceAll(" \\.", " . ")
                .replaceAll("\\(", " ( ")
                .replaceAll("\\)", " ) ")
                .replaceAll("\\s+", " ")
                .toLowerCase();
		return AutoCorrector.instance().correct(tokenInput);
	}

	@Override
	public int vectorSize() {
		return(indexer.size());
	}

	@Override
	public void save() throws IOException{
		try(BufferedWriter bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(DataInfo.currentDir + "/" + DataInfo.indexerFile), "utf-8"));){
			for(Map.Entry<Feature, Integer>entry:indexer.entrySet()){
				// Each line has the form "index ###" followed by a space and then the non-null
				// values, each preceded by a space, and " ### type" when the type is not -1. For
				// example: "5 ###  ao thun ### 1".
				bfw.write(entry.getValue() + " ### ");
				
				Feature f = entry.getKey();
				if(f.v1()!=null){
					bfw.write(" "+f.v1());
				}
				if(f.v2()!=null){
					bfw.write(" "+f.v2());
				}
				if(f.v3()!=null){
					bfw.write(" "+f.v3());
				}
				if(f.type1()!=-1){
					bfw.write(" ### " + f.type1());
				}
				bfw.newLine();
			}
		}		
	}

	private void load() throws IOException {
		// When the file is absent, the indexer simply starts empty, without an error.
		File f = new File(DataInfo.currentDir + "/" + DataInfo.indexerFile);
		if(f.exists()){
			try(BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"));){
				String line;
				while((line=bfr.readLine())!=null){
					Features.putIndexerLine(indexer, line);
				}
			}
		}
	}
}
