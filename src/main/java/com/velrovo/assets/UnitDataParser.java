/*
 * Turns a UTF-8 XML stream into one EnemyType per unit start tag, in document order, skipping
 * every other element. Integer fields and the flags are read through TowerParser.intAttr.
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
 * Reads monterData.xml or soldierData.xml into EnemyType records, one &lt;unit&gt; element
 * each; absent attributes are 0 (flags 0 or 1).
 */
public final class UnitDataParser {

	public static List parse(InputStream in) throws XmlPullParserException, IOException {
		List units = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// No state is kept between elements, so unit elements are picked up wherever they sit
			// in the tree.
			if (event != XmlPullParser.START_TAG || !"unit".equals(parser.getName()))
				continue;
			EnemyType unit = new EnemyType();
			unit.id = TowerParser.intAttr(parser, "id");
			unit.name = parser.getAttributeValue(null, "name");
			unit.hp = TowerParser.intAttr(parser, "hp");
			unit.minDamage = TowerParser.intAttr(parser, "minDamage");
			unit.maxDamage = TowerParser.intAttr(parser, "maxDamage");
			unit.armor = TowerParser.intAttr(parser, "armor");
			unit.magicArmor = TowerParser.intAttr(parser, "magicArmor");
			// Speed and cycle are parsed with Float.parseFloat instead of intAttr, so they may
			// hold fractions such as 1.5.
			unit.speed = Float.parseFloat(parser.getAttributeValue(null, "speed"));
			unit.gold = TowerParser.intAttr(parser, "gold");
			unit.leak = TowerParser.intAttr(parser, "leak");
			unit.period = TowerParser.intAttr(parser, "period");
			unit.frameInterval = TowerParser.intAttr(parser, "frame");
			unit.cycle = Float.parseFloat(parser.getAttributeValue(null, "cycle"));
			unit.upgradeLevel = TowerParser.intAttr(parser, "level");
			// As in TowerParser, only the value 1 sets a flag; 0, an absent attribute or any other
			// number leaves it false.
			unit.flying = TowerParser.intAttr(parser, "flying") == 1;
			unit.targetable = TowerParser.intAttr(parser, "targetable") == 1;
			unit.homing = TowerParser.intAttr(parser, "homing") == 1;
			unit.autoTarget = TowerParser.intAttr(parser, "autoTarget") == 1;
			units.add(unit);
		}
		return units;
	}
}
