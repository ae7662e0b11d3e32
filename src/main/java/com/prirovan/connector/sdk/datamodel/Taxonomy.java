/*
 * Holds a list of Node entries with an int priority; alone among these models, it has public
 * setters.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

public class Taxonomy {
	private List<Node> nodes;
	private int priority;

	public Taxonomy() {
		super();
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Stores the given list reference as is, so later changes to that list show through getNodes.
	 */
	public void setNodes(List<Node> nodes) {
		this.nodes = nodes;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
