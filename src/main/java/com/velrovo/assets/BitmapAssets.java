/*
 * Loads the game's bitmaps from Android resources into public static fields that the rest of the
 * program reads directly, and releases them again. loadCommon fills the menu and skill-upgrade
 * images and recycleCommon releases that same set. loadMonster fills everything a stage needs,
 * calling loadStageMap first for the map and build markers, and recycleAll releases that stage
 * set, starting with recycleStage. Monster and soldier sprite sheets are cut into frames by
 * splitBitmap, which also returns a row-and-column table of frame positions. Many slots alias
 * another slot's Bitmap instead of loading their own, so one object can be reached through several
 * fields, and recycling it through any of them affects all of them.
 */
package com.velrovo.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranorex.activity.boycottactivity.R;
import com.velrovo.control.util.BaseController;

import java.util.ArrayList;
import java.util.List;

/**
 * Every asset is a static field, so one set of bitmaps is shared by all code in the process. A
 * load call overwrites whatever the fields held before without recycling it, which is why each
 * load method has a matching recycle method.
 */
public final class BitmapAssets extends BaseController {

	/**
	 * 公共资源
	 */

	public static Bitmap background = null; // 背景

	public static Bitmap newButton = null;

	public static Bitmap continueButton = null;

	public static Bitmap helpButton = null;

	public static Bitmap backProblemButton = null;
	
	public static Bitmap weiboButton = null;

	public static Bitmap stageBackground = null;

	public static Bitmap currentStageIcon = null;

	/**
	 * Four icons at indices 0 to 3, filled by loadCommon and released by recycleCommon.
	 */
	public static Bitmap[] passStageIcons = new Bitmap[4];

	public static Bitmap skillUpgradeButton = null; // 技能强化按钮

	public static Bitmap achievementButton = null; // 成就按钮

	public static Bitmap goldButton = null; // 购买金币按钮

	public static Bitmap star = null;

	public static Bitmap unstar = null;

	public static Bitmap psSkillBackground = null; // 技能强化背景图

	public static Bitmap psSkillStarTip = null;

	public static Bitmap[] psSkillIcons = new Bitmap[6]; // 技能强化图标

	/**
	 * Six rows in the same order as psSkillIcons, five images per row; slot [1][3] holds the same
	 * Bitmap as [1][0] rather than one loaded for it.
	 */
	public static Bitmap[][] psSkillGrid = new Bitmap[6][5];

	public static Bitmap psSkillBox = null;

	public static Bitmap psSkillStarBox = null;

	public static Bitmap psSkillStarCountBox = null;

	public static Bitmap psSkillCloseButton = null;

	public static Bitmap psSkillResetButton = null;

	public static Bitmap psSkillSaveButton = null;

	/**
	 * 地图资源
	 */
	public static Bitmap stageMap; // 地图

	// 士兵
	public static Bitmap[][] soldierFrames = new Bitmap[20][24];

	/**
	 * For each soldier kind, the table returned by splitBitmap: entry [r][c] is the position in
	 * soldierFrames[kind] of the frame cut from sheet row r, column c. When loadMonster splits a
	 * sheet, the preallocated 4×4 table for that kind is replaced by a 3×4 one.
	 */
	public static int[][][] soldierSplitIndices = new int[20][4][4];

	// 怪物
	public static Bitmap[][] monterFrames = new Bitmap[35][40];

	/**
	 * For each monster id, the splitBitmap table into monterFrames[id]. loadMonster replaces the
	 * preallocated 10×10 table with one sized rows by columns from monterFrameSpecs, and does so
	 * only for the ids it loads.
	 */
	public static int[][][] monterSplitIndices = new int[35][10][10];

	// 建筑
	public static Bitmap[] towerBuildings = new Bitmap[4];

	/**
	 * towerFrames 箭塔、兵营、魔法、火炮：建造地基、1级塔、2级塔、3级塔、4级塔
	 */
	public static Bitmap[][][] towerFrames = new Bitmap[4][5][6];

	/**
	 * 集结图标
	 */
	public static Bitmap rallyIcon = null;

	/**
	 * One button per tower type, in the same type order as the first index of towerFrames.
	 */
	public static Bitmap[] towerButtons = new Bitmap[4];

	/**
	 * Two icons per tower type; loadMonster fills both slots for all four types.
	 */
	public static Bitmap[][] towerIcons = new Bitmap[4][2];

	/**
	 * Indexed by tower type, then by one of two icon sets, then by icon. loadMonster fills three
	 * icons per set for type 1 and two for the other types, so it never assigns the third slot of
	 * those types.
	 */
	public static Bitmap[][][] towerSkillIcons = new Bitmap[4][2][3];

	/**
	 * loadMonster fills index 0 from the off image and index 1 from the on image.
	 */
	public static Bitmap[] skillToggles = new Bitmap[2];

	/**
	 * buildSigns 草地建造、道路建造、不可建造
	 */
	public static Bitmap[] buildSigns = new Bitmap[12];

	/**
	 * Loaded by loadStageMap together with the map and released by recycleStage.
	 */
	public static Bitmap buildFlag = null;

	public static Bitmap upgradeButton = null;

	public static Bitmap sellButton = null;

	public static Bitmap optionBoxes = null;

	/**
	 * 火炮5级攻击样式
	 */
	public static Bitmap[] gunTowerAttacks = new Bitmap[3];

	public static Bitmap lock = null; // 锁定目标

	/**
	 * 塔的子弹
	 */
	public static Bitmap[][][] towerBullets = new Bitmap[4][5][15];

	/**
	 * 小怪子弹
	 */
	public static Bitmap[][] monterBullets = new Bitmap[4][10];

	/**
	 * 士兵子弹
	 */
	public static Bitmap[][] soldierBullets = new Bitmap[4][10];

	public static Bitmap aimIcon = null;

	/**
	 * 小飞弹子弹
	 */
	public static Bitmap smallLightBullet = null;

	/**
	 * 毒爆炸
	 */
	public static Bitmap[] poisonExplodeBullets = new Bitmap[5];

	/**
	 * pendingFrames 建筑待定、卖
	 */
	public static Bitmap[][][] pendingFrames = new Bitmap[5][2][6];

	/**
	 * 价格框
	 */
	public static Bitmap priceBox = null;

	public static Bitmap gameBottomBar = null;

	public static Bitmap attrBar = null;

	public static Bitmap attackValueIcon = null;

	public static Bitmap speedValueIcon = null;

	public static Bitmap rangeValueIcon = null;

	public static Bitmap physicalDefenseValueIcon = null;

	public static Bitmap magicDefenseValueIcon = null;

	public static Bitmap missIcon = null;

	public static Bitmap blowIcon = null;

	/**
	 * 游戏信息框
	 */
	public static Bitmap gameInfoBox = null;

	/**
	 * 生命
	 */
	public static Bitmap lifeIcon = null;

	/**
	 * 金币
	 */
	public static Bitmap moneyIcon = null;

	/**
	 * 回合
	 */
	public static Bitmap waveIcon = null;

	/**
	 * 技能外部边框
	 */
	public static Bitmap psSkillFrame = null;

	/**
	 * Loaded by loadMonster alongside psSkillUnlock and released by recycleAll, not by
	 * recycleCommon like the other psSkill images.
	 */
	public static Bitmap psSkillLock = null;

	public static Bitmap psSkillUnlock = null;

	/**
	 * 技能图标
	 */
	public static Bitmap[] psSkillImages = new Bitmap[4];

	/**
	 * 技能移动的图片
	 */
	public static Bitmap[] psSkillMoveImages = new Bitmap[4];

	/**
	 * loadMonster fills twelve pictures in row 0 and six in row 2; it fills nothing in rows 1 and
	 * 3.
	 */
	public static Bitmap[][] psSkillAnimFrames = new Bitmap[4][20];

