/*
 * Copy-on-write list of GridCell entries, so iteration sees a snapshot while others modify it. It
 * also stores a name, a label and a level number without using them itself.
 */
package com.velrovo.assets;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LevelList extends CopyOnWriteArrayList<GridCell>
{
    public final String getLabel()
    {
        return label;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setName(String name)
    {
    	this.name = name;
    }

    public final String getName()
    {
        return name;
    }
    
    private String name;
    private String label;
    private int level;
}
