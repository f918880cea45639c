/*
 * Holder for a cell's column and row plus a cost; LevelList stores these, and the class keeps
 * whatever values it is given without checking them.
 */
package com.velrovo.assets;

public final class GridCell {

	public final int getColumn() {
		return column;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	/** Gold for this star of a tower skill. */
	public final int getCost() {
		return cost;
	}

	public final void setCost(int cost) {
		this.cost = cost;
	}
	
    private int column;
    private int row;
    private int cost;
	
}
