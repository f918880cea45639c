/*
 * Draws and runs the passive skill tree: a 6×5 grid of CountBadge cells, one column per skill
 * category, where a cell's count is its point cost and its hidden flag marks it as activated. The
 * constructor sets the available points to the sum of the activity's stars plus its spare skill
 * points, minus the cost of every cell already set in getPassiveSkills. drawCanvas recomputes each
 * cell's enabled state from skillPoints and the cell below it, and onTouchEvent reads those states
 * to activate cells, so the two share skillPoints and the hidden flags. Save copies activations
 * into the activity and calls SaveManager; reset clears both the cells and the activity's flags.
 */
package com.velrovo.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dranorex.activity.boycottactivity.R;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.assets.CountBadge;
import com.velrovo.assets.GameTables;
import com.velrovo.assets.SaveManager;
import com.velrovo.assets.StarBadge;
import com.velrovo.assets.TooltipLayout;
import com.velrovo.control.geom.Point;
import com.velrovo.control.util.BaseController;
import com.velrovo.control.util.Style;
import com.velrovo.control.system.CanvasView;
import com.velrovo.control.system.WS_Activity;

/**
 * 技能视图
 */
final class PsSkillView extends CanvasView {
    /**
     * Indexed [category][tier]; tier 0 is drawn lowest and each higher tier sits 58 units above
     * the one before it.
     */
    CountBadge[][] skillButtons = new CountBadge[6][5];

    /**
     * 可用技能点
     */
    int skillPoints;

    /**
     * 技能名称
     */
    String[][] skillNames;

    /**
     * 技能说明
     */
    String[][] skillMessages;

    /**
     * 保存按钮
     */
    StarBadge saveButton;

    /**
     * 重置按钮
     */
    StarBadge resetButton;

    final SkillDialog dialog;

    Point pLoc = new Point();//绘制技能按钮和图标时的坐标

    public PsSkillView(SkillDialog dialog) {
        super(dialog.activity);
        this.dialog = dialog;
        skillPoints = 0;
        skillNames = new String[6][];
        skillMessages = new String[6][];
        //1.累加各项已获得的技能点
        for (int i = 0; i < dialog.activity.getStars().length; i++) {
            // Each entry of getStars is added as points; with stars {3, 2, 3} and 4 spare points
            // the total is 12 before activated cells are subtracted.
            skillPoints += dialog.activity.getStars()[i];
        }
        //2.累加剩余技能点
        skillPoints += dialog.activity.getSkillPoints();
        //3.装载保存按钮
        saveButton = new StarBadge(dialog.activity);
        saveButton.setBitmap(BitmapAssets.psSkillSaveButton, Style.COLOR_STYLE);
        //4.装载重置按钮
        resetButton = new StarBadge(dialog.activity);
        resetButton.setBitmap(BitmapAssets.psSkillResetButton, Style.COLOR_STYLE);
        //5.装载每个技能按钮
        for (int i = 0; i < skillButtons.length; i++) {
            // Cells already activated in the activity are hidden at once and their cost is
            // subtracted, so skillPoints starts as the points still free to spend.
            for (int j = 0; j < skillButtons[i].length; j++) {
                //创建技能按钮
                skillButtons[i][j] = new CountBadge(dialog.activity);
                //添加皮肤
                skillButtons[i][j].setBitmap(BitmapAssets.psSkillGrid[i][j], Style.COLOR_STYLE);
                //设置技能所需要的技能点
                skillButtons[i][j].setCount(GameTables.skillCellCosts[i][j]);
                //判断该技能点是否激活过
                if (dialog.activity.getPassiveSkills()[i][j]) {
                    //标记为已激活
                    skillButtons[i][j].setHidden(true);
                    //减少消耗技能点值
                    skillPoints -= skillButtons[i][j].getCount();
                }
            }
        }
        // Row order must match the columns of skillButtons and BitmapAssets.psSkillGrid. The
        // tooltip for cell [i][j] reads entry j of row i, so each array needs five entries.
        skillNames[0] = getResources().getStringArray(R.array.arrow_psskill_name);
        skillNames[1] = getResources().getStringArray(R.array.soldier_psskill_name);
        skillNames[2] = getResources().getStringArray(R.array.magic_psskill_name);
        skillNames[3] = getResources().getStringArray(R.array.gun_psskill_name);
        skillNames[4] = getResources().getStringArray(R.array.meteor_psskill_name);
        skillNames[5] = getResources().getStringArray(R.array.reinforce_psskill_name);
        skillMessages[0] = getResources().getStringArray(R.array.arrow_psskill_message);
        skillMessages[1] = getResources().getStringArray(R.array.soldier_psskill_message);
        skillMessages[2] = getResources().getStringArray(R.array.magic_psskill_message);
        skillMessages[3] = getResources().getStringArray(R.array.gun_psskill_message);
        skillMessages[4] = getResources().getStringArray(R.array.meteor_psskill_message);
        skillMessages[5] = getResources().getStringArray(R.array.reinforce_psskill_message);

    }

