/*
 * Turns reranking lines of the form query###document###document into labelled sparse vectors
 * written to a file. train splits each line, gives each document the label 1 only when it equals
 * the query text exactly and 0 otherwise, and builds union n-gram features. Document n-grams get
 * type 0 and query n-grams get type 1. Each feature is mapped to an integer through the indexer,
 * which grows as new features appear and lives only in memory for this instance. The other
 * PreProcessor methods throw UnsupportedOperationException.
 */
package com.zendatia.tlq.corpus;

import com.zendatia.tlq.drec.Feature;
import com.zendatia.tlq.drec.Features;
import com.zendatia.tlq.drec.ml.AutoHashMap;
import com.zendatia.tlq.interfaces.PreProcessor;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Processor for reranking data. each input parameter is input string have the following format: "query###document_1###document_2###document_3...."
 */
public class RerankingProcessor implements PreProcessor<Double> {

	/**
	 * Maps features to integer indexes. train reads and extends it through getOrElseUpdate, so
	 * indexes keep accumulating across calls on one instance.
	 */
	AutoHashMap<Feature>indexer = new AutoHashMap<Feature>();
	
	private final boolean use2gram;
	private final boolean use3gram;
	
	public RerankingProcessor(boolean use2gram, boolean use3gram) {
		this.use2gram = use2gram;
		this.use3gram = use3gram;
	}
	
	/**
	 * Builds a set of document n-grams, then keeps each query n-gram found in that set, in query
	 * order. A repeated query token is kept each time: query "red shoe red" against document "red
	 * hat" gives [red, red]. Features here carry no type, so query and document n-grams compare
	 * equal.
	 */
	private List<Feature>commonFeaturesFrom(String query, String document){
		List<Feature>feats = new ArrayList<Feature>();
		Set<Feature>documentFeats = new HashSet<Feature>();
		String[]queryTokens = query.split(" ");
		String[]documentTokens = document.split(" ");
		
		for(int i = 0;i<documentTokens.length;i++){
			Feature uf = Features.from(new String[]{documentTokens[i]});
			documentFeats.add(uf);
			// The guard on i starts bigrams at the second token and trigrams at the third.
			// Document "a b c" with both flags set yields a, b, "a b", c, "b c", "a b c".
			if(use2gram && i>0){
				Feature bf = Features.from(new String[]{documentTokens[i-1], documentTokens[i]});
				documentFeats.add(bf);
			}
			if(use3gram && i>1){
				Feature tf = Features.from(new String[]{documentTokens[i-2], documentTokens[i-1], documentTokens[i]});
				documentFeats.add(tf);
			}
		}
		
		for(int i = 0;i<queryTokens.length;i++){
			Feature uf = Features.from(new String[]{queryTokens[i]});
			if(documentFeats.contains(uf)){
				feats.add(uf);	
			}
			
			if(use2gram && i>0){
				Feature bf = Features.from(new String[]{queryTokens[i-1], queryTokens[i]});
				if(documentFeats.contains(bf)){
					feats.add(bf);
				}
			}
			if(use3gram && i>1){
				Feature tf = Features.from(new String[]{queryTokens[i-2], queryTokens[i-1], queryTokens[i]});
				if(documentFeats.contains(tf)){
					feats.add(tf);
				}
			}
		}
		return feats;
	}
	
	// feature type 0 marks document n-grams, type 1 marks query n-grams
	private List<Feature>unionFeaturesFrom(String query, String document){
		// Unlike the shared-feature method, every n-gram is kept, duplicates included. The same
		// token in both texts gives two distinct features because the type differs. Query "a b",
		// document "a" with bigrams gives (0,a), (1,a), (1,b), (1,"a b").
		List<Feature>feats = new ArrayList<Feature>();
		String[]queryTokens = query.split(" ");
		String[]documentTokens = document.split(" ");
		
		for(int i = 0;i<documentTokens.length;i++){
			Feature uf = Features.from(0, new String[]{documentTokens[i]});
			feats.add(uf);
			if(use2gram && i>0){
				Feature bf = Features.from(0, new String[]{documentTokens[i-1], documentTokens[i]});
				feats.add(bf);
			}
			if(use3gram && i>1){
				Feature tf = Features.from(0, new String[]{documentTokens[i-2], documentTokens[i-1], documentTokens[i]});
				feats.add(tf);
			}
		}
		
		for(int i = 0;i<queryTokens.length;i++){
			Feature uf = Features.from(1, new String[]{queryTokens[i]});
			feats.add(uf);
			if(use2gram && i>0){
				Feature bf = Features.from(1, new String[]{queryTokens[i-1], queryTokens[i]});
				feats.add(bf);
			}
			if(use3gram && i>1){
				Feature tf = Features.from(1, new String[]{queryTokens[i-2], queryTokens[i-1], queryTokens[i]});
				feats.add(tf);
			}
		}
		return feats;
	}
	
	@Override
	public void train(List<String> corpus) {
		// The output goes to a fixed relative file name, which is resolved against the working
		// directory and overwritten on each call.
		try(BufferedWriter bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("RerankingVector.union.dat"), "utf-8"))){
			for(String input:corpus){
				String[]inputs = input.split("###");
				// Element 0 is the query. A line without ### has no documents, so it writes
				// nothing.
				String query = inputs[0];
				for(int i = 1;i<inputs.length;i++){
					String document = inputs[i];
					
					// Any difference in case or spacing makes the label 0.
					if(query.equals(document)){
						bfw.write("1");
					}
					else{
						bfw.write("0");
					}
					
					List<Feature>feats = unionFeaturesFrom(query, document);
					
					// The idxs set drops repeated n-grams per document. Indexes are written in
					// first-seen order, not sorted, giving lines like "0 4 7 2".
					Set<Integer>idxs = new HashSet<Integer>();
					for(Feature f:feats){
						int idx = indexer.getOrElseUpdate(f);
						if(!idxs.contains(idx)){
							bfw.write(" " + idx);
							idxs.add(idx);
						}
					}
					bfw.newLine();
				}
			}
		} catch (IOException ex) {
            // Logged and rethrown, so a caller never takes a partly written file for a finished one.
            Logger.getLogger(RerankingProcessor.class.getName()).log(Level.SEVERE, null, ex);
            throw new UncheckedIOException(ex);
        }
	}

	@Override
	public Set<Integer> indexesFromWithUpdate(String input) {
		// This method, and each one below it, throws for every input.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Set<Integer> indexesFrom(String input) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String toUTF8(String input) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void save() throws IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int vectorSize() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
