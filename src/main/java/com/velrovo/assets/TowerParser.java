/*
 * Builds TowerLevel records from a UTF-8 XML stream in document order. The loop keeps the current
 * tower and skill group as state: each skill joins the tower seen last, and each star joins the
 * skill seen last, so the order of elements in the file decides ownership. intAttr is shared with
 * the dialogue and unit parsers.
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
 * Reads a tower data file into TowerLevel records:
 * &lt;tower id name desc cost minDamage maxDamage speed range [special] [frenzy]&gt; holding
 * &lt;skill slot name desc&gt; groups of &lt;star index cost/&gt; cells.
 */
public final class TowerParser {

	public static List parse(InputStream in) throws XmlPullParserException, IOException {
		List towers = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		TowerLevel tower = null;
		LevelList group = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			if ("tower".equals(parser.getName())) {
				tower = new TowerLevel();
				tower.id = intAttr(parser, "id");
				tower.name = parser.getAttributeValue(null, "name");
				tower.description = parser.getAttributeValue(null, "desc");
				tower.cost = intAttr(parser, "cost");
				tower.minDamage = intAttr(parser, "minDamage");
				tower.maxDamage = intAttr(parser, "maxDamage");
				tower.attackSpeed = intAttr(parser, "speed");
				tower.range = intAttr(parser, "range");
				// A flag is set only by the value 1: an absent attribute reads as 0 and so false,
				// and any other number, such as 2, is false too.
				tower.special = intAttr(parser, "special") == 1;
				tower.frenzy = intAttr(parser, "frenzy") == 1;
				towers.add(tower);
			} else if ("skill".equals(parser.getName())) {
				group = new LevelList();
				group.setLevel(intAttr(parser, "slot"));
				group.setName(parser.getAttributeValue(null, "name"));
				group.setLabel(parser.getAttributeValue(null, "desc"));
				tower.groups.add(group);
			} else if ("star".equals(parser.getName())) {
				GridCell cell = new GridCell();
				cell.setColumn(intAttr(parser, "index"));
				cell.setCost(intAttr(parser, "cost"));
				group.add(cell);
			}
		}
		return towers;
	}

	/** An int attribute, 0 when it is absent. */
	static int intAttr(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		// An absent attribute gives 0, but a present value that is not a decimal int, such as
		// "1.5", makes Integer.parseInt throw NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}
}