    /**
     * 绘制技能按钮
     */
    @Override
    protected void drawCanvas(Canvas canvas) {
        //重置画笔
        paint.reset();
        //去掉文字锯齿
        paint.setAntiAlias(true);
        //绘制背景
        float x = (800.0f - BaseController.getBitmapWidth(BitmapAssets.psSkillBackground)) / 2;
        // Every position below is derived from this corner x, y, except the fixed y values 360,
        // 370, 400, 250 and 310.
        float y = (480.0f - BaseController.getBitmapHeight(BitmapAssets.psSkillBackground)) / 2;
        pLoc.set(x, y);
        canvas.drawBitmap(BitmapAssets.psSkillBackground, pLoc.getX(), pLoc.getY(), paint);
        //绘制技能类别
        for (int i = 0; i < 6; i++) {
            //绘制类别底框
            pLoc.set(x + 20 + (BaseController.getBitmapWidth(BitmapAssets.psSkillIcons[i]) + 16) * i, y + 15);
            // Column i starts at x + 20 + (icon width + 16) · i; with 60-wide icons, column 2
            // begins at x + 172.
            canvas.drawBitmap(BitmapAssets.psSkillBox, pLoc.getX(), pLoc.getY(), paint);
            //绘制类别图标
            pLoc.set(x + 20 + (BaseController.getBitmapWidth(BitmapAssets.psSkillIcons[i]) + 16) * i, 360);
            canvas.drawBitmap(BitmapAssets.psSkillIcons[i], pLoc.getX(), pLoc.getY(), paint);
        }
        //绘制技能点数底框
        float psX = x + 15 + (BaseController.getBitmapWidth(BitmapAssets.psSkillIcons[0]) + 16) * 6;
        // The points box sits one column past the sixth category, at x + 15 + (icon width of
        // category 0 + 16) · 6.
        pLoc.set(psX, 370);
        canvas.drawBitmap(BitmapAssets.psSkillStarCountBox, pLoc.getX(), pLoc.getY(), paint);
        //绘制可用技能点数
        paint.setTextSize(28);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFFF4C831);
        paint.setTextAlign(Paint.Align.CENTER);
        // The count text is centered at numberX, 32 scaled units left of the box's right edge, on
        // baseline 400.
        float numberX = psX + BitmapAssets.psSkillStarCountBox.getWidth() - 32 * WS_Activity.scale;
        pLoc.set(numberX, 400);
        canvas.drawText(skillPoints + "", pLoc.getX(), pLoc.getY(), paint);
        //根据技能点和前置技能设置按钮是否可用

        for (int i = 0; i < skillButtons.length; i++) {
            // Enabled state is recomputed every frame. An unactivated cell is disabled when its
            // cost exceeds skillPoints, any tier above 0 is disabled while the tier below it is
            // unactivated, and otherwise the cell is enabled. For example, with 5 points and a
            // tier-0 cell costing 3, the cell is enabled; after it is activated the points drop to
            // 2, and a tier-1 cell costing 3 becomes disabled on the next frame.
            for (int j = 0; j < skillButtons[i].length; j++) {
                // 未激活且技能点不足，或前一个技能未激活时不可用
                if (!skillButtons[i][j].isHidden() && skillPoints < skillButtons[i][j].getCount()) {
                    skillButtons[i][j].setEnabled(false);
                } else if (j > 0 && !skillButtons[i][j - 1].isHidden()) {
                    skillButtons[i][j].setEnabled(false);
                } else {
                    skillButtons[i][j].setEnabled(true);
                }
                //计算技能按钮所在的位置
                pLoc.set(x + 22 + (BaseController.getBitmapWidth(BitmapAssets.psSkillIcons[i]) + 16) * i,
                        BaseController.getBitmapHeight(BitmapAssets.psSkillBackground) + y - 140 - j * 58);
                // Tier j is placed at background height + y − 140 − 58j; with height 400 and y 40,
                // tier 0 is at 300 and tier 4 is at 68.
                skillButtons[i][j].setPosition(pLoc);
                skillButtons[i][j].draw(canvas, paint);
            }
        }
        //绘制保存按钮
        pLoc.set(psX, 250);
        saveButton.setPosition(pLoc);
        saveButton.draw(canvas, paint);
        //绘制重置按钮
        pLoc.set(psX, 310);
        resetButton.setPosition(pLoc);
        resetButton.draw(canvas, paint);

