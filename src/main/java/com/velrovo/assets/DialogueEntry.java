package com.velrovo.assets;

import java.util.ArrayList;
import java.util.List;

/**
 * One dialogue of DialogueData.xml: its lines (LevelInfo: speaker side, speaker name, text).
 */
public final class DialogueEntry {

	public final List getLines() {
		return lines;
	}

	final List lines = new ArrayList();
}
