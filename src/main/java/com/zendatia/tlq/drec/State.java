package com.zendatia.tlq.drec;

import com.zendatia.tlq.interfaces.DataInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A step of accent restoration: the Points written so far (stack) and the plain words still to
 * come, the next one on top (queue).
 */
public class State {

	/**
	 * Raw stacks: the stack must hold Points and the queue Strings, or the casts in features()
	 * fail.
	 */
	private final Stack stack;
	private final Stack queue;
	private int action;
	private State previous;
	private double cost;

	public State(Stack stack, Stack queue) {
		this.stack = stack;
		this.queue = queue;
	}

	public Stack stack() {
		return stack;
	}

	public Stack queue() {
		return queue;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setPrevious(State previous) {
		this.previous = previous;
	}

	public double cost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	/**
	 * The learner's score for taking the action from this state.
	 */
	public double score(int action) {
		// Reads the shared DataInfo.learner, which must be set before any state is scored.
		return DataInfo.learner.score(features(), action);
	}

	private List<Feature> features() {
		List<Feature> f = new ArrayList<>();
		// The queue's top is its last element, so get(size - 2) is the word after the next.
		String next = queue.isEmpty() ? null : (String) queue.peek();
		if (next != null) {
			f.add(Features.from(FeatureTemplate1.NEXT_WORD.ordinal(), next));
		}
		if (queue.size() > 1) {
			f.add(Features.from(FeatureTemplate1.SECOND_NEXT_WORD.ordinal(), (String) queue.get(queue.size() - 2)));
		}
		// On the first word the stack is empty, so only next-word features are scored.
		if (!stack.isEmpty()) {
			String last = ((Point) stack.peek()).t();
			f.add(Features.from(FeatureTemplate1.LAST_WRITTEN_WORD.ordinal(), last));
			if (next != null) {
				f.add(Features.from(FeatureTemplate1.LAST_WRITTEN_WORD_NEXT_WORD.ordinal(), last, next));
			}
		}
		return f;
	}
}