	public static Bitmap newWaveBox = null;

	public static Bitmap newWaveButton = null;

	public static Bitmap gamePauseButton = null;

	/**
	 * Index 0 holds the on image and 1 the off image. loadCommon and loadMonster both fill these
	 * slots, so the later call replaces the references the earlier one stored.
	 */
	public static Bitmap[] soundBgIcons = new Bitmap[2];

	public static Bitmap[] soundGameIcons = new Bitmap[2];

	public static Bitmap[] waveTipButtons = new Bitmap[2];

	public static Bitmap[] magicCircles = new Bitmap[2];

	/**
	 * Row 4 has a single entry, and it is the same Bitmap as towerBullets[3][3][0], not a separate
	 * load.
	 */
	public static Bitmap[][] monterSkillFrames = new Bitmap[7][6];

	public static Bitmap guardFlag = null;

	public static Bitmap[] optionTips = new Bitmap[3];

	/**
	 * One row per monster id, 0 to 34: the sheet's drawable, then the row count and column count
	 * passed to splitBitmap. Rows × columns must fit the 40 slots of monterFrames[id]; the largest
	 * here is 6 × 6 = 36.
	 */
	private static int[][] monterFrameSpecs = { { R.drawable.monter_0, 6, 4 }, // 0
			{ R.drawable.monter_1, 6, 4 }, // 1
			{ R.drawable.monter_2, 7, 4 }, // 2
			{ R.drawable.monter_3, 6, 4 }, // 3
			{ R.drawable.monter_4, 6, 4 }, // 4
			{ R.drawable.monter_5, 6, 4 }, // 5
			{ R.drawable.monter_6, 6, 4 }, // 6
			{ R.drawable.monter_7, 6, 4 }, // 7
			{ R.drawable.monter_8, 6, 4 }, // 8
			{ R.drawable.monter_9, 6, 4 }, // 9
			{ R.drawable.monter_10, 5, 4 }, // 10
			{ R.drawable.monter_11, 6, 4 }, // 11
			{ R.drawable.monter_12, 6, 4 }, // 12
			{ R.drawable.monter_13, 6, 4 }, // 13
			{ R.drawable.monter_14, 6, 4 }, // 14
			{ R.drawable.monter_15, 6, 4 }, // 15
			{ R.drawable.monter_16, 6, 4 }, // 16
			{ R.drawable.monter_17, 6, 4 }, // 17
			{ R.drawable.monter_18, 6, 4 }, // 18
			{ R.drawable.monter_19, 7, 4 }, // 19
			{ R.drawable.monter_20, 6, 4 }, // 20
			{ R.drawable.monter_21, 5, 4 }, // 21
			{ R.drawable.monter_22, 6, 4 }, // 22
			{ R.drawable.monter_23, 6, 4 }, // 23
			{ R.drawable.monter_24, 7, 4 }, // 24
			{ R.drawable.monter_25, 6, 4 }, // 25
			{ R.drawable.monter_26, 5, 4 }, // 26
			{ R.drawable.monter_27, 7, 4 }, // 27
			{ R.drawable.monter_28, 6, 4 }, // 28
			{ R.drawable.monter_29, 7, 4 }, // 29
			{ R.drawable.monter_30, 6, 6 }, // 30
			{ R.drawable.monter_31, 6, 6 }, // 31
			{ R.drawable.monter_32, 6, 6 }, // 32
			{ R.drawable.monter_33, 6, 5 }, // 33
			{ R.drawable.monter_34, 6, 6 }, // 34
	};

	/**
	 * Releases exactly the slots loadCommon fills, using the inherited helper that matches each
	 * field's depth. The sound icon arrays are also filled by loadMonster, so this releases
	 * whichever sound icons were stored last.
	 */
	public static void recycleCommon() {
		recycleBitmap(background);
		recycleBitmap(newButton);
		recycleBitmap(continueButton);
		recycleBitmap(helpButton);
		recycleBitmap(backProblemButton);
		recycleBitmap(weiboButton);
		recycleBitmap(stageBackground);
		recycleBitmap(currentStageIcon);
		recycleFrames(passStageIcons);
		recycleBitmap(skillUpgradeButton);
		recycleBitmap(achievementButton);
		recycleBitmap(goldButton);
		recycleBitmap(star);
		recycleBitmap(unstar);
		recycleBitmap(psSkillBackground);
		recycleFrames(psSkillIcons);
		// psSkillGrid[1][3] and [1][0] are one object, so this grid holds 29 distinct images in
		// its 30 slots.
		recycleGrids(psSkillGrid);
		recycleBitmap(psSkillStarTip);

		// 技能强化
		recycleBitmap(psSkillBox);
		recycleBitmap(psSkillStarBox);
		recycleBitmap(psSkillStarCountBox);
		recycleBitmap(psSkillCloseButton);
		recycleBitmap(psSkillResetButton);
		recycleBitmap(psSkillSaveButton);

		recycleFrames(soundBgIcons);
		recycleFrames(soundGameIcons);
	}

