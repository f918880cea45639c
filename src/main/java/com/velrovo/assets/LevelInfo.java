package com.velrovo.assets;

/*
 * 关卡信息：编号、标题和描述
 */
public final class LevelInfo {

	/**
	 * Holds a line's actor, title and description. owner is the dialogue passed in and cannot
	 * change.
	 */
	public LevelInfo(DialogueEntry owner)
    {
        this.owner = owner;
    }
	
	public final int getActor() {
		return actor;
	}

	public final void setActor(int actor) {
		this.actor = actor;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}
	
    private String description;
    private String title;
    private int actor;
	final DialogueEntry owner;

}
