/*
 * Extends Scene with a list of SceneExec entries, so one request body carries a scene's inherited
 * properties together with its execs.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;

import java.util.List;

public class SceneREQ extends Scene {
    private List<SceneExec> execs;

    public List<SceneExec> getExecs() {
        return execs;
    }

    public void setExecs(List<SceneExec> execs) {
        this.execs = execs;
    }
}