	/**
	 * Fills the common set that recycleCommon later releases. Each assignment drops the reference
	 * a slot held before without recycling it, so calling this twice without recycleCommon in
	 * between leaves the first set to the garbage collector.
	 */
	public static void loadCommon(Resources resources) {
		// 常用
		background = loadBitmap(resources, R.drawable.wv_bg);
		newButton = loadBitmap(resources, R.drawable.new_button);
		continueButton = loadBitmap(resources, R.drawable.continue_button);
		helpButton = loadBitmap(resources, R.drawable.help_button);
		backProblemButton = loadBitmap(resources, R.drawable.back_problem_button);
		weiboButton = loadBitmap(resources, R.drawable.weibo_button);
		stageBackground = loadBitmap(resources, R.drawable.stage_bg);
		currentStageIcon = loadBitmap(resources, R.drawable.current_stage_icon);
		passStageIcons[0] = loadBitmap(resources, R.drawable.pass_stage_icon_0);
		passStageIcons[1] = loadBitmap(resources, R.drawable.pass_stage_icon_1);
		passStageIcons[2] = loadBitmap(resources, R.drawable.pass_stage_icon_2);
		passStageIcons[3] = loadBitmap(resources, R.drawable.pass_stage_icon_3);
		skillUpgradeButton = loadBitmap(resources, R.drawable.skill_upgrade_button);
		achievementButton = loadBitmap(resources, R.drawable.achievement_button);
		goldButton = loadBitmap(resources, R.drawable.gold_button);

		star = loadBitmap(resources, R.drawable.star);
		unstar = loadBitmap(resources, R.drawable.unstar);

		// 技能强化
		psSkillBackground = loadBitmap(resources, R.drawable.ps_skill_bg);
		// Icon k and grid row k below are loaded from drawables of the same family, so the icon
		// index and the grid row index refer to the same skill line.
		psSkillIcons[0] = loadBitmap(resources, R.drawable.arrow_psskill_icon);
		psSkillIcons[1] = loadBitmap(resources, R.drawable.soldier_psskill_icon);
		psSkillIcons[2] = loadBitmap(resources, R.drawable.magic_psskill_icon);
		psSkillIcons[3] = loadBitmap(resources, R.drawable.gun_psskill_icon);
		psSkillIcons[4] = loadBitmap(resources, R.drawable.meteor_psskill_icon);
		psSkillIcons[5] = loadBitmap(resources, R.drawable.reinforce_psskill_icon);

		psSkillGrid[0][0] = loadBitmap(resources, R.drawable.arrow_psskill_0);
		psSkillGrid[0][1] = loadBitmap(resources, R.drawable.arrow_psskill_1);
		psSkillGrid[0][2] = loadBitmap(resources, R.drawable.arrow_psskill_2);
		psSkillGrid[0][3] = loadBitmap(resources, R.drawable.arrow_psskill_3);
		psSkillGrid[0][4] = loadBitmap(resources, R.drawable.arrow_psskill_4);

		psSkillGrid[1][0] = loadBitmap(resources, R.drawable.soldier_psskill_0);
		psSkillGrid[1][1] = loadBitmap(resources, R.drawable.soldier_psskill_1);
		psSkillGrid[1][2] = loadBitmap(resources, R.drawable.soldier_psskill_2);
		// This slot reuses the Bitmap of [1][0] instead of loading a drawable of its own, so both
		// slots point to the same object.
		psSkillGrid[1][3] = psSkillGrid[1][0];
		psSkillGrid[1][4] = loadBitmap(resources, R.drawable.soldier_psskill_4);

		psSkillGrid[2][0] = loadBitmap(resources, R.drawable.magic_psskill_0);
		psSkillGrid[2][1] = loadBitmap(resources, R.drawable.magic_psskill_1);
		psSkillGrid[2][2] = loadBitmap(resources, R.drawable.magic_psskill_2);
		psSkillGrid[2][3] = loadBitmap(resources, R.drawable.magic_psskill_3);
		psSkillGrid[2][4] = loadBitmap(resources, R.drawable.magic_psskill_4);

		psSkillGrid[3][0] = loadBitmap(resources, R.drawable.gun_psskill_0);
		psSkillGrid[3][1] = loadBitmap(resources, R.drawable.gun_psskill_1);
		psSkillGrid[3][2] = loadBitmap(resources, R.drawable.gun_psskill_2);
		psSkillGrid[3][3] = loadBitmap(resources, R.drawable.gun_psskill_3);
		psSkillGrid[3][4] = loadBitmap(resources, R.drawable.gun_psskill_4);

		psSkillGrid[4][0] = loadBitmap(resources, R.drawable.meteor_psskill_0);
		psSkillGrid[4][1] = loadBitmap(resources, R.drawable.meteor_psskill_1);
		psSkillGrid[4][2] = loadBitmap(resources, R.drawable.meteor_psskill_2);
		psSkillGrid[4][3] = loadBitmap(resources, R.drawable.meteor_psskill_3);
		psSkillGrid[4][4] = loadBitmap(resources, R.drawable.meteor_psskill_4);

		psSkillGrid[5][0] = loadBitmap(resources, R.drawable.reinforce_psskill_0);
		psSkillGrid[5][1] = loadBitmap(resources, R.drawable.reinforce_psskill_1);
		psSkillGrid[5][2] = loadBitmap(resources, R.drawable.reinforce_psskill_2);
		psSkillGrid[5][3] = loadBitmap(resources, R.drawable.reinforce_psskill_3);
		psSkillGrid[5][4] = loadBitmap(resources, R.drawable.reinforce_psskill_4);

		psSkillStarTip = loadBitmap(resources, R.drawable.psskill_star_tip);
		psSkillBox = loadBitmap(resources, R.drawable.psskill_box);
		psSkillStarBox = loadBitmap(resources, R.drawable.psskill_star_box);
		psSkillStarCountBox = loadBitmap(resources, R.drawable.psskill_star_count_box);
		psSkillCloseButton = loadBitmap(resources, R.drawable.psskill_close_button);
		psSkillResetButton = loadBitmap(resources, R.drawable.psskill_reset_button);
		psSkillSaveButton = loadBitmap(resources, R.drawable.psskill_save_button);

		// 语音
		soundBgIcons[0] = loadBitmap(resources, R.drawable.bg_sound_on);
		// loadMonster loads these same four images again into these same slots.
		soundBgIcons[1] = loadBitmap(resources, R.drawable.bg_sound_off);
		soundGameIcons[0] = loadBitmap(resources, R.drawable.game_sound_on);
		soundGameIcons[1] = loadBitmap(resources, R.drawable.game_sound_off);
	}

