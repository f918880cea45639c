/*
 * Each click on a DialogueView's button moves it forward one line, setting which speaker portrait
 * is visible and filling in the message text. Once the last line is already on screen, the click
 * dismisses the view instead.
 */
package com.velrovo.game;

import android.view.View;

import com.dranorex.activity.boycottactivity.R;
import com.velrovo.assets.LevelInfo;

/**
 * 游戏界面监听器
 */
final class DialogueClickListener implements View.OnClickListener
{
	final DialogueView view;

	DialogueClickListener(DialogueView dialogView)
	{
		view = dialogView;
	}

	public final void onClick(View v)
	{
		// A click that arrives while the last line is showing closes the view. With a single line,
		// the first click closes it.
		if (view.lineIndex == view.lines.size() - 1)
		{
			view.dismissLater();
		} else
		{
			view.lineIndex++;
			// Lines before the last one pick their speaker from getActor().
			if (view.lineIndex < view.lines.size() - 1)
			{
				if (((LevelInfo) view.lines.get(view.lineIndex)).getActor() == 0)
				{
					view.actorLeft.setVisibility(View.VISIBLE);
					view.actorRight.setVisibility(View.INVISIBLE);
				} else
				{
					view.actorLeft.setVisibility(View.INVISIBLE);
					view.actorRight.setVisibility(View.VISIBLE);
				}
				// The text is the line's title, a full-width colon, a newline and then the
				// description. DialogueView builds the first line the same way.
				String string = new StringBuilder(
						String.valueOf(((LevelInfo) view.lines
								.get(view.lineIndex)).getTitle()))
						.append("：\n")
						.append(((LevelInfo) view.lines.get(view.lineIndex))
								.getDescription()).toString();
				view.messageView.setText(string);
			} else
			{
				// The last line shows both actors and swaps the button image, ignoring its actor.
				v.setBackgroundResource(R.drawable.stage_narmal_start_button);
				view.actorLeft.setVisibility(View.VISIBLE);
				view.actorRight.setVisibility(View.VISIBLE);
				String string = new StringBuilder(
						String.valueOf(((LevelInfo) view.lines
								.get(view.lineIndex)).getTitle()))
						.append("：\n")
						.append(((LevelInfo) view.lines.get(view.lineIndex))
								.getDescription()).toString();
				view.messageView.setText(string);
			}
		}
	}

}
