/*
 * Builds the reference sequence of states for one whitespace-separated sentence. createStates
 * turns each token into a Point through Tokens and registers its accent form. It then records
 * snapshots so that state k holds the first k points on the stack, the remaining words in the
 * queue, and as its action the accent of point k-1. createConnection links each state to the one
 * before it, and the other methods read this list.
 */
package com.zendatia.tlq.corpus;

import com.zendatia.tlq.drec.Point;
import com.zendatia.tlq.drec.State;
import com.zendatia.tlq.util.AccentWord;
import com.zendatia.tlq.util.Tokens;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Oracle {
    private final String data;
    private final List<State> states = new ArrayList<>();


    public Oracle(String data){
        this.data=data;
        createStates();
        createConnection();
    }

    /**
     * For "a b": states[0] has an empty stack and queue [b, a]. states[1] holds point a, queue [b]
     * and a's accent. states[2] holds both points, an empty queue and b's accent.
     */
    private void createStates(){
        Stack<Point> stack = new Stack<>();
        Stack<String> queue = new Stack<>();

        String[] tokens = data.split("\\s+");
        for (int i = 0; i < tokens.length; i++) {
            Point newPoint = Tokens.instance().pointFrom(tokens[i]);
            Tokens.instance().addAccentWord(newPoint.w(),new AccentWord(newPoint.t(),newPoint.accent()));
            stack.add(newPoint);
        }
        // Generate a state for each word of the sentence
        while (!stack.isEmpty()) {
            // Cloning gives each State its own containers, so later pops leave earlier snapshots
            // unchanged; the Points themselves are shared.
            State state = new State((Stack) stack.clone(), (Stack) queue.clone());
            Point top = stack.pop();
            queue.add(top.w());
            state.setAction(top.accent());
            states.add(0,state);
        }
        State state = new State((Stack) stack.clone(), (Stack) queue.clone());
        states.add(0,state);
    }

    private void createConnection(){
        for(int i=0;i<states.size();i++) {
            State statei=states.get(i);
            if(i>0){
                State statei_1=states.get(i-1);
                statei.setPrevious(statei_1);
            }
        }
    }
    /**
     * Returns the accent of token number step, and -1 once step reaches the token count.
     */
    public int getNextAction(int step) {
        if (step >= 0 && step < states.size() - 1)
            return states.get(step + 1).getAction();
        return -1;
    }

    public List<State>states(){
        return states;
    }

    public State state(int step){
        return states.get(step);
    }

    public State start() {
        return states.get(0);
    }

    public int size() {
        return states.size();
    }



    /**
     * Uses the cost stored on the previous state, so steps must be scored in order starting from
     * 0.
     */
    public double score(int step){
        double score=0;
        if(step>0) {
            State current=states.get(step);
            State previous=states.get(step-1);
            int action=current.getAction();
            score=previous.cost()+previous.score(action);
        }
        states.get(step).setCost(score);
        return score;
    }

    public String getAccentWord(){
        State state=states.get(states.size()-1);
        String str="";
        for(int i=0;i<state.stack().size();i++) {
            Point p=(Point) state.stack().get(i);
            str+= p.t()+" ";
        }
        return str.trim();
    }

    public String getUnaccentWord(){
        State state=states.get(0);
        String str="";
        // The first word sits at the top of the queue, so reading from the end gives sentence
        // order.
        for(int i=state.queue().size()-1;i>=0;i--) {
            String word=(String) state.queue().get(i);
            str+= word +" ";
        }
        return str.trim();
    }
}
