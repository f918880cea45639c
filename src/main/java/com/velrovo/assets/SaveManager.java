/*
 * Writes game state to the app's private files with Java object serialization. saveGame writes the
 * main data file and then calls the three other savers, each of which writes one more file, so a
 * single saveGame call refreshes data, settings, achievements and stage unlocks. Each writer
 * catches and logs its own exceptions, so none is thrown to callers. hasSaveFile checks only the
 * main data file, and deleteSaveFiles removes the data, config and achievement files.
 */
package com.velrovo.assets;

import android.util.Log;

import com.dranorex.activity.boycottactivity.TribeTDActivity;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

/*
 * 存档管理类
 */
public final class SaveManager {

	public static void saveGame(TribeTDActivity activity)
    {
        OutputStream fileStream = null;
        ObjectOutputStream objectStream = null;
        try
        {
            // Mode 0 is MODE_PRIVATE, which replaces any existing file rather than appending to
            // it.
            fileStream = activity.openFileOutput("gameData.ytl", 0);
            objectStream = new ObjectOutputStream(fileStream);
            // This order is the file format: a reader must take the boolean, the stars object, two
            // ints, then the two objects, in exactly this sequence.
            objectStream.writeBoolean(activity.isFirstLaunch());
            objectStream.writeObject(activity.getStars());
            objectStream.writeInt(activity.getShownProgress());
            objectStream.writeInt(activity.getStoryProgress());
            objectStream.writeObject(activity.getPassiveSkills());
            objectStream.writeObject(activity.getClearedModes());
            // The other savers run inside this try, after the main fields are written but before
            // this stream is closed; each catches its own exceptions, so they do not reach the
            // catch below.
            saveSettings(activity); // 存档配置文件
            saveAchievements(activity); // 存档成就
            saveStageUnlocks(activity); // 存档解锁关卡
            System.out.println("Save is successful!");
            Log.v("==TAG==" , "Save is successful!");
        }
        catch (Exception exception)
        {
            System.out.println("Save is error!");
            Log.v("==TAG==" , "Save is error!");
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                // Closing the object stream flushes its buffer, which commits the written fields
                // to the file, and also closes the file stream under it.
                objectStream.close();
                fileStream.close();
            } catch (Exception closeException)
            {
                System.out.println("Save is error!");
                Log.v("==TAG==" , "Save is error!");
                closeException.printStackTrace();
            }
        }
    }
	
	public static boolean hasSaveFile(TribeTDActivity activity) {
        boolean flag;
        try
        {
            // Only opening and closing the file is checked, not its contents, so an empty or
            // partial file still counts as a save.
            activity.openFileInput("gameData.ytl").close();
            flag = true;
        }
        catch(Exception _ex)
        {
            flag = false;
        }
        return flag;
    }
	
	public static boolean deleteSaveFiles(TribeTDActivity activity) {
        boolean flag;
        try
        {
            // deleteFile reports a missing file by returning false rather than throwing, so flag
            // ends true even when nothing was deleted.
            activity.deleteFile("gameData.ytl");
            activity.deleteFile("gameConfig.ytl");
            activity.deleteFile("gameAchievement.ytl");
            flag = true;
        }
        catch(Exception _ex)
        {
            flag = false;
        }
        return flag;
    }
	
	public static void saveSettings(TribeTDActivity activity)
    {
        OutputStream fileStream = null;
        ObjectOutputStream objectStream = null;
        try
        {
            fileStream = activity.openFileOutput("gameConfig.ytl", 0);
            objectStream = new ObjectOutputStream(fileStream);
            // Sound flag first, then music; a reader must follow this order.
            objectStream.writeBoolean(activity.isSoundEnabled());
            objectStream.writeBoolean(activity.isMusicEnabled());
            System.out.println("SaveSound is successful!");
        }
        catch (Exception exception)
        {
            System.out.println("SaveSound is error!");
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                objectStream.close();
                fileStream.close();
            } catch (Exception closeException)
            {
                System.out.println("SaveSound is error!");
                closeException.printStackTrace();
            }
        }
    }
	
	public static void saveAchievements(TribeTDActivity activity)
    {
        OutputStream fileStream = null;
        ObjectOutputStream objectStream = null;
        try
        {
            fileStream = activity.openFileOutput("gameAchievement.ytl", 0);
            objectStream = new ObjectOutputStream(fileStream);
            // Counts first, then the unlocked flags, each written as one serialized object.
            objectStream.writeObject(activity.getAchievementCounts());
            objectStream.writeObject(activity.getAchievementUnlocked());
        }
        catch (Exception exception)
        {
            System.out.println("SaveSound is error!");
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                objectStream.close();
                fileStream.close();
            } catch (Exception closeException)
            {
                System.out.println("SaveSound is error!");
                closeException.printStackTrace();
            }
        }
    }
	
	public static void saveStageUnlocks(TribeTDActivity activity)
    {
        OutputStream fileStream = null;
        ObjectOutputStream objectStream = null;
        try
        {
            // This file holds three ints, in order: unlocked stage, skill points and clear
            // credits.
            fileStream = activity.openFileOutput("gameStageUnLockID.ytl", 0);
            objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeInt(activity.getUnlockedStage());
            objectStream.writeInt(activity.getSkillPoints());
            objectStream.writeInt(activity.getClearCredits());
            System.out.println("saveGameStageUnLockID is successful!");
        }
        catch (Exception exception)
        {
            System.out.println("saveGameStageUnLockID is error!");
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                objectStream.close();
                fileStream.close();
            } catch (Exception closeException)
            {
                System.out.println("saveGameStageUnLockID is error!");
                closeException.printStackTrace();
            }
        }
    }
	
}