	// 怪兽对应地图
	public static void loadMonster(Resources resources, int stage, int difficulty) {
		// 地图
		loadStageMap(resources, stage);

		// Collects the distinct monster ids named by this stage's waves. The stage map is loaded
		// before this step.
		List<Integer> monterIds = new ArrayList<Integer>();
		// The wave table is indexed by difficulty first and then by stage, which is the reverse of
		// this method's parameter order. Element [0] of each wave group is a monster id and must
		// be below 35.
		for (int j = 0; j < GameTables.waves[difficulty][stage].length; j++) {
			// Walks every group of wave j. A monster id that repeats across groups or waves is
			// added only once, because of the indexOf check below.
			for (int i = 0; i < GameTables.waves[difficulty][stage][j].length; i++) {
				int monterId = GameTables.waves[difficulty][stage][j][i][0];
				// A companion id is queued when its partner first appears: 8 also loads 9, 31
				// loads 15, and 33 loads 34. Their sheets are split even if no wave names them.
				if (monterIds.indexOf(monterId) == -1) {
					if (monterId == 8) {
						monterIds.add(9);
					}
					if (monterId == 31) {
						monterIds.add(15);
					}
					if (monterId == 33) {
						monterIds.add(34);
					}

					// The companion id is added ahead of its partner. Example: if the groups name
					// 33 and then 5, the list becomes 34, 33, 5, and after the fixed additions
					// below it is 34, 33, 5, 27, 28.
					monterIds.add(monterId);
				}
			}
		}
		// Monsters 27 and 28 are loaded on every map, whether or not any wave lists them.
		monterIds.add(27);
		monterIds.add(28);

		// 怪
		for (Integer monterId : monterIds) {
			// For each listed id, loads its sheet, cuts it into rows × columns frames in
			// monterFrames[id] and stores the position table. Id 30's spec {monter_30, 6, 6}
			// yields 36 frames at positions 0 to 35. The whole sheet is recycled inside
			// splitBitmap once it has been cut.
			monterSplitIndices[monterId] = splitBitmap(
					loadBitmap(resources, monterFrameSpecs[monterId][0]),
					monterFrames[monterId], monterFrameSpecs[monterId][1],
					monterFrameSpecs[monterId][2]);
		}

		// 士兵
		soldierSplitIndices[0] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_0), soldierFrames[0], 3, 4);
		// Soldier kinds 0 to 8 each come from a sheet of 3 rows by 4 columns, which gives 12
		// frames at positions 0 to 11 of their 24-slot rows.
		soldierSplitIndices[1] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_1), soldierFrames[1], 3, 4);
		soldierSplitIndices[2] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_2), soldierFrames[2], 3, 4);
		soldierSplitIndices[3] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_3), soldierFrames[3], 3, 4);
		soldierSplitIndices[4] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_4), soldierFrames[4], 3, 4);
		soldierSplitIndices[5] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_5), soldierFrames[5], 3, 4);
		soldierSplitIndices[6] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_6), soldierFrames[6], 3, 4);
		soldierSplitIndices[7] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_7), soldierFrames[7], 3, 4);
		soldierSplitIndices[8] = splitBitmap(loadBitmap(resources,
				R.drawable.soldier_8), soldierFrames[8], 3, 4);
		// Kind 9 has no sheet of its own: both its table and its frame array are the same objects
		// as kind 3's, so any change or recycle through one kind shows in the other.
		soldierSplitIndices[9] = soldierSplitIndices[3];
		soldierFrames[9] = soldierFrames[3];

		// 建筑
		towerBuildings[0] = loadBitmap(resources,
				R.drawable.arrow_tower_building);
		// One building image per tower type, in the same type order as towerButtons.
		towerBuildings[1] = loadBitmap(resources,
				R.drawable.soldier_tower_building);
		towerBuildings[2] = loadBitmap(resources,
				R.drawable.magic_tower_building);
		towerBuildings[3] = loadBitmap(resources, R.drawable.gun_tower_building);

		// 建筑
		// 箭塔
		towerFrames[0][0][0] = loadBitmap(resources, R.drawable.arrow_tower00);
		// The first index is the tower type and the second is one of the five states in the
		// field's doc (foundation, then levels 1 to 4). The third index picks a picture; type 0
		// fills positions 0 to 4 in every state.
		towerFrames[0][0][1] = loadBitmap(resources, R.drawable.arrow_tower01);
		towerFrames[0][0][2] = loadBitmap(resources, R.drawable.arrow_tower02);
		towerFrames[0][0][3] = loadBitmap(resources, R.drawable.arrow_tower03);
		towerFrames[0][0][4] = loadBitmap(resources, R.drawable.arrow_tower04);

		towerFrames[0][1][0] = loadBitmap(resources, R.drawable.arrow_tower10);
		towerFrames[0][1][1] = loadBitmap(resources, R.drawable.arrow_tower11);
		towerFrames[0][1][2] = loadBitmap(resources, R.drawable.arrow_tower12);
		towerFrames[0][1][3] = loadBitmap(resources, R.drawable.arrow_tower13);
		towerFrames[0][1][4] = loadBitmap(resources, R.drawable.arrow_tower14);

		towerFrames[0][2][0] = loadBitmap(resources, R.drawable.arrow_tower20);
		towerFrames[0][2][1] = loadBitmap(resources, R.drawable.arrow_tower21);
		towerFrames[0][2][2] = loadBitmap(resources, R.drawable.arrow_tower22);
		towerFrames[0][2][3] = loadBitmap(resources, R.drawable.arrow_tower23);
		towerFrames[0][2][4] = loadBitmap(resources, R.drawable.arrow_tower24);

		towerFrames[0][3][0] = loadBitmap(resources, R.drawable.arrow_tower30);
		towerFrames[0][3][1] = loadBitmap(resources, R.drawable.arrow_tower31);
		towerFrames[0][3][2] = loadBitmap(resources, R.drawable.arrow_tower32);
		towerFrames[0][3][3] = loadBitmap(resources, R.drawable.arrow_tower33);
		towerFrames[0][3][4] = loadBitmap(resources, R.drawable.arrow_tower34);

		towerFrames[0][4][0] = loadBitmap(resources, R.drawable.arrow_tower40);
		towerFrames[0][4][1] = loadBitmap(resources, R.drawable.arrow_tower41);
		towerFrames[0][4][2] = loadBitmap(resources, R.drawable.arrow_tower42);
		towerFrames[0][4][3] = loadBitmap(resources, R.drawable.arrow_tower43);
		towerFrames[0][4][4] = loadBitmap(resources, R.drawable.arrow_tower44);

		// 兵营
		towerFrames[1][0][0] = loadBitmap(resources, R.drawable.soldier_tower00);
		// Type 1 fills only positions 0 to 3 in each state, one fewer than each of the other three
		// types.
		towerFrames[1][0][1] = loadBitmap(resources, R.drawable.soldier_tower01);
		towerFrames[1][0][2] = loadBitmap(resources, R.drawable.soldier_tower02);
		towerFrames[1][0][3] = loadBitmap(resources, R.drawable.soldier_tower03);

		towerFrames[1][1][0] = loadBitmap(resources, R.drawable.soldier_tower10);
		towerFrames[1][1][1] = loadBitmap(resources, R.drawable.soldier_tower11);
		towerFrames[1][1][2] = loadBitmap(resources, R.drawable.soldier_tower12);
		towerFrames[1][1][3] = loadBitmap(resources, R.drawable.soldier_tower13);

		towerFrames[1][2][0] = loadBitmap(resources, R.drawable.soldier_tower20);
		towerFrames[1][2][1] = loadBitmap(resources, R.drawable.soldier_tower21);
		towerFrames[1][2][2] = loadBitmap(resources, R.drawable.soldier_tower22);
		towerFrames[1][2][3] = loadBitmap(resources, R.drawable.soldier_tower23);

		towerFrames[1][3][0] = loadBitmap(resources, R.drawable.soldier_tower30);
		towerFrames[1][3][1] = loadBitmap(resources, R.drawable.soldier_tower31);
		towerFrames[1][3][2] = loadBitmap(resources, R.drawable.soldier_tower32);
		towerFrames[1][3][3] = loadBitmap(resources, R.drawable.soldier_tower33);

		towerFrames[1][4][0] = loadBitmap(resources, R.drawable.soldier_tower40);
		towerFrames[1][4][1] = loadBitmap(resources, R.drawable.soldier_tower41);
		towerFrames[1][4][2] = loadBitmap(resources, R.drawable.soldier_tower42);
		towerFrames[1][4][3] = loadBitmap(resources, R.drawable.soldier_tower43);

		// 魔法
		towerFrames[2][0][0] = loadBitmap(resources, R.drawable.magic_tower00);
		towerFrames[2][0][1] = loadBitmap(resources, R.drawable.magic_tower01);
		towerFrames[2][0][2] = loadBitmap(resources, R.drawable.magic_tower02);
		towerFrames[2][0][3] = loadBitmap(resources, R.drawable.magic_tower03);
		towerFrames[2][0][4] = loadBitmap(resources, R.drawable.magic_tower04);

		towerFrames[2][1][0] = loadBitmap(resources, R.drawable.magic_tower10);
		towerFrames[2][1][1] = loadBitmap(resources, R.drawable.magic_tower11);
		towerFrames[2][1][2] = loadBitmap(resources, R.drawable.magic_tower12);
		towerFrames[2][1][3] = loadBitmap(resources, R.drawable.magic_tower13);
		towerFrames[2][1][4] = loadBitmap(resources, R.drawable.magic_tower14);

		towerFrames[2][2][0] = loadBitmap(resources, R.drawable.magic_tower20);
		towerFrames[2][2][1] = loadBitmap(resources, R.drawable.magic_tower21);
		towerFrames[2][2][2] = loadBitmap(resources, R.drawable.magic_tower22);
		towerFrames[2][2][3] = loadBitmap(resources, R.drawable.magic_tower23);
		towerFrames[2][2][4] = loadBitmap(resources, R.drawable.magic_tower24);

		towerFrames[2][3][0] = loadBitmap(resources, R.drawable.magic_tower30);
		towerFrames[2][3][1] = loadBitmap(resources, R.drawable.magic_tower31);
		towerFrames[2][3][2] = loadBitmap(resources, R.drawable.magic_tower32);
		towerFrames[2][3][3] = loadBitmap(resources, R.drawable.magic_tower33);
		towerFrames[2][3][4] = loadBitmap(resources, R.drawable.magic_tower34);

		towerFrames[2][4][0] = loadBitmap(resources, R.drawable.magic_tower40);
		towerFrames[2][4][1] = loadBitmap(resources, R.drawable.magic_tower41);
		towerFrames[2][4][2] = loadBitmap(resources, R.drawable.magic_tower42);
		towerFrames[2][4][3] = loadBitmap(resources, R.drawable.magic_tower43);
		towerFrames[2][4][4] = loadBitmap(resources, R.drawable.magic_tower44);

		// 火炮
		towerFrames[3][0][0] = loadBitmap(resources, R.drawable.gun_tower00);
		towerFrames[3][0][1] = loadBitmap(resources, R.drawable.gun_tower01);
		towerFrames[3][0][2] = loadBitmap(resources, R.drawable.gun_tower02);
		towerFrames[3][0][3] = loadBitmap(resources, R.drawable.gun_tower03);
		towerFrames[3][0][4] = loadBitmap(resources, R.drawable.gun_tower04);

		towerFrames[3][1][0] = loadBitmap(resources, R.drawable.gun_tower10);
		towerFrames[3][1][1] = loadBitmap(resources, R.drawable.gun_tower11);
		towerFrames[3][1][2] = loadBitmap(resources, R.drawable.gun_tower12);
		towerFrames[3][1][3] = loadBitmap(resources, R.drawable.gun_tower13);
		towerFrames[3][1][4] = loadBitmap(resources, R.drawable.gun_tower14);

		towerFrames[3][2][0] = loadBitmap(resources, R.drawable.gun_tower20);
		towerFrames[3][2][1] = loadBitmap(resources, R.drawable.gun_tower21);
		towerFrames[3][2][2] = loadBitmap(resources, R.drawable.gun_tower22);
		towerFrames[3][2][3] = loadBitmap(resources, R.drawable.gun_tower23);
		towerFrames[3][2][4] = loadBitmap(resources, R.drawable.gun_tower24);

		towerFrames[3][3][0] = loadBitmap(resources, R.drawable.gun_tower30);
		towerFrames[3][3][1] = loadBitmap(resources, R.drawable.gun_tower31);
		towerFrames[3][3][2] = loadBitmap(resources, R.drawable.gun_tower32);
		towerFrames[3][3][3] = loadBitmap(resources, R.drawable.gun_tower33);
		towerFrames[3][3][4] = loadBitmap(resources, R.drawable.gun_tower34);

		towerFrames[3][4][0] = loadBitmap(resources, R.drawable.gun_tower40);
		towerFrames[3][4][1] = loadBitmap(resources, R.drawable.gun_tower41);
		towerFrames[3][4][2] = loadBitmap(resources, R.drawable.gun_tower42);
		towerFrames[3][4][3] = loadBitmap(resources, R.drawable.gun_tower43);
		towerFrames[3][4][4] = loadBitmap(resources, R.drawable.gun_tower44);

		// 集结图标
		rallyIcon = loadBitmap(resources, R.drawable.rally_icon);

		// 2级建筑按钮
		towerButtons[0] = loadBitmap(resources,
				R.drawable.arrow_tower_button);
		towerButtons[1] = loadBitmap(resources,
				R.drawable.soldier_tower_button);
		towerButtons[2] = loadBitmap(resources,
				R.drawable.magic_tower_button);
		towerButtons[3] = loadBitmap(resources, R.drawable.gun_tower_button);

		// 建筑图标
		towerIcons[0][0] = loadBitmap(resources, R.drawable.arrow_tower4_icon);
		towerIcons[0][1] = loadBitmap(resources, R.drawable.arrow_tower5_icon);
		towerIcons[1][0] = loadBitmap(resources, R.drawable.soldier_tower4_icon);
		towerIcons[1][1] = loadBitmap(resources, R.drawable.soldier_tower5_icon);
		towerIcons[2][0] = loadBitmap(resources, R.drawable.magic_tower4_icon);
		towerIcons[2][1] = loadBitmap(resources, R.drawable.magic_tower5_icon);
		towerIcons[3][0] = loadBitmap(resources, R.drawable.gun_tower4_icon);
		towerIcons[3][1] = loadBitmap(resources, R.drawable.gun_tower5_icon);

		// 建筑技能
		towerSkillIcons[0][0][0] = loadBitmap(resources,
				R.drawable.arrow_tower_skill_40);
		towerSkillIcons[0][0][1] = loadBitmap(resources,
				R.drawable.arrow_tower_skill_41);
		towerSkillIcons[0][1][0] = loadBitmap(resources,
				R.drawable.arrow_tower_skill_50);
		towerSkillIcons[0][1][1] = loadBitmap(resources,
				R.drawable.arrow_tower_skill_51);

		// Type 1 loads three icons per set, at [1][0][0..2] and [1][1][0..2]; each other type
		// loads two.
		towerSkillIcons[1][0][0] = loadBitmap(resources,
				R.drawable.soldier_tower_skill_40);
		towerSkillIcons[1][0][1] = loadBitmap(resources,
				R.drawable.soldier_tower_skill_41);
		towerSkillIcons[1][0][2] = loadBitmap(resources,
				R.drawable.soldier_tower_skill_42);
		towerSkillIcons[1][1][0] = loadBitmap(resources,
				R.drawable.soldier_tower_skill_50);
		towerSkillIcons[1][1][1] = loadBitmap(resources,
				R.drawable.soldier_tower_skill_51);
		towerSkillIcons[1][1][2] = loadBitmap(resources,
				R.drawable.soldier_tower_skill_52);

		towerSkillIcons[2][0][0] = loadBitmap(resources,
				R.drawable.magic_tower_skill_40);
		towerSkillIcons[2][0][1] = loadBitmap(resources,
				R.drawable.magic_tower_skill_41);
		towerSkillIcons[2][1][0] = loadBitmap(resources,
				R.drawable.magic_tower_skill_50);
		towerSkillIcons[2][1][1] = loadBitmap(resources,
				R.drawable.magic_tower_skill_51);

		towerSkillIcons[3][0][0] = loadBitmap(resources,
				R.drawable.gun_tower_skill_40);
		towerSkillIcons[3][0][1] = loadBitmap(resources,
				R.drawable.gun_tower_skill_41);
		towerSkillIcons[3][1][0] = loadBitmap(resources,
				R.drawable.gun_tower_skill_50);
		towerSkillIcons[3][1][1] = loadBitmap(resources,
				R.drawable.gun_tower_skill_51);

		skillToggles[0] = loadBitmap(resources, R.drawable.skill_off);
		skillToggles[1] = loadBitmap(resources, R.drawable.skill_on);

		// 升级按钮
		upgradeButton = loadBitmap(resources, R.drawable.upgrade_button);

		// 卖按钮
		sellButton = loadBitmap(resources, R.drawable.sell_button);

		optionBoxes = loadBitmap(resources, R.drawable.option_boxes);

		// 火炮5级攻击样式
		gunTowerAttacks[0] = loadBitmap(resources,
				R.drawable.gun_tower_attack0);
		gunTowerAttacks[1] = loadBitmap(resources,
				R.drawable.gun_tower_attack1);
		gunTowerAttacks[2] = loadBitmap(resources,
				R.drawable.gun_tower_attack2);

		// 锁定
		lock = loadBitmap(resources, R.drawable.lock);

		// 瞄准
		aimIcon = loadBitmap(resources, R.drawable.aim_icon);

		// 塔一级子弹1个
		towerBullets[0][0][0] = loadBitmap(resources, R.drawable.arrow_bullet00);
		// States 0 and 1 of type 0 share this one bullet image.
		towerBullets[0][1][0] = towerBullets[0][0][0];

		// 塔4级子弹6个
		towerBullets[0][2][0] = loadBitmap(resources, R.drawable.arrow_bullet40);
		// State 2 of type 0 loads six images, and states 3 and 4 below point to these same six
		// objects instead of loading more.
		towerBullets[0][2][1] = loadBitmap(resources, R.drawable.arrow_bullet41);
		towerBullets[0][2][2] = loadBitmap(resources, R.drawable.arrow_bullet42);
		towerBullets[0][2][3] = loadBitmap(resources, R.drawable.arrow_bullet43);
		towerBullets[0][2][4] = loadBitmap(resources, R.drawable.arrow_bullet44);
		towerBullets[0][2][5] = loadBitmap(resources, R.drawable.arrow_bullet45);
		towerBullets[0][3][0] = towerBullets[0][2][0];
		towerBullets[0][3][1] = towerBullets[0][2][1];
		towerBullets[0][3][2] = towerBullets[0][2][2];
		towerBullets[0][3][3] = towerBullets[0][2][3];
		towerBullets[0][3][4] = towerBullets[0][2][4];
		towerBullets[0][3][5] = towerBullets[0][2][5];
		towerBullets[0][4][0] = towerBullets[0][2][0];
		towerBullets[0][4][1] = towerBullets[0][2][1];
		towerBullets[0][4][2] = towerBullets[0][2][2];
		towerBullets[0][4][3] = towerBullets[0][2][3];
		towerBullets[0][4][4] = towerBullets[0][2][4];
		towerBullets[0][4][5] = towerBullets[0][2][5];

		// 魔法塔
		towerBullets[2][0][0] = loadBitmap(resources,
				R.drawable.magic_bullet00);
		// States 0, 1 and 2 of type 2 all share these four images; state 3 loads four new ones.
		// Type 1 gets no tower bullets in this method.
		towerBullets[2][0][1] = loadBitmap(resources,
				R.drawable.magic_bullet01);
		towerBullets[2][0][2] = loadBitmap(resources,
				R.drawable.magic_bullet02);
		towerBullets[2][0][3] = loadBitmap(resources,
				R.drawable.magic_bullet03);

		towerBullets[2][1][0] = towerBullets[2][0][0]; // 闪电

		towerBullets[2][1][1] = towerBullets[2][0][1];
		towerBullets[2][1][2] = towerBullets[2][0][2];
		towerBullets[2][1][3] = towerBullets[2][0][3];

		towerBullets[2][2][0] = towerBullets[2][0][0]; // 闪电

		towerBullets[2][2][1] = towerBullets[2][0][1];
		towerBullets[2][2][2] = towerBullets[2][0][2];
		towerBullets[2][2][3] = towerBullets[2][0][3];

		towerBullets[2][3][0] = loadBitmap(resources, R.drawable.magic_bullet30);
		towerBullets[2][3][1] = loadBitmap(resources, R.drawable.magic_bullet31);
		towerBullets[2][3][2] = loadBitmap(resources, R.drawable.magic_bullet32);
		towerBullets[2][3][3] = loadBitmap(resources, R.drawable.magic_bullet33);

		// State 4 of type 2 loads five images at positions 0 to 4, one more than the states before
		// it.
		towerBullets[2][4][0] = loadBitmap(resources, R.drawable.magic_bullet40);
		towerBullets[2][4][1] = loadBitmap(resources, R.drawable.magic_bullet41);
		towerBullets[2][4][2] = loadBitmap(resources, R.drawable.magic_bullet42);
		towerBullets[2][4][3] = loadBitmap(resources, R.drawable.magic_bullet43);
		towerBullets[2][4][4] = loadBitmap(resources, R.drawable.magic_bullet44);

		// 火枪
		towerBullets[3][0][0] = loadBitmap(resources, R.drawable.gun_bullet00);
		towerBullets[3][0][1] = loadBitmap(resources, R.drawable.gun_bullet01);
		towerBullets[3][0][2] = loadBitmap(resources, R.drawable.gun_bullet02);
		towerBullets[3][0][3] = loadBitmap(resources, R.drawable.gun_bullet03);
		towerBullets[3][0][4] = loadBitmap(resources, R.drawable.gun_bullet04);
		towerBullets[3][0][5] = loadBitmap(resources, R.drawable.gun_bullet05);
		towerBullets[3][0][6] = loadBitmap(resources, R.drawable.gun_bullet06);

		// Type 3 loads seven images each for states 0 and 2. States 1 and 3 load only their own
		// position 0 and reuse positions 1 to 6 from the state just before them; state 4 loads
		// five.
		towerBullets[3][1][0] = loadBitmap(resources, R.drawable.gun_bullet10);
		towerBullets[3][1][1] = towerBullets[3][0][1];
		towerBullets[3][1][2] = towerBullets[3][0][2];
		towerBullets[3][1][3] = towerBullets[3][0][3];
		towerBullets[3][1][4] = towerBullets[3][0][4];
		towerBullets[3][1][5] = towerBullets[3][0][5];
		towerBullets[3][1][6] = towerBullets[3][0][6];

		towerBullets[3][2][0] = loadBitmap(resources, R.drawable.gun_bullet20);
		towerBullets[3][2][1] = loadBitmap(resources, R.drawable.gun_bullet21);
		towerBullets[3][2][2] = loadBitmap(resources, R.drawable.gun_bullet22);
		towerBullets[3][2][3] = loadBitmap(resources, R.drawable.gun_bullet23);
		towerBullets[3][2][4] = loadBitmap(resources, R.drawable.gun_bullet24);
		towerBullets[3][2][5] = loadBitmap(resources, R.drawable.gun_bullet25);
		towerBullets[3][2][6] = loadBitmap(resources, R.drawable.gun_bullet26);

		towerBullets[3][3][0] = loadBitmap(resources, R.drawable.gun_bullet30);
		towerBullets[3][3][1] = towerBullets[3][2][1];
		towerBullets[3][3][2] = towerBullets[3][2][2];
		towerBullets[3][3][3] = towerBullets[3][2][3];
		towerBullets[3][3][4] = towerBullets[3][2][4];
		towerBullets[3][3][5] = towerBullets[3][2][5];
		towerBullets[3][3][6] = towerBullets[3][2][6];

		towerBullets[3][4][0] = loadBitmap(resources, R.drawable.gun_bullet40);
		towerBullets[3][4][1] = loadBitmap(resources, R.drawable.gun_bullet41);
		towerBullets[3][4][2] = loadBitmap(resources, R.drawable.gun_bullet42);
		towerBullets[3][4][3] = loadBitmap(resources, R.drawable.gun_bullet43);
		towerBullets[3][4][4] = loadBitmap(resources, R.drawable.gun_bullet44);

		// 小飞弹子弹
		smallLightBullet = loadBitmap(resources, R.drawable.small_light_bullet);

		// 毒爆炸
		poisonExplodeBullets[0] = loadBitmap(resources,
				R.drawable.poison_explode_bullet0);
		poisonExplodeBullets[1] = loadBitmap(resources,
				R.drawable.poison_explode_bullet1);
		poisonExplodeBullets[2] = loadBitmap(resources,
				R.drawable.poison_explode_bullet2);
		poisonExplodeBullets[3] = loadBitmap(resources,
				R.drawable.poison_explode_bullet3);
		poisonExplodeBullets[4] = loadBitmap(resources,
				R.drawable.poison_explode_bullet4);

		// 小怪子弹
		monterBullets[0][0] = towerBullets[0][0][0];
		// Row 0 reuses type 0's first tower bullet, so it depends on towerBullets[0][0][0] being
		// assigned earlier in this method; rows 1 to 3 load one image each.
		monterBullets[1][0] = loadBitmap(resources, R.drawable.monter_bullet_24);
		monterBullets[2][0] = loadBitmap(resources, R.drawable.monter_bullet_29);
		monterBullets[3][0] = loadBitmap(resources, R.drawable.monter_bullet_33);

		// 士兵子弹1个
		soldierBullets[0][0] = loadBitmap(resources, R.drawable.soldier_bullet00);

		// 价格框
		priceBox = loadBitmap(resources, R.drawable.price_box);

		gameBottomBar = loadBitmap(resources, R.drawable.game_bottom_bar);

		attrBar = loadBitmap(resources, R.drawable.attr_bar);

		attackValueIcon = loadBitmap(resources, R.drawable.attack_value_icon);
		speedValueIcon = loadBitmap(resources, R.drawable.speed_value_icon);
		rangeValueIcon = loadBitmap(resources, R.drawable.range_value_icon);
		physicalDefenseValueIcon = loadBitmap(resources,
				R.drawable.physical_defense_value_icon);
		magicDefenseValueIcon = loadBitmap(resources,
				R.drawable.magic_defense_value_icon);
		missIcon = loadBitmap(resources, R.drawable.miss_icon);
		blowIcon = loadBitmap(resources, R.drawable.blow_icon);
		gameInfoBox = loadBitmap(resources, R.drawable.game_info_box);
		
		lifeIcon = loadBitmap(resources, R.drawable.life_icon);
		moneyIcon = loadBitmap(resources, R.drawable.money_icon);
		waveIcon = loadBitmap(resources, R.drawable.wave_icon);

		// These three and the psSkillImages, psSkillMoveImages and psSkillAnimFrames arrays belong
		// to the stage set and are released by recycleAll.
		psSkillFrame = loadBitmap(resources, R.drawable.ps_skill_box);
		psSkillLock = loadBitmap(resources, R.drawable.ps_skill_lock);
		psSkillUnlock = loadBitmap(resources, R.drawable.ps_skill_unlock);
		psSkillImages[0] = loadBitmap(resources, R.drawable.ps_skill_0);
		psSkillImages[1] = loadBitmap(resources, R.drawable.ps_skill_1);
		psSkillImages[2] = loadBitmap(resources, R.drawable.ps_skill_2);
		psSkillImages[3] = loadBitmap(resources, R.drawable.ps_skill_3);
		// Only positions 0 to 2 of psSkillMoveImages are filled here, while psSkillImages gets
		// four.
		psSkillMoveImages[0] = loadBitmap(resources,
				R.drawable.ps_skill_0_move);
		psSkillMoveImages[1] = loadBitmap(resources,
				R.drawable.ps_skill_1_move);
		psSkillMoveImages[2] = loadBitmap(resources,
				R.drawable.ps_skill_2_move);

		// Row 0 takes six ps_skill_0x images followed by six burn images at positions 6 to 11,
		// forming one 12-picture sequence; row 2 below takes six.
		psSkillAnimFrames[0][0] = loadBitmap(resources, R.drawable.ps_skill_00);
		psSkillAnimFrames[0][1] = loadBitmap(resources, R.drawable.ps_skill_01);
		psSkillAnimFrames[0][2] = loadBitmap(resources, R.drawable.ps_skill_02);
		psSkillAnimFrames[0][3] = loadBitmap(resources, R.drawable.ps_skill_03);
		psSkillAnimFrames[0][4] = loadBitmap(resources, R.drawable.ps_skill_04);
		psSkillAnimFrames[0][5] = loadBitmap(resources, R.drawable.ps_skill_05);
		psSkillAnimFrames[0][6] = loadBitmap(resources, R.drawable.burn_0);
		psSkillAnimFrames[0][7] = loadBitmap(resources, R.drawable.burn_1);
		psSkillAnimFrames[0][8] = loadBitmap(resources, R.drawable.burn_2);
		psSkillAnimFrames[0][9] = loadBitmap(resources, R.drawable.burn_3);
		psSkillAnimFrames[0][10] = loadBitmap(resources, R.drawable.burn_4);
		psSkillAnimFrames[0][11] = loadBitmap(resources, R.drawable.burn_5);

		psSkillAnimFrames[2][0] = loadBitmap(resources, R.drawable.ps_skill_20);
		psSkillAnimFrames[2][1] = loadBitmap(resources, R.drawable.ps_skill_21);
		psSkillAnimFrames[2][2] = loadBitmap(resources, R.drawable.ps_skill_22);
		psSkillAnimFrames[2][3] = loadBitmap(resources, R.drawable.ps_skill_23);
		psSkillAnimFrames[2][4] = loadBitmap(resources, R.drawable.ps_skill_24);
		psSkillAnimFrames[2][5] = loadBitmap(resources, R.drawable.ps_skill_25);

		newWaveBox = loadBitmap(resources, R.drawable.new_wave_box);
		newWaveButton = loadBitmap(resources, R.drawable.new_wave_button);
		gamePauseButton = loadBitmap(resources, R.drawable.game_pause_button);
		// 语音
		soundBgIcons[0] = loadBitmap(resources, R.drawable.bg_sound_on);
		// loadCommon also filled these four slots; the new bitmaps replace those references, and
		// the earlier objects are not recycled here.
		soundBgIcons[1] = loadBitmap(resources, R.drawable.bg_sound_off);
		soundGameIcons[0] = loadBitmap(resources, R.drawable.game_sound_on);
		soundGameIcons[1] = loadBitmap(resources, R.drawable.game_sound_off);

		waveTipButtons[0] = loadBitmap(resources, R.drawable.wave_tip_button_0);
		waveTipButtons[1] = loadBitmap(resources, R.drawable.wave_tip_button_1);

		// 魔法法阵
		magicCircles[0] = BitmapAssets.loadBitmap(resources,
				R.drawable.magic_circle_1);
		// BitmapAssets.loadBitmap is the same inherited static method that is called unqualified
		// elsewhere in this class.
		magicCircles[1] = BitmapAssets.loadBitmap(resources,
				R.drawable.magic_circle_2);

		// 怪物技能
		monterSkillFrames[0][0] = loadBitmap(resources,
				R.drawable.monter_2_skill_0);
		// Rows 0 and 1 get five images each, rows 2 and 3 get one each, row 4 gets an alias, and
		// rows 5 and 6 get two each.
		monterSkillFrames[0][1] = loadBitmap(resources,
				R.drawable.monter_2_skill_1);
		monterSkillFrames[0][2] = loadBitmap(resources,
				R.drawable.monter_2_skill_2);
		monterSkillFrames[0][3] = loadBitmap(resources,
				R.drawable.monter_2_skill_3);
		monterSkillFrames[0][4] = loadBitmap(resources,
				R.drawable.monter_2_skill_4);
		monterSkillFrames[1][0] = loadBitmap(resources,
				R.drawable.monter_8_skill_0);
		monterSkillFrames[1][1] = loadBitmap(resources,
				R.drawable.monter_8_skill_1);
		monterSkillFrames[1][2] = loadBitmap(resources,
				R.drawable.monter_8_skill_2);
		monterSkillFrames[1][3] = loadBitmap(resources,
				R.drawable.monter_8_skill_3);
		monterSkillFrames[1][4] = loadBitmap(resources,
				R.drawable.monter_8_skill_4);
		monterSkillFrames[2][0] = loadBitmap(resources,
				R.drawable.monter_19_skill);
		monterSkillFrames[3][0] = loadBitmap(resources,
				R.drawable.monter_24_skill);
		// This line copies a reference, so it must stay after the load of towerBullets[3][3][0];
		// placed earlier, it would copy whatever that slot held before this call.
		monterSkillFrames[4][0] = towerBullets[3][3][0];
		monterSkillFrames[5][0] = loadBitmap(resources,
				R.drawable.monter_32_skill_0);
		monterSkillFrames[5][1] = loadBitmap(resources,
				R.drawable.monter_32_skill_1);
		monterSkillFrames[6][0] = loadBitmap(resources,
				R.drawable.monter_33_skill_0);
		monterSkillFrames[6][1] = loadBitmap(resources,
				R.drawable.monter_33_skill_1);

		// 派兵位置
		guardFlag = BitmapAssets.loadBitmap(resources, R.drawable.guard_flag);

		// 创建提示
		optionTips[0] = BitmapAssets.loadBitmap(resources,
				R.drawable.option_tip_0);
		optionTips[1] = BitmapAssets.loadBitmap(resources,
				R.drawable.option_tip_1);
		optionTips[2] = BitmapAssets.loadBitmap(resources,
				R.drawable.option_tip_2);
	}

	/**
	 * 回收数组
	 */
	private static void recycleArray(Bitmap[][][] bitmaps) {
		// Only the outer array is checked for null, so every inner array must exist, which the
		// field initializers provide for the fields passed here. Each non-null slot is recycled
		// and then cleared, so a second call skips it. Slots that alias one another each pass the
		// same object to recycle().
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				for (int j = 0; j < bitmaps[i].length; j++) {
					for (int k = 0; k < bitmaps[i][j].length; k++) {
						if (bitmaps[i][j][k] != null) {
							bitmaps[i][j][k].recycle();
							bitmaps[i][j][k] = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Cuts a sheet into row × column cells, stores them row by row into frames starting at
	 * position 0, and returns a table whose [i][j] entry is the frames position of the cell at row
	 * i, column j. frames must have at least row × column slots, or the store throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[][] splitBitmap(Bitmap bitmap, Bitmap[] frames,
			int row, int column) {
		int[][] split = new int[row][column];
		// Cell sizes come from integer division, so leftover pixels are dropped. A sheet 250
		// pixels wide split into 4 columns gives 62-pixel cells at x = 0, 62, 125 and 187, so
		// pixel columns 124 and 249 fall in no cell. Every cell still lies inside the sheet.
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < column; j++) {
				// Origins are computed as j*bw/column, multiplying before dividing. With a 240×480
				// sheet split 6 × 4, the cell at row 2, column 1 is 60×80 at x 60, y 160, and it
				// goes to position 9.
				frames[i * column + 0 + j] = Bitmap.createBitmap(bitmap, j * bw
						/ column, i * bh / row, bw / column, bh / row);
				split[i][j] = i * column + 0 + j;
			}
		}

		// The sheet is recycled only after every cell has been cut from it; recycling it earlier
		// would make the createBitmap calls fail on a recycled source.
		recycleBitmap(bitmap);

		// Asks for a garbage collection once the sheet is released; the runtime treats this call
		// as a hint.
		System.gc();
		return split;
	}

	/**
	 * 回收地图
	 */
	public static void recycleStage() {
		// Releases the map and the build markers and flag that loadStageMap sets.
		recycleBitmap(stageMap);

		// Slots 1, 2, 10 and 11 share slot 0's Bitmap and slots 5, 6 and 8 share slot 3's, so the
		// 12 slots hold five distinct images.
		recycleFrames(buildSigns);
		recycleBitmap(buildFlag);
	}

	/**
	 * Loads the map chosen by levelId, then the twelve build markers and the build flag, which are
	 * the same for every level.
	 */
	public static void loadStageMap(Resources resources, int levelId) {
		// 地图
		switch (levelId) {
		// Only levelId values 0 to 11 match a case. Any other value leaves stageMap holding what
		// it held before, while the markers and flag below are still loaded.
		case 0:
			stageMap = loadBitmap(resources, R.drawable.stage_map_0);
			break;
		case 1:
			stageMap = loadBitmap(resources, R.drawable.stage_map_1);
			break;
		case 2:
			stageMap = loadBitmap(resources, R.drawable.stage_map_2);
			break;
		case 3:
			stageMap = loadBitmap(resources, R.drawable.stage_map_3);
			break;
		case 4:
			stageMap = loadBitmap(resources, R.drawable.stage_map_4);
			break;
		case 5:
			stageMap = loadBitmap(resources, R.drawable.stage_map_5);
			break;
		case 6:
			stageMap = loadBitmap(resources, R.drawable.stage_map_6);
			break;
		case 7:
			stageMap = loadBitmap(resources, R.drawable.stage_map_7);
			break;
		case 8:
			stageMap = loadBitmap(resources, R.drawable.stage_map_8);
			break;
		case 9:
			stageMap = loadBitmap(resources, R.drawable.stage_map_9);
			break;
		case 10:
			stageMap = loadBitmap(resources, R.drawable.stage_map_10);
			break;
		case 11:
			stageMap = loadBitmap(resources, R.drawable.stage_map_11);
			break;
		}

		// 建筑标记
		buildSigns[0] = loadBitmap(resources, R.drawable.build_sign_0);
		// Slot 2 copies slot 1, which already holds slot 0's object, so all three are one Bitmap.
		buildSigns[1] = buildSigns[0];
		buildSigns[2] = buildSigns[1];
		// 箭塔
		buildSigns[3] = loadBitmap(resources, R.drawable.build_sign_3);
		buildSigns[4] = loadBitmap(resources, R.drawable.build_sign_4);
		buildSigns[5] = buildSigns[3];
		// 兵营
		buildSigns[6] = buildSigns[3];
		// 魔法塔
		buildSigns[7] = loadBitmap(resources, R.drawable.build_sign_7);
		buildSigns[8] = buildSigns[3];
		// 火炮塔
		buildSigns[9] = loadBitmap(resources, R.drawable.build_sign_9);

		// 一条河
		buildSigns[10] = buildSigns[1];
		// 两条河
		buildSigns[11] = buildSigns[1];

		// 建造旗
		buildFlag = loadBitmap(resources, R.drawable.build_flag);
	}

	/**
	 * 回收所有
	 */
	public static void recycleAll() {
		// Releases the stage set built by loadMonster and loadStageMap, beginning with
		// recycleStage for the map and markers. Fields are passed to recycleFrames, recycleGrids
		// or recycleArray according to whether they have one, two or three indices. It leaves the
		// loadCommon slots alone, apart from the sound icon arrays that both sets share.
		recycleStage();

		// 对象
		recycleGrids(soldierFrames);
		// monterFrames is passed whole, so every id's row is covered, including rows the last
		// loadMonster call did not split.
		recycleGrids(monterFrames);
		recycleFrames(towerBuildings);

		// recycleArray visits all 4 × 5 × 6 = 120 slots of towerFrames and skips the ones that are
		// null.
		recycleArray(towerFrames);

		recycleBitmap(rallyIcon);
		recycleFrames(towerButtons);
		recycleGrids(towerIcons);
		recycleArray(towerSkillIcons);

		recycleFrames(skillToggles);
		recycleBitmap(upgradeButton);
		recycleBitmap(sellButton);

		recycleBitmap(optionBoxes);

		recycleBitmap(aimIcon);
		// towerBullets has aliases across its states and also supplies monterBullets[0][0] and
		// monterSkillFrames[4][0], so those entries refer to objects that are recycled here.
		recycleArray(towerBullets);
		recycleBitmap(smallLightBullet);
		recycleFrames(poisonExplodeBullets);
		recycleGrids(monterBullets);
		recycleGrids(soldierBullets);

		recycleFrames(gunTowerAttacks);
		recycleBitmap(lock);
		recycleArray(pendingFrames);

		recycleBitmap(priceBox);

		recycleBitmap(gameBottomBar);
		recycleBitmap(attrBar);

		recycleBitmap(attackValueIcon);
		recycleBitmap(speedValueIcon);
		recycleBitmap(rangeValueIcon);
		recycleBitmap(physicalDefenseValueIcon);
		recycleBitmap(magicDefenseValueIcon);
		recycleBitmap(missIcon);
		recycleBitmap(blowIcon);
		recycleBitmap(gameInfoBox);
		recycleBitmap(lifeIcon);
		recycleBitmap(moneyIcon);
		recycleBitmap(waveIcon);

		recycleBitmap(psSkillFrame);
		recycleBitmap(psSkillLock);
		recycleBitmap(psSkillUnlock);
		recycleFrames(psSkillImages);
		recycleFrames(psSkillMoveImages);
		recycleGrids(psSkillAnimFrames);

		recycleBitmap(newWaveBox);
		recycleBitmap(newWaveButton);
		recycleBitmap(gamePauseButton);
		// 语音
		recycleFrames(soundBgIcons);
		recycleFrames(soundGameIcons);
		recycleFrames(waveTipButtons);
		// 魔法阵
		recycleFrames(magicCircles);

		// Row 4's only entry is the same object as towerBullets[3][3][0]. recycleArray has already
		// recycled that object by this point, but it cleared only its own slot in towerBullets.
		recycleGrids(monterSkillFrames);
		// 旗子
		recycleBitmap(guardFlag);
		// 创建提示
		recycleFrames(optionTips);
	}
}
