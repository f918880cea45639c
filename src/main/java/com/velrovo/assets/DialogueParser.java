/*
 * Reads a UTF-8 XML stream into DialogueEntry objects in document order; each line element becomes
 * a LevelInfo appended to the dialogue opened most recently before it.
 */
package com.velrovo.assets;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

/**
 * Reads DialogueData.xml into DialogueEntry records, in file order: each &lt;dialogue&gt; holds
 * &lt;line actor name&gt;text&lt;/line&gt; lines (actor 0 the left speaker, 1 the right).
 */
public final class DialogueParser {

	public static List parse(InputStream in) throws XmlPullParserException, IOException {
		List dialogues = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		DialogueEntry dialogue = null;
		// Only start tags are handled and all other events are skipped, so which dialogue a line
		// joins depends only on which dialogue tag came last.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			if ("dialogue".equals(parser.getName())) {
				dialogue = new DialogueEntry();
				dialogues.add(dialogue);
			} else if ("line".equals(parser.getName())) {
				LevelInfo line = new LevelInfo(dialogue);
				line.setActor(TowerParser.intAttr(parser, "actor"));
				line.setTitle(parser.getAttributeValue(null, "name"));
				// nextText returns the element's text and leaves the parser on its end tag, which
				// the loop's next() then steps past.
				line.setDescription(parser.nextText());
				dialogue.lines.add(line);
			}
		}
		return dialogues;
	}
}
