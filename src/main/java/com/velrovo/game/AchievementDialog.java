/*
 * Builds a dialog whose content is an absolute layout holding a full-screen blank layer, a
 * centered background image, a two-column grid fed by ItemAdapter, and a close button wired to
 * DismissClickListener. The constructor loads the ac_title and ac_message string arrays and
 * assembles every view. onCreate then installs the finished layout, so the layout must exist
 * before the dialog is first shown.
 */
package com.velrovo.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BaseDialog;
import com.velrovo.assets.BitmapAssets;
import com.velrovo.control.util.BaseController;
import com.velrovo.control.util.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

/**
 * 说明对话框，以网格显示标题与说明
 */
public final class AchievementDialog extends BaseDialog {
    // Activiy
    TribeTDActivity activity;
    // 布局
    AbsoluteLayout layout = null;
    // 标题数组
    String[] titles;
    // 说明数组
    String[] messages;

    public AchievementDialog(final TribeTDActivity activity) {
        super(activity);

        this.activity = activity;
        titles = activity.getResources().getStringArray(R.array.ac_title);
        messages = activity.getResources().getStringArray(R.array.ac_message);

        layout = new AbsoluteLayout(activity);

        LinearLayout ll = new LinearLayout(activity);
        // The LinearLayout spans GameConfig's full screen size from the origin and fills the area
        // behind the panel.
        ll.setLayoutParams(new AbsoluteLayout.LayoutParams(GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
        layout.addView(ll);
        // Centers the panel on the 800×480 design area: if getBitmapWidth returns 600, x = (800 −
        // 600) / 2 = 100, which is then multiplied by widthScale; y gets the same centering but no
        // scale factor.
        float x = (800.0f - BaseController.getBitmapWidth(BitmapAssets.psSkillBackground)) / 2 * WS_Activity.widthScale;
        float y = (480.0f - BaseController.getBitmapHeight(BitmapAssets.psSkillBackground)) / 2;

        ImageView background = new ImageView(activity);
        background.setBackgroundResource(R.drawable.ps_skill_bg);
        background.setLayoutParams(new ScaledFloatLayoutParams(this, 600, 400, (int) x, (int) y));
        layout.addView(background);

        // 标题说明
        GridView gridView = new GridView(activity);
        // 设置居中
        gridView.setGravity(Gravity.CENTER);
        // 绘制2列
        gridView.setNumColumns(2);
        // 列宽，像素为单位
        gridView.setColumnWidth(250);
        // The grid starts 10 units right of and 25 units below the background's corner, with a
        // 500×350 area inside the 600×400 background.
        gridView.setLayoutParams(new ScaledFloatLayoutParams(this, 500, 350, (int) x + 10, (int) y + 25));
        gridView.setAdapter(new ItemAdapter(this, (byte) 0));
        gridView.setOnTouchListener(new NoOpTouchListener(this));
        layout.addView(gridView);

        // 关闭按钮
        WS_ImageButton closeButton = new WS_ImageButton(activity);
        // -2 means wrap content for both sides; the button sits 540 units right of and 20 units
        // below the panel's corner.
        closeButton.setLayoutParams(new ScaledFloatLayoutParams(this, -2, -2, x + 540, y + 20));
        closeButton.setBackgroundResource(R.drawable.stage_info_close_button);
        layout.addView(closeButton);
        closeButton.setSoundPlayer(activity.getSoundManager());
        closeButton.setOnClickListener(new DismissClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置一个内容View
        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    // 灰度滤镜矩阵数组
    final float[] grayscaleMatrix = new float[]{
            0.308f, 0.609f, 0.082f, 0, 0,
            0.308f, 0.609f, 0.082f, 0, 0,
            0.308f, 0.609f, 0.082f, 0, 0,
            0, 0, 0, 1, 0
    };

}