        for (int i = 0; i < skillButtons.length; i++) {
            for (int j = 0; j < skillButtons[i].length; j++) {
                // Tooltips are drawn after all the badges so they stay on top; the text is the
                // bold size-20 name, a blank line, the message, a blank line, and the cost line
                // from the skill_point string.
                if (skillButtons[i][j].isPressed()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    SpannableStringBuilder sb1 = new SpannableStringBuilder(skillNames[i][j]);
                    sb1.setSpan(new StyleSpan(Typeface.BOLD), 0, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb1.setSpan(new AbsoluteSizeSpan(20), 0, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(sb1);

                    sb.append("\n\n");

                    sb.append(new SpannableStringBuilder(skillMessages[i][j]));

                    sb.append("\n\n");

                    sb.append(new SpannableStringBuilder(getResources().getString(R.string.skill_point, skillButtons[i][j].getCount())));

                    sb.append("\n");

                    // The tooltip is anchored at the center of the cell's bitmap.
                    new TooltipLayout(sb).drawTooltip(canvas, skillButtons[i][j].getX() + skillButtons[i][j].getBitmap().getWidth() / 2,
                            skillButtons[i][j].getY() + skillButtons[i][j].getBitmap().getHeight() / 2, WS_Activity.scale, null);
                }
            }
        }
    }

    /**
     * 触屏事件
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        //触摸的x坐标
        int x = (int) (event.getX() / WS_Activity.scale);
        //触摸的y坐标
        int y = (int) (event.getY() / WS_Activity.scale);
        // x and y above are divided by scale to match the badge positions set in drawCanvas.
        // Actions run only on release, and they use the enabled states left by the last drawn
        // frame.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (saveButton.isEnabled() && saveButton.getBounds().contains(x, y)) {
                // Save sets each activated cell to true in the activity's passive skill array,
                // then calls SaveManager.saveGame.
                for (int i = 0; i < skillButtons.length; i++) {
                    for (int j = 0; j < skillButtons[i].length; j++) {
                        if (skillButtons[i][j].isHidden()) {
                            dialog.activity.getPassiveSkills()[i][j] = true;
                        }
                    }
                }
                //显示保存toast
                Toast.makeText(dialog.activity, "保存成功！", Toast.LENGTH_SHORT).show();
                //保存游戏
                SaveManager.saveGame(dialog.activity);
            } else {
                // Reset clears every cell and the activity's flags, then recomputes points the
                // same way the constructor does; it does not call saveGame, so nothing is written
                // until the next save.
                if (resetButton.isEnabled() && resetButton.getBounds().contains(x, y)) {
                    //将技能按钮恢复成未激活
                    for (int i = 0; i < skillButtons.length; i++) {
                        for (int j = 0; j < skillButtons[i].length; j++) {
                            skillButtons[i][j].setHidden(false);
                            dialog.activity.getPassiveSkills()[i][j] = false;
                        }
                    }
                    skillPoints = 0;
                    //重新对可用技能点赋值
                    for (int i = 0; i < dialog.activity.getStars().length; i++) {
                        skillPoints += dialog.activity.getStars()[i];
                    }
                    skillPoints += dialog.activity.getSkillPoints();
                }
            }

            // After the save or reset check, a release on any enabled cell that is not yet
            // activated activates it and subtracts its cost.
            for (int i = 0; i < skillButtons.length; i++) {
                for (int j = 0; j < skillButtons[i].length; j++) {
                    if (skillButtons[i][j].isEnabled() && skillButtons[i][j].getBounds().contains(x, y) && !skillButtons[i][j].isHidden()) {
                        skillButtons[i][j].setHidden(true);
                        skillPoints -= skillButtons[i][j].getCount();
                    }
                }
            }
        }

        // Every event, including presses and moves, is forwarded to each badge and to both
        // buttons.
        for (int i = 0; i < skillButtons.length; i++) {
            for (int j = 0; j < skillButtons[i].length; j++) {
                skillButtons[i][j].onTouch(event, x, y);
            }
        }
        //保存按钮
        saveButton.onTouch(event, x, y);
        //重置按钮
        resetButton.onTouch(event, x, y);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

}
